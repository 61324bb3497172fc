/*
 * Keeps its configuration as a serialized TestData inside the data byte array. getDataObject
 * deserializes a fresh object from the bytes, and setDataObject replaces the bytes with a new
 * serialization. Each read yields a separate copy, so a caller that changes the object must write
 * it back with setDataObject. The panel list and first panel are whatever the setters last stored;
 * the list starts empty with capacity 10.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.OperationalWizard.MaplePanelInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class TestFunctionConfigurator implements FunctionConfigurator
{
	// The data array holds a serialized TestData object.
	MaplePanelInfo firstPanelInfo;
	Vector panelInfoVector = new Vector(10);
	byte[] data;

	public TestFunctionConfigurator()
	{
	}

	//These methods retrieve the object and put it back into the data array respectively
	public TestData getDataObject()
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			return (TestData)in.readObject();
		}
		catch(Exception e)
		{
			// Any failure, including a null or malformed array, ends here and returns null, so
			// callers must handle a null result.
			System.out.println("deserializing data error in TestFunctionCOnfigurator.getDataObject()");
			return null;
		}
	}

	public void setDataObject(TestData tData)
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(outStream);
			out.writeObject(tData);
			data = outStream.toByteArray();
		}
		catch(Exception e)
		{
			// On failure the previous bytes stay in place.
			System.out.println("Serialization didn't work in TestFunctionCOnfigurator.setDataObject()");
		}
	}

	public void setFirstPanelInfo(MaplePanelInfo pI)
	{
		firstPanelInfo = pI;
	}

	public void setPanelInfoVector(Vector pIVector)
	{
		panelInfoVector = pIVector;
	}

	public Vector getVectorOfMaplePanelInfos()
	{
		return panelInfoVector;
	}

	public MaplePanelInfo getFirstMaplePanelInfo()
	{
		return firstPanelInfo;
	}

	public String getName()
	{
		return new String("My Stupid Test");
	}

	public int getFunctionId()
	{
		return 999;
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
