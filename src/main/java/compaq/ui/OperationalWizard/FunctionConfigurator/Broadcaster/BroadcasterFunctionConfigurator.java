/*
 * Configurator with no wizard pages: it returns an empty page vector and no first page, and its
 * settings exist only as raw bytes set and read through setData and getData.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.Broadcaster;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.Serializable;
import java.util.Vector;

public class BroadcasterFunctionConfigurator
	implements FunctionConfigurator, Serializable {
	byte data[];
	/**
	 * Fixes the serialization version so stored instances stay readable.
	 */
	static final long serialVersionUID = -9010252305000659506L;
	public BroadcasterFunctionConfigurator() {
	}

	public Vector getVectorOfMaplePanelInfos() {
		return new Vector(1);
	}

	public MaplePanelInfo getFirstMaplePanelInfo() {
		return null;
	}

	public String getName() {
		return "Broadcaster";
	}

	public int getFunctionId() {
		return 999;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] d) {
		data = d;
	}

}
