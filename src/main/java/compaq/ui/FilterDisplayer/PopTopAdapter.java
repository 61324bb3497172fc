package compaq.ui.FilterDisplayer;

/**
 * Links a criterion's sentence to the bottom panel: when the criterion's data changes, the
 * sentence's hot link shows the new selection and the panel is drawn again.
 */
public class PopTopAdapter
{
	Sentence targetSentence;
	BottomPanel targetBottom;

	public void setTargetSentence(Sentence sentence)
	{
		targetSentence = sentence;
	}

	public void setTargetBottom(BottomPanel bottom)
	{
		targetBottom = bottom;
	}

	public void changeBottom()
	{
		targetSentence.changeHotLink();
		targetBottom.draw();
	}
}
