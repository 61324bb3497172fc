/*
 * Holds email settings for an automation component and loads them from a byte array of
 * Java-serialized EmailConfigObject data. setConfiguration reads one object through a stream that
 * admits only a narrow set of classes. It copies that object's recipient, CC, subject and language
 * fields, and takes sender and mail host from GlobalSettings instead of from the stream. Getters
 * and setters then expose the values, start and stop defer to the adapter, and
 * determineOutputState always reports true.
 */
package compaq.Operations.SendEmail;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.ErrorLogger;
import compaq.database.GlobalSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class EmailConfigObject extends ManagementAutomatableAdapter {

    /**
     * Fixed stream version id: serialized bytes written under a different id fail to read with an
     * InvalidClassException.
     */
    static final long serialVersionUID = -3311907855491517365L;
    private String ToAddress;
    private String FromAddress;
    private String CCAddress;
    private String HostName;
    private String Subject;
    private String language;

    public String ComponentName() {

        return new String("Email Config");
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    /**
     * Fields are assigned only after readObject returns, so on any read or class failure the error
     * is logged and every field keeps its prior value.
     */
    public void setConfiguration(byte[] configData) {
        try {
            ObjectInputStream in = openConfigStream(configData);
            EmailConfigObject eco = (EmailConfigObject) in.readObject();
            ToAddress = eco.getToAddress();
            CCAddress = eco.getCCAddress();
            Subject = eco.getSubject();
            language = eco.getLanguage();
            // Sender and host come from global settings, so any FromAddress or HostName stored
            // inside the serialized object is not used here.
            FromAddress = GlobalSettings.getProperty("EmailFromAddress", "automation@server.example");
            HostName = GlobalSettings.getProperty("EmailHostName", "");
        }
        catch (IOException ioe) //For the Serialization
        {
            ErrorLogger.logError("EMAILCONFIGOBJECT", "DESERIALIZING CONFIG DATA", " Error:" + ioe.toString());
        }
        catch (ClassNotFoundException cnfe) //For the Class                
        {
            ErrorLogger.logError("EMAILCONFIGOBJECT", "DETERMINEOUTPUTSTATE" ,  " Error:" + cnfe.toString());
        }
    }

    private static ObjectInputStream openConfigStream(byte[] configData) throws IOException {
        return new ObjectInputStream(new ByteArrayInputStream(configData)) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class c = super.resolveClass(desc);
                // isAssignableFrom passes EmailConfigObject and each superclass or interface it
                // has, plus String for its fields; any other class named in the stream aborts the
                // whole read.
                if (c.isAssignableFrom(EmailConfigObject.class) || c == String.class) {
                    return c;
                }
                throw new InvalidClassException(desc.getName(), "unexpected class in configuration data");
            }
        };
    }

	/**
	 * @return Returns the language.
	 */
	public String getLanguage() {
		// A null language, as in bytes built without calling setLanguage, reads as "en".
		return (language == null) ? "en" : language;
	}

	/**
	 * @return Returns the toAddress.
	 */
	public String getToAddress() {
		return ToAddress;
	}

	/**
	 * @return Returns the fromAddress.
	 */
	public String getFromAddress() {
		return FromAddress;
	}

	/**
	 * @return Returns the cCAddress.
	 */
	public String getCCAddress() {
		return CCAddress;
	}

	/**
	 * @return Returns the hostName.
	 */
	public String getHostName() {
		return HostName;
	}

	/**
	 * @return Returns the subject.
	 */
	public String getSubject() {
		return Subject;
	}

	public void setLanguage(String lan) {
		language = lan;
	}

	public void setToAddress(String To) {
		ToAddress = To;
	}

	public void setFromAddress(String From) {
		FromAddress = From;
	}

	public void setCCAddress(String CC) {
		CCAddress = CC;
	}

	public void setHostName(String Host) {
		HostName = Host;
	}

	public void setSubject(String Subj) {
		Subject = Subj;
	}

    public boolean determineOutputState(boolean comingFromPath) {
        return true;
    }

    public void destroy() {
        return;
    }

}
