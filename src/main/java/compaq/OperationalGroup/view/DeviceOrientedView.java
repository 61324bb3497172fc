/*
 * Sets up the device-oriented view. fixupFilter shapes a query filter so that it reads devices
 * joined to their IP and IPX addresses and to their notices, and defineView records the viewers
 * the view offers and saves that definition. Tables and where clauses are added only when absent,
 * so calling fixupFilter again adds nothing twice, while the return columns are reset to the same
 * fixed list each time. The constants are SQL table names, columns and join conditions; the *=
 * forms mark outer joins.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.UserClass;

import java.sql.SQLException;

public final class DeviceOrientedView extends ViewSetup {
    public static final String DEVICETABLE                                  = "devices";
    public static final String NOTICESTABLE                                 = "notices";
    public static final String IPADDRESSTABLE                               = "IPAddress";
    public static final String IPXADDRESSTABLE                              = "IPXAddress";
    public static final String DEVICENAME                                   = "devices.Name";      
    public static final String DEVICETYPE                                   = "devices.ProductType"; 
    public static final String DEVICESTATUS                                 = "devices.OverallStatus"; 
    
    public static final String DEVICETIMESTAMP                              = "devices.timestamp";
    public static final String DEVICEKEY                                    = "devices.DeviceKey";    
    public static final String NOTICESTIMESTAMP                             = "notices.timestamp";        
    /**
     * Two columns in one string, passed to the filter as a single return value.
     */
    public static final String IPADDRESS                                    = "IPAddress.IPAddress, IPXAddress.IPXAddress";
    /**
     * Restricts the joined notices to notice type 1.
     */
    public static final String DEVICEQUERY                                  = "notices.noticetype=1";
    public static final String DEVICETONOTICE                               = "notices.device=devices.DeviceKey";
    public static final String DEVICETOIPADDRESSINNER                       = "devices.deviceKey*=IPAddress.deviceKey";
    public static final String DEVICETOIPADDRESS                            = "devices.deviceKey=IPAddress.deviceKey";
    public static final String ONEIPADDRESSIPADDRESS	                    = "IPAddress.ipindex=0";
    public static final String DEVICETOIPXADDRESS	                        = "devices.deviceKey=IPXAddress.deviceKey";
    public static final String DEVICETOIPXADDRESSINNER	                    = "devices.deviceKey*=IPXAddress.deviceKey";
    
    public void fixupFilter(FilterBuilder filter) {
    	if(!filter.hasTable(DEVICETABLE))
    	    filter.addTable(DEVICETABLE);
		if(!filter.hasTable(IPADDRESSTABLE))
		    filter.addTable(IPADDRESSTABLE);
    	if(!filter.hasTable(IPXADDRESSTABLE))
		    filter.addTable(IPXADDRESSTABLE);
		// Clearing first makes the select list exactly these seven entries in this order, whatever
		// the filter returned before.
		filter.clearReturnValues();
		filter.addReturnValue(DEVICENAME, false);
		filter.addReturnValue(DEVICESTATUS, false);
		filter.addReturnValue(DEVICETYPE, false);
		filter.addReturnValue(DEVICEKEY, false);
		filter.addReturnValue(IPADDRESS, false);
		filter.addReturnValue(DEVICETIMESTAMP, false);
		filter.addReturnValue(NOTICESTIMESTAMP, false);
		// An existing plain or outer join is left as it is; only when both are missing is the outer join
		// added, limited to the address with index 0 so each device yields one IP row.
		if(!filter.hasWhereClause(DEVICETOIPADDRESS) && !filter.hasWhereClause(DEVICETOIPADDRESSINNER))
		{
		    filter.addWhereClause(DEVICETOIPADDRESSINNER, "AND", true);
		    if(!filter.hasWhereClause(ONEIPADDRESSIPADDRESS))
		        filter.addWhereClause(ONEIPADDRESSIPADDRESS, "AND", true);
		}
		
		// The IPX join follows the same rule but has no index limit, so a device with several IPX
		// addresses can give several rows.
		if(!filter.hasWhereClause(DEVICETOIPXADDRESS) && !filter.hasWhereClause(DEVICETOIPXADDRESSINNER))
		    filter.addWhereClause(DEVICETOIPXADDRESSINNER, "AND", true);
		// The notice join and the type-1 condition go together because a notice timestamp is among
		// the returned values.
		if(!filter.hasWhereClause(DEVICETONOTICE))
		    filter.addWhereClause(DEVICETONOTICE, "AND", true);
	    if(!filter.hasWhereClause(DEVICEQUERY))
		    filter.addWhereClause(DEVICEQUERY, "AND", true);
    }
    
    /**
     * Builds a definition with six table columns and four viewers and saves it; an SQLException
     * from saving is only printed, so the caller gets no sign that it failed.
     */
    public void defineView(View view) {
		ViewDefinition vd = new ViewDefinition(view, true);
		TableDefinition def = new TableDefinition();
		// Arguments are index, name, visible, resource class, subclass, renderer, order, size,
		// sorter and default sort; NoticeId here and DeviceKey at index 4 are hidden.
		def.setColumn(0, "NoticeId", false, "MapleTableHeaders", "", "", 1, 0, "", false);
		def.setColumn(1, "DeviceName", true, "", "", "compaq.ui.View.TableView.DSNoToolTipRenderer", 3, 0, "", false);
		def.setColumn(2, "OverallStatus", true, "StatusStrings", "", "compaq.ui.View.TableView.StatusRenderer", 2, 0, "", true);			
		def.setColumn(3, "ProductType", true, "FilterStr.ProductType", "", "compaq.ui.View.TableView.ProductTypeRenderer", 4, 0, "", true);		
		def.setColumn(4, "DeviceKey", false, "MapleTableHeaders", "", "", 1, 0, "", false);		
		def.setColumn(5, "DeviceAddresses", true, "MapleTableHeaders", "", "compaq.ui.View.TableView.DeviceAddressesRenderer", 5, 0, "", true);

		// Only the table viewer gets the column definition; the other three share one
		// NullModelDefinition.
		vd.addViewer("compaq.ui.View.TableView.MapleTable", def,true,true,UserClass.USER);

		NullModelDefinition def2 = new NullModelDefinition();
		vd.addViewer("compaq.ui.View.StatusColorModelViewer", def2,false,false,UserClass.USER);
		vd.addViewer("compaq.ui.View.TableView.DeviceDetailsViewer", def2,false,false,UserClass.USER);
        // The delete viewer is the only one restricted to UserClass.ADMIN; the rest use
        // UserClass.USER.
        vd.addViewer("compaq.ui.View.DeleteDevicesViewer", def2,false,true,UserClass.ADMIN);
	    
    	try{
			vd.save();
    	}catch(SQLException sqle){
    		sqle.printStackTrace();
    	}
    	
    }
    
}
