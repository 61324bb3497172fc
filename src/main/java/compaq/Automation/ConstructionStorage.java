/*
 * Keeps the process-wide registry of constructions, grouped by store file name, and loads and
 * saves them under user.dir/construction. Either constructor records the first instance in
 * constructionDb and returns early on any later call, so only the first instance loads files or
 * starts the interconnect engine. Loading reads list.list for store file names, reads each store
 * file for construction names, and restores each name's properties file into PropertyStore before
 * creating a ConstructionWrapper. Saving walks allConstructions and writes the same layout back.
 */
package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.SystemCapabilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConstructionStorage
{
	/**
	 * Maps a store name to a Vector of Construction objects in insertion order; addConstruction
	 * fills it and saveStorage writes one store file per key.
	 */
	Hashtable    allConstructions = new Hashtable();
	public static DebugSubsystem automationEngine = null;

	public static ConstructionStorage constructionDb; // the one and only one

	static
	{
		automationEngine = DebugOutput.getDebugSubsystem("AutomationEngine");
	}

	public ConstructionStorage(boolean developmentEnvironment)
	{
		SystemCapabilities.addCapability("automationEngine");
		// Check to see we havn't already done all of this stuff
		// Horrible hack, but works for now
		if (constructionDb != null)
			return;
		// Set before any other setup, so a nested new ConstructionStorage made during setup takes
		// the early return.
		constructionDb = this;
		new PropertyStore();
		if (InterconnectEngine.maEngine == null)
			InterconnectEngine.initialize();
	}

	// Help init the runtime environment once we've got our first interconnect engine going
	static public void initialize()
	{
		if (InterconnectEngine.maEngine == null)
			InterconnectEngine.initialize();
		// The handler is created and its reference is dropped.
		RegisterMessageHandler temp = new RegisterMessageHandler();
		// all our registry operations will use this
	}

	public void destroy()
	{
		// constructionDb is left set, so a later new ConstructionStorage still returns early and
		// loads nothing.
		if (InterconnectEngine.maEngine != null)
			InterconnectEngine.maEngine.destroy();
	}

	/**
	 * Loads user.dir/construction/list.list. Each line names a list file, and each line of that
	 * file names one construction.
	 */
	public ConstructionStorage()
	{
		SystemCapabilities.addCapability("automationEngine");
		// Check to see we havn't already done all of this stuff
		// Horrible hack, but works for now
		if (constructionDb != null)
			return;
		constructionDb = this;
		initialize();
		String path = System.getProperty("user.dir");
		try
		{
			new PropertyStore();
			DebugOutput.log(automationEngine, 1, "Loading Constructions");
			File llist = new File(path + "/construction/list.list");
			FileInputStream fis = new FileInputStream(llist);
			BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
			while (true)
			{
				String file = dis.readLine();
				// A blank line ends the list just like end of file, so any names after it are
				// skipped.
				if (file == null || file.length() == 0)
					break;
				File clist = new File(path + "/construction/" + file);
				loadConstructions(clist, path);
			}
			dis.close();
		}
		catch (Exception ioe)
		{
			// A missing list.list or any other failure is printed and a fresh PropertyStore is
			// created; the exception is not rethrown.
			System.out.println("Problem loading in constructions " + ioe);
			new PropertyStore();
		}
	}

	private void loadConstructions(File clist, String path)
	{
		try
		{
			FileInputStream fis = new FileInputStream(clist);
			BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
			while (true)
			{
				String name = dis.readLine();
				if (name == null || name.length() == 0)
					break;
				try
				{
					// File has system name
					File file = new File(path + "/construction/" + name + ".properties");
					// The properties file holds an int id followed by a serialized Hashtable, the
					// layout saveConstructions writes; a failure for one name is printed and the
					// loop moves to the next name.
					FileInputStream fi = new FileInputStream(file);
					int id;
					Hashtable flyweights;
					try
					{
						ObjectInputStream ois = new ObjectInputStream(fi);
						id = ois.readInt();
						flyweights = (Hashtable)ois.readObject();
					}
					finally
					{
						fi.close();
					}
					// Properties are registered before the wrapper is created.
					PropertyStore.properties.addProperties(id, flyweights);
					new ConstructionWrapper(name, path);
				}
				catch(Exception e)
				{
					System.out.println("Unable to load " + name + ": " + e);
				}
			}
			dis.close();
		}
		catch(Exception e)
		{
			System.out.println("Cannot load " + clist);
		}
	}

	public Hashtable getAllConstructions()
	{
		return (allConstructions);
	}

	public void saveStorage()
	{
		try
		{
			String path = System.getProperty("user.dir");
			File clist = new File(path + "/construction/list.list");
			FileOutputStream fos1 = new FileOutputStream(clist);
			PrintWriter list = new PrintWriter(fos1);
			// Each key becomes one line of list.list and one store file of the same name. The line
			// order follows Hashtable key order, not the order the stores were added.
			Enumeration els = allConstructions.keys();
			while (els.hasMoreElements())
			{
				String store = (String)els.nextElement();
				Vector constructions = (Vector)allConstructions.get(store);
				list.println(store);
				saveConstructions(store, constructions, path);
			}
			list.close();
		}
		catch (Exception ioe)
		{
			System.out.println("Exception saving constructions " + ioe);
		}
	}

	/**
	 * For each construction it writes its name to the store file, the serialized Construction to
	 * name.construction, and the PropertyStore id plus that name's properties to name.properties.
	 */
	protected void saveConstructions(String fileName, Vector constructions, String path)
	{
		try
		{
			File clist = new File(path + "/construction/" + fileName);
			FileOutputStream fos1 = new FileOutputStream(clist);
			PrintWriter list = new PrintWriter(fos1);
			Enumeration els = constructions.elements();
			while (els.hasMoreElements())
			{
				Construction o = (Construction)els.nextElement();
				String name = o.getConstructionName();
				list.println(name);
				// A failure here is printed and the next construction is written; the name has
				// already been written to the list file.
				try
				{
					File f = new File(path + "/construction/" + name + ".construction");
					FileOutputStream fos = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(o);
					oos.flush();
					oos.close();
					File f2 = new File(path + "/construction/" + name + ".properties");
					FileOutputStream fos2 = new FileOutputStream(f2);
					ObjectOutputStream oos2 = new ObjectOutputStream(fos2);
					// The same current id is written into every properties file of one save.
					oos2.writeInt(PropertyStore.properties.getId());
					oos2.writeObject(PropertyStore.properties.getAllProperties(name));
					oos2.flush();
					oos2.close();
				}
				catch(Exception e)
				{
					System.out.println("Cannot save construction " + name + " " + e);
				}
			}
			list.close();
		}
		catch (Exception ioe)
		{
			System.out.println("Cannot save constructions " + ioe);
		}
	}
	public void purgeConstructions()
	{
		DebugOutput.log(automationEngine, 5, "Removing all constructions");
		// Only the in-memory map is emptied; a later saveStorage would write an empty list.list.
		allConstructions.clear();
	}

	public void addConstruction(Construction c)
	{
		DebugOutput.log(automationEngine, 5, "Adding construction " + c);
		// no store? WierdOh, somebody must be debugging
		Object info = c.getInfo("store");
		// A construction with no store info goes to construction.list.
		if (info == null)
			info = new String("construction.list");
		Vector clist = (Vector)allConstructions.get(info);
		if (clist == null)
		{
			// The Vector starts with capacity 5 and grows by 5. No duplicate check, so adding one
			// construction twice lists and saves it twice.
			clist = new Vector(5, 5);
			allConstructions.put(info, clist);
		}
		clist.addElement(c);
	}
}
