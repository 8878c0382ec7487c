package fdda.graphics;

/**
 *    Informs the Selection storage about the modes of the currently executed action.
 * 
 *    Each view strategy has its own set of concrete modifiers to make sure that 
 *    these modifiers won't be send to wrong interface methods.
 * 
 */
public interface SelectionModifier {

}
