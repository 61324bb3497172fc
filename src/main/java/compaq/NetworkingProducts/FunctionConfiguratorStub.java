/*
 * Implements FunctionConfigurator with placeholder behaviour: each method prints its own name to
 * standard output and returns a fixed value, except that getData returns whatever array setData
 * last stored, or null before any call.
 */
package compaq.NetworkingProducts;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

public class FunctionConfiguratorStub
	implements FunctionConfigurator
{
    public FunctionConfiguratorStub()
    {
	}

    /**
     * Holds the caller's array itself, not a copy, so getData hands back that same array.
     */
    byte[] data ;
	MaplePanelInfo junkPanel = null ;

    public Vector getVectorOfMaplePanelInfos()
	{
		System.out.println("FunctionConfiguratorStub.getVectorOfMaplePanelInfos just called") ;
		// A fresh empty Vector each call, so changes by one caller never reach the next.
		return new Vector() ;
	}

    public MaplePanelInfo getFirstMaplePanelInfo()
	{
		System.out.println("FunctionConfiguratorStub.getFirstMaplePanelInfo just called") ;
		return junkPanel ;
	}
    public String getName()
	{
		System.out.println("FunctionConfiguratorStub.getName just called") ;
		return "FunctionConfiguratorStub" ;
	}
    public int getFunctionId()
	{
		System.out.println("FunctionConfiguratorStub.getFunctionId just called") ;
		return( 1 ) ;
	}

    public byte[] getData()
	{
		System.out.println("FunctionConfiguratorStub.getData just called") ;
		return( data ) ;
	}

    public void setData(byte[] d)
	{
		System.out.println("FunctionConfiguratorStub.setData just called") ;
		this.data = d ;
	}

}
