/*
 * When its output state is requested, calls DatabaseManager.init so the manager class loads and
 * connects, registers the database capability, and reports true whatever comingFromPath holds.
 */
package compaq.database;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.SystemCapabilities;

/**
 * DatabaseInitializer
 *
 * Takes care of initializing the database interface
 */


public class DatabaseInitializer extends ManagementAutomatableAdapter {
    
    public String ComponentName() {
        return new String("DatabaseInitializer");
    }

    public void destroy() {
    }


    public boolean determineOutputState(boolean comingFromPath) {
        DatabaseManager.init();
        SystemCapabilities.addCapability("database");
        return true;
    }
    


}
