/*
 * Holds the display fields for one notice and loads that notice's text from the cmProblemText
 * table. The object is built around a NoticeObject. getCmxDataRecord takes that notice's id,
 * queries the table over a Connection that the caller supplies and keeps, and stores the Comments
 * column in cmxText. The other fields are set and read through plain accessors, and displayCmx
 * renders only the description.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.OperationalGroup.NoticeObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * This class provides the functional access to the data from the cmProblemText table.
 */
public class CmxDisplayObject
{

  String cmxReceived, cmxSource, cmxDescription;
  int cmxNoticeId;
  String cmxText;
  String cmxDevice;
  /**
   * This stays null after the no-argument constructor. getCmxDataRecord reads it before its try
   * block, so calling that method without a notice throws NullPointerException to the caller.
   */
  NoticeObject notice_Object;



  /**
  * constructs a new CmxDisplayObject which is basically a wrapper
  */
  public CmxDisplayObject()
  {
  }

  /** constructor
  */
  public CmxDisplayObject(NoticeObject nObject)
  {
    this();
    notice_Object = nObject;
  }

  /**
  * Returns the notification value for this object.
  */
  public NoticeObject getNoticeObject()
  {
    return notice_Object;
  }

  public void setCmxSource(String source)
  {
    cmxSource = source;
  }

  public String getCmxSource()
  {
    return cmxSource;
  }

  public void setCmxDevice(String device)
  {
    cmxDevice = device;
  }

  public String getCmxDevice()
  {
    return cmxDevice;
  }

  public void setCmxReceived(String received)
  {
    cmxReceived = received;
  }

  public String getCmxReceived()
  {
    return cmxReceived;
  }

  public void setCmxDescription(String desc)
  {
    cmxDescription = desc;
  }

  public String getCmxDescription()
  {
    return cmxDescription;
  }

  public void setCmxNoticeId(int id)
  {
    cmxNoticeId = id;
  }

  public int getCmxNoticeId()
  {
    return cmxNoticeId;
  }

  public void setCmxText(String text)
  {
	cmxText = text;
  }
	
  public String getCmxText()
  {
    return cmxText;
  }

  /**
   * Returns true when the query and the closing of its resources raise no exception, and false
   * otherwise. If several rows share the NoticeId, the loop keeps the Comments of the last row
   * read; with no matching rows, cmxText becomes null.
   */
  public boolean getCmxDataRecord(Connection con)
  {
    boolean successStatus = true;

      Timestamp timeStamp = null;
      String cmxText = null;

      Statement stmt = null;
      int notice_id = notice_Object.getId();
      compaq.Devices.Device device = notice_Object.getDevice();
      timeStamp = notice_Object.getGenerated();
      String timeStr = "";
      ResultSet rs = null;
      try
      {
        stmt = con.createStatement();
        String queryRequest = "SELECT * from dbo.cmProblemText WHERE NoticeId = " + notice_id;
        rs = stmt.executeQuery(queryRequest);
        while (rs.next())
        {
          cmxText = rs.getString("Comments");
        }
        // The local cmxText shadows the field, hence the this. prefix. If an exception occurs,
        // this line is skipped and the field keeps its earlier value.
        this.cmxText = cmxText;
        rs.close();
        // Setting these to null after closing keeps the finally block from closing them a second
        // time.
        rs = null;
        stmt.close();
        stmt = null;
      }
      catch (SQLException e)
      {
        e.printStackTrace();
        successStatus= false;
      }
      catch (Exception e)
      {
        System.out.println("CmxDisplayObject.getCmxDataRecord: " + e.getMessage());
        e.printStackTrace();
        successStatus = false;
      }
      finally
      {
        try
        {
          // Closes whatever an exception left open by ending the try block early; errors raised
          // while closing are ignored.
          if (rs != null)
            rs.close();

          if (stmt != null)
            stmt.close();
        }catch (Exception exp){};
      }

    return successStatus;
  }

  /**
  *  Return a String presentation of the object.
  */
  public String displayCmx()
  {
    // A null description yields the text null followed by the newline.
    String retStr = cmxDescription + "\n";

    return retStr;
  }

  /**
   * This is a non-static inner class, so each instance needs an enclosing CmxDisplayObject.
   */
  public class InstanceObject
    {
    String description;
    String value;

    public InstanceObject()
    {
      description = null;
      value = null;
    }

    public void setDescription(String desc)
    {
      description = desc;
    }

    public String getDescription()
    {
      return description;
    }
  }


}
