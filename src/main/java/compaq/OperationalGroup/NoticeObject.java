package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.OperationalGroup.cache.NoticeCacheLoader;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.UncacheOldest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * A notice record held in noticesCache, keyed by its Integer id. The constructor is private, so
 * instances come only from buildANotice.
 */
public class NoticeObject
{
    public static ItemCacher noticesCache = new ItemCacher("OperationalGroup.Notices",
                new NoticeCacheLoader(), new UncacheOldest());
    static {
        noticesCache.addCacheCallback(new cacheCallback());
        
        // a max-size of 200 is replaced by 0
        if (noticesCache.getProperties().getProperty("max-size").equals("200"))
            noticesCache.getProperties().put("max-size","0");
    }

    Integer id;
    NoticeSeverity severity;
    int state;
    int noticeType;
    int device;
    Timestamp generated;
    Timestamp fixed;
    Timestamp completed;
    Timestamp lastChecked;
    Timestamp lastModified;
    
    /**
     * Counts current users. doneUsing never takes it below 0, so an extra call leaves it at 0.
     */
    int useCount = 0;
    
    private NoticeObject()
    {
    }
    
    public Integer getNoticeId()
    {
        return id;
    }
    
    /**
     Retrieve the device.
     @returns the device object related to this notice.
     @see Device
    */
    public Device getDevice()
    {
        // A device number of 0 means the notice has no device.
        if (device == 0) return null;
        return Device.getDeviceById(new Integer(device));
    }
    
    public void setSeverity(NoticeSeverity value)
    {
        severity = value;
    }
    
    /**
     Retrieve the notice severity.
     @returns the severity of this Notice, as per NoticeSeverity
     @see NoticeSeverity
    */
    public NoticeSeverity getSeverity()
    {
        return severity;
    }

    /**
     Retrieve the notice id.
     @returns the notice id for this notice.
    */
    public int getId()
    {
        // Unboxes id, so after unload, when id is null, this throws NullPointerException.
        return id;
    }
    
    /**
     Retrieve the notice state.
     @returns the state of this notice.
    */
    public int getState()
    {
        return state;
    }
    
    /**
     Retrieve the notice type.
     @returns the notice type number of this notice.
    */
    public int getType()
    {
        return noticeType;
    }
    
    /**
     Retrieve the generation timestamp.
     @returns the generation timestamp of this notice.
    */
    public Timestamp getGenerated()
    {
        return generated;
    }
    
    /**
     Retrieve the fixed time stamp.
     @returns the fixed timestamp of this notice.
    */
    public Timestamp getFixed()
    {
        return fixed;
    }
    
    /**
     Retrieve the completion time stamp.
     @returns the completion timestamp of this notice.
    */
    public Timestamp getCompleted()
    {
        return completed;
    }
    
    /**
     Retrieve the last time stamp.
     @returns the last checked timestamp of this notice.
    */
    public Timestamp getLastChecked()
    {
        return lastChecked;
    }
    
    /**
     Retrieve the last modified time stamp.
     @returns the last modified timestamp of this notice.
    */
    public Timestamp getLastModified()
    {
        return lastModified;
    }

    
    public void amUsing() 
    {
        useCount ++;
    }    
    
    public void doneUsing ()
    {
        useCount --;
        if (useCount < 0) useCount = 0;
    }
    
    public boolean inUse()
    {
        if (useCount > 0) return true;
        return false;
    }
    
    /**
     * Reads columns 2, 3, 4, 6 and 7 by position; the id comes from key. fixed, completed,
     * lastChecked and lastModified are not set here. An SQLException stops loading, clears the
     * fields and is passed on to the caller. An unknown severity code gives a null severity.
     */
    public void load (Integer key, ResultSet rs) throws SQLException
    {
        id = key;
        int s;
        try
        {
            state = rs.getInt(2);
            noticeType = rs.getInt(3);
            s = rs.getInt(4); severity = NoticeSeverity.getSeverity(s);
            device = rs.getInt(6);
            generated= rs.getTimestamp(7);
        }
        catch (SQLException sqle)
        {
            unload();
            throw sqle;
        }
    }
    
    /**
    Clear all fields of this notice.
    */
    public void unload()
    {
        // useCount is left unchanged.
        id = null;
        generated = fixed = completed = lastChecked = lastModified = null;
        device = noticeType = state = 0;
        severity = null;
    }
    
    public String toString()
    {
        return "Id:"+id+
            " Type:"+noticeType+
            " device:"+device;
    }
    
    public static NoticeObject buildANotice()
    {
        return new NoticeObject();
    }
    
    public static void releaseNotice(NoticeObject no)
    {
    }
    
    public static NoticeObject getNotice(int id)
    {
        Integer i = new Integer(id);
        
        return (NoticeObject)noticesCache.getItem(i);
    }
    
    public final static void addNotice(NoticeObject no)
    {
        // Keyed by getNoticeId, so the notice must be loaded before it is added.
        noticesCache.addItem(no.getNoticeId(),no);
    }
}
