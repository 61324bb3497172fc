package compaq.Automation.DevelopmentEnvironment;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.om.ElementEnumeration;
import com.ms.xml.parser.ParseException;
import com.ms.xml.util.Name;

import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatable;
import compaq.Automation.PropertyFlyweight;
import compaq.Automation.PropertyStore;

import java.awt.Point;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * A construction is a group of Managed Resources that are to be acted upon
  * as a group.
  *
*/
public class UIConstruction implements Serializable {
    static final long serialVersionUID = 4387518388915227206L;

    private Vector levels;
    private Vector connections;
    private Vector propertyConnections;
    int constructionType;
    String constructionName;
    boolean shouldBuild;
    transient boolean modified;
    transient boolean isDefault;
    Hashtable info;

/**
  * An UIConstruction object is created.
*/
    public UIConstruction() {
        levels = new Vector(2,5);
        connections = new Vector(5,5);
        propertyConnections = new Vector(5,5);
        shouldBuild = true;
        modified = false;
        info = new Hashtable();
        constructionType = 2;
    }

/**
  * Returns the number of column levels this construction holds.
  * @return number of columns
*/
    public int getNumColumn() {
        return levels.size();
    }

/**
  * Returns whether or not this construction will be built by default.
  * @return true if it is built by default
*/
    public boolean getIsDefault() {
        return isDefault;
    }

/**
  * Sets whether or not this construction will be built by default.
  * @param value the new default type of this construction
*/
    public void setIsDefault(boolean value) {
        isDefault = value;
    }

/**
  * Adds information about the construction, which can later be retrieved.
  * This information will be added to the actual construction created by this
  * UIConstruction, if it builds it.
  * @param name the name of the information
  * @param value the information
*/
    public void addInfo(String name, Object value) {
        info.put(name,value);
    }

/**
  * Returns the information from this UIConstruction for a particular name.
  * @param name the information name
  * @return the information
*/
    public Object getInfo(String name) {
        return info.get(name);
    }

/**
  * Returns all the information from this UIConstruction.
  * @return the information
*/
    public Hashtable getAllInfo() {
        return info;
    }

/**
  * Returns the maximum number of rows of Managed Resources that this construction
  * contains.
  * @return the max number of rows in this construction
*/
    public int getNumRow() {
        int maxRow = 0;
        int i;
        for (i=0; i<getNumColumn(); i++) {
            Enumeration level = getComponents(i);
            int r = 0;
            while (level.hasMoreElements()) {
                level.nextElement();
                r++;
            }
            if (r>maxRow)
                maxRow = r;
        }

        return maxRow;
    }

/**
  * Builds the construction specified by this UIConstruction and adds it to
  * storage.
*/
    public void buildConstruction() {
        if (levels.isEmpty())
            return;

        Construction c = new Construction();
        c.setConstructionName(constructionName);
        c.setConstructionType(constructionType);

        Enumeration keys = info.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object o = info.get(key);
            c.addInfo(key,o);
        }

        c.addToStorage();

        Construction.Location startLocation = c.newLocation(getComponent(0,0).getComponent());
        c.setStartLocation(startLocation);

        Hashtable work = new Hashtable();
        work.put(new Integer(0),startLocation);

        int level,property;
        for (level=0; level<levels.size(); level++) {
            Enumeration comps = getComponents(level);
            while (comps.hasMoreElements()) {
                AutomationComponent ac = (AutomationComponent) comps.nextElement();
                Point p = getComponentLocation(ac);
                if (p.x == 0 && p.y == 0)  // the start location, made above
                    continue;
                Construction.Location l = c.newLocation(ac.getComponent());
                work.put(new Integer(p.x*1000+p.y),l);
            }
        }

        for (level=0; level<levels.size(); level++) {
            Enumeration comps = getComponents(level);
            while (comps.hasMoreElements()) {
                AutomationComponent ac = (AutomationComponent) comps.nextElement();
                Point p = getComponentLocation(ac);
                Construction.Location l = (Construction.Location)work.get(new Integer(p.x*1000+p.y));

                Enumeration connections = getConnections(p.x,p.y);
                while (connections.hasMoreElements()) {
                    Connection connection = (Connection) connections.nextElement();
                    int tol = connection.getToLevel();
                    int to = connection.getToComponent();
                    Construction.Location l1 = (Construction.Location)work.get(new Integer(tol*1000+to));

                    if (connection.onTrueOutput()) {
                        l.setTruePath(l1);
                    } else {
                        l.setFalsePath(l1);
                    }
                }
            }
        }

        /* property connections depend on the components and the connections
         * already being built.
         */
        for (level=0; level<levels.size(); level++) {
            Enumeration comps = getComponents(level);
            while (comps.hasMoreElements()) {
                AutomationComponent ac = (AutomationComponent) comps.nextElement();
                Point p = getComponentLocation(ac);
                Construction.Location l = (Construction.Location)work.get(new Integer(p.x*1000+p.y));

                for (property = propertyConnections.size()-1; property >= 0; property--) {
                    PropertyConnection pc = (PropertyConnection) propertyConnections.elementAt(property);

                    if (pc.getToLevel() == p.x)
                        if (pc.getToComponent() == p.y) {
                            int tol = pc.getFromLevel();
                            int to = pc.getFromComponent();
                            AutomationComponent acFrom = getComponent(tol,to);

                            PropertyFlyweight pf1 = PropertyStore.properties.addProperty(constructionName,ac.getComponent().getClass().getName(),pc.getToPropertyName());
                            PropertyFlyweight pf2 = PropertyStore.properties.addProperty(constructionName,acFrom.getComponent().getClass().getName(),pc.getFromPropertyName());
                            if (pc.isFromIndexed() && pc.isToIndexed()) {
                                l.addfromtoIndexedPropertyConnection(pf1.getId(),pf2.getId(),acFrom.getComponent(),pc.getFromIndex(),pc.getToIndex());
                            } else
                            if (pc.isFromIndexed()) {
                                l.addfromIndexedPropertyConnection(pf1.getId(),pf2.getId(),acFrom.getComponent(),pc.getFromIndex());
                            } else
                            if (pc.isToIndexed()) {
                                l.addtoIndexedPropertyConnection(pf1.getId(),pf2.getId(),acFrom.getComponent(),pc.getToIndex());
                            } else {
                                l.addPropertyConnection(pf1.getId(),pf2.getId(),acFrom.getComponent());
                            }
                        }
                }
            }
        }
    }

/*****************************************************************************
*
* script reading and writing code
*
*****************************************************************************/

    public void readScript(InputStream is) {
        new scriptFileReader(is);
    }

    private static String escapeText(String s) {
        if (s == null)
            return null;
        StringBuffer b = new StringBuffer(s.length());
        for (int k=0; k<s.length(); k++) {
            char ch = s.charAt(k);
            if (ch == '<') b.append("&lt;");
            else if (ch == '>') b.append("&gt;");
            else if (ch == '&') b.append("&amp;");
            else b.append(ch);
        }
        return b.toString();
    }

    public String writeScript() {
        StringBuffer sb = new StringBuffer(1000);
        StringBuffer c = new StringBuffer(1000);
        StringBuffer p = new StringBuffer(1000);

        int level, property;

        sb.append("<?XML VERSION=\"1.0\" ENCODING=\"UTF-8\" ?>\n");
        sb.append("<!DOCTYPE CONSTRUCTION []>\n");
        sb.append("<CONSTRUCTION>\n");
        sb.append("<Name>");
        sb.append(escapeText(constructionName));
        sb.append("</Name>\n");
        sb.append("<Components>\n");

        c.append("<Connections>\n");
        p.append("<PropertyConnections>\n");

        for (level=0; level<levels.size(); level++) {
            Enumeration comps = getComponents(level);
            while (comps.hasMoreElements()) {
                AutomationComponent ac = (AutomationComponent) comps.nextElement();
                sb.append("<Component>\n");
                sb.append("<Class>");
                sb.append(ac.getClassName());
                sb.append("</Class>\n");
                Point pt = getComponentLocation(ac);
                sb.append("<Location>");
                sb.append(pt.x);
                sb.append(",");
                sb.append(pt.y);
                sb.append("</Location>\n");

                /* ok, we now need to output all the property values this
                 * component has currently.
                 */
                PropertyDescriptor[] properties;
                ManagementAutomatable ma = ac.getComponent();
                /* first get the PropertyDescriptors for this object.
                 */
                int j;
                try {
                  BeanInfo bi = Introspector.getBeanInfo(ma.getClass());
                  properties = bi.getPropertyDescriptors();
                } catch (IntrospectionException ex) {
                    System.out.println("PropertyPanel: Couldn't introspect"+ex);
                    return null;
                }
                for (j=0; j<properties.length; j++) {
                    if (!properties[j].isHidden() && !properties[j].isExpert()) {
                        String name = properties[j].getDisplayName();
                        if (name.equals("class") ||
                            name.equals("construction") ||
                            name.equals("componentId"))
                            continue;

                        Method getter = properties[j].getReadMethod();
                        Object[] args = new Object[0];

                        try {
                        Object value = getter.invoke(ma, args);
                        if (value != null) { // ok, we got something
                          String v = value.toString();
                          sb.append("<Property>\n");
                          sb.append("<Name>");
                          sb.append(name);
                          sb.append("</Name>\n");
                          sb.append("<Value>");
                          sb.append(escapeText(v));
                          sb.append("</Value>\n");
                          sb.append("</Property>");
                        }
                        } catch (Exception e) {
                            // just ignore it...don't do anything.
                        }
                    }
                }

                sb.append("</Component>\n");

                Enumeration connections = getConnections(pt.x,pt.y);
                while (connections.hasMoreElements()) {
                    Connection connection = (Connection) connections.nextElement();
                    int tol = connection.getToLevel();
                    int to = connection.getToComponent();
                    c.append("<Connection>");
                    c.append(connection.onTrueOutput());
                    c.append("<FromLocation>");
                    c.append(pt.x);
                    c.append(",");
                    c.append(pt.y);
                    c.append("</FromLocation><ToLocation>");
                    c.append(tol);
                    c.append(",");
                    c.append(to);
                    c.append("</ToLocation>");
                    c.append("</Connection>\n");
                }
            }
        }

        for (property = propertyConnections.size()-1; property >= 0; property--) {
            PropertyConnection pc = (PropertyConnection) propertyConnections.elementAt(property);
            p.append("<PropertyConnection>\n");
            p.append("<From>");
            p.append(pc.getFromPropertyName());
            p.append("-");
            p.append(pc.isFromIndexed());
            p.append("-");
            p.append(pc.getFromIndex());
            p.append("<Location>");p.append(pc.getFromLevel());
            p.append(",");
            p.append(pc.getFromComponent());
            p.append("</Location>");
            p.append("</From>\n");
            p.append("<To>");
            p.append(pc.getToPropertyName());
            p.append("-");
            p.append(pc.isToIndexed());
            p.append("-");
            p.append(pc.getToIndex());
            p.append("<Location>");p.append(pc.getToLevel());
            p.append(",");
            p.append(pc.getToComponent());
            p.append("</Location>");
            p.append("</To>\n");
            p.append("</PropertyConnection>\n");
        }

        c.append("</Connections>\n");
        p.append("</PropertyConnections>\n");

        sb.append("</Components>\n");
        sb.append((Object) c);
        sb.append((Object) p);

        sb.append("</CONSTRUCTION>");

        return sb.toString();
    }

/**
  * Sets the name of this construction.
  * Automatically sets this construction to modified.
  * @param s
*/
    public void setConstructionName(String s) {
        modified = true;
        constructionName = s;
    }

/**
  * Returns the construction's name
  * @return name
*/
    public String getConstructionName() {
        return constructionName;
    }

/**
  * @return the construction's name
*/
    public String toString() {
        return constructionName;
    }

/**
  * Indicates whether or not this construction will be built.
  * @param b true (by default) if the construction should be built, false otherwise
*/
    public void setShouldBuild(boolean b) {
        shouldBuild = b;
    }

/**
  * @return true (by default) if the construction should be built, false otherwise
*/
    public boolean getShouldBuild() {
        return shouldBuild;
    }

/**
  * Returns whether or not this construction has been modified since it
  * was last saved.
*/
    public boolean getIsModified() {
        return modified;
    }

/**
  * Marks this construction as modified.
  * Calls like addConnection() also set the state of the construction
  * to modified.
*/
    public void setIsModified() {
        modified = true;
    }

/**
  * Indicates that this construction has been saved to disk. Sets the
  * modified bit to false.
*/
    public void beenSaved() {
        modified = false;
    }

/**
  * Sets the type of construction we intend to build.
  * Automatically sets the construction to modified.
*/
    public void setConstructionType(int type) {
        modified = true;
        constructionType = type;
    }

/**
  * @return type of construction
*/
    public int getConstructionType() {
        return constructionType;
    }

/**
  * @return an enumeration of all the components for this construction
*/
    public Enumeration getAllComponents() {
        Vector v = new Vector();

        Enumeration l = levels.elements();
        while (l.hasMoreElements()) {
            ConstructionLevel level = (ConstructionLevel) l.nextElement();
            Enumeration c = level.allComponents();
            while (c.hasMoreElements()) {
                v.addElement(c.nextElement());
            }
        }

        return v.elements();
    }

/**
  * @param level in the construction
  * @param componentIndex location in the level
  * @return the component at that location
  * @throws ArrayIndexOutOfBoundsException
*/
    public AutomationComponent getComponent(int level, int componentIndex) throws ArrayIndexOutOfBoundsException {
        ConstructionLevel l = (ConstructionLevel) levels.elementAt(level);
        return l.getComponent(componentIndex);
    }

/**
  * Returns the location of the a component in the the construction.
  * <p>
  * The x value of the returned Point indicates the level of the component,
  * with the y value indicating which component in the level.
  * @param a the component
  * @return the location, or (-1,-1) if the component is not in the construction
*/
    public Point getComponentLocation(AutomationComponent a) {

        Point p = new Point(-1,-1);
        for (int i=0; i<levels.size(); i++) {
            ConstructionLevel l = (ConstructionLevel) levels.elementAt(i);
            int index = l.getLocation(a);
            if (index >= 0) {
                p.setLocation(i,index);
                return p;
            }
        }
        return p;
    }

/**
  * @param level in the construction
  * @return an enumeration of the components available at that level
*/
    public Enumeration getComponents(int level) {
        ConstructionLevel l = (ConstructionLevel) levels.elementAt(level);
        return l.allComponents();
    }

/**
  * Removes a component from the construction.
  * Use this call to remove components.
  * Automatically sets the construction to be modified.
  * @param level the level where the component is located
  * @param componentIndex the index in the level where the component is located
*/
    public void removeComponent(int level, int componentIndex) {

        modified = true;
        int i;

        ConstructionLevel l = (ConstructionLevel) levels.elementAt(level);
        l.removeComponent(componentIndex);

        for (i=connections.size()-1; i>=0; i--) {
            Connection c = (Connection) connections.elementAt(i);
            int from, to;

            if (c.getFromLevel() == level) {
                from = c.getFromComponent();
                if (from == componentIndex) {
                    connections.removeElementAt(i);
                    continue;
                }
                if (from > componentIndex)
                    c.changeFromComponent(from-1);
            }

            if (c.getToLevel() == level) {
                to = c.getToComponent();
                if (to == componentIndex)
                    connections.removeElementAt(i);
                if (to > componentIndex)
                    c.changeToComponent(to-1);
            }
        }

        for (i=propertyConnections.size()-1; i>=0; i--) {
            PropertyConnection c = (PropertyConnection) propertyConnections.elementAt(i);
            int from, to;

            if (c.getFromLevel() == level) {
                from = c.getFromComponent();
                if (from == componentIndex) {
                    propertyConnections.removeElementAt(i);
                    continue;
                }
                if (from > componentIndex)
                    c.changeFromComponent(from-1);
            }

            if (c.getToLevel() == level) {
                to = c.getToComponent();
                if (to == componentIndex)
                    propertyConnections.removeElementAt(i);
                if (to > componentIndex)
                    c.changeToComponent(to-1);
            }
        }
    }

/**
  * Removes an entire column.
  * Sets the construction to modified.
  * @param afterRow the row you want to remove
*/
    public void removeColumn(int afterRow) {
        modified = true;
        int i;

        /* move the elements in the Vector after the row to be deleted down
         * one position.
         */
        for (i=afterRow; i<levels.size()-1; i++) {
            ConstructionLevel level = (ConstructionLevel) levels.elementAt(i+1);
            levels.setElementAt(level,i);
        }
        /* and remove the last element in the vector. */
        levels.removeElementAt(levels.size()-1);

        for (i=connections.size()-1; i>=0; i--) {
            Connection c = (Connection) connections.elementAt(i);

            if (c.getFromLevel() == afterRow || c.getToLevel() == afterRow) {
                connections.removeElementAt(i);
                continue;
            }

            if (c.getFromLevel() > afterRow) {
                c.fromLevel--;
            }

            if (c.getToLevel() > afterRow) {
                c.toLevel--;
            }
        }

        for (i=propertyConnections.size()-1; i>=0; i--) {
            PropertyConnection c = (PropertyConnection) propertyConnections.elementAt(i);

            if (c.getFromLevel() == afterRow || c.getToLevel() == afterRow) {
                propertyConnections.removeElementAt(i);
                continue;
            }

            if (c.getFromLevel() > afterRow) {
                c.fromLevel--;
            }

            if (c.getToLevel() > afterRow) {
                c.toLevel--;
            }
        }
    }

/**
  * Inserts a new column in the construction, after the row specified.
  * Automatically sets the construction to modified.
  * @param afterRow the row to insert the new row after
*/
    public void insertColumn(int afterRow) {

        if (afterRow > levels.size()) /* invalid specification */
            return;

        modified = true;
        int i;

        levels.ensureCapacity(levels.size()+4);

        /* shift the elements in a backwards order */
        for (i=levels.size()-1; i>afterRow; i--) {
            ConstructionLevel level = (ConstructionLevel) levels.elementAt(i);
            if (i == levels.size()-1)  // the last level grows the vector by one
                levels.insertElementAt(level,i+1);
            else
                levels.setElementAt(level,i+1);
        }

        ConstructionLevel l = new ConstructionLevel();
        if (afterRow+1 < levels.size())
            levels.setElementAt(l,afterRow+1);
        else  // after the last level nothing was shifted: the new one is appended
            levels.addElement(l);

        // we need to re-evaluate our connection to-from's.
        // if the from or the to is greater than our afterRow, increase
        // their value by 1.

        for (i=connections.size()-1; i>=0; i--) {
            Connection c = (Connection) connections.elementAt(i);

            if (c.getFromLevel() > afterRow) {
                c.fromLevel++;
            }

            if (c.getToLevel() > afterRow) {
                c.toLevel++;
            }
        }

        for (i=propertyConnections.size()-1; i>=0; i--) {
            PropertyConnection c = (PropertyConnection) propertyConnections.elementAt(i);

            if (c.getFromLevel() > afterRow) {
                c.fromLevel++;
            }

            if (c.getToLevel() > afterRow) {
                c.toLevel++;
            }
        }
    }

    public Enumeration getConnections(int fromLevel, int fromComponent) {
        Vector v = new Vector(2);

        for (int i=connections.size()-1; i>=0; i--) {
            Connection c = (Connection) connections.elementAt(i);
            if (c.getFromLevel() == fromLevel) {
                if (c.getFromComponent() == fromComponent) {
                    v.addElement(c);
                }
            }
        }

        return v.elements();
    }

    public Enumeration getPropertyConnections(int fromLevel, int fromComponent) {
        Vector v = new Vector(2);

        for (int i=propertyConnections.size()-1; i>=0; i--) {
            PropertyConnection c = (PropertyConnection) propertyConnections.elementAt(i);
            if (c.getFromLevel() == fromLevel) {
                if (c.getFromComponent() == fromComponent) {
                    v.addElement(c);
                }
            }
        }

        return v.elements();
    }

    public Enumeration getPropertyConnectionsTo(int toLevel, int toComponent) {
        Vector v = new Vector(2);

        for (int i=propertyConnections.size()-1; i>=0; i--) {
            PropertyConnection c = (PropertyConnection) propertyConnections.elementAt(i);
            if (c.getToLevel() == toLevel) {
                if (c.getToComponent() == toComponent) {
                    v.addElement(c);
                }
            }
        }

        return v.elements();
    }

/**
  * Adds a component to the construction at the level specified, at the end.
  * Note: in general, developers should be using the other versions, especially
  * addComponent(int x, int y, AutomationComponent a).
  * Changes made to the construction automatically set the modified bit.
  * @param level the level to add to
  * @param a the component to add
  * @return the new location of the component in the construction
  * <B>NOTE:</B> should only be used if client is certain that he wants to
  * add component to the end of a row. Or by using the other version of
  * addComponent(int x, int y, AutomationComponent a) by specifing
  * a number larger than the number of items in the row.
*/
    public int addComponent(int level, AutomationComponent a) {

        if (a.placingComponent()) {
            modified = true;
            if (level >= levels.size()) {
                ConstructionLevel l = new ConstructionLevel();
                levels.insertElementAt(l,level);
            }

            ConstructionLevel l = (ConstructionLevel) levels.elementAt(level);
            return l.addComponent(a);
        }

        return 0;
    }

/**
  * Adds a component to the construction at the level and index specified.
  * Changes made to the construction automatically set the modified bit.
  * @param x the level to add to
  * @param y the component location to add to
  * @param a the component to add
  * @return the new location of the component in the construction
*/
    public int addComponent(int x, int y, AutomationComponent a) {
        if (a.placingComponent()) {
            modified = true;
            while (x >= levels.size()) {
                ConstructionLevel l = new ConstructionLevel();
                levels.addElement(l);
            }

            ConstructionLevel l = (ConstructionLevel) levels.elementAt(x);
            return l.placeComponent(a,y);
        }

        return 0;
    }

/**
  * Adds a connection between two components.
  * <p>
  * Automatically sets the construction to modified
  * @param fromLevel the level of the component making the connection
  * @param fromComponent the component making the connection
  * @param toLevel the level of the component connected to
  * @param toComponent the component connected to
  * @param trueConnection true if this is a connection on the true side, false otherwise
*/
    public void addConnection(int fromLevel, int fromComponent,
                              int toLevel, int toComponent, boolean trueConnection) {
        modified = true;

        Connection c = new Connection(fromLevel,fromComponent,toLevel,toComponent,trueConnection);
        connections.addElement(c);
    }

/**
  * Removes a connection from the UIConstruction.
  * Automatically sets the UIConstruction to be modified.
  * @param c the connection to remove
*/
    public void removeConnection(Connection c) {
        modified = true;

        connections.removeElement(c);
    }

/**
  * Adds a property connection between two components.
  * <p>
  * A UIConstruction holds the rows of Managed Resources in Management Automation.
  * Managed resources in this UIConstruction are arranged in columns, indicating
  * the sequence in which the resources are called. A property connection merely
  * links two properties of two resources together.
  * <p>
  * Automatically sets the construction to modified
  * @param fromLevel the level of the component that will provide the property value
  * @param fromComponent the component that will provide the property value
  * @param toLevel the level of the component whose property value will be set by the
          value provided by the fromComponent
  * @param toComponent the component whose property value will be set by
          the value provided by the fromComponent
  * @param fromProperty the name of the property from which the value of the property is taken
  * @param toProperty the name of the property to set with the value of the fromProperty
  * @return The PropertyConnection just created, or null if either component
  * refuses the connection. You might need it if you later
  * need to remove the connection.
*/
    public PropertyConnection addPropertyConnection(int fromLevel, int fromComponent,
                                                    int toLevel, int toComponent,
                                                    String fromProperty, String toProperty) {
        modified = true;

        PropertyConnection c = new PropertyConnection(fromLevel,fromComponent,
                                                      toLevel,toComponent,
                                                      fromProperty,
                                                      toProperty);

        AutomationComponent ac = getComponent(fromLevel,fromComponent);
        if (!ac.connectFromProperty(fromProperty,c))
            return null;        // just quit

        ac = getComponent(toLevel,toComponent);
        if (!ac.connectToProperty(toProperty,c))
            return null;        // again, just quit

        // now we know the components will accept the connection, add
        // them to our list of connections...
        propertyConnections.addElement(c);
        return c;
    }

/**
  * Removes a property connection from the UIConstruction.
  * Automatically sets the UIConstruction to be modified.
  * @param c the connection to remove
*/
    public void removePropertyConnection(PropertyConnection c) {
        modified = true;

        propertyConnections.removeElement(c);
    }

/* private stuff */

    private class ConstructionLevel implements Serializable {
        private Vector components;

        public ConstructionLevel() {
            super();
            components = new Vector(1);
        }

        public int addComponent(AutomationComponent m) {
            components.addElement(m);
            return getLocation(m);
        }

        public int placeComponent(AutomationComponent m, int y) {
            components.insertElementAt(m,y);
            return y;
        }

        public int getLocation(AutomationComponent m) {
            for (int i = 0; i<components.size(); i++) {
                AutomationComponent a = (AutomationComponent) components.elementAt(i);
                if (a.equals(m))
                    return i;
            }
            
            return -1;
        }

        public AutomationComponent getComponent(int number) throws ArrayIndexOutOfBoundsException {
            return (AutomationComponent) components.elementAt(number);
        }

        public Enumeration allComponents() {
            return components.elements();
        }

        public void removeComponent(int componentNumber) {
            try {
                components.removeElementAt(componentNumber);
            } catch (ArrayIndexOutOfBoundsException aioobe) {
            } // ignore and do nothing
        }
    }

/**
  * A Connection is an internal class to UIConstruction.
  * <p>
  * It defines how two components (a source and a target) will be connected.
*/
public class Connection implements Serializable {
    int fromLevel;
    int fromComponent;
    int toLevel;
    int toComponent;
    boolean onTrue;
    int fWX;
    int fWY;
    int tWX;
    int tWY;

    public Connection(int fromLevel, int fromComponent, int toLevel, int toComponent, boolean onTrue) {
        super();
        this.fromLevel = fromLevel;
        this.fromComponent = fromComponent;
        this.toLevel = toLevel;
        this.toComponent = toComponent;
        this.onTrue = onTrue;
    }
    public void setFromX(int x) {
        fWX = x;
    }
    public void setFromY(int y) {
        fWY = y;
    }
    public void setToX(int x) {
        tWX = x;
    }
    public void setToY(int y) {
        tWY = y;
    }
    public int getFromX() {
        return fWX;
    }
    public int getFromY() {
        return fWY;
    }
    public int getToX() {
        return tWX;
    }
    public int getToY() {
        return tWY;
    }
    
    int getFromLevel() {
        return fromLevel;
    }

    int getFromComponent() {
        return fromComponent;
    }

    int getToLevel() {
        return toLevel;
    }

    int getToComponent() {
        return toComponent;
    }

    void changeFromComponent(int newFrom) {
        fromComponent = newFrom;
    }

    void changeToComponent(int newTo) {
        toComponent = newTo;
    }

    boolean onTrueOutput() {
        return onTrue;
    }
}

/**
  * A PropertyConnection is an internal class to UIConstruction.
  * <p>
  * A UIConstruction holds the rows of Managed Resources in Management Automation.
  * Managed resources in this UIConstruction are arranged in columns, indicating
  * the sequence in which the resources are called. A property connection merely
  * links two properties of two resources together.
*/
public class PropertyConnection extends Connection implements Serializable {
    String fromPropertyName;
    String toPropertyName;
    boolean isfrom;
    boolean isto;
    int fromIndex;
    int toIndex;
    String name;

    public PropertyConnection(int fromLevel, int fromComponent, int toLevel, int toComponent,
                              String fromPropertyName, String toPropertyName) {
        super(fromLevel,fromComponent,toLevel,toComponent,false);
        this.fromPropertyName = fromPropertyName;
        this.toPropertyName = toPropertyName;
        isfrom = false;
        isto = false;
    }

    String getFromPropertyName() {
        return fromPropertyName;
    }

    String getToPropertyName() {
        return toPropertyName;
    }

    boolean isFromIndexed() {
        return isfrom;
    }

    boolean isToIndexed() {
        return isto;
    }

    int getFromIndex() {
        return fromIndex;
    }

    int getToIndex() {
        return toIndex;
    }

    String getName() {
        return name;
    }

    public void setIsFromIndexed(boolean b) {
        isfrom = b;
    }

    public void setIsToIndexed(boolean b) {
        isto = b;
    }

    public void setFromIndex(int index) {
        fromIndex = index;
    }

    public void setToIndex(int index) {
        toIndex = index;
    }

    public void setName(String n) {
        name = n;
    }
}

/********************************************************************
 *
 * scriptFileReader
 *
 ********************************************************************/

public class scriptFileReader {

    public scriptFileReader(InputStream is) {

        Document d = null;
        try {
            d = new Document();
            d.setCaseInsensitive(false);
            d.setLoadExternal(false);
            d.load(is);
        } catch (ParseException e) {
            d.reportError(e,System.out);
            return;
        }

        ElementEnumeration en = new ElementEnumeration(d);
        while (en.hasMoreElements()) {
            Element child = (Element) en.nextElement();

            if ( child.getType() == 0 ) { // element node
                Name n = child.getTagName();

                if (n.toString().equals("CONSTRUCTION"))
                    processConstruction(child);
            }
        }
    }

    void processConstruction(Element construction) {
        ElementEnumeration en = new ElementEnumeration(construction);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            switch ( e.getType() ) {
                case 0: { // element node
                    Name nTag = e.getTagName();
                    String n = nTag.toString();
                    if (n.equals("Name"))
                        UIConstruction.this.setConstructionName(getElementProperty(e));
                    else
                    if (n.equals("Components"))
                        processComponents(e);
                    else
                    if (n.equals("Connections"))
                        processConnections(e);
                    else
                    if (n.equals("PropertyConnections"))
                        processPropertyConnections(e);
                    else
                        System.out.println("ELEMENT "+n);
                } break;
                default: {
                } // ignore
            }
        }
    }

    void processComponents(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            switch ( e.getType() ) {
                case 0: { // element node
                    Name nTag = e.getTagName();
                    String n = nTag.toString();
                    if (n.equals("Component"))
                        processComponent(e);
                    else
                        System.out.println("ELEMENT "+n);
                } break;
                default: {
                }
            }
        }
    }

    void processComponent(Element parent) {
        AutomationComponent comp = null;
        Point p = null;
        PropertyDescriptor[] properties = null;

        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            switch ( e.getType() ) {
                case 0: { // element node
                    Name nTag = e.getTagName();
                    String n = nTag.toString();
                    if (n.equals("Class")) {
                        String className = getElementProperty(e);
                        try {
                            comp = new AutomationComponent(className);
                            // also get the property descriptors ready
                            try {
                            BeanInfo bi = Introspector.getBeanInfo(comp.getComponent().getClass());
                            properties = bi.getPropertyDescriptors();
                            } catch (IntrospectionException ex) {
                                System.out.println("Couldn't look at properties");
                                return;
                            }
                        } catch (Exception cnfe) {
                            System.out.println("Bad component "+className);
                            return;
                        }
                    } else
                    if (n.equals("Location")) {
                        p = getLocation(e);
                    } else
                    if (n.equals("Property")) {
                        String prop[] = getProperty(e);
                        for (int i=0; i<properties.length; i++) {
                            String name = properties[i].getDisplayName();
                            if (name.equals(prop[0])) {
                                /* have to look for the editor first of all,
                                 * and if the editor isn't found, we must find it
                                 * in the PropertyEditorManager
                                 */
                                PropertyEditor editor = null;
                                Class pec = properties[i].getPropertyEditorClass();
                                Class type = properties[i].getPropertyType();
                                if (pec != null) {
                                    try {
                                        editor = (PropertyEditor) pec.newInstance();
                                    } catch (Exception ex) {
                                    }
                                }
                                if (editor == null)
                                    editor = PropertyEditorManager.findEditor(type);
                                if (editor == null) {
                                    System.out.println("Unable to set property "+name);
                                    break;
                                }
                                editor.setAsText(prop[1]);
                                /* now we actually DO something with the property value
                                 */
                                Method setter = properties[i].getWriteMethod();

                                try {
                                    Object[] args = new Object[1];
                                    args[0] = editor.getValue();
                                    setter.invoke(comp.getComponent(),args);
                                } catch (Exception ex) {
                                    System.out.println("Unable to set property "+name);
                                }
                                break;
                            }
                        }
                    }
                    else
                        System.out.println("ELEMENT "+n);
                } break;
                default: {
                }
            }
        }

        if (comp == null || p == null) {
            System.out.println("Bad component: comp:"+comp+" pt:"+p);
        } else
            UIConstruction.this.addComponent(p.x,p.y,comp);
    }

    Point getLocation(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 1) { // text node
                String l = e.getText();
                int i = l.indexOf(",");
                if (i == -1)
                    return null;
                String xs = l.substring(0,i);
                String ys = l.substring(i+1);
                int x = Integer.parseInt(xs);
                int y = Integer.parseInt(ys);
                return new Point(x,y);
            }
        }
        return null;
    }

    String[] getProperty(Element parent) {
        String[] ret = new String[2];
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 0) { // element node
                Name nTag = e.getTagName();
                String l = nTag.toString();
                if (l.equals("Name")) {
                    String n = getElementProperty(e);
                    ret[0] = n;
                } else
                if (l.equals("Value")) {
                    String v = getElementProperty(e);
                    ret[1] = v;
                }
            }
        }

        return ret;
    }

    String getElementProperty(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 1) { // text node
                return e.getText();
            }
        }
        return null;
    }


    void processConnections(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            String onTrue = null;
            Point pts[] = null;

            if (e.getType() == 0) { // element node
                Name nTag = e.getTagName();
                String n = nTag.toString();
                if (n.equals("Connection")) {
                    onTrue = getElementProperty(e);
                    pts = processConnection(e);
                    boolean trueConnection = Boolean.valueOf(onTrue).booleanValue();
                    UIConstruction.this.addConnection(pts[0].x,pts[0].y,pts[1].x,pts[1].y,trueConnection);
                }
            }
        }
    }

    Point[] processConnection(Element parent) {
        Point ret[] = new Point[2];

        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 0) { // element node
                Name nTag = e.getTagName();
                String n = nTag.toString();
                if (n.equals("FromLocation"))
                    ret[0] = getLocation(e);
                else
                if (n.equals("ToLocation"))
                    ret[1] = getLocation(e);
            }
        }

        return ret;
    }

    void processPropertyConnections(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 0) { // element node
                Name nTag = e.getTagName();
                String n = nTag.toString();
                if (n.equals("PropertyConnection")) {
                    processPropertyConnection(e);
                }
            }
        }
    }

    void processPropertyConnection(Element parent) {
        Point pts[] = new Point[2];
        String connections[] = new String[2];
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
            Element e = (Element) en.nextElement();
            if (e.getType() == 0) { // element node
                Name nTag = e.getTagName();
                String n = nTag.toString();
                if (n.equals("From")) {
                    connections[0] = getElementProperty(e);
                    pts[0] = processPropertyConnection2(e);
                } else
                if (n.equals("To")) {
                    connections[1] = getElementProperty(e);
                    pts[1] = processPropertyConnection2(e);
                }
            }
        }

        String fromProperty = propName(connections[0]);
        String toProperty = propName(connections[1]);
        UIConstruction.PropertyConnection c;
        c = UIConstruction.this.addPropertyConnection(pts[0].x,pts[0].y,pts[1].x,pts[1].y,fromProperty,toProperty);
        if (c == null)
            return;
        c.setIsFromIndexed(isIndexed(connections[0]));
        c.setFromIndex(getIndexValue(connections[0]));
        c.setIsToIndexed(isIndexed(connections[1]));
        c.setToIndex(getIndexValue(connections[1]));
    }

    final String propName(final String work) {
        int index = work.indexOf("-");
        return work.substring(0,index);
    }

    final boolean isIndexed(final String work) {
        // skip the first dash (-)
        int lindex = work.indexOf("-");
        lindex = lindex + 1;
        int index  = work.indexOf("-",lindex);
        String s = work.substring(lindex,index);
        return Boolean.valueOf(s).booleanValue();
    }

    final int getIndexValue(final String work) {
        int lindex = work.lastIndexOf("-");
        lindex = lindex + 1;
        String s = work.substring(lindex);
        return Integer.parseInt(s);
    }

    Point processPropertyConnection2(Element parent) {
        ElementEnumeration en = new ElementEnumeration(parent);
        while (en.hasMoreElements()) {
			Element e = (Element) en.nextElement();
			if (e.getType() == 0) { // element node
				Name nTag = e.getTagName();
				String n = nTag.toString();
				if (n.equals("Location")) {
					return getLocation(e);
                }
            }
        }
        return null;
    }
}
}
