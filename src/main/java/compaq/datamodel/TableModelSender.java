/*
 * Collects row changes from a WbemTableModel, batches them for three seconds and forwards each
 * batch through sendChanges as DataModelUpdate objects. The constructor registers the sender as a
 * listener, tableChanged turns each event into a RangeChange in the toSend queue, and the first
 * event after an idle period hands this object to Runnable2.runThis. run later swaps the queue out
 * and converts every entry into a TableModelEvent plus row data. The toSend queue is guarded by
 * its own monitor, and the waitingToRun flag by this object's monitor.
 */
package compaq.datamodel;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <B>Name</B>: TableModelSender<br>
 * <B>Interface Overview</B>:<br>
 * <ul>
 *		<li>Receive Changes from TableModel
 *		<li>Batch changes
 *		<ul>
 *			<li> "remember" received changes for a 3 second sleep period
 *			<li> a new row change is combined with the last pending change if possible
 *			<li> otherwise it is queued as a separate change
 *		</ul>
 *		<li>Forward the batched changes through sendChanges
 *		<li>It implements the TableModelListener interface
 *      <li>It uses the classes IntRange, RangeChange
 * </ul>
 */
public class TableModelSender extends DataModelSender implements TableModelListener, Runnable
{
	WbemTableModel	model;
	// pending RangeChange entries, swapped out by run()
	Vector	toSend = new Vector();
	int start;
	/**
	 * True from the moment a run is scheduled until that run wakes, so each burst of events
	 * schedules only one run.
	 */
	boolean	waitingToRun = false;


	public TableModelSender( WbemTableModel model, int sendMore, int start, Object session)
	{
		super( (UserSession)session );
		this.start = start;

		this.model = model;
		// The queue is seeded with one entry, so rowsChanged always finds a last element and
		// rowsDeleted finds element 0.
		toSend.addElement( new RangeChange(0,0,0X7A120 ,null));

		((AbstractTableModel)model).addTableModelListener( this );
	}

	public TableModelSender( WbemTableModel model, int sendMore, int start)
	{
		toSend.addElement( new RangeChange(0,0,0X7A120 ,null));
		this.model = model;

		((AbstractTableModel)model).addTableModelListener( this );
		this.start = start;
	}

	public void close()
	{
		((AbstractTableModel)model).removeTableModelListener( this );
		// The listener is removed first, so no event can queue work once the superclass has
		// closed.
		super.close();

	}

	public void	run()
	{
		try{

		// collect changes for a while before sending
		Thread.sleep(3000);

		Vector sending;

		synchronized( this )
			{
			// The flag is cleared before the swap. An event that arrives after the swap then lands
			// in the new queue and schedules a fresh run; with the opposite order it could sit
			// there unsent.
			waitingToRun = false;
			}

		synchronized( toSend )
			{
			sending = toSend;
			toSend = new Vector();
			// The new queue is seeded with the same entry as in the constructors.
			toSend.addElement( new RangeChange(0,0,0X7A120 ,null));
			}

		Vector changes;

		Enumeration e = sending.elements();
		while( e.hasMoreElements() )
			{
			RangeChange o = (RangeChange)e.nextElement();
			boolean	send = false;

			int type = o.getType();
			Object[]	change = null;
			switch( type )
				{
				case TableModelEvent.UPDATE:
					IntRange r = o.getRange();
					changes = o.getChanges();

					change = new Object[2];
					// A column of -1 is TableModelEvent.ALL_COLUMNS; the row data captured when
					// the event arrived travels alongside.
					change[0] = new TableModelEvent(model,r.low,r.high,-1,type );
					change[1] = changes;
					send = true;
					break;
				case TableModelEvent.INSERT:
					IntRange r2 = o.getRange();
					change = new Object[2];

					change[0] = new TableModelEvent(model,r2.low,r2.high, -1, type);
					change[1] = o.getChanges();

					send = true;
					break;
				case TableModelEvent.DELETE:
					// A delete carries only the event and no row data.
					change = new Object[1];
					IntRange r1 = o.getRange();
					change[0] = new TableModelEvent(model, r1.low,r1.high, -1, type);
					send = true;
					break;
				// update started / update completed markers
				case WbemTableModel.UPDATE_STARTED:
				case WbemTableModel.UPDATE_COMPLETED:
					change = new Object[2];
					// Markers have no row range, so they use -1 rows and an empty data vector.
					change[0] = new TableModelEvent( model, -1,-1,-1,type);
					change[1] = new Vector(0);
					send = true;
					break;
				}
			// Entries whose type matches no case, such as the seeded one if its type is unlisted,
			// are skipped.
			if( send )
				{
				DebugOutput.log(DataModelReceiver.dataModel,30,"sending update "+change[0]);
				sendChanges( new DataModelUpdate( model, change ) );
				}
			}
		} catch (Exception e ){ };
	}

	public void tableChanged( TableModelEvent event)
	{
		switch( event.getType() )
		{
			case TableModelEvent.DELETE:
				rowsDeleted( event );
				break;
			case TableModelEvent.UPDATE:
				DebugOutput.log(DataModelReceiver.dataModel,30,"received update:"+event.getFirstRow()+","+event.getLastRow());
				rowsChanged( event );
				break;
			case TableModelEvent.INSERT:
				DebugOutput.log(DataModelReceiver.dataModel,30,"received insert:"+event.getFirstRow()+","+event.getLastRow());
				rowsChanged( event );
				break;
			// update started / update completed markers
			case WbemTableModel.UPDATE_STARTED:
			case WbemTableModel.UPDATE_COMPLETED:
				if( event.getType() == WbemTableModel.UPDATE_STARTED )
				{
					DebugOutput.log(DataModelReceiver.dataModel,10,"Received update started");
				}
				else
				{
					DebugOutput.log(DataModelReceiver.dataModel,10,"Receivedc update completed");
				}

				// Markers are appended directly rather than combined, which keeps their position
				// between row changes.
				RangeChange rc = new RangeChange( -1, -1, event.getType(), null );
				toSend.addElement( rc );
				break;
		}

		DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: before synchronize(this)");
		synchronized( this )
			{
			DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: after synchronize(this): waitingToRun= "+waitingToRun);
			if( waitingToRun == false )
				{
				waitingToRun = true;
				Runnable2.runThis(this);
				}
			}
		DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: exiting tableChanged()");
	}

	public final void	rowsChanged( TableModelEvent event )
	{
		int	firstRow, lastRow;
		DebugOutput.log(DataModelReceiver.dataModel,10,"TableModelSender:Rows Changed received "+event);
		firstRow = event.getFirstRow();
		lastRow = event.getLastRow();
		// Swing uses Integer.MAX_VALUE for "through the last row", so the current row count
		// becomes the end; otherwise the end is exclusive. For example, rows 3 to 5 give finish 6,
		// and rows 3, 4 and 5 are fetched.
		int finish = ( lastRow == Integer.MAX_VALUE ) ? ((AbstractTableModel)model).getRowCount() : lastRow+1;
		// Row contents are copied at event time and outside the lock, so the queue stays locked
		// only briefly.
		Vector changes = buildChanges( model, firstRow, finish );

		DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: before synchronized(toSend)");
		synchronized( toSend )
			{
			DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after synchronized(toSend)");
			int elementNum = toSend.size()-1;
			if( elementNum >= 0 )
				{
				RangeChange rc = (RangeChange)toSend.elementAt( elementNum );

				// This tries to merge the change into the most recent pending entry; when combine
				// reports false, a separate entry is queued.
				boolean merged = rc.combine( firstRow, lastRow, event.getType(), changes );
				DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rc.combine(): merged= "+merged);
				if( !merged )
					{
					rc = new RangeChange( firstRow, lastRow, event.getType(), changes );
					DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rangeChange()");
					toSend.addElement( rc );
					}
				}
			else
				{
				DebugOutput.log(DataModelReceiver.dataModel,30,"-------------- ERROR?: No elements in rowsChanged()");
				}
			}
	}

	public final void	rowsDeleted( TableModelEvent	event )
	{
		int		firstRow, lastRow;
		firstRow = event.getFirstRow();
		lastRow = event.getLastRow();

		synchronized( toSend )
			{

			// Deletes are tried against the first queued entry, not the last.
			RangeChange rc = (RangeChange)toSend.elementAt( 0 );
			boolean merged = rc.combine( firstRow, lastRow, event.getType(), null );
			if( !merged )
				{
				rc = new RangeChange( firstRow, lastRow, event.getType(), null );
				toSend.addElement( rc );
				}
			}
	}


	public final Vector	buildChanges(WbemTableModel model, int start, int finish )
	{
		// start must not exceed finish, because a negative capacity makes the Vector constructor
		// throw.
		Vector v = new Vector( finish - start );
		for( int i = start; i < finish; i++ )
			{
			v.addElement( model.getRow(i) );
			}
		return v;
	}
}
