/*
 * Implements FunctionConfigurator with the fixed name "function name" and id 1. It offers no
 * panels (an empty Vector and a null first panel), and keeps a byte array, null at first, that
 * setData stores and getData returns.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public class baseCollectionFuncConfig implements FunctionConfigurator
{
	byte[] data = null;
	public baseCollectionFuncConfig()
	{
	}

	public Vector getVectorOfMaplePanelInfos()
	{
		return new Vector();
	}

	public MaplePanelInfo getFirstMaplePanelInfo()
	{
		return null;
	}

	public String getName()
	{
		return "function name";
	}
	
	public int getFunctionId()
	{
		return 1;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] d)
	{
		data = d;
	}
}
