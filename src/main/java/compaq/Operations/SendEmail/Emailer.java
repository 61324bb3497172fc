/*
 * Sends one plain-text email through JavaMail's SMTP transport and turns every outcome into either
 * null or an ErrorObject. SendEmail builds a fresh session from the host, fills in the sender, TO,
 * CC and subject only when they are non-empty, and prefixes the body with a header chosen by
 * GroupListType. Failures are sorted by MessagingException subtype, then logged to EventLogger and
 * standard output. The class holds no state, so calls share nothing.
 */
package compaq.Operations.SendEmail;

import compaq.Utility.EventLogger;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Emailer 
{            
        public void Emailer( ) 
        {
        
        }           
          
        /**
         * Returns null when the message was handed to Transport, otherwise an ErrorObject. Codes
         * are 100 for no host, 101 for a nested exception, 102 for a bad address, 103 for other
         * messaging errors and 104 for invalid addresses. Every String argument must be non-null,
         * since each is checked with compareTo. An empty string means "not set".
         */
        public ErrorObject SendEmail(String to, String from, String cc, String host, String subject, String BodyOfEmail, String QueryName, int GroupListType)
        {
            // Kept false so the session does not print the SMTP protocol exchange.
            boolean debug = false;              
            // Stays null on the success path, which is how callers tell a sent message from a
            // failure.
            ErrorObject errobj = null;
            try {       
                Properties props = new Properties();         
                //
                // check if the host is configured
                //
                if( host.compareTo("") != 0 )
                {
                    // This is the only property set, so every other SMTP setting uses the JavaMail
                    // defaults.
                    props.put("mail.smtp.host", host);
                                    
                    // getInstance builds a new session on each call, and the null authenticator
                    // means no login is attempted.
                    Session session = Session.getInstance(props, null);
                    session.setDebug(debug);
            
                    MimeMessage msg = new MimeMessage(session);

                    if( from.compareTo("") == 0 )
                    {
                        // The no-argument form takes the sender from the session's mail settings
                        // or the local address.
                        msg.setFrom();    
                    }
                    else
                    {
                        // A malformed sender throws AddressException here, before anything is
                        // sent, which ends in code 102.
                        InternetAddress ia = new InternetAddress(from);
                        msg.setFrom(ia);
                    }

                    // Strict parsing takes a comma-separated list. A syntax error throws
                    // AddressException and ends in code 102, the same as a bad sender.
                    if( to.compareTo("") != 0 )
                        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));
                    if( cc.compareTo("") != 0 )
                        msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, true));
                    if( subject.compareTo("") != 0 )
                        msg.setSubject(subject);
            
                    // 1 = match, 2 = now matches, 3 = no longer matches
                    String EmailBodyHeader;
                    // For example, type 2 with QueryName "Disk low" gives "This device or event
                    // now meets the following query criteria: Disk low". Any other type, such as
                    // 0, uses QueryName alone as the header.
                    if ( GroupListType == 1 )
                        EmailBodyHeader = "This device or event meets the following query criteria: "+QueryName ;
                    else if ( GroupListType == 2 )
                        EmailBodyHeader = "This device or event now meets the following query criteria: "+QueryName;
                    else if ( GroupListType == 3 )
                        EmailBodyHeader = "This device or event no longer meets the following query criteria: "+QueryName;
                    else            
                        EmailBodyHeader = QueryName;                    
                    MimeBodyPart mbp1 = new MimeBodyPart();
                    // An empty body still sends a mail, with a fallback line after the header.
                    if ( BodyOfEmail.compareTo("") != 0 )
                        mbp1.setText(EmailBodyHeader+"\n\n"+BodyOfEmail);
                    else
                        mbp1.setText(EmailBodyHeader+"\n\n"+"No additional information was provided. The event or device was probably deleted.");
                    // The text is wrapped as the single part of a multipart message.
                    Multipart mp = new MimeMultipart();
                    mp.addBodyPart(mbp1);
                    msg.setContent(mp);               
                    // Connects to the configured host. Send, connect and rejection failures all
                    // arrive as MessagingException.
                    Transport.send(msg);
                }
                else
                {                    
                    String ErrorDetails = "SMTP Host Name is not configured";
                    errobj = new ErrorObject();                    
                    errobj.setErrorCode(100);
                    errobj.setErrorDetails(ErrorDetails);
                    EventLogger.logErrorEvent( ErrorDetails);
                    System.out.println(ErrorDetails);                                        
               }
            }
            catch(MessagingException mex)
            {   
                errobj = new ErrorObject();
                String ExceptionDisplay;
                Exception ex2 = null;
                // Both checks below can run. When a SendFailedException has invalid addresses and
                // also a nested exception, the later 101 code and message replace 104. If it has
                // neither, no code or details are set on errobj.
                if( mex instanceof SendFailedException )
                {
                    SendFailedException sfe = (SendFailedException)mex;    
                    Address[] invalid = sfe.getInvalidAddresses();
                    String InvalidAddresses = ""; 
                    if( invalid != null )
                    { 
                        for( int i = 0; i < invalid.length; i++ )
                        {
                            // The separator goes before every address except the first, so two
                            // invalid addresses a and b become "a, b".
                            InvalidAddresses += ( i == 0 ? "" : ", " ) + invalid[i];
                        }  
                        errobj.setErrorCode( 104 );
                        ExceptionDisplay = "Invalid Addresses - " + mex.getLocalizedMessage() + ":" + InvalidAddresses ;
                        errobj.setErrorDetails(ExceptionDisplay);
                        EventLogger.logErrorEvent(ExceptionDisplay);
                        System.out.println(ExceptionDisplay);


                    }
                    
                    // to handle the MessagingException's NextException
                    if( ( ex2 = mex.getNextException() ) != null )
                    {
                        ExceptionDisplay = ex2.getLocalizedMessage( );
                        System.out.println(ExceptionDisplay );                        
                        errobj.setErrorCode( 101 );
                        errobj.setErrorDetails(ExceptionDisplay);
                        EventLogger.logErrorEvent(ExceptionDisplay);
                        
                    }
                }
                else if( mex instanceof AddressException )
                {
                    AddressException aex = (AddressException)mex;
                    // getRef is the position in the address string where parsing failed, appended
                    // after the message.
                    ExceptionDisplay = aex.getLocalizedMessage()+": "+aex.getRef(); 
                    System.out.println(ExceptionDisplay);
                    errobj.setErrorCode( 102 );
                    errobj.setErrorDetails(ExceptionDisplay);
                    EventLogger.logErrorEvent(ExceptionDisplay);
                }
                else
                {
                    // Unlike the other codes, 103 is printed but not written to the event log.
                    System.out.println(mex.getLocalizedMessage( ));                    
                    errobj.setErrorCode( 103 );
                    errobj.setErrorDetails(mex.getLocalizedMessage( ));                    
                }                
            }
            // The result is null when Transport.send returned normally, otherwise the ErrorObject
            // filled in by whichever branch ran.
            return errobj;
        }
}
