/*
 * Stand-in for the client connection of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.Client): the host a request came from.
 */
package compaq.http.Server.http;

import java.net.InetAddress;

public class Client
{
	protected InetAddress address;

	Client(InetAddress address)
	{
		this.address = address;
	}

	public InetAddress getInetAddress()
	{
		return address;
	}
}
