/*
 * A JList subclass that adds no behaviour; the second constructor displays the entries of a given
 * DefaultListModel.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/*-------------------------------------------------------------
    class NodeList
-------------------------------------------------------------*/
class NodeList extends JList {
        
    public NodeList() 
    { super(); }

    public NodeList(DefaultListModel listmodel) 
    { super(listmodel); }

 }
