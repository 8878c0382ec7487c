package fdda.graphics;

import fdda.core.projects.Project;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * interface for the graphical wrapper of the data model
 *
 */
public interface GraphicalSystem {

    /**
     *    Adds a Node to the GraphicalSystem
     *    @param aNode The Node that is added
     */
    public void addNode(Node aNode);

    /**
     *    Removes a Node from the GraphicalSystem
     *    @param aNode The Node that is removed 
     */
    public void removeNode(Node aNode);

    /**
     *    Adds a Line to the GraphicalSystem
     *    @param aLine The Line that is added
     */
    public void addLine(Line aLine);

    /**
     *    Removes a Line from the GraphicalSystem
     *    @param aLine The Line that is removed
     */
    public void removeLine(Line aLine);

    /**
     *    Clears the GraphicalSystem
     *    
     *    Removes all Graphical objects from the system ...
     *    (Nodes, Lines and the strucutral structure)
     */    
    public void clear();
    
    /**
     *    Returns the Element at a position
     *    @param x The x-coordinate 
     *    @param y The y-coordinate 
     *    @return The Component at the position or null, if there was no component.
     */    
    public Component getElementAt(double x, double y);

    /**
     *    Returns the set of movable components in an Area
     *    @param area The area where the method searches for the components
     *    @return the components
     */
    public Component getMovableComponentsInArea(Area area);

    /**
     *    Returns all componets that can be moved by Space
     *    @return A Compoent that conatains all Componetns is returned.
     */
    public Component getMovableComponents();
    
    /**
     *    Returns the enclosing rectangle around the 
     *    components in this system.
     *    @return The enclosing rectangle
     */
    public Rectangle2D getEnclosingRectangle();

    /**
     *    Recalculates the shapes of the components of this system
     */
    public void recalculateShapes();

    /**
     *    wether the GraphicalSystem has changed 
     *    @return true, if something in this GraphicalSystem has changed
     */
    public boolean wasChanged();
    /**
     *    Sets the changed flag
     *    @param hasChanged The changed flag
     */
    public void setChanged(boolean hasChanged);

    /**
     *    Returns the project where this GraphicalSystem is included
     *    @return The Project
     */
    public Project getProject();
    /**
     *    Sets the Project as owner of the GraphicalSystem
     *    @param project A Project
     */
    public void setProject(Project project);
    
    /**
     *    Adds a Message to the GraphicalSystem
     *    @param message A Message
     */
    public void addMessage(Message message);
    /**
     *    Removes a Message from the GraphicalSystem
     *    @param message A Message which will be removed
     */
    public void removeMessage(Message message);
    /**
     *    removes all Messages in the GraphicalSystem
     */
    public void clearMessages();

    /**
     *    Returns all Messages in this GraphicalSystem
     *    @return Collection of Messages
     */
    public Collection getAllMessages();
    
    
}
