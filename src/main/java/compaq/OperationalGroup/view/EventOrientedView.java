/*
 * Sets up an event-oriented view of notices and their devices. fixupFilter reshapes a
 * FilterBuilder query to select device name, notice severity, type, generation time, state and
 * both timestamps, joined on the notice's device key. It can be called again on the same filter
 * without adding a second devices table or join. defineView builds a six-column table layout and
 * its viewers and saves them for the given View.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserClass;

import java.sql.SQLException;

public class EventOrientedView
	extends ViewSetup
{
    public static final String DEVICETABLE                                  = "devices";
    public static final String NOTICESTABLE                                 = "notices";
    
    public static final String DEVICENAME                                   = "devices.Name";
    public static final String DEVICETIMESTAMP                              = "devices.timestamp";
    public static final String NOTICESTIMESTAMP                             = "notices.timestamp";
    public static final String NOTICETYPE                                   = "notices.NoticeType";
    public static final String NOTICESEVERITY                               = "notices.NoticeSeverity";
    public static final String NOTICEGENERATED                              = "notices.Generated";
    public static final String NOTICESTATE                                  = "notices.State";
    
    /**
     * An equality join, so only notices whose device key matches a devices row are returned,
     * unlike the outer joins of the device view.
     */
    public static final String DEVICETONOTICE                               = "notices.device=devices.DeviceKey";

    /**
     * Unlike the device view, only the devices table is added and no notice type restriction is
     * applied here.
     */
    public void fixupFilter(FilterBuilder filter)
    {
		if(!filter.hasTable(DEVICETABLE))
		    filter.addTable(DEVICETABLE);
		// The select list is rebuilt from scratch in this fixed order.
		filter.clearReturnValues();
		filter.addReturnValue(DEVICENAME, false);
		filter.addReturnValue(NOTICESEVERITY, false);
		filter.addReturnValue(NOTICETYPE, false);
		filter.addReturnValue(NOTICEGENERATED, false);
		filter.addReturnValue(NOTICESTATE, false);
		filter.addReturnValue(DEVICETIMESTAMP, false);
		filter.addReturnValue(NOTICESTIMESTAMP, false);
		// The join is added once; a repeat call leaves it alone.
		if(!filter.hasWhereClause(DEVICETONOTICE))
	    	    filter.addWhereClause(DEVICETONOTICE, "AND", true);
    }
    public void defineView(View view) {
		ViewDefinition vd = new ViewDefinition(view, true);
		TableDefinition def = new TableDefinition();
		
		// Indexes must run from 0 to 5 in order, because setColumn inserts resources at index i;
		// hidden column 0 has no renderer and holds the notice id.
		def.setColumn(0, "NoticeId", false, "MapleTableHeaders", "", "", 1, 0, "", false);
		def.setColumn(1, "DeviceName", true, "", "", "compaq.ui.View.TableView.DeviceStringRenderer", 5, 0, "", false);
		def.setColumn(2, "NoticeSeverity", true, "StatusStrings", "", "compaq.ui.View.TableView.StatusRenderer", 3, 0, "", false);			
		def.setColumn(3, "NoticeType", true, "NoticeType", "", "compaq.ui.View.TableView.NoticeTypeRenderer", 4, 0, "", false);		
		// Generated, shown through DateRenderer, is the only default sort column.
		def.setColumn(4, "Generated", true, "", "", "compaq.ui.View.TableView.DateRenderer", 6, 0, "", true);		
		// ClearedStatus has the lowest order value, 2, and uses the ClearedStatus resource class.
		def.setColumn(5, "ClearedStatus",true, "ClearedStatus" , "", "compaq.ui.View.TableView.EventStateRenderer", 2, 0, "", false);

		// Only the table viewer gets the column layout; the other viewers share one
		// NullModelDefinition.
		vd.addViewer("compaq.ui.View.TableView.MapleTable", def,true, true, UserClass.USER);

		NullModelDefinition def2 = new NullModelDefinition();
		vd.addViewer("compaq.ui.View.StatusColorModelViewer", def2,false,false,UserClass.USER);
		vd.addViewer("compaq.ui.View.TableView.EventDetailsViewer", def2,false,false,UserClass.USER);
		vd.addViewer("compaq.ui.View.TableView.DeviceDetailsViewer", def2,false,false,UserClass.USER);
		// Clearing events needs OPERATOR class; the other viewers are open to USER.
		vd.addViewer("compaq.ui.View.ClearEventsViewer", def2,false,true,UserClass.OPERATOR);
    	// A failed save is only printed, so defineView returns normally even when the save fails.
    	try{
			vd.save();
    	}catch(SQLException sqle){
			sqle.printStackTrace();
		}
    }
}
