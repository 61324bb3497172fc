package compaq.insight.init;

import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Vector;

/**********************************************************************
 *   RegisterDatMibs - Insert mib descriptions into the DB
 **********************************************************************/
public class RegisterDatMibs
{

    /**
     * Set dat file member variables
     * @param String  file
     */
    String mibFile;

    /**
     * Stored for reference only; loadMibInfo takes the file name as its own argument and never
     * reads this field.
     */
    public void setMibFile(String file)
    {
        mibFile = file;
    }

    /**
     * Get dat file member variables
     * @return String    mibFile
     */
    public String getMibFile()
    {
        return mibFile;
    }


    /**
     * Vector holding mibDesc data
     */
    Vector mibTbl = new Vector(1024, 128);


    /**
     * Method to load mibDesc info from .dat file
     * @return boolean     true if success
     * @param mibFile     name of the .dat file
     */
    public boolean loadMibInfo(String mibFile)
    {

        // Attempt to open datFile
        // If it fails return a error

        FileInputStream fIn;

        try {
            fIn = new FileInputStream(mibFile);
        } catch (FileNotFoundException e)
        {
            return false;
        }

        // Create a local MibDescData object for holding one mibDesc
        // Treat each record as if it were a comma separated record
        // line with the first word the item value.

        try {
            MibDescData mibData = new MibDescData();
            String wrkStr = "";
            int  nChar;
            boolean bFirst = false;

            while ((nChar = fIn.read()) != -1)
            {
                // A blank line still adds an empty record, with a null name. Only the work string
                // is cleared here; bFirst carries over to the next line.
                if (nChar == '\n')
                {
                    mibTbl.addElement(mibData);
                    mibData = new MibDescData();
                    wrkStr = "";
                }
                else if (nChar != '\r' && (nChar != ',' || bFirst == true))
                {
                    // A quote toggles between inside and outside a field. The closing quote hands
                    // the collected text to setData. For example, the line "abc","Some text" gives
                    // the name abc and the description Some text.
                    if (nChar == '"')
                    {
                        if (bFirst)
                        {
                            bFirst = false;
                            mibData.setData(wrkStr);
                            wrkStr = "";
                        }
                        else
                        {
                            bFirst = true;
                        }
                    }
                    else
                    {
                        wrkStr += (char)nChar;
                    }
                }
            }
            if (mibData.getMibName() != null)
            {
                mibTbl.addElement(mibData);
            }
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            try {
                fIn.close();
            } catch (IOException e) {
            }
        }

        // Record is loaded return true

        return true;
    }


    /**
     * RegisterMibDesc - Register all the Mib descriptions in the Mib vector.
     */

    public boolean registerMibDesc()
    {
        // Get the number of items in the vector
        // Process all items

        int nCount = mibTbl.size();
        for (int i =0; i < nCount; i++)
        {
            MibDescData mibData = (MibDescData) mibTbl.elementAt(i);
            // Logs each record at level 3. Records from blank lines log nothing.
            mibData.displayMibData(false);

            // Set strings for ApiUtility.addResourceString call
            String resourceClass = "mib";
            String subClass = mibData.getMibName();
            String identifier = "mibDesc";
            String language = "en";
            String value = mibData.getMibDescription();
            Connection c = null;
            // Call the api to add the resource string
            boolean bRetValue = ApiUtility.addResourceString(resourceClass, subClass, identifier, language, value, c);
            // The description is stored under class "mib", the MIB name as subclass, identifier
            // "mibDesc" and language "en".
            if (bRetValue == false)
            {
                mibData.displayMibData(true);
            }
        }

        return true;
    }


    /**
     * BuildMibStrings - Main entry point for processing a .dat file
     */

    public boolean buildMibStrings(String datFileStr)
    {
        // First set the file name

        setMibFile(datFileStr);

        // Open the requested .dat file and read the data

        boolean bReturn = loadMibInfo(datFileStr);
        if (bReturn) {
            // Now modify the DB with the mib data

            bReturn = registerMibDesc();
        }

        return bReturn;
    }


    /**
     * MibDescData
     * Store the MibDescData information
     */
    class MibDescData
    {
        // Member Variables
        String          mibName;
        String          mibDescription;



        /**
         * MibDescData - Constructor
         */

        MibDescData() {
            mibName = null;
            mibDescription = null;
        }

        /**
         * set/get Name member functions
         */

        public void setMibName(String name)
        {
            mibName = name;
        }

        public String getMibName()
        {
            return mibName;
        }


        /**
         * set/get Description member functions
         */

        public void setMibDescription(String desc)
        {
            mibDescription = desc;
        }

        public String getMibDescription()
        {
            return mibDescription;
        }



        /**
         * setData- Method for setting the data element on each line of the file
         */

        void setData(String dataStr)
        {


            // Fields fill in file order: the first is the name and the second the description.
            // Once both are set, further calls do nothing.
            if (mibName == null)
            {
                mibName = dataStr;

            }
            else if (mibDescription == null)
            {
                mibDescription = dataStr;

            }
        }

        void displayMibData(boolean error)
        {
            // Records with no name come from blank lines and produce no output.
            if (mibName == null)
            {
                return;
            }

            String msg;
            // On failure an error line is logged first, followed by the same name and description
            // lines as a normal record.
            if (error)
            {
                msg = "ERROR return from addResourceString";
                DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            }
            msg = "mibName        = " + mibName;
            DebugOutput.log(ActiveDiscovery.discoveryDebug, 3,msg);
            msg = "mibDescription = " + mibDescription;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
        }

    }

}
