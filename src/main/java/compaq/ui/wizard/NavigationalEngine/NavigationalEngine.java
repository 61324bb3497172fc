/*
 * Drives a wizard's navigation over a run vector of PanelInfo nodes: it shows a panel, moves
 * forward or back, and decides whether the Finish button is live. Every display path hooks the
 * panel to the button adapter, stores it as the current panel, calls Init, hands its visual
 * element to the WizAdapter, recomputes Finish, then calls Run. MoveNext reuses a node already in
 * the run vector, else takes one from the repository, else builds one by class name. Finish
 * replays the remaining panels without showing them.
 */
package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.wizard.Dependencies.DependencyManager;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;
import compaq.ui.wizard.WizAdapter.WizAdapter;

import java.util.Vector;

public class NavigationalEngine
{
	private TheRunVector m_RVector;	// holds current level run vectors
	private PanelInfo Pi;	// Current PanelInfo object
	private WizAdapter m_Adapter;	// Adapter object
	/**
	 * Stays null until the first display, which sets a NavigationEventStart; after that MoveNext
	 * replaces it with each incoming event.
	 */
	private NavigationEvent CurrentNavigationalEvent = null;	// Events which carry NavigationInfo
	private EnableButtonAdapter m_EnableButtonAdapter = null;
	private DependencyManager m_DepManager = null;
	private NavigationEventDependencies m_Event = null; 
	Vector TreeAnchors = null;
	PanelInfo DeselectedNode = null;
	/**
	 * Copied from the last displayed panel; MoveNext uses it to choose between following the
	 * connector's class name and simply advancing the run vector.
	 */
	private boolean lastPanel = false;
	private int firstTime = 0;
	
	public NavigationalEngine(WizAdapter Adapter, EnableButtonAdapter eBA, TheRunVector rv)
	{
		m_Adapter = Adapter;
		m_EnableButtonAdapter = eBA;
		m_EnableButtonAdapter.disablePrevious();
		m_RVector = rv;
		// m_Event is only built two lines below, so the first panel's Init and Run receive null
		// here.
		displayPanelInfo( m_RVector.getCurrentNode() );
		m_DepManager = new DependencyManager(m_RVector);
		m_Event = new NavigationEventDependencies(this, m_DepManager);
	}
	
	public void addParentInterview(PanelInfo ob, String name)
	{
		m_RVector.addParentInterview(ob, name);
		displayPanelInfo(m_RVector.getCurrentNode());
	}
	
	/**
	 * Loads the named class and calls its no-argument constructor; any failure, including a wrong
	 * type in the cast, prints the trace and returns null.
	 */
	public PanelInfo makePanelInfo(String str)
	{
		Class c;
		try
		{
			c = Class.forName(str);
			return (PanelInfo)c.newInstance();
		}
		
		catch (Exception e)
		{e.printStackTrace();}
		return null;
	}

	/**
	 * Looks ahead from the current panel to see whether every remaining step has default data,
	 * enabling Finish if the walk runs off the end of the run vector or reaches a panel with no
	 * logical connector, and disabling it otherwise.
	 */
	public void doFinishButton()
	{
		PanelInfo testInfo = Pi;
    PanelInfo node = null;
		PanelInfo placeNode = m_RVector.getCurrentNode();
    PanelInfo startNode = m_RVector.getCurrentNode();
		boolean done = false;
		boolean enableFinish = false;

		// First skips to the last node of the current interview, since only the rest of the flow
		// needs checking.
		while ((node = m_RVector.getNextWNodeOfInterview(testInfo)) != null) 
		{
			testInfo = node;
		}
    placeNode = testInfo;
    m_RVector.moveToWNode(testInfo);
		while (testInfo.getbDefaultData() && !done)
		{
			
			// A last panel ends its interview, so the walk jumps to the node after placeNode and
			// then to the end of that interview; a null next node means the whole flow is covered.
			if (testInfo.getLastPanel())
			{
				node = m_RVector.getNextWNode(placeNode);
				placeNode = node;
				if (node == null)
				{
					done = true;
					enableFinish = true;
					continue;
				}
				testInfo = node;
				while ((node = m_RVector.getNextWNodeOfInterview(testInfo)) != null) 
				{
					testInfo = node;
				}
        if (node != null){
          placeNode = testInfo;
          testInfo = node;
          m_RVector.moveToWNode(testInfo);
        }else { placeNode = testInfo; m_RVector.moveToWNode(testInfo); }
        node = testInfo;
			}
			else
			{
				// Inside an interview the next panel comes from the connector's chosen class,
				// taken from the repository if present, otherwise freshly built.
				LogicalConnector lConnector = testInfo.getLogicalConnector();
				NavigationEvent evt;
				if (lConnector != null)
				{					
					evt = lConnector.MoveNext();
					Object obj = m_RVector.getRepository().get(evt.getNextPInfoClassName());
					if (obj == null)
					{
						testInfo = makePanelInfo(evt.getNextPInfoClassName());
					}
					else
					{
						testInfo = (PanelInfo)obj;
					}
				}
				else
				{
					done = true;
					enableFinish = true;
				}
			}
		}
		if (enableFinish) {
			m_EnableButtonAdapter.reallyEnableFinish();
		}
		else
			m_EnableButtonAdapter.reallyDisableFinish();
    // The walk moved the run vector's position; this restores it so the lookahead leaves
    // navigation unchanged.
    m_RVector.moveToWNode(startNode);
	}
	
	void setPanelInfo(PanelInfo panI)
	{
		Pi = panI;
	}
	
	public PanelInfo getPanelInfo()
	{
		return Pi;
	}
	
	/**
	 * Assumes the node is already in the run vector, so unlike the other two display methods it
	 * does not append or advance.
	 */
	public void displayPanelInfo(PanelInfo Node)
	{
		try
		{
			PanelInfo Pan = Node;
			System.out.println("Pan is: " + Pan);
			lastPanel = Pan.getLastPanel();
			Pan.setBA(m_EnableButtonAdapter);
			m_EnableButtonAdapter.setRV(m_RVector);
			setPanelInfo(Pan);
			// Only the very first display gets a start event; later calls keep the event set by
			// MoveNext.
			if (CurrentNavigationalEvent == null)
			{
				NavigationEventStart Nav = new NavigationEventStart(this);
				CurrentNavigationalEvent = Nav;
			}
			Pan.Init(m_Event);
			m_Adapter.PanelChanged(Pan.getVisualElement());
			doFinishButton();
			Pan.Run(m_Event);
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
	
	/**
	 * Builds a new panel by name, appends it to the current list and advances onto it before
	 * showing it.
	 */
	public void displayPanelInfo(String className)
	{
		try
		{
			System.out.println("createPanelInfo by name " + className);
			Class c = (Class)Class.forName(className);
			PanelInfo Pan = (PanelInfo)c.newInstance();
			lastPanel = Pan.getLastPanel();
			Pan.setBA(m_EnableButtonAdapter);
			m_EnableButtonAdapter.setRV(m_RVector);
			System.out.println("created NewInstance of class " + className);
			setPanelInfo(Pan);
			Pan.Init(m_Event);
			m_RVector.addWNodeToCurrPList(Pan);
			m_RVector.moveToNextWNode();
			m_Adapter.PanelChanged(Pan.getVisualElement());
			doFinishButton();
			Pan.Run(m_Event);
		}

		catch (Exception e)
		{e.printStackTrace();}
	}
	
	/**
	 * Same sequence as the by-name version, but with a panel object already held in the
	 * repository.
	 */
	public void displayPanelInfoFromRepository(PanelInfo Node)
	{
		try
		{
			PanelInfo Pan = Node;

			lastPanel = Pan.getLastPanel();
			Pan.setBA(m_EnableButtonAdapter);
			m_EnableButtonAdapter.setRV(m_RVector);
			setPanelInfo(Pan);
			Pan.Init(m_Event);
			m_RVector.addWNodeToCurrPList(Pan);
			m_RVector.moveToNextWNode();
			m_Adapter.PanelChanged(Pan.getVisualElement());
			doFinishButton();
			Pan.Run(m_Event);
		}

		catch (Exception e)
		{e.printStackTrace();}
	}
	
	public void MoveNext(NavigationEvent evt)
	{
		// A true result from Stop discards every node and interview after the current one, so the
		// forward path is rebuilt from the new answers.
		if (Pi.Stop(CurrentNavigationalEvent))
		{
			m_RVector.RemoveFollowingNodesAndInterviews(m_RVector.getCurrentNode());
		}
		if(!lastPanel)
		{
			System.out.println("The class name is " + evt.getNextPInfoClassName());
			CurrentNavigationalEvent = evt;
			System.out.println("Called in Engine, MoveNext");
			PanelInfo NextNode;
			// A node already ahead in the run vector is shown as is; only when none exists is the
			// connector's class name used.
			if ((NextNode = m_RVector.getNextWNodeFromCur()) == null)
			{
				Object obj = m_RVector.getRepository().get(evt.getNextPInfoClassName());
				if (obj == null)		// Need to make new object
				{
					displayPanelInfo(evt.getNextPInfoClassName());
				}
				else
				{
					displayPanelInfoFromRepository((PanelInfo)obj);
				}
			}
			else
			{
					NextNode = m_RVector.moveToNextWNode();
					displayPanelInfo(NextNode);
			}
		}
		else
		{
			// On a last panel the event's class name is ignored and the run vector simply
			// advances; at the very end nothing happens.
			PanelInfo NextNode = m_RVector.moveToNextWNode();
				if (NextNode != null)
				{
					displayPanelInfo(NextNode);
				}
		}
		m_EnableButtonAdapter.enablePrevious();
	}
	
	public void MovePrevious()
	{
		System.out.println("Called in Engine, MovePrevious");
			PanelInfo Pre;
		if ((Pre = m_RVector.getPrevWNode()) == null)
		{
		System.out.println("CurrentNode is null");
		}
		else
		{
		if (Pi.Stop(CurrentNavigationalEvent))
			m_RVector.RemoveFollowingNodesAndInterviews(m_RVector.getCurrentNode());
		m_RVector.moveToPrevWNode();
		displayPanelInfo(m_RVector.getCurrentNode());
		}
		PanelInfo Node;
		// Previous is disabled once the current node is the first node of the first interview.
		if ((Node = m_RVector.getWNode(0,0)) == m_RVector.getCurrentNode())
		{
			m_EnableButtonAdapter.disablePrevious();
		}
	}
	
	public void Finish()
	{
		doAllPanels();
	}
	
	/**
	 * Stops the current panel, then walks the remaining default-data panels as doFinishButton
	 * does, but calls Init, Run and Stop on each, and always builds connector panels by name
	 * instead of checking the repository.
	 */
	public void doAllPanels()
	{
		PanelInfo currPanelInfo = getPanelInfo();
		currPanelInfo.Stop(CurrentNavigationalEvent);
		PanelInfo testInfo = Pi;
		PanelInfo placeNode = m_RVector.getCurrentNode();
		boolean done = false;
		boolean enableFinish = false;
		
		while (testInfo.getbDefaultData() && !done)
		{
			if (testInfo.getLastPanel())
			{
				PanelInfo node = m_RVector.getNextWNode(placeNode);
				placeNode = node;
				if (node == null)
				{
					done = true;
					enableFinish = true;
					continue;
				}
				testInfo = node;
				testInfo.Init(CurrentNavigationalEvent);
				testInfo.Run(CurrentNavigationalEvent);
				testInfo.Stop(CurrentNavigationalEvent);
			}
			else
			{
				LogicalConnector lConnector = testInfo.getLogicalConnector();
				if (lConnector != null)
				{					
					NavigationEvent evt = lConnector.MoveNext();
					testInfo = makePanelInfo(evt.getNextPInfoClassName());
					testInfo.Init(CurrentNavigationalEvent);
					testInfo.Run(CurrentNavigationalEvent);
					testInfo.Stop(CurrentNavigationalEvent);
				}
				else
				{
					done = true;
					enableFinish = true;
				}
			}
		}
		if (enableFinish) {
			m_EnableButtonAdapter.reallyEnableFinish();
		}
		else
			m_EnableButtonAdapter.reallyDisableFinish();
	}
}
