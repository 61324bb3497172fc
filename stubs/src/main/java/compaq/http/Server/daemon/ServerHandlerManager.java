/*
 * Stand-in for the server handler manager of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.daemon.ServerHandlerManager), with Compaq's no-argument main() and
 * public manager: main() reads config/httpd.props under the working directory (user.dir)
 * and starts the web server it describes (see ServerHandler).
 */
package compaq.http.Server.daemon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ServerHandlerManager
{
	public static final String SERVER_NAME = "http-server";

	public static ServerHandlerManager manager = null;

	/** Name to running ServerHandler. */
	protected Hashtable handlers = new Hashtable();

	/**
	 * Starts the web server of config/httpd.props and makes this the manager. A settings
	 * file that can't be read, or a port that can't be had, is reported and leaves the
	 * manager without a server.
	 */
	public static void main()
	{
		ServerHandlerManager m = new ServerHandlerManager();
		manager = m;
		File file = new File(System.getProperty("user.dir"), "config/httpd.props");
		try
		{
			Properties props = new Properties();
			InputStream in = new FileInputStream(file);
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
			ServerHandler handler = new ServerHandler(SERVER_NAME, props);
			handler.start();
			m.handlers.put(SERVER_NAME, handler);
		}
		catch (IOException e)
		{
			System.out.println("ServerHandlerManager: the web server did not start: " + e);
		}
	}

	/**
	 * The names of the running servers.
	 */
	public Enumeration enumerateServerHandlers()
	{
		return handlers.keys();
	}

	/**
	 * The server of that name, or null.
	 */
	public ServerHandler lookupServerHandler(String name)
	{
		return (ServerHandler) handlers.get(name);
	}
}
