/*
 * Sends one email when its automation step runs, using recipient, sender, host, subject, body and
 * group settings supplied through setters. determineOutputState hands every field to a new Emailer
 * and turns the returned error object into a pass or a fail. On a failure the error code and
 * detail bytes are kept, to be read later through getErrorCode and getErrorDetails.
 */
package compaq.Operations.SendEmail;

import compaq.Automation.ManagementAutomatableAdapter;

public class SendEmailComponent extends ManagementAutomatableAdapter {

    static final long serialVersionUID = 8503265841943053556L;
    private String ToAddress;
    private String FromAddress;
    private String CCAddress;
    private String HostName;
    private String Subject;
    private String BodyOfEmail;
    private String QueryName;
    private int  GroupListType;
    
    /**
     * Transient, so error state is not written when the component is serialized.
     */
    transient int errorCode;
    transient byte[] errorDetails;
    

    public String ComponentName() {
        return new String("Send Email");
    }

    public void setToAddress(String To)
    {
        ToAddress = To;
    }
    public void setFromAddress(String From)
    {
        FromAddress = From;
    }
    public void setCCAddress(String CC)
    {
        CCAddress = CC;
    }
    public void setHostName(String Host)
    {
        HostName = Host;
    }
    public void setSubject(String Subj)
    {
        Subject = Subj;
    }

    public void setBodyOfEmail(String EmailBody)
    {
        BodyOfEmail = EmailBody;
    }
    public void setGroupName(String GroupName)
    {
        // The group name is stored as QueryName and passed to the emailer in that argument
        // position.
        QueryName = GroupName;
    }
    public void setGroupList(int Type)
    {
        GroupListType = Type;
    }
    public int getErrorCode()
    {
        return errorCode;
    }

    public byte[] getErrorDetails()
    {
        return errorDetails;
    }

    

    public boolean determineOutputState( boolean comingFromPath ) {
           Emailer    emlr = new Emailer();
           ErrorObject err;           
           err = emlr.SendEmail(ToAddress, FromAddress, CCAddress, HostName, Subject, BodyOfEmail, QueryName, GroupListType);          
           // A null result means success; a success leaves any error values from an earlier failed
           // run in place.
           if( err == null)
	            return true;
           errorCode = err.getErrorCode();
           errorDetails =  err.getErrorDetails();
           return false;          
    }

    public void destroy()
    {
        return;
    }

    public void start( )
    {
        super.start();
    }

    public void stop( )
    {
        super.stop();
    }
}
