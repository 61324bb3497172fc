package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Vector;

/**
 * The server's answer to a save: a status ("saved", "dupQueryError", "invalidQueryError",
 * "error") and, for an error, the MessageDialog model to show (OK label, title, message, width).
 */
public class SaveMessageDataObject implements Serializable
{
	String status;
	Vector dataModel = null;

	public SaveMessageDataObject(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return status;
	}

	public void setDataModel(Vector dataModel)
	{
		this.dataModel = dataModel;
	}

	public Vector getDataModel()
	{
		return dataModel;
	}
}
