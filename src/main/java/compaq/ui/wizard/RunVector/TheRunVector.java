package compaq.ui.wizard.RunVector;

import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The pages of a wizard in the order they are run: a list of interviews, each a list of pages
 * that starts with the page it was added with and grows as Next creates the pages its connectors
 * name. A cursor marks the page now showing; "next" and "previous" run on across interviews. The
 * repository holds ready-made pages by class name, for connectors that name them.
 */
public class TheRunVector
{
	Vector interviews = new Vector(5);
	Vector interviewNames = new Vector(5);
	Hashtable repository = new Hashtable();
	/**
	 * The cursor: interview index, and page index within it. -1 while there is no interview.
	 */
	int currInterview = -1;
	int currNode = -1;

	public TheRunVector()
	{
	}

	/**
	 * Adds an interview after the others, starting with the given page. The first one added
	 * becomes the current page.
	 */
	public void addParentInterview(PanelInfo pI, String name)
	{
		Vector pList = new Vector(5);
		pList.addElement(pI);
		interviews.addElement(pList);
		interviewNames.addElement(name);
		if (currInterview == -1)
		{
			currInterview = 0;
			currNode = 0;
		}
	}

	public void addToRepository(String className, PanelInfo pI)
	{
		repository.put(className, pI);
	}

	public Hashtable getRepository()
	{
		return repository;
	}

	public PanelInfo getCurrentNode()
	{
		return getWNode(currInterview, currNode);
	}

	/**
	 * @return the page at that place, or null if there is none
	 */
	public PanelInfo getWNode(int interview, int node)
	{
		if (interview < 0 || interview >= interviews.size())
			return null;
		Vector pList = (Vector)interviews.elementAt(interview);
		if (node < 0 || node >= pList.size())
			return null;
		return (PanelInfo)pList.elementAt(node);
	}

	/**
	 * Puts a page right after the current one in the current interview; moveToNextWNode then
	 * makes it current.
	 */
	public void addWNodeToCurrPList(PanelInfo pI)
	{
		Vector pList = (Vector)interviews.elementAt(currInterview);
		pList.insertElementAt(pI, currNode + 1);
	}

	/**
	 * @return the page after the current one, in the next interview if the current one is the
	 *         last of its own, or null at the end
	 */
	public PanelInfo getNextWNode()
	{
		int[] place = nextPlace(currInterview, currNode);
		return place == null ? null : getWNode(place[0], place[1]);
	}

	/**
	 * @return the page after the given one, across interviews, or null if there is none or the
	 *         page is not in the run vector
	 */
	public PanelInfo getNextWNode(PanelInfo pI)
	{
		int[] place = find(pI);
		if (place == null)
			return null;
		place = nextPlace(place[0], place[1]);
		return place == null ? null : getWNode(place[0], place[1]);
	}

	/**
	 * @return the page after the current one within the current interview, or null
	 */
	public PanelInfo getNextWNodeFromCur()
	{
		return getWNode(currInterview, currNode + 1);
	}

	/**
	 * @return the page after the given one within its interview, or null
	 */
	public PanelInfo getNextWNodeOfInterview(PanelInfo pI)
	{
		int[] place = find(pI);
		if (place == null)
			return null;
		return getWNode(place[0], place[1] + 1);
	}

	/**
	 * @return the page before the current one, in the previous interview if the current one is
	 *         the first of its own, or null at the start
	 */
	public PanelInfo getPrevWNode()
	{
		int[] place = prevPlace(currInterview, currNode);
		return place == null ? null : getWNode(place[0], place[1]);
	}

	/**
	 * Makes the next page current.
	 * @return that page, or null at the end, where the cursor stays
	 */
	public PanelInfo moveToNextWNode()
	{
		int[] place = nextPlace(currInterview, currNode);
		if (place == null)
			return null;
		currInterview = place[0];
		currNode = place[1];
		return getCurrentNode();
	}

	/**
	 * Makes the previous page current.
	 * @return that page, or null at the start, where the cursor stays
	 */
	public PanelInfo moveToPrevWNode()
	{
		int[] place = prevPlace(currInterview, currNode);
		if (place == null)
			return null;
		currInterview = place[0];
		currNode = place[1];
		return getCurrentNode();
	}

	/**
	 * Makes the given page current; a page that is not in the run vector leaves the cursor
	 * where it is.
	 */
	public void moveToWNode(PanelInfo pI)
	{
		int[] place = find(pI);
		if (place != null)
		{
			currInterview = place[0];
			currNode = place[1];
		}
	}

	/**
	 * Drops the pages that follow the given one in its interview, the path Next had created
	 * from it, so that Next builds it again from the page's changed answers. The interviews
	 * themselves are the wizard's fixed sections and stay.
	 */
	public void RemoveFollowingNodesAndInterviews(PanelInfo pI)
	{
		int[] place = find(pI);
		if (place == null)
			return;
		Vector pList = (Vector)interviews.elementAt(place[0]);
		pList.setSize(place[1] + 1);
	}

	private int[] find(PanelInfo pI)
	{
		for (int i = 0; i < interviews.size(); i++)
		{
			int j = ((Vector)interviews.elementAt(i)).indexOf(pI);
			if (j != -1)
				return new int[] {i, j};
		}
		return null;
	}

	private int[] nextPlace(int interview, int node)
	{
		if (interview < 0)
			return null;
		if (node + 1 < ((Vector)interviews.elementAt(interview)).size())
			return new int[] {interview, node + 1};
		if (interview + 1 < interviews.size())
			return new int[] {interview + 1, 0};
		return null;
	}

	private int[] prevPlace(int interview, int node)
	{
		if (interview < 0)
			return null;
		if (node > 0)
			return new int[] {interview, node - 1};
		if (interview > 0)
			return new int[] {interview - 1, ((Vector)interviews.elementAt(interview - 1)).size() - 1};
		return null;
	}
}
