/*
 * Holds one application-launch configuration: a name, an executable path, parameters and a custom
 * environment-variable array. These are filled either by the individual setters or by
 * setConfiguration, which reads a serialized ALModel from a byte array. Start and stop are passed
 * on to the ManagementAutomatableAdapter superclass, and determineOutputState always reports
 * success.
 */
package compaq.Operations.ApplicationLaunch;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Utility.ErrorLogger;
import compaq.datamodel.ALModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class AppLaunchConfigObject extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 7986928304312615401L;
        private String Name;
        private String ExeName;
        private String Parameters;
        private String[] CustomEnVars;

	public String getName()
	{
		return Name;
	}

	public String getExeName()
	{
		return ExeName;
	}

	public String getParameters()
	{
		return Parameters;
	}

	public String[] getCustomEVs()
	{
		return CustomEnVars;
	}

	/**
	 * Expects configData to hold one serialized ALModel. On an IOException or
	 * ClassNotFoundException the error is logged and the four fields keep their previous values.
	 */
	public void setConfiguration(byte [] configData)
	{
   		try
    		{
      			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream( configData ));
			// The fields are assigned only after this cast succeeds, so a stream holding any other
			// type throws ClassCastException out of this method before any field changes.
			ALModel alco = (ALModel)in.readObject();
			
			Name = alco.getApplicationName();
			ExeName = alco.getFullPathExecutableName();
			Parameters = alco.getParameterInformation();
			CustomEnVars = alco.getEVTable();

    		}
    		catch ( IOException ioe )
    		{
			System.out.println("Error deserializing config data in compaq.Operations.ApplicationLaunch.AppLaunchConfigObject");
			ErrorLogger.logError("APPLAUNCHCONFIGOBJECT", "DESERIALIZING CONFIG DATA", " Error:" + ioe.toString());  
    		}	
		catch ( ClassNotFoundException cnfe )
    		{
        		ErrorLogger.logError("APPLAUNCHCONFIGOBJECT", "SETCONFIGURATION", " Error:" + cnfe.toString());  
    		}
	}

	public String ComponentName()
    	{
		return new String("AppLaunch Configuration Cracker");
    	}

	public void destroy()
	{
	}

	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}
	
	public void setName(String AppName)
	{
		Name = AppName;
	}
	
	public void setCustomEVs(String[] CustomEVS)
	{
		CustomEnVars = CustomEVS;
	}	

	public void setParameters(String AppParameters)
	{
		Parameters = AppParameters;
	}	

	public void setExeName(String AppExeName)
	{
		ExeName = AppExeName;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}
}
