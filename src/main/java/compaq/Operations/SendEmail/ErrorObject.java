/*
 * Carries a numeric error code together with a text message kept as bytes in the platform's
 * default character encoding. The text is encoded by writing it through a buffered writer into an
 * in-memory byte stream.
 */
package compaq.Operations.SendEmail;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class ErrorObject
{
    private int    ErrorCode;
    private byte[] ErrorDetails;
    
    /**
     * Sets the code to 0 and clears the details.
     */
    void ErrorObject()
    {
        ErrorCode = 0;
        ErrorDetails = null;
    }
    
    void ErrorObject( int code, String details )
    {        
        try
        {    
            ErrorCode =  code;
            ByteArrayOutputStream baos = 
                new ByteArrayOutputStream();
  
            Writer out = new BufferedWriter
                           (new OutputStreamWriter(baos));

            // A null details string makes write throw NullPointerException, which the IOException
            // handler does not catch.
            out.write(details);
            // flush pushes the buffered characters into baos; without it toByteArray could return
            // an empty or partial array.
            out.flush();
            ErrorDetails = baos.toByteArray();
        }
        catch( IOException ioex )
        {
            System.out.println("SendEmail.ErrorObject : "+ioex.getLocalizedMessage());
        }
    }
    
    public void setErrorCode( int code )
    {
        ErrorCode = code;
    }
    
    public void setErrorDetails( String details )
    {
        try
        {    
            ByteArrayOutputStream baos = 
                new ByteArrayOutputStream();
 
            Writer out = new BufferedWriter
                       (new OutputStreamWriter(baos));

            out.write(details);
            out.flush();
            // ErrorDetails is replaced only after a successful write, so an IOException leaves the
            // earlier bytes in place.
            ErrorDetails = baos.toByteArray();
        }
        catch( IOException ioex )
        {
            System.out.println("SendEmail.ErrorObject : "+ioex.getLocalizedMessage());
        }
    }
    
    public int getErrorCode()
    {
        return ErrorCode;
    }
    
    public byte[] getErrorDetails()
    {
        return ErrorDetails;
    }
}
