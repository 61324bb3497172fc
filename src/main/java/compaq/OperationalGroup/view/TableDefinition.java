/*
 * Describes the columns of a table viewer and copies that description to and from the
 * viewDefinitionTableModel table. Four parallel vectors hold each column's name, a TableColumnInfo
 * with its display settings, its resource bundle class name and its subclass. write replaces the
 * stored rows of viewId with one row per column, numbered from 1, and load reads a view's rows
 * back in that order through setColumn. getBundle chooses a column's resource bundle from its
 * class and subclass.
 */
package compaq.OperationalGroup.view;

import compaq.database.DatabaseManager;
import compaq.datamodel.TableColumnInfo;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class
    TableDefinition
    implements
        ModelDefinition
{

    public Vector
        columnNames;
    /**
     * One TableColumnInfo per column, in the same order as columnNames.
     */
    public Vector
        columnInfo                                                          = new Vector(1, 1);
    public Vector
        resourceBundleClass;
    public Vector
        resourceBundleSubClass;
	/**
	 * The view whose rows write replaces; it stays 0 unless setViewId is called first.
	 */
	int viewId;
   public TableDefinition()
   {
        columnNames                                                         = new Vector(1, 1);
        resourceBundleClass                                                 = new Vector(1, 1);
        resourceBundleSubClass                                              = new Vector(1, 1);
    }

    public void setViewId(int viewId) {
    	this.viewId = viewId;
    }


    public void write(Connection c)
    {
        Statement
            s       = null;
        PreparedStatement
            ps      = null;
        boolean
            autoCommit = true;
        try
        {
            autoCommit = c.getAutoCommit();
            // Auto-commit is turned off only when it was on, so the delete and inserts succeed or
            // fail together; inside a caller's open transaction this method neither commits nor
            // rolls back.
            if (autoCommit) c.setAutoCommit(false);
            int count = 1;
            s       = c.createStatement();
            s.executeUpdate("delete from viewDefinitionTableModel where viewid="+viewId);
            // The eleven parameters follow the table's column order.
            ps      = c.prepareStatement("insert into viewDefinitionTableModel values (?,?,?,?,?,?,?,?,?,?,?)");
	
            for(int i = 0; i < columnNames.size(); i++)
            {
				 TableColumnInfo
					o        = (TableColumnInfo)columnInfo.elementAt(i);
				
				 String
					columnName              = (String)columnNames.elementAt(i);
				 String
					resClass                = (String)resourceBundleClass.elementAt(i);
				 String
					subclass                = (String)resourceBundleSubClass.elementAt(i);
			     int rId = compaq.api.ApiUtility.getResourceClassId(resClass);
				 // unknown resource classes fall back to class id 1
				 if (rId == -1) rId = 1;		
			     int visible = 0;
			     if (o.isVisible) visible = 1;	
	             int isDefaultSort = 0;
	             if (o.isDefaultSort) isDefaultSort = 1;
	             
				 ps.setInt(1, viewId);
				 // count is the 1-based position, so the third column is stored as 3; load sorts
				 // on this value.
				 ps.setInt(2, count);
				 // String.valueOf turns a null name into the text "null" rather than failing.
				 ps.setString(3, String.valueOf(columnName));
				 ps.setInt(4, visible);
				 ps.setInt(5, rId);
				 ps.setString(6, String.valueOf(subclass));
				 ps.setString(7, String.valueOf(o.cellRenderer));
				 ps.setObject(8, o.columnOrder);
				 ps.setObject(9, o.columnSize);
				 // The sorter column is always written empty.
				 ps.setString(10, "");
				 ps.setInt(11, isDefaultSort);
				 ps.executeUpdate();
				 count++;
			}
            if (autoCommit) c.commit();
        }catch(SQLException sqle)
        {
            // Rollback happens only when this method owns the transaction; the error itself is
            // just printed.
            if (autoCommit) try{ c.rollback(); }catch(SQLException sql){}
		    System.out.println("TableDefinition:writing "+sqle);
        }finally{
            // Puts auto-commit back on only when this method turned it off.
            if (autoCommit) try{ c.setAutoCommit(true); }catch(SQLException sql){}
	    	try{
	      	if(ps != null) ps.close();
		}catch(SQLException sql){}
	    	try{
	      	if(s != null) s.close();
		}catch(SQLException sql){}
	}
    }
    
    public int columnCount()
    {
        int
            result                                                          = columnNames.size();
        return result;
    }

    public void load(ViewDefinition viewDef, View view)
    {
        // Rows are ordered by the stored 1-based column position, the table's second column.
        String
            s1                                                              = "select * from viewDefinitionTableModel where ViewId=";
		// Uses the view's id; this object's viewId field is left unchanged by load.
		int viewId = view.getViewId();
        Connection
            c                                                               = null;
        Statement
            s                                                               = null;
        ResultSet
            rs                                                              = null;
		try
		{
	    	c                       = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.TableDefinition:144");
	    	s                       = c.createStatement();
	    	rs                      = s.executeQuery(s1+viewId+" order by 2");
	    	int i = 0;
	    	while(rs.next())
	    	{
				// trim needs columns 3, 6, 7 and 10 to be non-null; write stores empty strings
				// rather than nulls for the last of these.
				String columnName = rs.getString(3).trim();
				boolean visibleColumn = rs.getBoolean(4);
				int resourceClassId = rs.getInt(5);
				String resourceSubClass = rs.getString(6).trim();
				String cellRenderer = rs.getString(7).trim();
				// The casts need the driver to return Integer objects for the order and size
				// columns.
				Integer columnOrder = (Integer)rs.getObject(8);
				Integer columnSize = (Integer)rs.getObject(9);
				String columnSorter = rs.getString(10).trim();
				boolean defaultSort = rs.getBoolean(11);
				// i counts from 0 in stored order, which satisfies setColumn's rule that columns
				// arrive in index order.
				setColumn(i, columnName, visibleColumn, resourceClassId, resourceSubClass, cellRenderer, columnOrder, columnSize, columnSorter, defaultSort);
				
				i++;
		    }
		}catch(SQLException sqle){System.out.println(sqle);}
	finally{
		try{
			if(rs != null) rs.close();
			if(s != null) s.close();
		}catch(SQLException sql){}
		try{
		    DatabaseManager.theDatabase.releaseConnection(c);
		} catch(SQLException sql){}
	    }
    }
            
    public String[] getColumnNames()
    {
        String[]
            result                                                          = new String[columnNames.size()];
        // The names are copied, so changing the returned array does not alter the vector.
        columnNames.copyInto(result);
        
        return result;
    }

    public UIBundle getBundle(int columnNumber, String language) {
        try {
        	String resourceClass = (String)resourceBundleClass.elementAt(columnNumber);
        	String resourceSubClass = (String)resourceBundleSubClass.elementAt(columnNumber);
        	UIBundle bundle=null;
        	// Class and subclass both set load the subclass bundle; if both are empty, bundle
        	// stays null.
        	if(resourceSubClass.length()>0&&resourceClass.length()>0) 
				bundle=compaq.api.ApiUtility.getResourceSubClassBundle(resourceClass, resourceSubClass, language);
        	else if(resourceClass.length()>0&&resourceSubClass.length()==0) 
				bundle=compaq.api.ApiUtility.getResourceClassBundle(resourceClass, language);
        	else if(resourceClass.length()==0&&resourceSubClass.length()>0) 
				bundle=compaq.api.ApiUtility.getResourceSubClassBundle("compaq.datamodel.TableModelBuilder", resourceSubClass, language);		
			return bundle;
        } catch(ArrayIndexOutOfBoundsException aioobe) {
            // An index past the stored bundle entries gives null instead of an exception.
            return null;
        }
    }
    
    /**
     * Takes a numeric resource class id and converts it to a class name before storing it.
     */
    public void 
        setColumn(
            int     i, 
            String  columnName, 
            boolean visible, 
            int     resourceClass, 
            String  resourceSubClass, 
            String  cellRenderer, 
            Integer columnOrder, 
            Integer columnSize, 
            String  columnSorter, 
            boolean isDefaultSort)
    {
complete:
        {
        	TableColumnInfo tc = new TableColumnInfo(i, columnOrder, columnSize, cellRenderer, isDefaultSort, visible);
        	columnInfo.addElement(tc);
        	columnNames.addElement(columnName);
        	String resourceClassString = compaq.api.ApiUtility.getResourceClassName(resourceClass);
        	// When the id has no name, the column keeps its info and name entries but gets no
        	// bundle class or subclass entry.
        	if (resourceClassString == null) break complete;
        	// ensureCapacity only reserves room; insertElementAt still needs i no greater than the
        	// current size, so columns must be added in index order from 0.
        	resourceBundleClass.ensureCapacity(i);
        	resourceBundleSubClass.ensureCapacity(i);
        	resourceBundleClass.insertElementAt(resourceClassString, i);
        	resourceBundleSubClass.insertElementAt(resourceSubClass, i);
        }
    }
    
    /**
     * Takes the resource class name directly, so all four vectors always gain an entry; the same
     * index-order rule applies to the insert calls below.
     */
    public void 
        setColumn(
            int     i, 
            String  columnName, 
            boolean visible, 
            String  resourceClass, 
            String  resourceSubClass, 
            String  cellRenderer, 
            int     columnOrder, 
            int     columnSize, 
            String  columnSorter, 
            boolean isDefaultSort)
    {
        {

        	TableColumnInfo tc = new TableColumnInfo(i, columnOrder, columnSize, cellRenderer, isDefaultSort, visible);
        	columnInfo.addElement(tc);
        	columnNames.addElement(columnName);
        	resourceBundleClass.ensureCapacity(i);
        	resourceBundleSubClass.ensureCapacity(i);
        	resourceBundleClass.insertElementAt(resourceClass, i);
        	resourceBundleSubClass.insertElementAt(resourceSubClass, i);
        }
    }
}
