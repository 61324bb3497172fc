/*
 * Configurator without wizard pages: it returns an empty page vector and a null first page, and
 * keeps only a byte array moved in and out by setData and getData.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.Serializable;
import java.util.Vector;

public class RemoveDiskThresholdFunctionConfigurator
	implements FunctionConfigurator, Serializable {
	byte data[];
	 static final long serialVersionUID = 8871430928658026903L;
	public RemoveDiskThresholdFunctionConfigurator() {
	}

	public Vector getVectorOfMaplePanelInfos() {
		return new Vector(1);
	}

	public MaplePanelInfo getFirstMaplePanelInfo() {
		return null;
	}

	public String getName() {
		return "Remove FunctionConfigurator";
	}

	public int getFunctionId() {
		// Returns the same fixed id, 999, as the broadcaster, disk-threshold and email
		// configurators.
		return 999;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] d) {
		data = d;
	}

}
