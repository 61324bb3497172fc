package compaq.insight.init;

/**
 * The -init job: on a fresh database, registers the notice types of trapinit.dat and the MIB
 * descriptions of mibdesc.dat, both read from the working directory, as up10to11 does for its
 * files.
 */
public class init
{
	public init()
	{
	}

	public void initialize()
	{
		try {
			System.out.println("Registering notice types");
			new RegisterDatNotices().buildNotices("trapinit.dat");

			System.out.println("Registering mib descriptions");
			new RegisterDatMibs().buildMibStrings("mibdesc.dat");
		}
		catch (Exception e) {
			System.out.println("Error in database initialization\n" + e);
		}
	}
}
