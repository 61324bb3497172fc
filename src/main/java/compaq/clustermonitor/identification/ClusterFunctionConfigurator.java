/*
 * Implements FunctionConfigurator with fixed answers: an empty panel list, the name
 * "ClusterFunctionConfigurator" and function id 999. The byte array and first panel are returned
 * as the fields hold them. Every method prints a trace line naming FunctionConfiguratorStub to
 * standard output.
 */
package compaq.clustermonitor.identification;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.util.Vector;

/**
 *  This class is a STUB
 */
public class ClusterFunctionConfigurator implements FunctionConfigurator {

    /**
     * Set only by setData and handed back as the same array by getData.
     */
    byte[] data;
    /**
     * Not assigned anywhere in this class.
     */
    MaplePanelInfo junkPanel;

    public Vector getVectorOfMaplePanelInfos() {
        System.out.println("FunctionConfiguratorStub.getVectorOfMaplePanelInfos just called");
        return(new Vector());
    }

    public MaplePanelInfo getFirstMaplePanelInfo() {
        System.out.println("FunctionConfiguratorStub.getFirstMaplePanelInfo just called");
        return(junkPanel);
    }

    public String getName() {
        System.out.println("FunctionConfiguratorStub.getName just called");
        return("ClusterFunctionConfigurator");
    }

    public int getFunctionId() {
        System.out.println("FunctionConfiguratorStub.getFunctionId just called");
        return(999);
    }

    public byte[] getData() {
        System.out.println("FunctionConfiguratorStub.getData just called");
        return(data);
    }

    public void setData(byte[] d) {
        System.out.println("FunctionConfiguratorStub.setData just called");
        data = d;
    }



}
