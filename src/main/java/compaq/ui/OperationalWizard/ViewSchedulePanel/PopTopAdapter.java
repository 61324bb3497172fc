package compaq.ui.OperationalWizard.ViewSchedulePanel;

/**
 * Links a view's schedule sentence to the description panel: when the schedule changes, the
 * sentence's hot link shows it and the panel is drawn again.
 */
public class PopTopAdapter
{
	Sentence targetSentence;
	DescriptionPanel targetBottom;

	public void setTargetSentence(Sentence sentence)
	{
		targetSentence = sentence;
	}

	public void setTargetBottom(DescriptionPanel bottom)
	{
		targetBottom = bottom;
	}

	public void changeBottom()
	{
		targetSentence.changeHotLink();
		targetBottom.draw();
	}
}
