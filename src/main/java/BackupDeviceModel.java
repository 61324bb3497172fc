/**
 * Holds a server, name and file name for a disk dump device and registers it by passing an
 * sp_addumpdevice statement to the server's update call. Creation returns false without touching
 * the server when server or name is unset.
 */
public class BackupDeviceModel
{
	private SqlServerModel		server = null;
	private String				name = null;
	private String				fileName;

	public void setServer(SqlServerModel _server)
	{
		server = _server;
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public void setFileName(String _fileName)
	{
		fileName = _fileName;
	}

	public SqlServerModel getServer()
	{
		return server;
	}

	public String getName()
	{
		return name;
	}

	public String getFileName()
	{
		return fileName;
	}

	public boolean existsOnServer()
	{
		return false;
	}

	public boolean createOnServer()
	{
		if (server == null)
			return false;
		if (name == null)
			return false;

		String sql;

		sql = ("sp_addumpdevice 'disk', " + getName() + ", '" + getFileName() + "'");

		server.myExecuteUpdate(sql);
		return true;
	}
}
