package compaq.MamIntegration;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import java.util.Vector;

public class MamInitialization
{
	public MamInitialization()
	{
		// Path on the local machine where the MAM modules reside
		PathToMams = null;

		// Root for the Mam class files
		MamClassPath = null;

		// DebugOutput object
		MamInitializationDebug = DebugOutput.getDebugSubsystem("MamInitialization");
    }

	// The entry point that decides, depending on what needs to be initialized, the corresponding methods to call
	public synchronized void RunMamInitialization() 
	{
		// Startups run first; both passes set PathToMams, MamClassPath and the two name arrays.
		RunMamStartups();
		RunMamCleanups();
	}

	// This function runs those initializations that occur during agent startup
	private void RunMamStartups() 
	{
		try 
		{
			AnyExtensionFilter eF = new AnyExtensionFilter("ini");
			String path = System.getProperty("user.dir");
			// Trailing separator is kept so that file names can be appended directly.
			PathToMams = path.concat("/compaq/MamIntegration/install/");
			File MamInstall = new File(path.concat("/compaq/MamIntegration/install"));
			if (MamInstall.exists())
			{
				// Listed twice so the two arrays are separate objects: one is rewritten with full
				// paths, the other with bare names.
				NameOfMamsWithNoPath = MamInstall.list(eF);
				NOPathMams = MamInstall.list(eF);
				// Instantiate the array containing the names of the MAM ini files with their path 
				for (int i = 0; i < NOPathMams.length; i++)
					NOPathMams[i] = PathToMams.concat(NameOfMamsWithNoPath[i]);

				for (int j = 0; j < NameOfMamsWithNoPath.length; j++)
				{
					// Keeps only the text before the first dot, e.g. "Foo.ini" becomes "Foo" and
					// "a.b.ini" becomes "a".
					StringTokenizer t = new StringTokenizer(NameOfMamsWithNoPath[j], ".");
					String temp = t.nextToken();
					NameOfMamsWithNoPath[j] = temp;
				}
				// Package prefix for reflection, giving class names like
				// compaq.MamIntegration.install.Foo.Bar.
				MamClassPath = "compaq.MamIntegration.install";
				RunJavaClassFiles(MODE_STARTUP);
			}
		}
		catch(Exception e) 
		{
			// Failures are logged and not rethrown, so RunMamCleanups still runs afterwards.
			DebugOutput.log(MamInitializationDebug, 10,"Package:compaq.MamIntegration - RunMamStartups -" + e);
	    	ErrorLogger.logError("MAMINITIALIZATION", "RUNMAMSTARTUPS", e.toString());
        }
    }

	// This function runs those 'cleanups' that need to occur during agent uninstallation
	private void RunMamCleanups() 
	{
		String path = System.getProperty("user.dir");
		PathToMams = path.concat("/compaq/MamIntegration/uninstall/");
		File MamInstall = new File(path.concat("/compaq/MamIntegration/uninstall"));
		if (MamInstall.exists())
		{
			// MamUninstalled.ini holds a header line followed by "Name=Status" lines; status "1"
			// marks a MAM waiting for cleanup.
			String FileName = PathToMams.concat("MamUninstalled.ini");
			String Entry = null;
			String NameOfMam = null;
			String CleanUpStatus = null;
			Vector withPath = new Vector(), noPath = new Vector();
			StringTokenizer t = null;
			BufferedReader is = null;
			RandomAccessFile raf = null;
			try
			{
				is = new BufferedReader(new FileReader(FileName));
				// Discards the header line.
				Entry = is.readLine();
				while ((Entry = is.readLine()) != null)
				{
					t = new StringTokenizer(Entry, "=");
					if (t.countTokens() < 2)
						continue;
					NameOfMam = t.nextToken();
					CleanUpStatus = t.nextToken();
					if (CleanUpStatus.equals("1"))
					{
						// Fill the arrays; one will have the names of the MAM files without path; the other will have the names of the MAM files with path
						// They will be used later for cleaning up the agent
						withPath.addElement((PathToMams.concat(NameOfMam)).concat(".ini"));
						noPath.addElement(NameOfMam);
                    }
                }
				
				NOPathMams = new String[withPath.size()];
				withPath.copyInto(NOPathMams);
				NameOfMamsWithNoPath = new String[noPath.size()];
				noPath.copyInto(NameOfMamsWithNoPath);
				// Uninstall classes are looked up under this package instead of the install one.
				MamClassPath = "compaq.MamIntegration.uninstall";
				RunJavaClassFiles(MODE_CLEANUP);

				// The following code will write the enabled field of the  MamUninstalled.ini file entries back to "0" for
				// those entries that have been successfully cleaned up
				// the EditableIniEntries Vector holds names of editable entries; depending on size, we enter the following code or not
				int NumberOfEntries = EditableIniEntries.size();
				// Only cleanup-mode runs whose directory and ini file were both deleted add names,
				// so this can be empty.
				if (NumberOfEntries > 0)
				{
					// The reader is closed before the same file is reopened for writing.
					is.close();
					raf = new RandomAccessFile(FileName, "rw");
					Entry = raf.readLine();
					long fp = raf.getFilePointer();
					while ((Entry = raf.readLine()) != null)
					{
						// Only the name is needed up front; the status token is read only once the
						// name matches.
						t = new StringTokenizer(Entry, "=\r");
						if (t.countTokens() < 2)
						{
							fp = raf.getFilePointer();
							continue;
						}
						NameOfMam = t.nextToken();
						// After readLine the pointer sits at the start of the next line; it is
						// saved so reading can resume there.
						long lineStart = fp;
						fp = raf.getFilePointer();
						for (int j = 0; j < NumberOfEntries; j++)
						{
							if (NameOfMam.equals(EditableIniEntries.elementAt(j)))
							{
								CleanUpStatus = t.nextToken();
								if (CleanUpStatus.equals("1"))
								{
									// Find the number of characters in the name of the MAM
									int HowManyBytesBackWeGo = NameOfMam.length();

									// Now find the number of bytes of the name of the MAM
									int SizeOfMamInBytes = NameOfMam.getBytes().length;

									int HowManyBytesBackWeGoFromFP = HowManyBytesBackWeGo - SizeOfMamInBytes;

									// The status starts right after the first '=' of the line;
									// readLine maps each byte to one char, so the index is a byte offset.
									raf.seek(lineStart + Entry.indexOf('=') + 1);
									// Write a "0" to the Enabled Field of the 
									// MamUninstalled.ini file, making the 
									// MAM eligible to be cleaned up again if user wishes
									raf.write('0');
									// Returns to the start of the next line so the readLine loop
									// continues where it left off.
									raf.seek(fp);
									// A name matches at most one buffered entry, so the rest of
									// the vector is skipped.
									break;
                                }
                            }
                        }
                    }
                }
			}
			catch (IOException e1)
			{
				DebugOutput.log(MamInitializationDebug, 10, "Package:compaq.MamIntegration - RunMamCleanups -" + e1);
				ErrorLogger.logError("MAMINITIALIZATION", "RUNMAMCLEANUPS", e1.toString());
			}
			catch (SecurityException e2)
			{
				DebugOutput.log(MamInitializationDebug, 10, "Package:compaq.MamIntegration - RunMamCleanups -" + e2);
				ErrorLogger.logError("MAMINITIALIZATION", "RUNMAMCLEANUPS", e2.toString());
            }
			finally
			{
				try
				{
					if (is != null)
						is.close();
				}
				catch (IOException e3)
				{
				}
				try
				{
					if (raf != null)
						raf.close();
				}
				catch (IOException e4)
				{
				}
			}
        }
    }

	// This method loads the java class file and creates a class object corresponding to that file
	// It also invokes the "StartIntegration" method via "Reflection"
	private void RunJavaClassFiles(int Mode)
	{
		Class c = null;
		Object o = null;
		Method m = null;
		StringTokenizer t = null;
		BufferedReader is = null;
		try 
		{
			// Each ini file lists, after a header line, one class name per line; each class is
			// instantiated with its no-argument constructor and StartIntegration is invoked.
			for (int i = 0; i < NOPathMams.length; i++) 
			{
				is = new BufferedReader(new FileReader(NOPathMams[i]));
				String NameOfMamWithoutIni;
				t = new StringTokenizer(NOPathMams[i], "."); 
				// The MAM's directory, e.g. "...\install\Foo" for "...\install\Foo.ini".
				NameOfMamWithoutIni = PathToMams.concat(NameOfMamsWithNoPath[i]);
				String NameOfClassFile = is.readLine();				
				while((NameOfClassFile = is.readLine()) != null)
				{	
					c = Class.forName(MamClassPath.concat(".").concat(NameOfMamsWithNoPath[i]).concat(".").concat(NameOfClassFile));
					o = c.newInstance();
					// A null parameter list selects the public no-argument StartIntegration.
					m = c.getMethod(METHOD_NAME, null);
					m.invoke(o, null);
					// Now delete the class file you just loaded
					String FileToDelete = PathToMams.concat(NameOfMamsWithNoPath[i]).concat("/").concat(NameOfClassFile).concat(".class");
					File ClassFileToDelete = new File(FileToDelete);
					// The class file is deleted only after its StartIntegration call returned; the
					// delete result is ignored.
					ClassFileToDelete.delete();
                }
				// Now delete the Mam's directory
				boolean DeleteDirectory;
				File MamDirectoryToDelete = new File(NameOfMamWithoutIni);
				// File.delete removes only an empty directory, so this fails while any file
				// remains inside.
				DeleteDirectory = MamDirectoryToDelete.delete();
				// If there were other files in the directory, the previous request for deletion of the directory will fail; if that is the case,
				// we will delete those files first, and then the directory

				if (DeleteDirectory == false)
				{
					// list returns bare names, so each is rebuilt under PathToMams\<MamName>\;
					// nested directories are not emptied.
					String[] ListOfFilesInThisDir = MamDirectoryToDelete.list();
					for (int k = 0; k < ListOfFilesInThisDir.length; k++)
					{
						String FileToDelete = PathToMams.concat(NameOfMamsWithNoPath[i]).concat("/").concat(ListOfFilesInThisDir[k]);
						File SomeExtraFilesToDelete = new File(FileToDelete);
						SomeExtraFilesToDelete.delete();
                    }
					DeleteDirectory = MamDirectoryToDelete.delete();
                }
				// The ini file is kept when the directory survives, so the MAM is listed again on
				// the next run.
				is.close();
				// Now we check to see whether the directory was deleted in the preceding attempt; if it was, we also 
				// delete the ini file associated with it
				if (DeleteDirectory == true)
					DeleteTheMamIniFiles(NOPathMams[i], Mode);
            }
        }
		catch (Exception ex) 
		{
			// One failure ends the whole loop, so the remaining MAMs are not processed this run.
			DebugOutput.log(MamInitializationDebug, 10, "Package:compaq.MamIntegration - RunJavaClassFiles -" + ex);
	    	ErrorLogger.logError("MAMINITIALIZATION", "RUNJAVACLASSFILES", ex.toString());
        }
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e2)
			{
			}
		}

    }

	/**
	 * Deletes one MAM ini file; in cleanup mode a successful delete also queues its name for
	 * resetting in MamUninstalled.ini.
	 */
	private void DeleteTheMamIniFiles(String IniFileToDelete, int Mode) 
	{
		try 
		{
			File ftd = new File(IniFileToDelete);
			boolean result = ftd.delete();	
			if (result != true)
				System.out.println("Package:compaq.MamIntegration - DeleteTheMamIniFiles - Unable to delete - " + IniFileToDelete);	
			else
				// Based on the mode, add the name of the ini file we just deleted to
				// the EditableIniEntries buffer, so that you may reset the associated entry in
				// MamUninstalled.ini
				if (Mode == MODE_CLEANUP)
					AddIniFileEntryToBuffer(IniFileToDelete);
        }
		catch (Exception e) 
		{
			DebugOutput.log(MamInitializationDebug, 10, "Package:compaq.MamIntegration - DeleteMAMIniFiles -" + e);
	    	ErrorLogger.logError("MAMINITIALIZATION", "DELETEMAMINIFILES", e.toString());
        }
	}

	private void AddIniFileEntryToBuffer(String IniFileEntryToEdit)
	{
		StringTokenizer t = new StringTokenizer(IniFileEntryToEdit, "/.");
		int NumberOfTokens = t.countTokens();
		String temp = null;
		try 
		{
			for (int i = 0; i< NumberOfTokens - 1; i++)
				temp = t.nextToken();
			if (temp != null)
				EditableIniEntries.addElement(temp);
		}
		catch (Exception e) 
		{
			DebugOutput.log(MamInitializationDebug, 10, "Package:compaq.MamIntegration - AddIniFileEntryToBuffer -" + e);
	    	ErrorLogger.logError("MAMINITIALIZATION", "ADDINIFILEENTRYTOBUFFER", e.toString());
        }
}

	// Method that needs to be called via reflection
	private String METHOD_NAME = "StartIntegration";
	// Singular Dimension Array with no Mam's install path
	private String[] NameOfMamsWithNoPath;

	// Path on the local machine where the MAM modules reside
	private String PathToMams;

	// Root for the Mam class files
	private String MamClassPath;

	// Array containing the Mam ini files with the path
	private String[] NOPathMams;

	// Modes for correctly running Startup or Cleanup
	private int MODE_STARTUP = 1;
	private int MODE_CLEANUP = 2;

	// Debug Subsystem
	public static DebugSubsystem MamInitializationDebug;

	// Vector that holds entries that need to be edited in the uninstall ini table
	private Vector EditableIniEntries = new Vector();
}
