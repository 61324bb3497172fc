/*
 * Stores email settings as a serialized EmailConfigObject and supplies one EmailMaplePanelInfo
 * page to edit them. The constructor encodes a default EmailConfigObject, so the page finds
 * settings to decode on its first run. Each getDataObject call returns a new decoded copy, and
 * changes reach the stored bytes only through setDataObject. getData and setData move the raw
 * bytes without decoding.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class EmailFunctionConfigurator
	implements FunctionConfigurator, Serializable {
	MaplePanelInfo firstPanelInfo;
	/**
	 * After construction this holds the same page object as firstPanelInfo; the two setters
	 * replace them independently.
	 */
	Vector panelInfoVector = new Vector(1);
	byte data[];

	  static final long serialVersionUID = -6715212595698052257L;

	public EmailFunctionConfigurator() {
		firstPanelInfo = new EmailMaplePanelInfo();
		panelInfoVector.addElement(firstPanelInfo);
		EmailConfigObject ecObj = new EmailConfigObject();
		setDataObject(ecObj);
	}

	public EmailConfigObject getDataObject() {
		try {
			ObjectInputStream in =
				new ObjectInputStream(new ByteArrayInputStream(data));
			EmailConfigObject testDataObject =
				(EmailConfigObject) in.readObject();
			return testDataObject;
		}
		catch (Exception e) {
			System.out.println("deserialization error in email function config");
			// Any failure, including a null array or an object of another class, ends here with a
			// null result.
			return null;
		}
	}

	public void setDataObject(EmailConfigObject tData) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(outStream);
			out.writeObject(tData);
			// Reached only after a successful write, so on failure the previous bytes remain.
			data = outStream.toByteArray();
		}
		catch (Exception e) {
			System.out.println(
				"Serialization didn't work in EmailFunctionConfigurator.setDataObject()");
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
		return new String("EMail configuration");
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
