package compaq.insight.init;

import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**********************************************************************
 *   RegisterDatNotices - Insert notices into the DB
 **********************************************************************/
public class RegisterDatNotices
{

    /**
     * Set dat file member variables
     * @param String  file
     */
    String datFile;

    public void setDatFile(String file)
    {
        datFile = file;
    }

    /**
     * Get dat file member variables
     * @return String    datFile
     */
    public String getDatFile()
    {
        return datFile;
    }


    /**
     * Vector holding Notice data
     */
    Vector datTbl = new Vector(64, 8);


    /**
     * Method to load Notice info from .dat file
     * @return boolean     true if success
     * @param datFileStr     name of the .dat file
     */
    public boolean loadDatInfo(String datFileStr)
    {

        // Attempt to open datFile
        // If it fails return a error

        FileInputStream fIn;

        try {
            fIn = new FileInputStream(datFileStr);
        } catch (FileNotFoundException e)
        {
            return false;
        }

        // Create a local DatData object for holding one Notice
        // Treat each record as if it were a comma separated record
        // line with the first word the item value.

        try {
            DatNoticeData datData = new DatNoticeData();
            String wrkStr = "";
            int  nChar;
            boolean bFirst = false;

            while ((nChar = fIn.read()) != -1)
            {
                if (nChar == '\n')
                {
                    datTbl.addElement(datData);
                    datData = new DatNoticeData();
                    wrkStr = "";
                }
                else if (nChar != '\r' && (nChar != ',' || bFirst == true))
                {
                    if (nChar == '"')
                    {
                        if (bFirst)
                        {
                            bFirst = false;
                            datData.setData(wrkStr);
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
            datTbl.addElement(datData);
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
     * One-time flag, reset by the constructor
     */
    static boolean bOneTimeFlag;

    /**
     * bOneTimeFlag is static, so every new instance clears it for all instances.
     */
    public RegisterDatNotices()
    {
        bOneTimeFlag = false;

    }

    /**
     * RegisterDatInfo - Register all the Notices in the notice vector.
     */

    public boolean registerDatInfo()
    {
        // Get the number of items in the vector
        // Process all items

        int nCount = datTbl.size();
        for (int i =0; i < nCount; i++)
        {
            DatNoticeData datData = (DatNoticeData) datTbl.elementAt(i);
            datData.displayData();

            String noticeId = datData.getId();
            // Skip records without any data (e.g. blank lines)
            if (noticeId == null)
            {
                continue;
            }
            String noticeLang = datData.getLanguage();
            String noticeLabel = datData.getType();
            String noticeDesc = datData.getDescription();
            datData.getSeverity();
            String noticeHandler = datData.getHandlerStr();

            try {
                boolean bReturn;
                // The check is case-sensitive: only ids that begin with "Trap" are added with the
                // flag true.
                if (noticeId.startsWith("Trap")) {
                    bReturn = NoticeApi.addNoticeType(noticeId, true, noticeHandler);
                }
                else {
                    bReturn = NoticeApi.addNoticeType(noticeId, false, noticeHandler);
                }
                // Each step runs only if the one before succeeded: no label unless the type was
                // added, and no description unless the label was set. The description call's
                // result is ignored.
                if (bReturn) {
                    bReturn = NoticeApi.setTypeLabel(noticeId, noticeLang, noticeLabel);
                    if (bReturn) {
                        NoticeApi.setTypeDescription(noticeId, noticeLang, noticeDesc);
                    }
                }

            }
            catch (ClassNotFoundException e) {
                // Printed without a newline; the loop goes on to the next record.
                System.out.print(e);
            }

        }
        return true;
    }


    /**
     * BuildNotices - Main entry point for processing a .dat file
     */

    public boolean buildNotices(String datFileStr)
    {
        // First set the file name

        setDatFile(datFileStr);

        // Open the requested .dat file and read the data

        boolean bReturn = loadDatInfo(datFileStr);
        if (bReturn) {
            // Now modify the DB with the notice data

            bReturn = registerDatInfo();
        }

        return bReturn;
    }


    /**
     * DatNoticeData
     * Store the Notice information
     */
    class DatNoticeData
    {
        // Member Variables
        String          id;
        String          language;
        String          type;
        String          description;
        String          severity;
        String          handlerStr;



        /**
         * DatNoticeData - Constructor (sets values to null)
         */

        DatNoticeData() {
            id = null;
            language = null;
            type = null;
            description = null;
            severity = null;
            handlerStr = null;
        }

        /**
         * set/get Id member functions
         */

        public void setId(String idStr)
        {
            id = idStr;
        }

        public String getId()
        {
            return id;
        }

        /**
         * set/get Language member functions
         */

        public void setLanguage(String lang)
        {
            language = lang;
        }

        public String getLanguage()
        {
            return language;
        }

        /**
         * set/get Type member functions
         */


        public void setType(String typeStr)
        {
            type = typeStr;
        }

        public String getType()
        {
            return type;
        }

        /**
         * set/get Description member functions
         */

        public void setDescription(String desc)
        {
            description = desc;
        }

        public String getDescription()
        {
            return description;
        }

        /**
         * set/get Severity member functions
         */

        public void setSeverity(String severityStr)
        {
            severity = severityStr;
        }

        public String getSeverity()
        {
            return severity;
        }


        /**
         * set/get Handler member functions
         */


        public void setHandlerStr(String handler)
        {
            handlerStr = handler;
        }

        public String getHandlerStr()
        {
            return handlerStr;
        }


        /**
         * setData- Method for setting the data element on each line of the file
         */

        void setData(String dataStr)
        {
            // Fields fill in file order: id, language, type, description, severity, handler. For
            // example, "Trap1","en","Lbl","Txt","MINOR","h" gives the severity WARNING and the
            // handler h.
            if (id == null)
            {
                id = dataStr;
            }
            else if (language == null)
            {
                language = dataStr;
            }
            else if (type == null)
            {
                type = dataStr;
            }
            else if (description == null)
            {
                description = dataStr;
            }
            else if (severity == null)
            {
                // An exact, case-sensitive match. Only "MINOR" is renamed; "minor" is stored
                // unchanged.
                if (dataStr.compareTo("MINOR") == 0) {
                    dataStr = "WARNING";
                }
                severity = dataStr;
            }
            else if (handlerStr == null)
            {
                handlerStr = dataStr;
            }
        }


        void displayData()
        {
            // Records from blank lines have no id and produce no output.
            if (id == null)
            {
                return;
            }

            String msg;

            msg = "Id              = " + id;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            msg = "language        = " + language;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            msg = "type            = " + type;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            msg = "description     = " + description;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            msg = "severity        = " + severity;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
            msg = "Handler         = " + handlerStr;
            DebugOutput.log(ActiveDiscovery.discoveryDebug,3, msg);
        }

    }

}
