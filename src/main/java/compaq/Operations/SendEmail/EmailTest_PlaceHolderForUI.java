/*
 * Stands in for a settings screen by collecting email fields through setters and turning them into
 * the serialized bytes that EmailConfigObject.setConfiguration reads. getConfiguration copies the
 * current fields into a new EmailConfigObject, writes it with Java serialization and caches the
 * result. A setter must be called before getConfiguration for its value to appear in the output.
 * determineOutputState always returns true.
 */
package compaq.Operations.SendEmail;

import compaq.Automation.ManagementAutomatableAdapter;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class EmailTest_PlaceHolderForUI extends ManagementAutomatableAdapter{        

        private String ToAddress;
        private String FromAddress;
        private String CCAddress;
        private String HostName;
        private String Subject;
        /**
         * Bytes from the last successful serialization; null until getConfiguration first
         * succeeds.
         */
        private byte[] EmailConfig;


        public String ComponentName() {
            return new String("Email Tester");
        }
        
        public void		EmailTest_PlaceHolderForUI()
        {                 
        }

        public byte[]   getConfiguration()
        {
            ObjectOutputStream    out = null;
            // Language is never set here, so after these bytes are read back, getLanguage on the
            // resulting object falls back to "en".
            EmailConfigObject	 eco = new EmailConfigObject();
	        eco.setToAddress(ToAddress);
	        eco.setFromAddress(FromAddress);
	        eco.setCCAddress(CCAddress);
	        eco.setHostName(HostName);
	        eco.setSubject(Subject);
        
            ByteArrayOutputStream	outStream = new ByteArrayOutputStream();
            try
            {
                out = new ObjectOutputStream(outStream);
                out.writeObject( eco );
                EmailConfig = outStream.toByteArray();
                System.out.println("Serialized the object");
            }
            catch(Exception e)
            {
                System.out.println("Serialization didn't work.");
            }
            return( EmailConfig );
        }

        /**
         * @return Returns the toAddress.
         */
        public String getToAddress()
        {
            return( ToAddress );
        }
        /**
         * @return Returns the fromAddress.
         */
        public String getFromAddress()
        {
            return( FromAddress );
        }
        /**
         * @return Returns the cCAddress.
         */
        public String getCCAddress()
        {
            return( CCAddress );
        }
        /**
         * @return Returns the hostName.
         */
        public String getHostName()
        {
            return( HostName );
        }
        /**
         * @return Returns the subject.
         */
        public String getSubject()
        {
            return( Subject );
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

        public boolean determineOutputState( boolean comingFromPath ) {
            
            return true;
        }

        public void destroy() {
            return;
        }

	    public void start()
	    {
	        super.start();
	    }
	    
	    public void stop()
	    {
            super.stop();
	    }
	}
