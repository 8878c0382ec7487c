package fdda.graphics;

/**
 *    Interface for clases that can work. Primarily used for the Components.
 *    SimpleNodes for example are working parts, thus they have some sort of
 *    simple logic.
 *
 */
public interface WorkingPart {

    /**
     *    Determines wether the working part is working.
     *    @return true, if current working part is working
     */
    public boolean isWorking();

    /**
     *    sets the working flag of the WorkingPart.
     *    @param working Has the component started to work (true)
     *                   or stopped (false).
     */
    public void setWorking(boolean working);
}
