/*
 * Upgrades the database from version 1.0 to 1.1: the constructor registers trap notices from one
 * data file, then mib descriptions from another. It stops the whole process with exit code 1 if
 * either step throws.
 */
package compaq.insight.init;

public class up10to11
{
    public up10to11()
    {
        try {
            System.out.println("Updating trap notices");
            RegisterDatNotices registerDatObj = new RegisterDatNotices();
            // Only an exception reaches the catch below; a false result from either build call
            // does not.
            registerDatObj.buildNotices("trapinit_up11.dat");

            System.out.println("Adding new mib description information");
            RegisterDatMibs registerMibData = new RegisterDatMibs();
            registerMibData.buildMibStrings("mibdesc_up11.dat");

            System.out.println("Init database upgrade 1.0 to 1.1 completed OK");
        }
        catch (Exception e) {
            System.out.println("Error in database upgrade from 1.0 to 1.1\n" + e);
            compaq.main.InsightXE.shutdown("Error in database upgrade from 1.0 to 1.1 " + e);
        }
    }

}
