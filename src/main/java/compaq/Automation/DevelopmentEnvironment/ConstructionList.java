/*
 * Keeps the Development Environment's UIConstructions both in a Swing tree and in a flat Vector
 * used for lookup, enumeration and building. The root's children are store nodes holding a holder,
 * and their children hold constructions. loadConstruction reads uiconstruction/list.list, which
 * names each store and its list file, and readConstructions then loads each listed construction
 * from its serialized file or, failing that, its script. saveConstruction writes the same files
 * back, then rebuilds constructions and saves them through ConstructionStorage. Creating or
 * deleting a construction or store changes the tree, the flat list and files under user.dir.
 */
package compaq.Automation.DevelopmentEnvironment;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import compaq.Automation.ConstructionStorage;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
This class is used in the Development Environment to manage storage of all
UIConstructions.  It holds them in a tree model whose root is labeled
"All Constructions".

@see UIConstruction
*/
public class ConstructionList   {
    /**
     * Model shown by the environment; its root's children are store nodes, and their children are
     * construction nodes.
     */
    DefaultTreeModel theTree;
    /**
     * Debug subsystem that loadConstruction logs each store it loads to, at level 1.
     */
    public static DebugSubsystem devenv = null;

    static {
        devenv = DebugOutput.getDebugSubsystem("DevEnvironment");
    }

    /**
     * Flat list of every construction loaded or created; it backs Find, EnumerateConstructions and
     * buildConstructions, so removal must drop entries here as well as from the tree.
     */
    Vector constructionList;
    /**
     * Starts at 1 and is what NextComponentId returns.
     */
    int nextComponentId;
    ConstructionStorage myCs ;
    /**
     * Static handle to the most recently constructed ConstructionList, set in the constructor.
     */
    public static ConstructionList constructions;
    /**
    This method returns a DefaultTreeModel representing the constructions.
    @return DefaultTreeModel
    */
    public DefaultTreeModel getConstructions(){
    // The same model instance for the list's lifetime, so views can keep a reference to it.
    return theTree;
    }

    /**
        Constructor which creates a DefaultTreeModel with the root "All Constructions"
    */
    public ConstructionList(){
        theTree =  new DefaultTreeModel(new DefaultMutableTreeNode("All Constructions"));
        myCs = null;
        // Publishes this instance through the static field, so the last list built is the one
        // reachable statically.
        constructions = this;
        constructionList = new Vector();
        nextComponentId = 1;
        // Replaces the null set above; destroy releases this storage.
        myCs = new ConstructionStorage(true);
    }

    public void destroy() {
        if (myCs != null)
            myCs.destroy();
    }

    /**
        This method creates a new Construction under the given store node
        @return UIConstruction
    */
    public UIConstruction CreateConstruction(DefaultMutableTreeNode gl){
        UIConstruction c  = new UIConstruction();

        c.setConstructionName("New construction");

        // The node must hold a holder or the cast throws; the holder's file becomes the
        // construction's "store" info, the same key readConstructions sets on load.
        holder h = (holder)gl.getUserObject();
        c.addInfo("store",h.file);
        // Inserted through the model, at the end of the store's children, so tree views are
        // notified; the flat list gets the same object.
        theTree.insertNodeInto(new DefaultMutableTreeNode(c),gl,gl.getChildCount());
        constructionList.addElement(c);
        return c;
    }

    /**
    This method is used to list the UIConstruction components

    @return enumeration containing UIConstructions
    */
    public Enumeration EnumerateConstructions(){
        // A shallow copy, so callers iterate a snapshot unaffected by later additions or removals
        // while sharing the construction objects.
        Vector v = (Vector)constructionList.clone();
        return v.elements();
    }

    /**
    A method used to search for UIConstructions with a specific attribute
    (currently this does nothing).
    @return null
    */
    public Enumeration EnumerateConstructions(int type){
    return null;
    }

    public TreePath getPath(UIConstruction c)  {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
        // Walks every node depth first and compares by identity, so only this exact object
        // matches; the path runs from the root to its node, and null means no node holds it.
        Enumeration children = root.depthFirstEnumeration();
        while (children.hasMoreElements()){
            DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
            Object data = w.getUserObject();

            try {
            if (data instanceof UIConstruction)  {
                UIConstruction t = (UIConstruction)data;
                if (t == c){
                    return new TreePath(theTree.getPathToRoot(w));
                }
            }
            } catch (ClassCastException cce) { }
        }
        return null;
    }

    /**
    This method is used to search for a UIConstruction by name (case-insensitive)
    @return UIConstruction
    */
    public UIConstruction Find(String name){
        // Scans in insertion order and returns the first case-insensitive match; since new
        // constructions are all named "New construction", Find("new CONSTRUCTION") returns the
        // earliest one still listed.
        for (int i=0;i<constructionList.size();i++)  {

            UIConstruction c =(UIConstruction)constructionList.elementAt(i);
            if (c.getConstructionName().equalsIgnoreCase(name))
               return c;
        }
        return null;

    }

    /**
    A method used to search for UIConstructions with a specific attribute
    (currently this does nothing).
    @return null
    */
    public Enumeration Find(int type){
        return null;
    }

    public int NextComponentId(){
       return nextComponentId;
    }

    /**
     * Labels a store node: name is shown in the tree through toString and written to list.list,
     * and file is the store's list file under uiconstruction.
     */
    public class holder{
       public String name;
        public String file;
        public holder(String name,String file){
            this.name = name;
            this.file = file;
        }
        public String toString(){
            return name;
        }
    }
    /**
     * Lets code outside this class make a holder, which as an inner class needs an enclosing
     * ConstructionList instance.
     */
    public holder newHolder(String name, String file)  { return new holder(name,file); }
    /**
     * The store is matched by identity among the root's children, and nothing happens if it is
     * absent. Paths are built from user.dir.
     */
    public void deleteHolder(holder h) {
        try {
            String path = System.getProperty("user.dir");
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
            Enumeration children = root.children();
            DefaultMutableTreeNode w,gl = null;
            Object data;
            while (children.hasMoreElements()){
                w = (DefaultMutableTreeNode)children.nextElement();
                data = w.getUserObject();

                try {
                    holder t = (holder)data;
                    if (h == t) {
                        gl = w;
                        break;
                    }
                } catch (ClassCastException cce) { }
            }
            if (gl == null)
                return;
            // The node is detached first; its children stay attached to it, so the loop below can
            // still reach the store's constructions.
            theTree.removeNodeFromParent(gl);
            // Deletes the store's list file from uiconstruction and a file of the same name from
            // construction.
            File f = new File(path+"/uiconstruction/"+h.file);
            f.delete();
            f = new File(path+"/construction/"+h.file);
            f.delete();
            // Each construction under the store is dropped from the flat list and its files
            // deleted; other children are skipped.
            children = gl.children();
            while (children.hasMoreElements()) {
                w = (DefaultMutableTreeNode)children.nextElement();
                data = w.getUserObject();
                try {
                    UIConstruction c = (UIConstruction)data;
                    removeConstruction(c);
                }
                catch (ClassCastException cce) { }
            }
        }
        catch (Exception e) {
            // Any exception ends the deletion here, and the steps already done stay done.
            System.out.println("Failed deleting "+e);
        }

    }
    /**
     * Drops c from the flat list and deletes four files named after it: the serialized object and
     * .script under uiconstruction, and .construction and .properties under construction. Removing
     * its tree node is left to the caller.
     */
    private void removeConstruction(UIConstruction c) {
        constructionList.removeElement(c);
        String path = System.getProperty("user.dir");
        String name = c.getConstructionName();
        File con = new File(path+"/uiconstruction/"+name);
        con.delete();
        con = new File(path+"/uiconstruction/"+name+".script");
        con.delete();
        con = new File(path+"/construction/"+name+".construction");
        con.delete();
        con = new File(path+"/construction/"+name+".properties");
        con.delete();
    }
    public void deleteConstruction(UIConstruction c){
        try {
            // If no node holds c, getPath returns null and the exception from using it is caught
            // below, so nothing is removed.
            TreePath p = getPath(c);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)p.getLastPathComponent();
            theTree.removeNodeFromParent(node);

            removeConstruction(c);
        }
        catch (Exception e) {
            System.out.println("Failed deleting "+e);
        }
    }
    public void loadConstruction() {
        try {
            String path = System.getProperty("user.dir");
            File llist = new File(path+"/uiconstruction/list.list");
            // A missing list.list or any read error ends loading with no message.
            FileInputStream fis = new FileInputStream(llist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
            String line;
            // Each line is "storename file", split on whitespace; extra tokens are ignored, lines
            // with fewer than two are reported and skipped, and an empty line ends the list.
            // Example: "Main main.list" loads store Main from uiconstruction/main.list.
            while ( (line = dis.readLine()) != null )  {
                if  (line.length() == 0) break;

                StringTokenizer tok = new StringTokenizer(line);
                if (tok.countTokens() < 2){
                   System.out.println("Invalid component line-"+line);
                   continue;
                }
                String name = tok.nextToken();
                String file = tok.nextToken();
                DebugOutput.log(devenv,1,"Loading UI Constructions from "+name);
                File clist = new File(path+"/uiconstruction/"+file);
                readConstructions(clist,false,path,name,file);
            }
            dis.close();
        }
        catch (Exception ioe) {
        }
    }

    private void readConstructions(File clist,boolean isDefault,String path,String storename,String file) {
        // Reuses the store node whose holder name equals storename, keeping its existing file, or
        // appends a new one; two list.list lines with the same store name therefore share one
        // node.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
        Enumeration children = root.children();
        DefaultMutableTreeNode w,gl = null;
        Object data;
        while (children.hasMoreElements()){
            w = (DefaultMutableTreeNode)children.nextElement();
            data = w.getUserObject();

            try {
                holder t = (holder)data;
                if (t.name.equals(storename)) {
                    gl = w;
                    break;
                }
            } catch (ClassCastException cce) { }
        }
        if (gl == null)  {
            gl = new DefaultMutableTreeNode(new holder(storename,file));
            // root.add bypasses the model, so no insertion event fires for this node; the same
            // holds for gl.add below.
            root.add(gl);
        }
        try {
            FileInputStream fis = new FileInputStream(clist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));

            String name;
            // Each line names one construction; an empty line ends the list.
            while ( (name = dis.readLine()) != null )  {
                if (name.length() == 0) break;
                try {
                // The serialized object in uiconstruction/<name> is tried first; any failure,
                // including a wrong class in the cast, falls back to <name>.script.
                File con = new File(path+"/uiconstruction/"+name);
                FileInputStream conis = new FileInputStream(con);
                Object o;
                try {
                    ObjectInputStream ois = new ObjectInputStream(conis);
                    o = ois.readObject();
                } finally {
                    // Closed even when reading fails, before the fallback opens the script.
                    conis.close();
                }
                UIConstruction c = (UIConstruction)o;
                // Both paths mark the construction with isDefault and the store's file, then add
                // it to the store node and to the flat list.
                c.setIsDefault(isDefault);
                c.addInfo("store",file);
                gl.add(new DefaultMutableTreeNode(o));
                constructionList.addElement(c);
                }
                catch (Exception e) {

                    System.out.println("   Problem deserializing-trying script file for "+name);
                    try {
                        File file2 = new File(path+"/uiconstruction/"+name+".script");
                        FileInputStream fis2 = new FileInputStream(file2);
                        UIConstruction c = new UIConstruction();

                        try {
                            c.readScript(fis2);
                        } finally {
                            fis2.close();
                        }
                        c.setIsDefault(isDefault);
                        c.addInfo("store",file);
                        gl.add(new DefaultMutableTreeNode(c));
                        constructionList.addElement(c);
                    } catch (Exception e2)  {
                        // Only the first exception e is printed; the script error is dropped and
                        // the construction is skipped.
                        System.out.println("Could not load "+name+": "+e);
                    }
                }
            }
            dis.close();
        }
        catch (Exception e2) {
            System.out.println("Problem loading constructions "+e2);
        }
    }

    public void saveConstruction() {
        try {
            String path = System.getProperty("user.dir");
            File llist = new File(path+"/uiconstruction/list.list");
            // Overwrites list.list with one "name file" line per store in tree order, saving each
            // store's list through saveFile.
            FileOutputStream fos1 = new FileOutputStream(llist);
            PrintWriter list = new PrintWriter(fos1);

            DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
            Enumeration children = root.children();
            DefaultMutableTreeNode  w;
            Object data;
            while (children.hasMoreElements()){
                w = (DefaultMutableTreeNode)children.nextElement();
                data = w.getUserObject();

                try {
                    holder t = (holder)data;
                    list.println(t.name+" "+t.file);
                    saveFile(t.file,w);
                }
                catch (ClassCastException cce) { }
            }
            list.flush();
            fos1.close();
        }
        catch (Exception e) {
            System.out.println("cannot save constructions "+e);
        }
        // Runs even if the file writes failed: the storage's constructions are purged, each
        // construction flagged to build is rebuilt, then the storage is saved, in that order.
        ConstructionStorage.constructionDb.purgeConstructions();
        buildConstructions();
        ConstructionStorage.constructionDb.saveStorage();

    }

    public void saveFile(String file,DefaultMutableTreeNode gl) {
        Enumeration children = gl.children();
        try {
            String path = System.getProperty("user.dir");
            // Rewrites the store's list file with one construction name per line, in tree order.
            File clist = new File(path+"/uiconstruction/"+file);
            FileOutputStream fos1 = new FileOutputStream(clist);
            PrintWriter list = new PrintWriter(fos1);

            while (children.hasMoreElements()){
                DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
                Object data = w.getUserObject();
                // Each child must hold a UIConstruction; any other exception ends this store's
                // save with no message through the outer catch.
                UIConstruction o = (UIConstruction)data;
                String name = o.getConstructionName();
                list.println(name);
                // The script is rewritten for every construction, but the serialized object only
                // for modified ones; a failed object write is ignored and the loop goes on.
                File file2 = new File(path+"/uiconstruction/"+name+".script");
                Writer fw = new BufferedWriter(new FileWriter(file2));
                fw.write(o.writeScript());
                fw.flush();
                fw.close();
                if (o.getIsModified())  {
                    try {
                    File f = new File(path+"/uiconstruction/"+name);
                    FileOutputStream fos = new FileOutputStream(f);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(o);
                    fos.close();
                }
                catch (Exception e2) { }
            }
            }
            list.flush();
            fos1.close();
        }
        catch (Exception ioe) {
        }
    }

    public void buildConstructions() {
        Enumeration e = constructionList.elements();
        while (e.hasMoreElements())  {
            UIConstruction uic = (UIConstruction)e.nextElement();
            // Only constructions whose build flag is set, as ConstructionProperties sets it
            // through setShouldBuild, are built.
            if (uic.getShouldBuild())
                uic.buildConstruction();
        }
    }
}
