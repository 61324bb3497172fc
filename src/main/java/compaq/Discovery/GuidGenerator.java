/*
 * Produces GUID strings through a native method from the wbmguid library, which the static
 * initializer tries to load once.
 */
package compaq.Discovery;

public class GuidGenerator
{
	private static boolean bLibraryFlag;
	//loads the native guid generator library
	static
	{
		try
		{
			System.loadLibrary("wbmguid");
			bLibraryFlag=true;
		}
		catch (UnsatisfiedLinkError e)
		{
			bLibraryFlag=false;
		}
	}

	public native String GenerateGuid();

	public String createGuid()
	{
		String guid = GenerateGuid();

		return guid;
	}

}
