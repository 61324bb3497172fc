package compaq.clustermonitor.cmx;

import java.util.Vector;

/**
 * Turns the problems of a poll into the problem lists and texts of a CmxStatus.
 */
public class CmxProblemUtil
{
	/**
	 * Merges the problems found in this poll with those of the previous status. A problem equal
	 * to a previous one keeps the previous object, and with it the time it was first seen; one
	 * not found before is also new. Previous problems not found again are dropped.
	 *
	 * @param oldProblems the problems of the previous status
	 * @param problems the problems found in this poll
	 * @param allProblems receives the current problems
	 * @param newProblems receives the problems new with this poll
	 */
	public static void mapNewProbToProblemlist(Vector oldProblems, Vector problems,
			Vector allProblems, Vector newProblems)
	{
		for (int i = 0; i < problems.size(); i++)
		{
			Object problem = problems.elementAt(i);
			int index = oldProblems.indexOf(problem);
			if (index == -1)
			{
				allProblems.addElement(problem);
				newProblems.addElement(problem);
			}
			else
				allProblems.addElement(oldProblems.elementAt(index));
		}
	}

	/**
	 * @return the tooltip of the latest new problem, or of the first problem when none is new,
	 * with the number of problems; null when there is no problem
	 */
	public static String toolTipTextData(Vector allProblems, Vector newProblems)
	{
		CmxProblem problem;
		if (newProblems.size() > 0)
			problem = (CmxProblem)newProblems.lastElement();
		else if (allProblems.size() > 0)
			problem = (CmxProblem)allProblems.firstElement();
		else
			return null;
		return problem.toolTipText(allProblems.size());
	}

	/**
	 * @return the dialog texts of the problems, in their order
	 */
	public static Vector dlgBoxProblemData(Vector problems)
	{
		Vector texts = new Vector();
		for (int i = 0; i < problems.size(); i++)
			texts.addElement(((CmxProblem)problems.elementAt(i)).dialogBoxString());
		return texts;
	}

	/**
	 * @return the data viewer texts of the problems, one a line
	 */
	public static String dataViewerProblemData(Vector problems)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < problems.size(); i++)
		{
			if (i > 0)
				sb.append("\n");
			sb.append(((CmxProblem)problems.elementAt(i)).dataViewerString());
		}
		return sb.toString();
	}
}
