package compaq.OperationalGroup;

import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

/**
 * This interface is implemented by fns. that require configuration.
 */
public interface FunctionConfigurator {

    /**
     * Classes named by a Function's configurator must implement this; setConfigurator rejects any
     * that do not.
     */
    public Vector getVectorOfMaplePanelInfos();
    public MaplePanelInfo getFirstMaplePanelInfo();

    public String getName(); // returns the name of the configurator
    public int getFunctionId();

    public byte[] getData(); // Returns the configurator specific data
    public void setData(byte[] data); // Sets the configurator specific data

}
