/*
 * When reached along a path, asks the DMI discovery handler to read the Operational Status
 * attribute of the DMTF Operational State group from the Compaq PC Systems MIF into the
 * OperationalStatus column.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.DmiDiscoveryHandler;
import compaq.Discovery.DmiMifObj;

/**
 *  DMI discovery driver.
 */

public class DmiDriver extends ManagementAutomatableAdapter {
    transient DmiDiscoveryHandler dmiDiscoveryHandler;


    public DmiDiscoveryHandler getDmiDiscoveryHandler() {
        return dmiDiscoveryHandler;
    }

    public void setDmiDiscoveryHandler(DmiDiscoveryHandler handler) {
        dmiDiscoveryHandler = handler;
    }

	public boolean determineOutputState(boolean comingFromPath ) {

		// Returns false without registering anything unless control arrived from upstream.
		if (!comingFromPath)
			return false;
		
		DmiMifObj mifObj  = new DmiMifObj();
		mifObj.setComponentName( "Compaq PC Systems MIF" );
		mifObj.setGroupClassName( "DMTF|Operational State|*" );
		mifObj.setSameGroupClassName( "DMTF|Operational State|*" );
		mifObj.setAttributeName( "Operational Status" );
		mifObj.setDatabaseColName( "OperationalStatus" );
		
		// The handler must be set beforehand; each path-driven call hands over a newly built
		// object.
		dmiDiscoveryHandler.addDmiMifObj( mifObj );

		return true;
	}

   public void destroy() {
   }
   
    public String ComponentName() {
        return "DmiDriver";
    }

    public void start() {
        super.start();
        return;
    }

    public void stop() {
        super.stop();
        return;
    }

}
