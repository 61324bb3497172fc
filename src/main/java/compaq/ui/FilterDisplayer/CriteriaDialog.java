package compaq.ui.FilterDisplayer;

/**
 * A criterion's dialog that shows the texts the filterCriteria strings give for it.
 */
public interface CriteriaDialog
{
	public void setText(String instructionText, String titleText, String errorText);
}
