package compaq.datamodel;

import java.io.Serializable;

/**
 * Plain holder for one active launch. Every field stays null until its setter is called.
 */
public class ALModel implements Serializable
{
	private String appName;       // application name of this active launch
	private String exeName;       // fullpathexecutable name of this active launch
	private String paramInfo;     // parameter information name of this active launch
	private String[] evTable;	

    // appName accessors
	public void setApplicationName(String appName)
    { 
		this.appName = appName;
	}

    public String getApplicationName() 
    {
		return appName;
	}

	// exeName accessors
	public void setFullPathExecutableName(String exeName)
    { 
		this.exeName = exeName;
	}

    public String getFullPathExecutableName()
    { 
		return exeName;
	}
	
	// paramInfo accessors
	public void setParameterInformation(String paramInfo)
    {   
		this.paramInfo = paramInfo;
	}

    public String getParameterInformation()
    { 
		return paramInfo;
	}

	// evTable accessors
	public void setEVTable(String[] evTable)
    {
		// Keeps the caller's array itself, not a copy, so later edits to it show through
		// getEVTable.
		this.evTable = evTable;
	}

    public String[] getEVTable() 
    { 
		return evTable;
	}
}
