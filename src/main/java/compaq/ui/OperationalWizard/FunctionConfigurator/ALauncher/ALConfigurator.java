/*
 * Keeps the application-launcher settings as a serialized ALModel byte array and gives the wizard
 * a single page that edits them. setDataObject encodes a model into the array and getDataObject
 * decodes a new copy from it, so changes to a returned model stay local until they are written
 * back. getData and setData move the raw bytes directly.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.ALauncher;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.datamodel.ALModel;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class ALConfigurator implements FunctionConfigurator
{
	/**
	 * The constructor sets this to the same instance it stores in piVector; setFirstPanelInfo
	 * replaces only this field.
	 */
	MaplePanelInfo firstPanelInfo;
	Vector piVector = new Vector(1);
	byte data[];

	public ALConfigurator()
	{
		firstPanelInfo = new ALMaplePanelInfo();
		piVector.addElement(firstPanelInfo);

	}

	public ALModel getDataObject()
	{
		// No settings are stored yet, so there is nothing to decode.
		if (data == null)
			return null;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			return (ALModel)in.readObject();
		}
		catch(Exception e)
		{
			// Any stream or cast failure is printed to the console and turned into a null result.
			System.out.println("Deserialization error in AppLauncher function configurator.");
			return null;
		}
	}

	public void setDataObject(ALModel alDM)
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(os);
			out.writeObject(alDM);
			// Assigned only after a full write, so a failed serialization leaves the earlier bytes
			// in place.
			data = os.toByteArray();
		}
		catch(Exception e)
		{
			System.out.println("Serialization error in AppLauncher function configurator.");
		}

	}

	public void setFirstPanelInfo(MaplePanelInfo pi)
	{
		firstPanelInfo = pi;
	}

	public void setPanelInfoVector(Vector piVector)
	{
		this.piVector = piVector;
	}

	public Vector getVectorOfMaplePanelInfos()
	{
		return piVector;
	}

	public MaplePanelInfo getFirstMaplePanelInfo()
	{
		return firstPanelInfo;
	}

	public String getName()
	{
		return new String("Application Launcher Configuration");
	}

	public int getFunctionId()
	{
		return 333;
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
