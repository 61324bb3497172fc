package compaq.netsupport.clientside;

/**
 * The class loader of the net support client, made once by the first NetEventHandlerClient and
 * dropped by the last one. It loads through its parent, the class loader of the applet.
 */
public class NetClientClassLoader extends ClassLoader
{
	public static NetClientClassLoader loader = null;

	public NetClientClassLoader()
	{
		super(NetClientClassLoader.class.getClassLoader());
	}
}
