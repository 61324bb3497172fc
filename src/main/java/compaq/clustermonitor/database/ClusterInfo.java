package compaq.clustermonitor.database;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * <h3>Class for maintaining cluster information</h3>
 *
 * When data is updated then the original data is saved
 * (using the first set operation after the data is retrieved)
 * and when update is called, the database is checked to be sure the value has not changed.
 */
public class ClusterInfo implements Serializable, Cloneable {

    /** static holding the debugging arg for this class */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem ("CmDB");

    Integer clusterDeviceKey;	/* foreign key to device table */
    String clusterType;	        /* cluster type */
    String contactPerson;			/*  person to contact about cluster changes */
    String contactPhone;			/*  contact person phone number */
    String contactPager;			/*  contact person pager */
    String contactEmail;			/*  contact person e-mail address */
    String dialOutModem;			/*  modem to dial out with */
    String dialInModem;			/*  modem to dial in to */
    String clusterLocation;		/*  location of cluster */
    String applications;			/*  applications located on cluster */
    String comments;			    /*  free form text */
    Date   updateTime;			/*  time of the last update in the database */

    /**
     * Each Prev field is null until the first setter call that changes its value, and then holds
     * the value from before that first change. Later changes keep that first value. update() only
     * writes columns whose Prev is non-null, and only if the database still holds the Prev value.
     */
    Integer clusterDeviceKeyPrev; /** copy of key before change */
    String  clusterTypePrev;      /** copy of type before change */
    String  contactPersonPrev;    /** copy of the contact name before change */
    String  contactPhonePrev;      /** copy of the phone before change */
    String  contactPagerPrev;      /** copy of the pager before change */
    String  contactEmailPrev;      /** copy of the email before change */
    String  dialOutModemPrev;      /** copy of the dial out modem before change */
    String  dialInModemPrev;      /** copy of the dial in modem before change */
    String  clusterLocationPrev;      /** copy of the location before change */
    String  applicationsPrev;      /** copy of the applications before change */
    String  commentsPrev;      /** copy of the comments before change */

    /** constructor initializes variables to empty strings to avoid null values */
    public ClusterInfo () {
        clusterDeviceKey = null;
        clusterType = "";
        contactPerson = "";
        contactPhone = "";
        contactPager = "";
        contactEmail = "";
        dialOutModem = "";
        dialInModem = "";
        clusterLocation = "";
        applications = "";
        // Comments starts as two spaces while every other text field starts empty. Values read
        // from the table are trimmed, so a loaded object can still hold empty applications or
        // comments.
        comments = "  ";
        updateTime = null;
        clusterDeviceKeyPrev = null;

        clusterTypePrev = null;
        contactPersonPrev = null;
        contactPhonePrev = null;
        contactPagerPrev = null;
        contactEmailPrev = null;
        dialOutModemPrev = null;
        dialInModemPrev = null;
        clusterLocationPrev = null;
        applicationsPrev = null;
        commentsPrev = null;
    }

    /**
     * <h3>retrieves a Vector of all clusters in the table</h3>
     *
     * @return vector of clusters, null if a database error occurs,
     *		empty Vector if no clusters are defined
     */

    static public Vector getAllClusterInfo () {
        Vector clusterList = new Vector ();
        Connection con = null;			/* handle to database */
        Statement statement = null;		/* statement for query */
        ResultSet rSet = null;			/* result set */
        ClusterInfo result = null;

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.getAllClusterInfo");

            con = DatabaseManager.theDatabase.getConnection ();
            statement = con.createStatement ();
            rSet = statement.executeQuery ("select * from dbo.clusterInfo ");

            // Any SQLException part way through discards the rows already collected, and the
            // method returns null rather than a partial list.
            while (rSet.next ()) {
                clusterList.addElement (new ClusterInfo (rSet));
            }

            rSet.close ();
            rSet = null;

        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.getAllClusterInfo: query exception " 
                                   + e);
            clusterList = null;
        } finally {
            try {
                if (rSet != null) rSet.close ();
                if (statement != null) statement.close ();
                if (con != null) DatabaseManager.theDatabase.releaseConnection (con);
            } catch (Exception e) {
            }
        }
        return clusterList;

    }

    /**
     * <h3>static method for getting an entry by key</h3>
     *
     * returns a ClusterInfo object for the  key
     * returns null if the key is not found
     *
     * @param clusterId the device id for the cluster, it is a key for the ClusterInfo table
     * @see ClusterInfo#ClusterInfo(ResultSet)
     */
    static public ClusterInfo getClusterInfo (Integer clusterId) {
        Connection con = null;		        /* handle to database */
        ResultSet rSet = null;			    /* for a select statement */
        ClusterInfo result = null;
        Statement statement = null;

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.getClusterInfo(" + clusterId + ")");

            con = DatabaseManager.theDatabase.getConnection ();
            statement = con.createStatement ();
            rSet = statement.executeQuery ("select * from dbo.clusterInfo where ClusterDeviceKey = "
                                           + clusterId);

            // Only the first matching row is used, so ClusterDeviceKey is treated as unique. No
            // row gives a null result, the same as a database error.
            if (rSet.next ())
                result = new ClusterInfo (rSet);

            rSet.close ();
            rSet = null;
        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.getClusterInfo: query exception " + e);
            result = null;
        } finally {
            try {
                if (rSet != null) rSet.close ();
                if (statement != null) statement.close ();
                if (con != null) DatabaseManager.theDatabase.releaseConnection (con);
            } catch (Exception e) {
            }
        }
        return result;
    }


    /** constructor retrieves a ClusterInfo object from an open result set */
    protected ClusterInfo (ResultSet rSet) throws SQLException {
        clusterDeviceKey	= new Integer (rSet.getInt ("ClusterDeviceKey"));
        // Every text column must be non-NULL. A NULL makes getString return null, and trim then
        // throws NullPointerException. The callers' SQLException handlers do not catch that.
        clusterType		= rSet.getString ("ClusterType").trim ();
        contactPerson	= rSet.getString ("ContactPerson").trim ();
        contactPhone	= rSet.getString ("ContactPhone").trim ();
        contactPager	= rSet.getString ("ContactPager").trim ();
        contactEmail	= rSet.getString ("ContactEmail").trim ();
        dialOutModem	= rSet.getString ("DialOutModem").trim ();
        dialInModem		= rSet.getString ("DialInModem").trim ();
        clusterLocation	= rSet.getString ("ClusterLocation").trim ();
        applications	= rSet.getString ("Applications").trim ();
        comments = rSet.getString ("Comments").trim ();
        // UpdateTime must be non-NULL for the same reason.
        Timestamp t		  = rSet.getTimestamp ("UpdateTime");
        // getTime already includes the milliseconds, so the sub-millisecond part is dropped.
        updateTime		  = new Date (t.getTime ());
    }

    /** clears previous values, called after insert/update/delete
        so previous values are not checked again */
    public void clearPreviousValues () {

        // Called only after a successful operation. If update fails, the Prev values are kept, so
        // a retry checks against the same original values again.
        clusterDeviceKeyPrev = null;
        clusterTypePrev = null;
        contactPersonPrev = null;
        contactPhonePrev = null;
        contactPagerPrev = null;
        contactEmailPrev = null;
        dialOutModemPrev = null;
        dialInModemPrev = null;
        clusterLocationPrev = null;
        applicationsPrev = null;
        commentsPrev = null;
    }

    /**
     * <h3>update method that obtains a database connection</h3>
     *
     * @see #update(Connection)
     */
    public void update () throws Exception {
        Connection con = null;

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.update()");
            con = DatabaseManager.theDatabase.getConnection ();
            update (con);
            // update(Connection) does not clear the Prev values itself. A caller that passes its
            // own connection must call clearPreviousValues afterwards. Otherwise a second update
            // compares the old Prev values with the newly stored ones and throws "Record changed
            // since it was read".
            clearPreviousValues ();
        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.update(): exception " + e);
            throw e;
        } catch (Exception e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.update(): exception " + e);
            throw e;
        }  finally {
            if (con != null) DatabaseManager.theDatabase.releaseConnection (con);
        }
    }


    /**
     * Updates a record in the table
     *
     * If the method does not throw an exception then the update successful
     *
     * If the update does not change any values then no update is issued, but no exception is thrown
     * <p>Apx exception list:</p>
     * <ul>
     * <li>Exception: missing key value
     * <li>Exception: update cannot change key fields
     * <li>Exception: Record no longer exists
     * <li>Exception: Record changed since it was read
     * <li>SQLException: sql code
     * </ul>
     */
    public void update (Connection con) throws Exception {
        ResultSet rSet = null;				/* for a select statement */
        ClusterInfo stored = null;		    /* values in database->where clause */
        PreparedStatement prepared  = null;	/* db update statement */
        Statement statement = null;		    /* db select statment */

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.update(con)");

            // The key checks run before any database access. Once a non-null key has been changed,
            // update is refused even if the key is later set back.
            if (clusterDeviceKeyPrev != null) throw new Exception ("update cannot change key fields");
            if (clusterDeviceKey == null) throw new Exception ("missing key value");

            // fetch database values and construct where clause
            statement = con.createStatement ( );
            // This single read serves as both the existence check and the source of the stored
            // values that each Prev value must match.
            rSet = statement.executeQuery ("select * from dbo.clusterInfo where ClusterDeviceKey = "+ 
                                           clusterDeviceKey);

            if (rSet.next ()) {

                stored = new ClusterInfo (rSet);
                rSet.close ();
                rSet = null;

                String updateStr = "update dbo.clusterInfo set ";  /* update query */
                // Holds only the plain text columns. Applications and comments are bound
                // afterwards as ASCII streams. Their placeholders must therefore stay after every
                // setString column in updateStr, which is why their checks come last.
                Vector updateValues = new Vector ();  /* values bound to the text column placeholders */
                // If no setter changed anything, no SQL update is issued and updateTime is left
                // untouched.
                boolean attrChanged = false;		     /* don't issue null updates */
                boolean commentsChanged = false;
                boolean applsChanged = false;

                // VERIFY IF_UNCHANGED

                if (clusterTypePrev != null) {
                    // The stored values are trimmed on read. A Prev value with leading or trailing
                    // blanks, or one from an object built with the default constructor, may not
                    // match and will throw.
                    if (clusterTypePrev.equals (stored.clusterType)) {
                        updateStr += (" ClusterType = ?");
                        updateValues.addElement (clusterType);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (contactPersonPrev != null) {
                    if (contactPersonPrev.equals (stored.contactPerson)) {
                        // A comma is needed only when an earlier column was already appended. For
                        // example, changing type and pager gives " ClusterType = ?, ContactPager =
                        // ?".
                        updateStr += (((attrChanged) ? "," : "") + " ContactPerson = ?");
                        updateValues.addElement (contactPerson);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (contactPhonePrev != null) {
                    if (contactPhonePrev.equals (stored.contactPhone)) {
                        updateStr += (((attrChanged) ? "," : "") + " ContactPhone = ?");
                        updateValues.addElement (contactPhone);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (contactPagerPrev != null) {
                    if (contactPagerPrev.equals (stored.contactPager)) {
                        updateStr += (((attrChanged) ? "," : "") + " ContactPager = ?");
                        updateValues.addElement (contactPager);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (contactEmailPrev != null) {
                    if (contactEmailPrev.equals (stored.contactEmail)) {
                        updateStr += (((attrChanged) ? "," : "") + " ContactEmail = ?");
                        updateValues.addElement (contactEmail);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (dialOutModemPrev != null) {
                    if (dialOutModemPrev.equals (stored.dialOutModem)) {
                        updateStr += (((attrChanged) ? "," : "") + " DialOutModem = ?");
                        updateValues.addElement (dialOutModem);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (dialInModemPrev != null) {
                    if (dialInModemPrev.equals (stored.dialInModem)) {
                        updateStr += (((attrChanged) ? "," : "") + " DialInModem = ?");
                        updateValues.addElement (dialInModem);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (clusterLocationPrev != null) {
                    if (clusterLocationPrev.equals (stored.clusterLocation)) {
                        updateStr += (((attrChanged) ? "," : "") + " ClusterLocation = ?");
                        updateValues.addElement (clusterLocation);
                        attrChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }
                if (applicationsPrev != null) {
                    if (applicationsPrev.trim ().equals (stored.applications)) {
                        updateStr += (((attrChanged) ? "," : "") + " Applications = ?");
                        // No value is added to updateValues here. The text is bound as a stream
                        // after the loop below.
                        attrChanged = true;
                        applsChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }

                if (commentsPrev != null) {
                    if (commentsPrev.trim ().equals (stored.comments)) {
                        updateStr += (((attrChanged) ? "," : "") + " Comments = ?");
                        attrChanged = true;
                        commentsChanged = true;
                    } else
                        throw new Exception ("Record changed since it was read");
                }

                // ISSUE UPDATE STATEMENT
                if (attrChanged) {
                    // A column always precedes this, so the leading comma is always valid.
                    // getdate() sets the time from the database server clock, not from this JVM.
                    updateStr += (", UpdateTime = getdate() " + " where ClusterDeviceKey = "
                                  + clusterDeviceKey);
                    prepared = con.prepareStatement (updateStr);
                    // Placeholder indexes are 1-based and follow the order of the "?" in
                    // updateStr. For example, phone, applications and comments changed give 1 for
                    // phone, 2 for applications and 3 for comments.
                    int streamCOunt = 0;
                    for (int i = 0; i < updateValues.size (); i++)
                        prepared.setString (++streamCOunt, (String) updateValues.elementAt (i));
                    if (applsChanged) {
                        // An empty value is sent as two spaces, so a zero-length stream is never
                        // bound. The field itself is overwritten, so getApplications returns "  "
                        // afterwards.
                        if (applications.length () == 0)
                            applications = "  ";
                        // StringBufferInputStream sends only the low eight bits of each char. That
                        // is why the char count given as the length equals the byte count.
                        prepared.setAsciiStream (++streamCOunt, new java.io.StringBufferInputStream (applications), applications.length ());
                    }
                    if (commentsChanged) {
                        if (comments.length () == 0)
                            comments = "  ";
                        prepared.setAsciiStream (++streamCOunt, new java.io.StringBufferInputStream (comments), comments.length ());
                    }
                    DebugOutput.log (deviceDebug, 10, "ClusterInfo.update(con): updatestr <" + updateStr + ">");
                    prepared.executeUpdate ();
                    prepared.clearParameters ();
                    prepared.close ();
                    prepared = null;

                    // fetch the time when the update was done
                    statement.close ();
                    statement = con.createStatement ();
                    rSet = statement.executeQuery ("select UpdateTime from dbo.clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);

                    if (rSet.next ()) {
                        Timestamp t = rSet.getTimestamp (1);
                        updateTime = new Date (t.getTime ());
                    }
                    rSet.close ();
                    rSet = null;
                }
            } else
                throw new Exception ("Record no longer exists");
        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.update(con): exception " + e);
            throw e;
        } finally {
            if (rSet != null)
                rSet.close ();
            if (statement != null)
                statement.close ();
            if (prepared != null) {
                prepared.clearParameters ();
                prepared.close ();
            }

        }
    }
    /**
     * <h3>insert method, obtains database connection and issues insert</h3>
     *
     * @see #insert(Connection)
     */
    public void insert () throws Exception {
        Connection con = null;

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.insert()");
            con = DatabaseManager.theDatabase.getConnection ();
            insert (con);
            clearPreviousValues ();
        } finally {
            DatabaseManager.theDatabase.releaseConnection (con);
        }
    }

    /**
     * <h3>insert a clusterInfo record into the table</h3>
     *
     * This method does not check if there is already an entry for the cluster
     *
     * If the method does not throw an exception then the update successful
     * If there if already an entry in the table, then an SQLException will be thrown
     * If the insert is successful the updateTime field is set to the new value
     * If the key value is null then instead of inserting the value the method throws an
     * Exception.
     *
     * Apx exception list:
     * <ul>
     * <li>Exception: missing key value
     * <li>SQLException: sql code
     * </ul>
     */
    public void insert (Connection con) throws Exception {

        PreparedStatement prepared = null;		 /* for insert */
        Statement statement = null;			 /* select statement to retrieve update time */
        ResultSet rSet = null;				 /* for a select statement */

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.insert(con)");
            // Insert records no Prev values and writes every field. The key is placed in the SQL
            // text directly, and the ten placeholders follow the column list order.
            if (clusterDeviceKey == null) throw new Exception ("missing key value");

            // INSERT QUERY
            String insertStr =
                "insert dbo.clusterInfo (ClusterDeviceKey,   ClusterType,        ContactPerson,      ContactPhone,       ContactPager,       ContactEmail,       DialOutModem,       DialInModem,        ClusterLocation,    Applications,       Comments,           UpdateTime)        values(             " + clusterDeviceKey .
                toString () + " ,?,?,?,?,?,?,?,?,?,?,getdate())";
            prepared = con.prepareStatement (insertStr);
            prepared.setString (1, clusterType);
            prepared.setString (2, contactPerson);
            prepared.setString (3, contactPhone);
            prepared.setString (4, contactPager);
            prepared.setString (5, contactEmail);
            prepared.setString (6, dialOutModem);
            prepared.setString (7, dialInModem);
            prepared.setString (8, clusterLocation);
            // As in update, empty applications or comments are stored as two spaces, and the
            // fields keep that value.
            if (applications.length () == 0)
                applications = "  ";
            prepared.setAsciiStream (9, new java.io.StringBufferInputStream (applications), applications.length ());
            if (comments.length () == 0)
                comments = "  ";
            prepared.setAsciiStream (10, new java.io.StringBufferInputStream (comments), comments.length ());
            prepared.executeUpdate ();
            prepared.clearParameters ();
            prepared.close ();
            prepared = null;

            // fetch the time when the insert was done
            statement = con.createStatement ();
            rSet = statement.executeQuery ("select UpdateTime from dbo.clusterInfo where ClusterDeviceKey = " + clusterDeviceKey);

            if (rSet.next ()) {
                Timestamp t = rSet.getTimestamp (1);
                updateTime = new Date (t.getTime ());
            }
            rSet.close ();
            rSet = null;
            
        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.insert(con): exception " + e);
            throw e;
        } finally {
            if (rSet != null)
                rSet.close ();
            if (statement != null)
                statement.close ();
            if (prepared != null) {
                prepared.clearParameters ();
                prepared.close ();
            }
        }
        
        // set the device url for Cluster Monitor 
        Device clusterDevice = Device.getDeviceById (clusterDeviceKey);
        DeviceUrlType clusterMonitorType = DeviceUrlType.getUrlTypeByName ("compaq.hmma.CLUSTER_MONITOR");
        if (clusterDevice != null) {
            // The device name is trimmed before the suffix is added. For example, " node1 "
            // becomes "node1&menuIndex=2".
            clusterDevice.setDeviceUrl (clusterMonitorType, clusterDevice.getDeviceName ().trim () + "&menuIndex=2");
        }     
        
    }

    /**
     * <h3>delete clusterInfo row from the table</h3>
     *
     * If the method does not generate an exception then the delete was successful
     */
    public void delete () throws Exception {
        Connection con = null;

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.delete()");
            con = DatabaseManager.theDatabase.getConnection ();
            delete (con);

            clearPreviousValues ();
        } finally {
            DatabaseManager.theDatabase.releaseConnection (con);

        }
    }

    /**
     * <h3>deletes an entry from the table</h3>
     *
     * If the method does not generate an exception then the delete was successful
     *
     * If the key value is null then instead of deleting a record the method throws an
     * Exception: missing key value
     */
    public void delete (Connection con) throws Exception {
        Statement statement = null;			 /* delete statement */

        try {
            DebugOutput.log (deviceDebug, 10, "ClusterInfo.delete(con)");
            if (clusterDeviceKey == null) throw new Exception ("missing key value");

            statement = con.createStatement ();
            // No row count is checked. Deleting a key that is not in the table completes without
            // an exception.
            statement.execute ("delete from dbo.clusterInfo where " + "  ClusterDeviceKey = " + clusterDeviceKey);

        } catch (SQLException e) {
            DebugOutput.log (deviceDebug, 0, "ClusterInfo.delete(con): exception " + e);
            throw e;
        } finally {
            if (statement != null)
                statement.close ();
        }
        Device clusterDevice = Device.getDeviceById (clusterDeviceKey);
        // The type name must match the one used in insert so that the same URL entry is removed.
        if (clusterDevice != null) clusterDevice.removeDeviceUrl ("compaq.hmma.CLUSTER_MONITOR");
    }


    /** fetch the device key of the cluster */
    public Integer getClusterDeviceKey () {
        return clusterDeviceKey;
    }

    /** set the clusterDeviceKey  verifying it is not a change */
    public void setClusterDeviceKey (Integer deviceKey) {

        // The first assignment to a null key records no Prev value. Only changing an existing key
        // does, and that blocks update. Passing null when a key is set also counts as a change.
        if (clusterDeviceKey != null) {
            if (!(clusterDeviceKey).equals (deviceKey)) {
                if (clusterDeviceKeyPrev == null) {
                    clusterDeviceKeyPrev = clusterDeviceKey;
                }
                clusterDeviceKey = deviceKey;
            }
        } else
            clusterDeviceKey = deviceKey;
    }

    /** set the clusterDeviceKey  verifying it is not a change */
    public void setClusterDeviceKey (int deviceKey) {
        setClusterDeviceKey (new Integer (deviceKey));
    }

    /** fetch the cluster type */
    public String getClusterType () {
        return clusterType;
    }

    /** set the clusterType  value verifying it is not a change */
    public void setClusterType (String _clusterType) {
        // The comparison uses the trimmed argument, but the untrimmed argument is stored. For
        // example, with a stored "web", setting "web " changes nothing, while " db" stores " db".
        // A null argument throws NullPointerException here.
        if (!clusterType.equals (_clusterType.trim ())) {
            if (clusterTypePrev == null) {
                clusterTypePrev = clusterType;
            }
            clusterType = _clusterType;
        }
    }

    /** fetch the contact person */
    public String getContactPerson () {
        return contactPerson;
    }

    /** set the contactPerson  value verifying it is not a change */
    public void setContactPerson (String _contactPerson){
        // The other setters compare without trimming. A null argument is stored as a change, and
        // the next setter call then throws NullPointerException on the null field. Setting a value
        // back to the original keeps Prev, so update still checks and rewrites that column.
        if (!contactPerson.equals (_contactPerson)) {
            if (contactPersonPrev == null) {
                contactPersonPrev = contactPerson;
            }
            contactPerson = _contactPerson;
        }
    }

    /** fetch the contact Pager */
    public String getContactPager () {
        return contactPager;
    }

    /** set the contactPager  value verifying it is not a change */
    public void setContactPager (String _contactPager) {
        if (!contactPager.equals (_contactPager)) {
            if (contactPagerPrev == null) {
                contactPagerPrev = contactPager;
            }
            contactPager = _contactPager;
        }
    }

    /** fetch the contact Phone */
    public String getContactPhone () {
        return contactPhone;
    }

    /** set the Phone  value verifying it is not a change */
    public void setContactPhone (String _contactPhone) {
        if (!contactPhone.equals (_contactPhone)) {
            if (contactPhonePrev == null) {
                contactPhonePrev = contactPhone;
            }
            contactPhone = _contactPhone;
        }
    }

    /** fetch the contact Email */
    public String getContactEmail () {
        return contactEmail;
    }

    /** set the contactEmail  value verifying it is not a change */
    public void setContactEmail (String _contactEmail){
        if (!contactEmail.equals (_contactEmail)) {
            if (contactEmailPrev == null) {
                contactEmailPrev = contactEmail;
            }
            contactEmail = _contactEmail;
        }
    }

    /** fetch the dial out modem */
    public String getDialOutModem () {
        return dialOutModem;
    }

    /** set the dialOutModem  value verifying it is not a change */
    public void setDialOutModem (String _dialOutModem) {
        if (!dialOutModem.equals (_dialOutModem)) {
            if (dialOutModemPrev == null) {
                dialOutModemPrev = dialOutModem;
            }
            dialOutModem = _dialOutModem;
        }
    }

    /** fetch the dial in modem */
    public String getDialInModem () {
        return dialInModem;
    }

    /** set the dialInModem  value verifying it is not a change */
    public void setDialInModem (String _dialInModem){
        if (!dialInModem.equals (_dialInModem)) {
            if (dialInModemPrev == null) {
                dialInModemPrev = dialInModem;
            }
            dialInModem = _dialInModem;
        }
    }

    /** fetch the cluster location */
    public String getClusterLocation () {
        return clusterLocation;
    }

    /** set the clusterLocation  value verifying it is not a change */
    public void setClusterLocation (String _clusterLocation){
        if (!clusterLocation.equals (_clusterLocation)) {
            if (clusterLocationPrev == null) {
                clusterLocationPrev = clusterLocation;
            }
            clusterLocation = _clusterLocation;
        }
    }

    /** fetch the app list */
    public String getApplications () {
        return applications;
    }

    /** set the applications  value verifying it is not a change */
    public void setApplications (String _applications){
        // Update and insert call applications.length(), so a null stored here makes them throw
        // NullPointerException.
        if (!applications.equals (_applications)) {
            if (applicationsPrev == null) {
                applicationsPrev = applications;
            }
            applications = _applications;
        }
    }

    /** fetch the comments */
    public String getComments () {
        return comments;
    }

    /** set the comments  value verifying it is not a change */
    public void setComments (String _comments)
    {
        if (!comments.equals (_comments)) {
            if (commentsPrev == null) {
                commentsPrev = comments;
            }
            comments = _comments;
        }
    }


    /** fetch the time when cluster info was last updated as a gregorian calendar  */
    public GregorianCalendar getUpdateTime () {
        // updateTime is null until the object is loaded, inserted or successfully updated.
        // Calendar.setTime then throws NullPointerException.
        GregorianCalendar gc = new GregorianCalendar ();
        gc.setTime (updateTime);
        return gc;
    }
}
