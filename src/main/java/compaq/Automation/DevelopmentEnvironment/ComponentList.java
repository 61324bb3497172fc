package compaq.Automation.DevelopmentEnvironment;

import com.objectspace.jgl.Deque;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Utility.DebugOutput;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ComponentList
{
	/**
	 * This contains all the components.  This also contains some gui things, so we'll
	 * want to move that out of here at some point.
	 * 
	 */
	Vector componentList;
	/**
	 * toString gives the component name, which the JTree uses as the label.
	 */
	public class treeNode {
		AutomationComponent beanComp;
		
		public String toString() {
			return beanComp.getComponentName();
		}
		public treeNode ( AutomationComponent b) {
			beanComp = b;
		}
		public AutomationComponent getComponent()
		{
			return beanComp;
		}
	}
	
	/**
	 * Categories is the list of all the group names.
	 */
	Vector categories;

	DefaultTreeModel theTree =new DefaultTreeModel(new DefaultMutableTreeNode("All Components"));

	public static ComponentList components;

	/**
	 * The componentList is initialized by reading the component.list
	 * file, which looks like:
	 * <Category Name>{ <Category Name>} <Component Name>
	 */
	public ComponentList()
	{
		components = this;
		
		componentList = new Vector();

		categories = new Vector();
		
		BufferedReader distream = null;
		try {
			String path = System.getProperty("user.dir");
			// The file is read from the working directory.
			File file = new File(path+"/component.list");
			FileInputStream fis = new FileInputStream(file);
			distream = new BufferedReader(new InputStreamReader(fis));
			String test;
			Deque work = new Deque();
			
			// Reading stops at end of file or at the first empty line, and any later lines are
			// ignored.
			while ( true) { 
				test = distream.readLine();
				work.clear();
				
				if ( test == null ) break;
				if ( test.length() == 0 ) break;
				
				StringTokenizer tok = new StringTokenizer(test);
				if ( tok.countTokens() == 0 ) continue;

				// A line with fewer than two tokens is only reported and is still processed. A
				// single token becomes a component under the root with the empty category "".
				if ( tok.countTokens() < 2 ) System.out.println("Invalid component line-"+test);

				// pushFront reverses the tokens, putting the component at the front and the first
				// category at the back. For "Net Routers Gauge" the deque runs Gauge, Routers,
				// Net: popFront yields Gauge, then popBack yields Net and then Routers.
				while ( tok.hasMoreTokens() )
					work.pushFront(tok.nextToken());

				/// This is the "name" of the component					
				String name = (String)work.popFront();
				DefaultMutableTreeNode last = (DefaultMutableTreeNode)theTree.getRoot();
				StringBuffer sb = new StringBuffer(100);

				/// The token will be a category.  If this category exists
				/// then we need to continue down 
				while ( work.size() != 0 ) {
					String temp = (String)work.popBack();

					// The category key is the path with each level followed by "|", for example
					// "Net|Routers|".
					sb.append(temp);
					sb.append("|");
					Enumeration children = last.children();
					DefaultMutableTreeNode gl=null;

					/// We already have the top category created.
					while ( children.hasMoreElements() ) {
						DefaultMutableTreeNode w = (DefaultMutableTreeNode) children.nextElement();
						Object data = w.getUserObject();
						String t;

						// Component leaves hold treeNode objects, which fail the cast and are
						// skipped, so only category nodes can match.
						try {
							t = (String)data;
							if ( t.equals(temp)) {
								gl = w;
								break;
							}
						}
						catch ( ClassCastException cce ) {}
					}
					/// We didn't find it -- add it to this list
					if ( gl == null ) {
						gl = new DefaultMutableTreeNode(temp);
						last.add(gl);
						last = gl;
					}
					else last = gl;
				}
				String category = sb.toString();

				if ( !categories.contains(category))
					categories.addElement(category);

				/// For users .. let them use a of non-fq'd class name right?
				String className;
				
				// A name without a period is taken from the default components package.
				if ( name.indexOf('.') == -1) className = "compaq.Automation.components."+name;
				else className = name;
				
				DebugOutput.log(ConstructionList.devenv,5,className);
				/// Now we have the last item in the chain, so set it.
				try {
					// The component class is instantiated now. On failure the line is reported and
					// skipped, but its category nodes and category key remain.
					AutomationComponent c = new AutomationComponent(className);
					c.setCategory(category);
					componentList.addElement(c);

					last.add(new DefaultMutableTreeNode(new treeNode(c)));
				}
				catch ( ClassNotFoundException cnfe ) 
				{
					System.out.println("Class "+className+" does not exist");
				}
				catch ( InstantiationException ie ) {
					System.out.println("Class "+className+" unable to create");
				}
				catch ( ClassCastException cce ) {
					System.out.println("Class "+className+" is not a management automable component");
				}
			}
		}
		catch ( FileNotFoundException fnf ) {
			System.out.println("Component file not found-"+fnf.getMessage());
		}
		catch ( IOException e ) {
			System.out.println("Error reading component file-"+e.getMessage());
		}
		finally {
			if ( distream != null ) {
				try { distream.close(); }
				catch ( IOException ce ) {}
			}
		}
	}

	/**
	 * Return the TreeModel of the component tree
	 */
	public DefaultTreeModel getComponentTree ()
	{
		return theTree;
	}

	/**
	 * Returns an Enumeration of components for a given category
	 *
	 * @param category  The category to enumerate the components for
	 * @return Then enumeration of components 
	 */
	public Enumeration EnumerateComponents(String category)
	{
		Vector cl = new Vector(componentList.size());

		for ( int i=0; i<componentList.size(); i++)
		{
			AutomationComponent c = (AutomationComponent)componentList.elementAt(i);
			// The category must match the full path string exactly, so components in subcategories
			// are not included.
			if ( c.getCategory().equals(category))
				cl.addElement(c);
		}

		return cl.elements();
	}

	/**
	 * Returns an Enumeration over the category names of components.  This
	 * really is just the category names -- it doesn't respect the hierarchy.
	 * 
	 * @return The enumeration of category names
	 */
	public Enumeration EnumerateCategories()
	{
		return categories.elements();
	}

	/**
	 * Returns an Enumeration over all the component instances
	 * 
	 * @return Enumeration of all the components
	 */
	public Enumeration getAllComponents()
	{
		return componentList.elements();
	}

	/**
	 * How many components do we have?
	 * 
	 * @return The number of components in the component list
	 */
	public int getComponentCount()
	{
		return componentList.size();
	}

	/**
	 * Finds the component matching the one given.  This searches
	 * the componentList to find the individual components (with 
	 * the matching name and group).
	 * 
	 * @param a Instance with matching name and group
	 * @return An automation component that matches the one we got 
	 */
	public AutomationComponent findComponent(AutomationComponent a)
	{
		for ( int i=0; i < componentList.size(); i++) {	
			AutomationComponent c = (AutomationComponent)componentList.elementAt(i);
			// The first component whose category and name both match is returned.
			if ( c.getCategory().equals(a.getCategory()))
				if ( c.getComponentName().equals(a.getComponentName()))
					return c;
		}
		return null;
	}
}
