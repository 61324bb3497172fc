package compaq.datamodel;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.Utility.IntVector;
import compaq.ui.View.TableView.WbemTableCellRenderer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/****************************************************************
    Wbem sub-class of AbstractTableModel/TableModel.
    Holds rows as vectors of values, streams itself to client
    sessions and delivers its own row events.
****************************************************************/

public class WbemTableModel extends AbstractTableModel implements Serializable, PartialSendDataModel, SessionListListener
{
    final public static int CHUNK_SIZE = 50;
	final public static boolean PARTIAL_SEND = false;

    final public static int UPDATE_STARTED = 1000;    // Sent when data update about to begin
    final public static int UPDATE_COMPLETED = 1001;  // Sent when data update completed.

	int dataModelNumber;
	int rowCount;
	int columnCount;

	int totalRowCount;		// Total count of rows in this DataModel - may differ from rowCount in partial sends

	String[] columnNames;
	Vector dataVector;  // Vector of value vectors
	Vector columnsInfo; // Vector of table column information objects

	String name;
	transient boolean columnClassesSet;
	transient boolean tableReady;
	transient long completionTime;


	transient DataModelSender mySender;
	transient DataModelReceiver myReceiver;
	transient Vector listenerList;
	transient Object session;
	transient BitSet rowContents;
	transient BitSet lastRowContents;
	transient IntVector rowCodes;
	transient int maxRowCode;
	transient BusyFlagMultiThread writeBlocker;

	transient Hashtable senders;

	public WbemTableModel(String name)
	{
 		tableReady = false;
		completionTime = 0L;
 		mySender = null;
 		rowContents = new BitSet(100);
		writeBlocker = new BusyFlagMultiThread();
		senders = new Hashtable(1);


		this.name = name;
		maxRowCode = 0;
		columnCount = 0;		// Don't know until we get column names!
		columnNames = null;		// Set in setColumnNames when we know!
		dataVector = new Vector(100,100); 
		rowCodes = new IntVector(10,10);

		dataModelNumber = DataModelId.getModelId();		// Give me a new, unique number!

		columnsInfo = new Vector(1,1);

		SessionList.sessionList.addSessionListListener(this);

	}

	public void close()
	{
		System.out.println("closing table model");
		if (myReceiver != null)
		{
			myReceiver.close();
			myReceiver = null;
		}

		// Close every sender, then clear the list

		if ((senders != null) && (senders.size() > 0))
		{
			Enumeration e = senders.elements();
			while (e.hasMoreElements())
			{
				DataModelSender s = (DataModelSender) e.nextElement();
				s.close();
			}
			senders.clear();
		} // if (senders..)



		SessionList.sessionList.removeSessionListListener(this);

	} // close

	public void destroy()
	{
		close();
		dataModelNumber = 0;
		senders = null;

		if (dataVector != null)
			dataVector.removeAllElements();


		if (columnsInfo != null)
			columnsInfo.removeAllElements();

		if (rowCodes != null)
			rowCodes.removeAllElements();


		columnNames = null;

		writeBlocker = null;
		listenerList = null;

	} // destroy

	public void streamingToSession(Object session)
	{
		DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel:streamingToSession: Requesting busyFlag");
		completionTime = 0L;
		tableReady = false;
		writeBlocker.getBusyFlag();
		this.session = session;
		DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel:streamingToSession: Got busyFlag");
	}

	public void eventOccurred(SessionListEvent e)
	{
		if (e.getEventId() == 72)
		{
			UserSession tmpSession = (UserSession) e.getSource();
			System.out.println("Got request to remove session from table model "+tmpSession.getId());
		} // if
	} // eventOccurred

	public  synchronized void removeSession(Object session)
	{
		UserSession tmpSession = (UserSession) session;
		System.out.println("removing session from table model "+tmpSession.getId());

		DataModelSender s = (DataModelSender) senders.get(session);
		if (s != null)
		{
			s.close();
			senders.remove(session);
		}
	} // removeSession

	public boolean sessionInSenderList(UserSession session)
	{
		return senders.containsKey(session);
	} // sessionInSenderList

// ******************************************************************
//	The following methods implement the TableModel interface.
// ******************************************************************

    public int getRowCount()
	{
        return rowCount;
	} 

	public String toString()
	{
       return new String(name);
	} 

	public int getTotalRowCount()
	{
		return totalRowCount;
	}	// getTotalRowCount

	public int getTotalItemCount()
	{
		return totalRowCount;
	}	// getTotalItemCount

	public void resetTableReady()
	{
		tableReady = false;
	}	// resetTableReady

    public boolean isTableReady()
	{
		return tableReady;
	}	// isTableReady

    public long getCompletionTime()
	{
		return completionTime;
	}	// getCompletionTime

    public int getCurrentItemCount()
	{
		return rowCount;
	}	// getCurrentItemCount

    public void addNewItemListener(ChangeListener listener)
	{
		if (listenerList == null)
			listenerList = new Vector(1);
		listenerList.addElement(listener);

	} // addNewItemListener

	public void removeNewItemListener(ChangeListener listener)
	{
		if (listenerList == null)
			return;

		listenerList.removeElement(listener);
		if (listenerList.size() == 0)
			listenerList = null;

	} // removeNewItemListener

    public int getColumnCount() { return columnCount; }

	public void setColumnNames(String[] names)
	{
		columnNames = names;
		columnCount = names.length;
	}

	public String getColumnName(int columnIndex)
	{
		String retName;
		try
		{
			retName = columnNames[columnIndex];
		}
		catch (ArrayIndexOutOfBoundsException aiooe)
		{
			retName = null;
		}

		return retName;
	} // getColumnName

    public Class getColumnClass(int columnIndex)
	{
		Class retClass;
		try
		{
			retClass = Class.forName("java.lang.Object");
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}

		return retClass;
	}

	public Object getValueAt(int row, int column)
	{
		Vector rowVector;

		rowVector = (Vector) dataVector.elementAt(row);

		return (rowVector.elementAt(column));
	}

	public Vector getRow(int row)
	{
		Vector rowVector;

		rowVector = (Vector) dataVector.elementAt(row);
		return rowVector;
	} // getRow

/** 
* Applies an update received from the remote table model
* 
*/

	public synchronized void processChange(DataModelUpdate update)
	{
		TableModelEvent event;
		Vector list;

		Object changeData;

		//	The first entry in the Object array is the TableModelEvent describing the changes
		//	to make to the table.  The second entry in the array is the actual vector of rows.


		changeData = update.getChanges();
		Object[] changes = (Object[]) changeData;

		event = (TableModelEvent) changes[0];

		if (event.getType() == TableModelEvent.ALL_COLUMNS)
		{
			int startRow;
			int endRow;

			// Remove the rows named by the event
			totalRowCount = 0;		// Force re-calc
			startRow = event.getFirstRow();
			endRow = event.getLastRow();
			for (int i = endRow - 1; i >= startRow; i--)
			{
				removeRow(i);
			} // for
		} // if (ALL_COLUMNS event)
		else
		{
			list = (Vector) changes[1];
	
			if (event.getType() == TableModelEvent.INSERT)
			{
				Vector o;
				Enumeration e = list.elements();
	
				while (e.hasMoreElements())
				{
					o = (Vector) e.nextElement();
					addRow(o);

				} // while

	
			} // if
			else if (event.getType() == TableModelEvent.UPDATE)
			{
				Vector o;
				Enumeration e = list.elements();
 				int startRow = event.getFirstRow();
	
				while (e.hasMoreElements())
				{
					o = (Vector) e.nextElement();
					dataVector.setElementAt(o, startRow);
					startRow++;

				} // while

				fireTableChanged(event);

			} // else if
			else if (event.getType() == UPDATE_COMPLETED)
			{
				tableReady = true;
				fireTableChanged(event);
			} // else if
			else // For any other event always pass up
			{
				fireTableChanged(event);
			} // else
	
		}	// else

	} // processChange

// The following are just to implement the PartialSendDataModel interface

	public void setModelId(int id)
	{ dataModelNumber = id; }
	public int getModelId()
	{ return dataModelNumber; }

	private synchronized void writeObject(ObjectOutputStream stream) throws IOException
	{
		int count;

		DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: entering writeObject");
		try
		{

			totalRowCount = dataVector.size();

			// *************** Seed initial data model to the client 
			// Model id, total row count, column count
			stream.writeInt(dataModelNumber);
			stream.writeInt(totalRowCount);
			stream.writeInt(columnCount);
	
			// columns
			stream.writeObject(columnNames);
			stream.writeObject(columnsInfo);
	
			// rows
	
			if (rowCount > CHUNK_SIZE)
			{
			}
	
			count = rowCount;
			stream.writeInt(count);						// Number of rows in this stream
			for (int i=0; i < count; i++)
			{
				stream.writeObject(dataVector.elementAt(i));
			}
	
			// We must be sure to close and remove any existing sender
			if ((senders != null) && (senders.containsKey(session)))
			{
				DataModelSender s = (DataModelSender) senders.get(session);
				s.close();
			} // if
	
			// Now we crank up a new sender from this table to the client
			DataModelSender sender = new TableModelSender(this, rowCount - count, CHUNK_SIZE, session);
			senders.put(session, sender);
			session = null;
		} // try
		catch (Exception e)
		{
			System.out.println("\nWbemTableModel: SQL Exception in writeObject(): formerly a busyFlag issue\n"+e);
			e.printStackTrace();
			if (e instanceof IOException)
				throw (IOException) e;
		} // catch
		finally
		{
			DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: in writeObject: Freeing busyFlag");
			writeBlocker.freeBusyFlag();
			DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemTableModel: in writeObject: Freed busyFlag");
		} // finally

	} // writeObject

	public void resetAndClose()
	{
		writeBlocker.freeBusyFlag();		// Force unblocked.
		close();
	} // resetAndClose

	private void readObject(ObjectInputStream stream) throws IOException
	{
		int i;

		rowCount = 0;

		dataModelNumber = stream.readInt();
		totalRowCount = stream.readInt();
		columnCount = stream.readInt();		// columns
		try
		{
			columnNames = (String[]) stream.readObject();
			columnsInfo = (Vector) stream.readObject();
		} // try
		catch (Exception e)
		{
			// Default
			columnNames = new String[columnCount];
			columnsInfo = new Vector(1);
		} // catch

		dataVector = new Vector(100,100); 

		int count = stream.readInt();
		for (i = 0; i < count; i++)			// Row data
		{
			try
			{
				Object o = stream.readObject();
				dataVector.addElement(o);
			} // try
			catch (Exception e)
			{
				// Skip rows that cannot be read
			} // exception
		}
		rowCount = dataVector.size();			// We must do this also
		tableReady = false;

		// Now we have to tell the receiver to expect more data!

		System.out.println("WTM.readObject. Model:"+dataModelNumber);
		myReceiver = new DataModelReceiver(this);
		myReceiver.replaceEvents();
 
	}
/** 
* Add a new row at the end of table
* 
* @param vector containing column information for the new row or null for nothing
*/
	public void addRow(Vector rowData)
	{
		Vector newRow = rowData;
		if (newRow == null)
		{
		    newRow = new Vector(columnCount);
		}
		dataVector.addElement(newRow);
		rowCount++;
		if (rowCount >= totalRowCount)
		    totalRowCount = 0;
		newRowsAdded(new TableModelEvent(this, rowCount - 1, rowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  	}

/** 
* Change a row in the table
* 
* @param  vector containing column information for the changed row
* @param  row number
*/
	public void changeRow(Vector rowData, int row)
	{
		dataVector.setElementAt(rowData, row);
		fireTableChanged(new TableModelEvent(this, row));
  	}

/** 
* Insert a new row at the given position of the table
* 
* @param  row number
* @param  vector containing column information for the new row or null for nothing
*/
	public void insertRow(int row, Vector rowData)
	{
		Vector newRow = rowData;
		if (newRow == null)
		{
		    newRow = new Vector(columnCount);
		}
		newRow.setSize(columnCount);
		dataVector.insertElementAt(newRow, row);
		rowCount++;
		newRowsAdded(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  	}

/** 
* Remove a row from the table
* param  row number
*/
	public void removeRow(int row)
	{
		dataVector.removeElementAt(row);

		try
		{
			rowCodes.removeElementAt(row);
		} // try
		catch (Exception e)
		{
			// Ignore
		} // catch

		rowCount--;
		totalRowCount = 0;			// Force re-calculation
		rowsRemoved(new TableModelEvent(this, row, row + 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
  	}

// **********************************************************************************************
// This routine provides its own event delivery: it fires the table change and then
// notifies the new-item listeners.
// **********************************************************************************************

	public void newRowsAdded(TableModelEvent event)
	{
		// Our client *might* assume the vectors are already sized.  Thus, we should insure the vectors
		// are sized before we start firing events.

		rowCount = dataVector.size();
		int start = event.getFirstRow();
		int end = event.getLastRow();

		if (start < 0)
			start = 0;
		if (end < 0)
			end = rowCount - 1;

		Vector v = null;

		for (int i = start; i <= end; i++)
		{
			v = (Vector) dataVector.elementAt(i);
			v.setSize(columnCount);
		} // for


		DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: before fireTableChanged()");
		fireTableChanged(event);
		DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: after fireTableChanged()");

		if (listenerList != null)
		{
			Object o;

			ChangeEvent ce = new ChangeEvent(this);

			Enumeration e = listenerList.elements();
			while (e.hasMoreElements())
			{
				o = e.nextElement();
				DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: before stateChanged()");
				((ChangeListener) o).stateChanged(ce);
				DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside newRowsAdded: after stateChanged()");
			} // while
				
		} // if

	} // newRowsAdded

	public void rowsRemoved(TableModelEvent event)
	{
		if (event == null)
            throw new IllegalArgumentException("rowsRemoved() - null parameter");

		rowCount = dataVector.size();

		fireTableChanged(event);
	} // rowsRemoved


/**   
  * The following routines, startUpdate(), updateComplete(), builderAddRow() and findDeleted(),
  * track the rows added or deleted by the model builder.  startUpdate() snapshots the
  * current row contents; rows seen again are cleared from the snapshot, and findDeleted()
  * removes whatever is left in it.
**/ 

	public final void startUpdate()
	{
		DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: in startUpdate: Requesting busyFlag");
		writeBlocker.getBusyFlag();
		DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: in startUpdate: Got busyFlag");
		lastRowContents = (BitSet) rowContents.clone();

		// This must be sent out now!
		fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_STARTED));

	} // startUpdate

	public final void updateComplete()
	{
		DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: in updateComplete:");
		fireTableChanged(new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_COMPLETED));
		DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: in updateComplete: Freeing busyFlag");
		writeBlocker.freeBusyFlag();
		completionTime = System.currentTimeMillis();
		tableReady = true;
		DebugOutput.log(DataModelReceiver.dataModel, 10, "WbemTableModel: in updateComplete: Freed busyFlag");

	} // updateComplete

	public void preProcessRow(Vector rowData)
	{
		// Precursor of merging IP and IPX addresses into one column
		// Only done if 7 columns present.
		if (columnCount == 7)
		{
			try
			{
				String ipA = (String) rowData.elementAt(5);
				String ipxA = (String) rowData.elementAt(6);
				// Skip rows already merged or whose IP and IPX addresses are equal
				if ((ipA == null) || ((ipA.indexOf(",") == -1) && ((ipxA == null) || !ipA.equals(ipxA))))
				{
					String conCattedAddr = null;
					boolean changed = false;
					if ((ipA != null) &&
					    (ipxA != null))
					{
						conCattedAddr = new String(ipA+", "+ipxA);
						changed = true;
					} // if
					else if (ipA != null)
					{
						conCattedAddr = ipA;
					} // else if
					else if (ipxA != null)
					{
						conCattedAddr = ipxA;
						changed = true;
					} // else if

					if (changed)
					{
						rowData.setElementAt(conCattedAddr, 5);
					} // if
				} // if
			} // try
			catch (Exception ex)
			{
			} // catch (Exception ex)
		} // if
	} // preProcessRow

	public final synchronized void builderAddRow(int rowId, Vector rowData, boolean changed)
	{
		DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside builderAddRow");
		columnCount = rowData.size();

		// Merge the IP and IPX addresses
		preProcessRow(rowData);


		if (rowId > maxRowCode)
			maxRowCode = rowId;

		if (rowContents.get(rowId))
		{
			lastRowContents.clear(rowId);
			if (changed)
			{
				// Replace the existing row with the changed data
				int row = findRow(rowId);
				if (row >= 0)
					changeRow(rowData, row);
			} // if
		} // if
		else
		{
			DebugOutput.log(DataModelReceiver.dataModel, 30, ("WbemTableModel:"+name+
								" added rowId:"+rowId));
			DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside builderAddRow: before addRow()");
			this.addRow(rowData);
			rowCodes.addElement(rowId);
			rowContents.set(rowId);
			DebugOutput.log(DataModelReceiver.dataModel, 35, "WbemTableModel: inside builderAddRow: at end");
		} // else

	} // builderAddRow

	public final synchronized void findDeleted()
	{
		int row;
		int i;

		DebugOutput.log(DataModelReceiver.dataModel, 30, "WbemTableModel:"+name+" looking for deleted items");

		for (i=0 ; i <= maxRowCode; i++)
		{
			if (lastRowContents.get(i))
			{
				rowContents.clear(i);
	
				row = findRow(i);
				DebugOutput.log(DataModelReceiver.dataModel, 30, "WbemTableModel:"+name+"row deleted "+row);
				if (row >= 0)
				{
					this.removeRow(row);
				} // if
			} // if

		} // for

		lastRowContents = null;
	} // findDeleted

	public final boolean testInTable(int rowCode)
	{
		boolean retTest;

		retTest = rowContents.get(rowCode);

		return retTest;
	} // testInTable

	protected final int findRow(int rowCode)
	{
		int retRow = -1;
		int v;

		for (int i = 0; i < rowCodes.size(); i++)
		{
			v = rowCodes.elementAt(i);
			if (v == rowCode)
			{
				retRow = i;
				break;
			} // if
		} // for

		return retRow;
	} // findRow

	public final void addColumnInfo(TableColumnInfo info)
	{
		columnsInfo.addElement(info);

	} // addColumnInfo

	public final void computeColumnClasses()
	{
	} // computeColumnClasses

	public final Vector getColumnInfo()
	{
		return columnsInfo;
	} // getColumnInfo

	// This gets the default column model which is used to show the table
	final public TableColumnModel getColumnModel(WbemViewModel viewModel)
	{
		TableColumn c;
		DefaultTableColumnModel columnModel;

		if (columnClassesSet == false)
			computeColumnClasses();

		// Now we have to sort the columns
		VectorArray adapter = new VectorArray(columnsInfo);
		Sorting.sort(adapter, new ColumnOrderSort());

		columnModel = new DefaultTableColumnModel();
		columnModel.setColumnSelectionAllowed(false);
			
		Enumeration e = columnsInfo.elements();

		while (e.hasMoreElements())
		{
			TableColumnInfo o;
			o = (TableColumnInfo) e.nextElement();

			if (o.isVisible)
			{
				c = new TableColumn(o.columnNumber);
				c.setHeaderValue(columnNames[o.columnNumber]);

				if (o.cellRenderer.length() > 0)
				{
					try
					{
						Object rend = Class.forName(o.cellRenderer).newInstance();
						if (rend instanceof TableCellRenderer)
						{
							if (rend instanceof WbemTableCellRenderer)
								((WbemTableCellRenderer)rend).setViewModel(viewModel);

							TableCellRenderer tcr = (TableCellRenderer) rend;
							c.setCellRenderer(tcr);
						} // if
					} // try
					catch (Exception except)
					{
						// Ignore
					} // catch
				} // if

				columnModel.addColumn(c);
	
			} // if
		} // while

		return columnModel;

	} // getColumnModel

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	} // sneakyThrow

	final class ColumnOrderSort implements BinaryPredicate
	{
		public boolean execute(Object s1, Object s2)
		{
			TableColumnInfo c1 = (TableColumnInfo) s1;
			TableColumnInfo c2 = (TableColumnInfo) s2;
			

			if (c1.columnOrder < c2.columnOrder)
				return true;
			else
				return false;
		} // execute

	} // ColumnOrderSort


} // WbemTableModel
