/*
 * Presents a WbemTableModel's rows as a sorted Swing table model and keeps that order current as
 * the model changes. The listener reacts to model events by counting them and calling resortTable,
 * which either re-arms the MTTimer or starts a sort on a SorterThread worker. The worker copies
 * the rows into indexList, sorts them with a randomized quicksort, and publishes them as
 * lastSortedIndexList only if the model's row count is unchanged; it then re-selects the
 * previously selected rows by their notice id and rebuilds the per-status counter panel. getRow,
 * getValueAt and getRowCount serve the published list, falling back to the unsorted copy before
 * any sort has been accepted.
 */
package compaq.ui.View.TableView;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.SwingWorker;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class MapleTableSorter
extends AbstractTableModel
implements MTTimed {

	/**
	 * Row vectors copied from tData in model order by resetIndexList, then sorted in place by
	 * sortWork.
	 */
	Vector[] indexList;

	/**
	 * Rows of the last sort whose length still matched the model; once set, getRow and getRowCount
	 * read this instead of indexList.
	 */
	Vector[] lastSortedIndexList;

	boolean ascending = true;

	WbemTableModel tData;

	MapleTable mt;

	/**
	 * Model column that qCompare sorts by; -1 until a header click or resortTable chooses a
	 * default.
	 */
	int columnMark = -1;

	boolean ascendingMark = true;

	int middle;

	protected JTable tableView;

	/**
	 * Model change events counted since the last accepted sort; a positive count makes tickExpired
	 * resort.
	 */
	private int queueCounter = 0;

	private int pQueueCounter = 0;

	private final static int MIN_COUNT = 49;

	/**
	 * Timeout used when the table is first displayed and re-armed after each expired tick.
	 */
	public final static int NORM_WAIT_SECS = 30;

	public final static int NO_WAIT_SECS = 0;

	/**
	 * Short delay that batches bursts of model changes; resortTable raises it to 7 seconds beyond
	 * 2000 rows.
	 */
	public final static int PAUSE_WAIT_SECS = 2;

	private boolean firstPass = true;

	private int totalItemCount = 0;

	/**
	 * clickedColumn and sortingOrder carry doingTheSort's choice over to the worker's sortWork
	 * call.
	 */
	private int clickedColumn = 0;

	private boolean sortingOrder = ascendingMark;

	/**
	 * Column ids are copied from MapleTable's static fields once, in the constructor; a status id
	 * of -1 leaves the counter panel empty.
	 */
	private int statusColumnId = -1;
	private int clearedStatusColumnId = -1;
	private int deviceAddressColumnId = -1;
	private int DeviceKeyColumnId = -1;

	/**
	 * icHashtable and icVector are reused and cleared on every counter rebuild rather than
	 * reallocated.
	 */
	private Hashtable icHashtable = null;

	private Vector icVector = null;

	private StatusColorModel scModel = null;

	private JLabel hLabel = null;

	private JLabel tLabel = null;

	/**
	 * Handshake flag: false while displayTextMessage posts its text, which waitFunction polls for.
	 */
	private boolean textDisplayed = false;

	/**
	 * Created lazily by resortTable with the first positive wait; stopTimerThread stops it and
	 * clears the reference.
	 */
	private MTTimer timerThread = null;

	/**
	 * Set once by displayTheTable; until then the listener ignores change events.
	 */
	private boolean tableDisplayed = false;

	/**
	 * Counts SorterThread workers created and not yet finished, never going below zero.
	 */
	private int SorterPending = 0;

    private MTListener myMtListener = null;

	private WbemViewModel myViewModel = null;

	private int [] selectedIndices = null;
	/**
	 * Notice ids (element 0 of each row) of the rows selected before a sort, used to re-select
	 * them afterwards.
	 */
	private Integer [] selectedbyNoticeId;

	/**
	 * Stays true until doingTheSort first runs, so tickExpired resorts even when no changes were
	 * counted.
	 */
	private boolean neverSorted = true;

	private Random myRand = new Random();

	/**
	 * Registering the listener here means every tData event from now on drives counting and
	 * resorting through MTListener.
	 */
	public MapleTableSorter(MapleTable newMt) {
		mt = newMt;

		tableDisplayed = false;

		tData = mt.getWbemTableModel();

		myMtListener = new MTListener();
    	((AbstractTableModel)tData).addTableModelListener(myMtListener);

		statusColumnId = MapleTable.statusColumnId;
		clearedStatusColumnId = MapleTable.clearedStatusColumnId;
		DeviceKeyColumnId = MapleTable.deviceKeyColumnId;

		// default color model
		scModel = new StatusColorModel();

		hLabel = new JLabel("Items in the table: ");
		tLabel = new JLabel("Total:  ");

		icHashtable = new Hashtable(1);
		icVector = new Vector(1);
	}

	public void destroy() {
		indexList = null;

    	// The listener is detached before tData is cleared, because removing it needs the model
    	// reference.
    	if (tData != null)
    		((AbstractTableModel)tData).removeTableModelListener(myMtListener);

		tData = null;
		mt = null;
		tableView = null;
		icHashtable = null;
		icVector = null;
		scModel = null;
		hLabel = null;
		tLabel = null;
		timerThread = null;
		myMtListener = null;
		myViewModel = null;
	}

	private void getStarted() {
		resetIndexList();
	}

	public void setViewModel(WbemViewModel vmodel) {
		myViewModel = vmodel;
	}

	/**
	 * Takes a fresh snapshot of the model's rows; this must run before each sort so that
	 * checkModel compares the current row count.
	 */
	public synchronized void resetIndexList() {

	    int rowCount = tData.getRowCount();

		indexList = new Vector[rowCount];
		try {
			for (int i = 0; i < rowCount; i++) {
				indexList[i] = tData.getRow(i);
			}
		} catch (ArrayIndexOutOfBoundsException oex) {

			// The model shrank while rows were being copied; a null list makes checkModel fail,
			// which schedules another attempt.
			indexList = null;
		}
	}

	/**
	 * Reads selected view rows through getRow, which still serves the previous sorted order, so
	 * each selected index maps to the row the user actually sees.
	 */
	public void getSelectedItemsInfo() {

		if (tableView == null)
			tableView = (JTable)myViewModel.getViewerUI("MapleTable$Table");

		if (tableView == null || tableView.getRowCount() <= 0)
			return;

		selectedIndices = tableView.getSelectedRows();

		if (selectedIndices == null || selectedIndices.length <= 0)
			return;

		selectedbyNoticeId = new Integer[selectedIndices.length];

		Vector v = null;

		int c = tData.getColumnCount();

		for (int i=0; i<selectedIndices.length; i++) {
			try {
				v = getRow(selectedIndices[i]);
				selectedbyNoticeId[i] = (Integer)v.elementAt(0);
			} catch (ArrayIndexOutOfBoundsException iex) {
				// Stops at the first index that is out of range, leaving later entries of
				// selectedbyNoticeId null.
				return;
			}
		}
	}

	private synchronized void tableItemDisplayWork() {

		// Builds the counter panel contents: the header label, one label per status value, and
		// then the total.
		Hashtable ht = setItemCounts();
		Vector v = icVector;
		v.removeAllElements();
		WbemPanel wp = null;
		Integer key = null;
		MTSCounter value = null;
		JLabel jl = null;

		if (mt != null) {
			int totalCount = 0;

			v.addElement(getHeaderLabel());

			// Hashtable enumeration order is unspecified, so the order of the status labels may
			// vary between rebuilds.
			for (Enumeration e = ht.keys(); e.hasMoreElements(); ) {
				key = (Integer)e.nextElement();
				value = (MTSCounter)ht.get(key);

				totalCount += value.getCount();
				v.addElement(value.getLabel());
			}

			v.addElement(getTotalLabel(totalCount));

			mt.displayCounterPanel(v);
		}
	}

	private JLabel getHeaderLabel() {
		return hLabel;
	}

	private JLabel getTotalLabel(int totalCount) {
		if (tLabel == null)
			tLabel = new JLabel("Total:    ");
		String totalText = "Total: ";
		// For example, a count of 42 gives the text "Total: 42".
		tLabel.setText(totalText.concat(String.valueOf(totalCount)));

		return tLabel;
	}

	/**
	 * Counts rows by the Integer in the status column; for example, statuses 2, 5 and 2 produce
	 * {2: 2, 5: 1}, each with its own MTSCounter.
	 */
	private Hashtable setItemCounts() {

		int tCount = getRowCount();

		MTSCounter tHolder = null;
		Integer tSource = null;
		int countPerItemType = 0;
		Hashtable ht = icHashtable;
		ht.clear();

		if (statusColumnId != -1) {
			for (int i=0; i < tCount; i++) {
				try {
					tSource = (Integer)getValueAt(i, statusColumnId);
					if (ht.containsKey(tSource)) {
						tHolder = (MTSCounter)ht.get(tSource);
						tHolder.setCount(tHolder.getCount()+1);
					} else {
						tHolder = new MTSCounter(1, tSource);
					}
					ht.put(tSource, tHolder);
				} catch (Exception ex) {
					// A row whose status cell can't be read or cast is logged and left out of the
					// counts.
					System.out.println("Got exception " + String.valueOf(ex) +
									   " in maple tabelsorter, i=" +
									   String.valueOf(i) +
									   " col=" +
									   String.valueOf(statusColumnId));
				}
			}
		}

		icHashtable = ht;
		return icHashtable;
	}

	public void setTotalItemCount(int tic) {
		totalItemCount = tic;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void addMapleTableHeaderMouseListener(JTable tView) {

		tableView = tView;

		tableView.setColumnSelectionAllowed(false);
	
		MouseAdapter mapleListener = new HeaderMouseListener();

		JTableHeader tempHeader = tableView.getTableHeader();

		tempHeader.addMouseListener(mapleListener);
	}

	public synchronized void sortWork() {
		int column = getClickedColumn();
		boolean order = getSortingOrder();

		// An empty model is never sorted, and checkModel is not run for it either.
		if (tData.getRowCount() == 0)
			return;

		sortWork(column, order);
	}

	public void setClickedColumn(int newColumn) {
		clickedColumn = newColumn;
	}

	public int getClickedColumn() {
		return clickedColumn;
	}

	public void setSortingOrder(boolean newOrder) {
		sortingOrder = newOrder;
	}

	public boolean getSortingOrder() {
		return sortingOrder;
	}

	/**
	 * The order comes from columnMark and ascendingMark, which qCompare reads, and not from this
	 * method's arguments.
	 */
	public synchronized void sortWork(int column, boolean ascending) {
		int selectCount=0;

		if ( tData.isTableReady() ) {

			// If row(s) are selected, save their index(es) if possible
			System.out.println("sorting..");

			resetIndexList();
			if (!checkModel()) // checkModel tests if the index list matches the model.
				return;

			selectedIndices = null;
			getSelectedItemsInfo();

			// Sorts the fresh snapshot in place; it is published only if the row count still
			// matches afterwards.
			qSort(indexList);

			// Only keep the result if the model did not change during the sort
			if (checkModel()) {
	 			// From here on, getRow serves the new order, which the re-selection loop below
	 			// relies on.
	 			lastSortedIndexList=indexList;

				selectCount = 0;

				if (selectedIndices != null && selectedIndices.length > 0) {
					// Clears the span from the first to the last old selected index, which covers
					// every selected row because getSelectedRows returns them in ascending order.
					tableView.removeRowSelectionInterval(selectedIndices[0],
														 selectedIndices[selectedIndices.length-1]);

					selectedIndices = new int [selectedbyNoticeId.length];

					int rowCount = tData.getRowCount();
					Vector v;
					int prevStart = -1, prevLast = -1;
					boolean selectDone = false;

					System.out.println
						("Going to re-select items ");
					// Sorts the saved notice ids numerically, because the binary search below
					// relies on ascending order.
					qSort(selectedbyNoticeId);

					// binary search each row's notice id in the sorted saved selection
					for (int i=0; i<rowCount; i++) {
						v = getRow(i);
						Integer curNId = (Integer)v.elementAt(0);
						// Binary search over the sorted ids: with ids [3, 7, 9], row id 9 goes mid
						// 1 (7 < 9), then mid 2, and matches; row id 5 goes mid 1, then 0 (3 < 5),
						// and stops because si equals mid.
						int mid = selectedbyNoticeId.length/2;
						int lmid = 0;
						int si=0, ei = selectedbyNoticeId.length;
						// The loop stops once every saved id has been matched; a probe past the
						// end throws inside the try, and the unchanged mid ends the loop.
						while (mid >= 0 && mid <= selectedbyNoticeId.length &&
							   selectCount < selectedbyNoticeId.length) {
							lmid = mid;
							try {
								if (selectedbyNoticeId[mid].intValue() ==
									curNId.intValue()) {
									selectedIndices[selectCount] = i;
									++selectCount;
									selectDone = false;

									// Adjacent matching rows are merged into one run, so a whole
									// block is selected with a single addRowSelectionInterval
									// call.
									if (prevStart == -1) {
										prevStart = prevLast = i;
									} else if (prevLast == (i-1)) {
										// contigious
										prevLast = i;
									} else {
										tableView.addRowSelectionInterval(prevStart,
																		  prevLast);
										prevStart = prevLast = i;
									}

									break;
								} else if (selectedbyNoticeId[mid].intValue() >
										   curNId.intValue()) {
									if (ei == mid) {
										break;
									}
									ei = mid;
									mid -= (mid-si+1)/2;
								} else {
									if (si == mid) {
										break;
									}
									si = mid;
									mid += (ei-mid+1)/2;
								}
							} catch (Exception iex) {

							}

							if (mid == lmid)
								break;
						}
					}

					// Flushes the last open run, which the loop only flushes when a non-adjacent
					// match follows.
					if (prevLast != -1 && prevStart != -1) {
						System.out.println("done, prev start " +
										   prevStart + " last " +prevLast);
						tableView.addRowSelectionInterval(prevStart, prevLast);
					}
				}

				// Changes counted before this sort are now reflected, so tickExpired has nothing
				// to resort.
				queueCounter = 0;
				pQueueCounter = 0;
			} else {
				System.out.println("Got table updated during sort, selections were cleared");
				// The sort was discarded, so the old selection is cleared instead of being
				// restored.
				if (selectedIndices != null && selectedIndices.length > 0) {
					tableView.removeRowSelectionInterval(selectedIndices[0],
														 selectedIndices[selectedIndices.length-1]);
				}
			}
		}

		// If the model changed meanwhile, this schedules a follow-up resort through resortTable.
		checkModel();
	}

	protected void finalize() throws Throwable {
		indexList = null;
		tData = null;
		mt = null;
		tableView = null;
		icHashtable = null;
		icVector = null;
		scModel = null;
		hLabel = null;
		tLabel = null;
		timerThread = null;
		super.finalize();
	}

	/**
	 * True only when the snapshot exists and matches the model's row count; otherwise it asks for
	 * a resort after the pause delay and returns false.
	 */
	private boolean checkModel() {
		if (indexList != null)
			if (indexList.length == tData.getRowCount())
				return true;

		// keep trying until we find another happy model state.
		resortTable(2);
		return false;
	}
//  Sorts an array of objects called theList with n elements
   private void qSort(Object[] theList) {
      int n=theList.length;
      RandomizedQuicksort(theList,0,n-1);
   }

   /**
    * Hoare-style partition around the entry at index p: j moves down past larger entries, i moves
    * up past smaller ones, out-of-place pairs are swapped, and the returned j splits the range
    * into [p..j] and [j+1..r].
    */
   private int Partition (Object[] theList,int p, int r) {
      int i = p-1, j = r+1;

      while (true) {
         do {
            j--;
         } while (qCompare(theList,j,p) > 0);

         do {
            i++;
         } while (qCompare(theList,i,p) < 0);

         if (i < j)
            swap(theList,i,j);

         else
            return j;
      }
   }


   private int RandomizedPartition (Object[] theList, int p, int r) {

      int i = myRand.nextInt();
      if (i < 0)
	      i = -i;
      // Chooses a pivot index in [p, r-1]; with p=0 and r=4 the remainder 0 to 3 gives indexes 0
      // to 3, and that entry is swapped to p.
      i = i % (r-p) + p;
      swap(theList,p,i);
      return Partition(theList,p,r);
   }


   private void RandomizedQuicksort(Object[] theList, int p, int r) {
     // Ranges of fewer than two entries are already sorted.
     if (p < r) {
       int q= RandomizedPartition(theList,p,r);
       RandomizedQuicksort(theList,p,q);
       RandomizedQuicksort(theList,q+1,r);
     }
   }


//  This method exchanges the objects at positions i and j in the list
   private void swap(Object[] theList, int i, int j){
      Object tempObj = theList[i];
      theList[i] = theList[j];
      theList[j] = tempObj;
   }

//  Rows are compared by the marked column in the marked order,
//  Integers by their value.
   private int qCompare (Object[] theList, int row1, int row2) {
	   // Row vectors are ordered by columnMark and reversed when ascendingMark is false; Integers
	   // are used for notice ids; any other type compares as equal.
	   if (theList[row1] instanceof Vector) {
		   int result = compareRowsByColumn((Vector)theList[row1], (Vector)theList[row2], columnMark);
		   if (result != 0) {
				return ascendingMark ? result : -result;
		   }
	   } else if (theList[row1] instanceof Integer) {
		   if (((Integer)theList[row1]).intValue() < ((Integer)theList[row2]).intValue())
			   return -1;
		   else if (((Integer)theList[row1]).intValue() > ((Integer)theList[row2]).intValue())
			   return 1;
		   else
			   return 0;
	   }

	   return 0;
   }



   private int compareRowsByColumn(Vector row1, Vector row2, int column)
	{
		int result = 0;

		if (row1 == null || row2 == null)
			return 0;

		Object obj1, obj2;

		try {
			obj1 = row1.elementAt(column);
			obj2 = row2.elementAt(column);
		} catch (ArrayIndexOutOfBoundsException iex) {
			return 0;
		}

		// to resolve null pointer ex - if both objects are null, we 
		// return 0, if either one of them is null, we return so.
		if (obj1 == null && obj2 == null) {
			return 0;
		} else if (obj1 == null) {
			// A null cell sorts before a non-null one in ascending order and after it in
			// descending order.
			return -1;
		} else if (obj2 == null) {
			return 1;
		}

		// Integers, dates and strings are compared directly,
		// all others by toString compare

		// Integers
		if (obj1 instanceof Integer && obj2 instanceof Integer) {
			int i1 = ((Integer)obj1).intValue();
			int i2 = ((Integer)obj2).intValue();

			if (i1 > i2)
				result = 1;
			else if (i1 < i2)
				result = -1;
			else
				result = 0;
		// Dates
		} else if (obj1 instanceof java.util.Date && obj2 instanceof java.util.Date) {
			java.util.Date d1 = (java.util.Date)obj1;
			java.util.Date d2 = (java.util.Date)obj2;

			if (d1.after(d2))
				result = 1;
			else if (d1.before(d2))
				result = -1;
			else
				result = 0;

		// Strings
		} else if (obj1 instanceof String && obj2 instanceof String) {
			String s1 = (String)obj1;
			String s2 = (String)obj2;

			// Case-insensitive: "abc" and "ABC" compare equal.
			result = s1.toUpperCase().compareTo(s2.toUpperCase());
		// Default is to use the toString and compare.
		} else {
			// Mixed types compare as text: Integer 5 against String "10" compares "5" with "10"
			// and so orders after it.
			String s1 = obj1.toString();
			String s2 = obj2.toString();

			result = s1.toUpperCase().compareTo(s2.toUpperCase());
		}
		// Normalize the result to -1, 0 or 1.

		if (result < 0)
			return -1;
		else if (result > 0)
			return 1;
		else
			return 0;
		}


	/**
	 * Once a sort has been accepted, rows come from lastSortedIndexList even after resetIndexList
	 * has replaced indexList; an out-of-range row gives null.
	 */
	public Vector getRow(int row) {
		if (lastSortedIndexList==null) {
			if (indexList != null) {
		 		try {
					return indexList[row];
				} catch (ArrayIndexOutOfBoundsException ex) {
					
				}
			}
		} else {
			if (lastSortedIndexList.length > row) {
		 		try {				
					return lastSortedIndexList[row];
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.out.println("OOB on " + row);
					return null;
				}
			}
		}
		return null;
	}
	public synchronized void removeRows(int[] rowIndices) {
		int listLength=rowIndices.length;
		Vector tempObj=null;
		Vector holder=null;

		if (indexList != null) {
			for (int i=0;i<listLength;i++) {
				// Marks each removed row with null; a duplicated index marks only one row, so the
				// compacted list keeps a slot for a row that should have been removed.
				tempObj=indexList[rowIndices[i]];
				indexList[rowIndices[i]]=holder;
			}
			int j=0;
			int indexLength=indexList.length-listLength;
			Vector [] tempIndexList=new Vector[indexLength];
			j=0;
			// compact the remaining rows into the new list
			for (int i=0;i<indexList.length;i++) {
				tempObj=indexList[i];
				if (tempObj != null) {
					// The guard keeps the copy inside the shorter array; with duplicate indexes,
					// the surviving rows at the end are dropped.
					if (j<indexLength) {
						tempIndexList[j]=tempObj;
						j++;
					}
				}
			}
			// Only when the published list is this same array is it replaced, so that getRow sees
			// the removal too.
			if (lastSortedIndexList == indexList)
				lastSortedIndexList = tempIndexList;
			indexList=tempIndexList;
		}

		if (tableView != null)
			tableView.tableChanged(new TableModelEvent(this));
	}
	public Object getValueAt(int row, int column) {
		if (indexList != null) {
			Vector tmpV = getRow(row);
			// An unreadable row shows as an empty string, while a missing snapshot gives null.
			if (tmpV != null)
				return getRow(row).elementAt(column);
			else
				return "";
		} else
			return null;
	}
	public int getRowCount() {
		// The rows getRow reads: those of the last accepted sort, until the next sort.
		if (indexList != null && lastSortedIndexList != null)
			return lastSortedIndexList.length;
		else if (indexList != null)
			return indexList.length;
		else
			return 0;
	}
	public int getColumnCount() {
		return tData.getColumnCount();
	}
	public String getColumnName(int column) {
		return tData.getColumnName(column);
	}
 	public Class getColumnClass(int columnIndex) {
		// The type is taken from row 0, so an empty table reports Object and a blank first row
		// reports String.
		Object value = getValueAt(0, columnIndex);
		return (value != null) ? value.getClass() : Object.class;
	}

	public int getClearedStatusColumnId() {
		return clearedStatusColumnId;
	}

	public int getDeviceAddressColumnId() {
		return deviceAddressColumnId;
	}

	public int getDeviceKeyColumnId() {
		return DeviceKeyColumnId;
	}

	/**
	 * Any positive wait only starts or re-arms the timer and returns, unless this call created the
	 * timer; a wait of 0, as used by tickExpired, continues on to sort.
	 */
	public synchronized void resortTable(int waitTime) {
		resetIndexList();
		// for more than 2000 rows, lengthen the pause wait by 5 seconds
		if (tData.getRowCount() > 2000 &&
			waitTime == PAUSE_WAIT_SECS)
			waitTime += 5;

		if (waitTime > 0 && timerThread == null) {
			timerThread = new MTTimer(this, waitTime);
			timerThread.start();
		} else if (waitTime > 0) {
			// A timer is already running, so this only pushes its deadline back, letting a burst
			// of changes produce a single sort.
			timerThread.updateTimeout(waitTime);
			return;
		}

		if (!checkModel()) {
			// If the model is still inconsistent, a sort requested with no wait is retried after 5
			// seconds.
			if (waitTime == NO_WAIT_SECS)
				timerThread.updateTimeout(5);

			return;
		}

    	if ( mt.getSendComplete() ) {

		// With no column chosen yet, the first visible default-sort column is used, or column 0 if
		// there is none, and the order is descending.
		if (columnMark == -1 && tData != null) {
			// no column marked yet: use the first visible default sort column
			Vector cinfo = tData.getColumnInfo();
			for (Enumeration e = cinfo.elements(); e.hasMoreElements(); ) {
				TableColumnInfo o = (TableColumnInfo)e.nextElement();
				if (o.isVisible && o.isDefaultSort) {
					columnMark = o.columnNumber;
					break;
				}
			}

			if (columnMark == -1)
				columnMark = 0;

			ascendingMark = false;
		}

		doingTheSort(columnMark, ascendingMark);
		} // getSendComplete


		// Tells the view to repaint, even when the sort was skipped because sending was
		// incomplete.
		if ( tableView != null ) {

			tableView.tableChanged(new TableModelEvent(this));

		}
	}

	public void stopTimerThread() {
		if (timerThread != null) {
			timerThread.stop();
			timerThread = null;
		}
	}

	public void tableItemCounterDisplay() {

		int count = getTotalItemCount();
		if (mt != null) {
			String txt = "Total items in the table: ";
			mt.issueTextToMessagePanel(txt.concat(String.valueOf(count)));
		}
	}

	/**
	 * Posts the progress message before starting the worker, which waits for it; the column and
	 * order are stored for sortWork.
	 */
	private void doingTheSort(int col, boolean aMark) {

		String text = "Sorting in progress, please wait...";
		displayTextMessage(text);

		neverSorted = false;

		setClickedColumn(col);
		setSortingOrder(aMark);
		new SorterThread();
	}

	private synchronized void displayTextMessage(String text) {
		textDisplayed = false;
		mt.issueTextToMessagePanel(text);
		textDisplayed = true;
	}

	/**
	 * Polls for the progress message for about 1000 one-millisecond sleeps at most, then proceeds
	 * anyway.
	 */
	private synchronized void waitFunction() {
		int counter = 0;
		while (!textDisplayed) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException ex) {
			}
			if (++counter > 1000)
				break;
		}
	}

	/**
	 * Runs only once: it starts the 30-second timer, takes the first snapshot and shows the table,
	 * after which change events are handled.
	 */
	public void displayTheTable() {
		if (mt != null && !tableDisplayed) {
			resortTable(NORM_WAIT_SECS);
			getStarted();
			mt.displayCenterTable();
			tableDisplayed = true;
		}
	}

	/**
	 * Resorts when no sort has run yet, or when changes were counted since the last sort.
	 */
	public synchronized void tickExpired() {
		if (neverSorted || queueCounter > 0) {
			// Re-arms the timer for the normal interval before resorting immediately.
			if (timerThread != null)
				timerThread.updateTimeout(NORM_WAIT_SECS);
			resortTable(0);
		}
	}

	private void setSorterPending() {
		SorterPending++;
	}

	private void clearSorterPending() {
		SorterPending--;
		if (SorterPending < 0)
			SorterPending = 0;
	}

	private int isSorterPending() {
		return SorterPending;
	}

	/**
	 * Holds a count and its status id for one entry of the counter panel, along with its label.
	 */
	class MTSCounter {

		int count = 0;

		Integer colorId = null;

		DottedCell jl;

		public MTSCounter(int c, Integer cId) {
			count = c;
			colorId = cId;
			jl = new DottedCell();
		}

		public void setCount(int c) {
			count = c;
		}

		public int getCount() {
			return count;
		}

		/**
		 * The label shows the count with the status icon from ColorScheme; once destroy has
		 * cleared scModel, the label is returned without being updated.
		 */
		public JLabel getLabel() {

			if (scModel != null) {
				jl.setText("".concat(String.valueOf(getCount())));
				int number = colorId.intValue();
				Icon icon = ColorScheme.getStatusIcon (number, true);
				jl.setColorIcon(icon);
			}

			return jl;
		}
	}

	class SorterThread
	extends SwingWorker {
		public SorterThread() {
			setSorterPending();
		}

		/**
		 * Waits for the progress message, sorts, then rebuilds the status counters in that order,
		 * so the counts reflect the new rows.
		 */
		public Object construct() {

			waitFunction();
			sortWork();
			tableItemDisplayWork();
			return null;
		}

		public void finished() {
			clearSorterPending();
		}
	}

	class MTListener
	implements TableModelListener {

		MTListener() {

		}

		public synchronized void tableChanged(TableModelEvent ev) {
	       // Ordinary change events are counted, then either passed straight to the view while
	       // rows are still being sent or batched into a paused resort.
	       if (ev.getType() != WbemTableModel.UPDATE_STARTED &&
    	       ev.getType() != WbemTableModel.UPDATE_COMPLETED) {
    	       if ( tableDisplayed ) {
                    // The count is shared with sortWork, so it is incremented under the sorter's
                    // lock.
                    synchronized (MapleTableSorter.this) {
                        ++queueCounter;
                    }
					if ( !mt.getSendComplete() ) {
						if (tableView != null)
							tableView.tableChanged(ev);
					} else {
						resortTable(PAUSE_WAIT_SECS); // two second wait on multiple table changes.
					}
    	       }
        	} else if ( tData.isTableReady() ) {
				// Start and completion events only display the table, and only once the model
				// reports that it is ready.
				displayTheTable();
			}
		}
	}

	// mouse listener for the table header
	class HeaderMouseListener
	extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {

			TableColumnModel columnModel = tableView.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);
			// The sort marks change on every click, even when no sort runs, so a later resortTable
			// uses them.
			if (columnMark == -1) {
				// first click on a column - just turn on the marker.
				columnMark = column;
			} else if (columnMark != column) {
				// first click of a different column, force ascending.
				ascendingMark = true;
				columnMark = column;
			} else {
				ascendingMark = !ascendingMark;
			}

			// don't even TRY to make a sort run until the sending
			// of the rows is completed!
			if ((e.getClickCount() == 1) &&
			   (column != -1) &&
			   mt.getSendComplete()) {
				doingTheSort(column, ascendingMark);
			}
		}
	}
}
