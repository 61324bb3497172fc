package compaq.Automation.DevelopmentEnvironment;

import compaq.Automation.ConstructionStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Builds construction/ from the editor's text form in uiconstruction/, without the editor's
 * window: each store line of uiconstruction/list.list ("storename file"), each construction its
 * file names (a blank line ends a list, as in the editor), read from name.script with
 * readScript, built with buildConstruction and written with saveStorage, as the editor's
 * Save/Build writes them. A list or script that can't be read, or a script with no component,
 * fails the build. The Maven build runs it after compiling, in the repository root, so
 * a clean checkout starts with construction/ (and the construction/unloaded folder the server
 * unloads idle constructions into).
 */
public class BuildConstructions
{
	public static void main(String[] args)
	{
		// The storage started the engine, whose thread would keep the process alive: a failed
		// build ends it too, with a code that fails the Maven build.
		try
		{
			build();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	public static void build() throws IOException
	{
		String path = System.getProperty("user.dir");
		ConstructionList list = new ConstructionList();
		new File(path + "/construction/unloaded").mkdirs();
		BufferedReader stores = new BufferedReader(new InputStreamReader(new FileInputStream(path + "/uiconstruction/list.list")));
		String line;
		while ((line = stores.readLine()) != null && line.length() != 0)
		{
			StringTokenizer tok = new StringTokenizer(line);
			tok.nextToken();
			String file = tok.nextToken();
			BufferedReader names = new BufferedReader(new InputStreamReader(new FileInputStream(path + "/uiconstruction/" + file)));
			String name;
			while ((name = names.readLine()) != null && name.length() != 0)
			{
				UIConstruction c = new UIConstruction();
				FileInputStream script = new FileInputStream(path + "/uiconstruction/" + name + ".script");
				c.readScript(script);
				script.close();
				if (c.getNumColumn() == 0)
					throw new IOException("uiconstruction/" + name + ".script: no component read");
				c.addInfo("store", file);
				list.constructionList.addElement(c);
				System.out.println("Building construction " + name + " of " + file);
			}
			names.close();
		}
		stores.close();
		ConstructionStorage.constructionDb.purgeConstructions();
		list.buildConstructions();
		ConstructionStorage.constructionDb.saveStorage();
	}
}
