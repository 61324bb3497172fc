/*
 * Holds disk-threshold settings as a serialized DiskThresholdDataModel and offers one
 * DiskThreshPanelInfo page to edit them. The constructor writes default values at once, so the
 * byte array is filled before any page runs. getDataObject decodes a fresh copy on each call and
 * setDataObject re-encodes one, while getData and setData expose the raw bytes.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DiskThreshHoldFunctionConfigurator
	implements FunctionConfigurator, Serializable {
	MaplePanelInfo firstPanelInfo;
	Vector panelInfoVector = new Vector(1);
	byte data[];

	  static final long serialVersionUID = 6165220069963917201L;     //change this number if object changes.

	public DiskThreshHoldFunctionConfigurator() {
		firstPanelInfo = new DiskThreshPanelInfo();
		panelInfoVector.addElement(firstPanelInfo);
		Integer i = new Integer(0);
		DiskThresholdDataModel diskThreshHoldData = new DiskThresholdDataModel();
		// Defaults: critical at 95 resetting at 93 and warning at 85 resetting at 83, so each
		// reset sits two below its trigger, with an interval of 60.
		diskThreshHoldData.setCritical(95);          //yes these should be final statics
		diskThreshHoldData.setCriticalReset(93);
		diskThreshHoldData.setWarning(85);
		diskThreshHoldData.setWarningReset(83);
		diskThreshHoldData.setInterval(60);
		setDataObject(diskThreshHoldData);

	}

	public DiskThresholdDataModel getDataObject() {
		// With null data the stream constructor throws inside this try, so the result is null
		// rather than an exception.
		try {
			ObjectInputStream in =
				new ObjectInputStream(new ByteArrayInputStream(data));
			DiskThresholdDataModel testDataObject =
				(DiskThresholdDataModel) in.readObject();
			return testDataObject;
		}
		catch (Exception e) {
			System.out.println(
				"deserialization error in DiskThreshHold function config");
			return null;
		}
	}

	public void setDataObject(DiskThresholdDataModel tData) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(outStream);
			out.writeObject(tData);

			// Assigned only after writeObject completes, so a failed write keeps the previous
			// settings.
			data = outStream.toByteArray();
		}
		catch (Exception e) {
			System.out.println(
				"Serialization didn't work in DiskThresholdFunctionConfigurator.setDataObject()");
		}
	}

	public void setFirstPanelInfo(MaplePanelInfo pI) {
		firstPanelInfo = pI;
	}

	public void setPanelInfoVector(Vector pIVector) {
		panelInfoVector = pIVector;
	}

	public Vector getVectorOfMaplePanelInfos() {
		return panelInfoVector;
	}

	public MaplePanelInfo getFirstMaplePanelInfo() {
		return firstPanelInfo;
	}

	public String getName() {
		return new String("Disk ThreshHold configuration");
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
