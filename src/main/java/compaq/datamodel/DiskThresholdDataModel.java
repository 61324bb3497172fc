/*
 * Holds five integer disk threshold settings, critical, warning, their two reset levels and an
 * interval, as a serializable bean with a getter and setter for each.
 */
package compaq.datamodel;

import java.io.Serializable;

//---- Datamodel to carry information about disk threshold parameters-------------------------

public class DiskThresholdDataModel implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored or sent instances readable for as long as this value
	 * stays unchanged.
	 */
	static final long serialVersionUID = -6800745572878839230L;
	/**
	 * All five start at zero, and no setter checks ranges or how a level relates to its reset
	 * value.
	 */
	int critical,warning,criticalReset,warningReset,interval;

    public void setCritical(int critical)
    { 
		this.critical = critical;
	}
    
   public int getCritical()
    { 
		return critical;
	}
   
    public void setWarning(int warning)
    { 
		this.warning = warning;
	}
    
   public int getWarning()
    { 
		return warning;
	}
   
    public void setCriticalReset(int criticalReset)
    { 
		this.criticalReset = criticalReset;
	}
    
   public int getCriticalReset()
    { 
		return criticalReset;
	}
   
    public void setWarningReset(int warningReset)
    { 
		this.warningReset = warningReset;
	}
    
   public int getWarningReset()
    { 
		return warningReset;
	}
   
    public void setInterval(int interval)
    { 
		this.interval = interval;
	}
    
   public int getInterval()
    { 
		return interval;
	}
}
