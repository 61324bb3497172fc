package compaq.ui.View;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.NoticeState;
import compaq.datamodel.WbemViewModel;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

/** <p>This class implements the clear events viewer which is a button that lets the user
clear events from the event list.  It is hooked up to an event table and listens to the
table to figure out if there is anything selected.  If so it enables its command button.
 */
public class ClearEventsViewer extends MaplePanel implements Serializable
{
	private final String CLEAR_EVENTS_LABEL = "Clear Events";
	private final String CMD_CLEAR_EVENTS = "CE";
	private WbemViewModel viewModel;
	private JTable ceTable;
	private Integer[] indexList;
	private int middle;
	private JButton clearEventButton;
	MouseAdapter mapleListener;
	private Random myRand = new Random();

	public ClearEventsViewer()
	{
		clearEventButton = new JButton();
		clearEventButton.setText(CLEAR_EVENTS_LABEL);
		Font f = new Font ("Dialog",Font.BOLD,12);
		clearEventButton.setFont(f);
		// Must match CMD_CLEAR_EVENTS, which CEListener compares against.
		clearEventButton.setActionCommand("CE");
		clearEventButton.addActionListener(new CEListener());
		setLayout(new BorderLayout());
		add(clearEventButton,BorderLayout.CENTER);
		// Stays disabled until the table mouse handler sees selected rows.
		clearEventButton.setEnabled(false);
	}

	/**
	 * Always 140 by 25, whatever the label measures.
	 */
	public Dimension getPreferredSize()
	{
		getLabelWidth(CLEAR_EVENTS_LABEL);
		Dimension d;
		d = new Dimension(140,25);
		return d;
	}

  /**
   * Detaches the listener so the table no longer refers to this viewer.
   */
  protected void finalize() throws Throwable
  {
    if (ceTable!=null)ceTable.removeMouseListener(mapleListener);
    viewModel = null;
    ceTable = null;
    super.finalize();
  }

	private int getLabelWidth(String text)
	{
		Font f = new Font ("Dialog",Font.BOLD,12);
		FontMetrics fm = this.getFontMetrics(f);
		int w = fm.stringWidth(text);

		return w;
	}

	public void setDataModel(Object dm, WbemViewModel viewModel)
	{
		this.viewModel=viewModel;
		// The viewer must already be registered under this key; a null table fails when the
		// listener is added.
		ceTable = (JTable)viewModel.getViewerUI("MapleTable$Table");
		addMapleTableMouseListener(ceTable);
	}

	/**
	 * Synchronized so overlapping calls cannot share indexList.
	 */
	private synchronized void clearEventsWork()
	{
		if (ceTable==null)ceTable=(JTable)viewModel.getViewerUI("MapleTable$Table");
		if (ceTable!=null)
		{
		Integer CStatus = new Integer(NoticeState.COMPLETED.ord);
		int[] srIndices = ceTable.getSelectedRows();
		MapleTableSorter ms = (MapleTableSorter)ceTable.getModel();
		int clearedStatusColumnId = ms.getClearedStatusColumnId();
		int count = srIndices.length;
		int sqlCount=0;
		// qCompare reads this field, so it must be assigned before qSort runs.
		indexList = new Integer[count];

		Integer noticeId,nextNoticeId,lastNoticeId;
		if (count >0)
		{
			int noticeCompleted = NoticeState.COMPLETED.ord;
			String sq = new String("update notices set notices.State="+String.valueOf(noticeCompleted)+" where ");
			Vector dbExeVector = new Vector();
			boolean inRange=false;
			noticeId=nextNoticeId=lastNoticeId=null;

			for (int i=0; i<count; i++)
			{
				// The row is marked cleared in the table model before the database is updated;
				// column 0 is taken as the notice id.
				ms.getRow(srIndices[i]).setElementAt(CStatus,clearedStatusColumnId);
				try{noticeId = (Integer)ms.getRow(srIndices[i]).elementAt(0);}catch(ArrayIndexOutOfBoundsException iex){break;}
				indexList[i]=noticeId;
			}

			// The run grouping below needs indexList in ascending order.
			qSort(indexList);

			// Consecutive ids collapse into ranges: 3,4,5,9 gives "notices.NoticeId >= 3 and
			// notices.NoticeId <= 5 or notices.NoticeId=9", and SQL binds and tighter than or.
			for (int i=0; i<count; i++)
			{
				noticeId = indexList[i];
				// On the last element nextNoticeId is not refreshed; it is null after a run or
				// equals noticeId, so no run starts.
				if (i<count-1)nextNoticeId = indexList[i+1];

				//Start of a run of consecutive notice ids.
				if (nextNoticeId!=null && nextNoticeId.intValue()==noticeId.intValue()+1)
				{
					//first add in the lower bound of the run
					sq = sq+"notices.NoticeId >= "+noticeId;
					lastNoticeId=noticeId;
					for (int j=i+1; j<count; j++)
					{
						nextNoticeId =  indexList[j];
						if (nextNoticeId.intValue()==lastNoticeId.intValue()+1)
						{
							lastNoticeId=nextNoticeId;
							// Moves the outer loop past the ids already placed in the run.
							i=j;
						}
						else break;
					}

					//then we add in the upper bound
       				sq = sq+" and notices.NoticeId <= "+lastNoticeId;

       				lastNoticeId=nextNoticeId=null;
				}
				else
				{
					//Since this is an individual notice just add in a single
					//value.
					sq = sq+"notices.NoticeId="+noticeId;
				}

				sqlCount++;
				//start a new update statement once this one is longer than 900 characters
				if (sq.length()>900)
				{
					dbExeVector.addElement(sq);
					sq = new String("update notices set notices.State="+String.valueOf(noticeCompleted)+"  where ");
					sqlCount=0;
				}

				//Dont add an " or " after the last condition
				if(i<count-1)
				{
					if (sqlCount>0)sq = sq+ " or ";
				}
			}

			//write out the last query if any run at all
			if (sqlCount>0)dbExeVector.addElement(sq);

			System.out.println("Getting ready to send db  clears ");

			if (dbExeVector.size()>0)
			{
				for (int i=0; i<dbExeVector.size(); i++)
				{
					String dbCmd = (String)dbExeVector.elementAt(i);
					DataBaseCommandObject dbco = new DataBaseCommandObject();
					dbco.executeUpdate(dbCmd);

					// Pause between statements: three statements hold this thread for at least 1.2
					// seconds.
					try{Thread.sleep(400);}catch(Exception ex){}
				}
			}
			
			dbExeVector=null;

			// getSelectedRows is ascending, so this interval spans every selected row plus any
			// unselected rows between them.
			ceTable.removeRowSelectionInterval(srIndices[0],srIndices[count-1]);

			System.out.println("Done clearing");

			//ask the engine to requery this wbem view: the request takes the view's id
			WbemViewLoader loader = (WbemViewLoader)SwingUtilities.getAncestorOfClass(WbemViewLoader.class, this);
			NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.UpdateView",loader.ourViewId);
			InterconnectEngine.maEngine.fireEvent(rm);
			
		}
		}
	}

	private void qSort(Integer[] theList)
	{
		int n = theList.length;
		RandomizedQuicksort(theList,0,n-1);
	}

	/**
	 * The pivot is read from slot p on every comparison.
	 */
	private int  Partition(Integer[] theList, int p, int r)
	{
		int i = p-1;
		int j = r+1;

		while (true)
		{
			do {
				j--;
			} while (qCompare(theList,j,p)<0);

			do  {
				i++;
			} while (qCompare(theList,i,p)>0);

			if (i <j)
			{
				swap(theList,i,j);
			}
			else
			{
				return j;
			}
		}

	}

	private int  RandomizedPartition(Integer[] theList, int p, int r)
	{
		// Called only with p<r, so r-p is at least 1. For a non-negative i with p=2 and r=5 the
		// index is 2, 3 or 4; r itself is not chosen.
		int i = myRand.nextInt();
		if (i < 0)
		{
			i = -i;
		}
		// Finds a random integer between p and r
		i = (i % (r - p)) + p;
		swap(theList,p,i);
		return Partition(theList,p,r);
	}

	private void RandomizedQuicksort(Integer[] theList, int p, int r)
	{
		if (p<r)
		{
			int q = RandomizedPartition(theList,p,r);
			RandomizedQuicksort(theList,p,q);
			RandomizedQuicksort(theList,q+1,r);
		}
	}

	private void swap(Integer[] theList, int i, int j)
	{
		Integer tempObj = theList[i];

		theList[i] = theList[j];

		theList[j] = tempObj;
	}

	/**
	 * theList is ignored and indexList is compared instead, so this only sorts indexList.
	 */
	private int qCompare(Integer[] theList, int row1, int row2)
	{
		//Because indexList is the reference list, we need to sort by it
		//to make sure we sort the contents of the table
		if (indexList[row1].intValue()<indexList[row2].intValue())        return 1;
		else if (indexList[row1].intValue()>indexList[row2].intValue())   return -1;
		else                           return 0;
	}

	class CEListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals(CMD_CLEAR_EVENTS))
			{
				// Disabled first so a second press cannot start another clear; only the table
				// mouse handler enables it again.
				clearEventButton.setEnabled(false);
				clearEventsWork();
			}
		}
	}

  public void addMapleTableMouseListener(JTable tView)
  {
		mapleListener = new TableMouseHandler();
		tView.addMouseListener(mapleListener);
	}
	
	
	class TableMouseHandler extends MouseAdapter
	{
    public void mouseClicked(MouseEvent e)
    {
			handleIt(e);
		}
		
    /**
     * Release is handled too, so selecting by dragging also updates the button.
     */
    public void mouseReleased(MouseEvent e)
    {
			handleIt(e);
		}
		
		/**
		 * Enabled only when the model is set, the table is found and has rows, and at least one
		 * row is selected.
		 */
		public void handleIt(MouseEvent e)
		{
			if (viewModel==null)
			{
				clearEventButton.setEnabled(false);
				return;
			}
			
			if (ceTable==null)ceTable = (JTable)viewModel.getViewerUI("MapleTable$Table");
			if (ceTable!=null && ceTable.getRowCount()>0)
			{
				int[] srIndices = ceTable.getSelectedRows();
				if (srIndices.length==0)
				{
					clearEventButton.setEnabled(false);
					return;
				}
				else
				{
					clearEventButton.setEnabled(true);
					return;
				}
			}
			else
			{
				clearEventButton.setEnabled(false);
				return;
			}
		}
	}
	
}
