package fdda.plugins;

import java.util.Date;

/**
 * Information about a project processed by a plugin.
 */
public interface ProjectInformation{
    
    /**
     * The name of the project represented by this <code>ProjectInformation</code>.
     *
     * @return  the name of this project.
     */
    public String getName();
    
    /**
     * The location where this project was loaded from.
     *
     * @return  the location where this project was loaded from.
     */
    public String getLocation();
    
    /**
     * The point in time when this project was processed.
     *
     * @return  the point in time when this project was processed.
     */
    public Date getProcessingTime();
}
