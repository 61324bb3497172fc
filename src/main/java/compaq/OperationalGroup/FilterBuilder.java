/*
 * Holds the parts of a SQL select and assembles them into a query string on demand. The returned
 * columns are split into three lists: index columns, columns whose name contains "timestamp", and
 * all others. The class also keeps a list of table names and a list of where fragments, each
 * paired by position with a joining word. It is serializable so Filter can store it as a blob, and
 * Filter's read-back check relies on equals. A new builder starts with the notices table and the
 * NoticeId index column. removeTable keeps notices and removeReturnValue keeps NoticeId.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.util.Vector;

/*
 * This class is serializeable
 * It holds the parts of a filter query and builds the query string from them
 */
public final class FilterBuilder implements Serializable {
	/**
	 * Fixed so that rows already serialized into the filter table keep deserializing. Changing it
	 * makes readObject reject those rows with InvalidClassException.
	 */
	static final long serialVersionUID=-2102065593786923188L;
	// Vector of values that will be returned
	Vector returnValues;
	// Vector of elements for the where clause
	Vector whereClauses,whereBooleans;
	// These are comma delimited vectors to build the tables list and the index list
	Vector tables,indexValues,timestamps;
	/*
	 * The contructor builds the table list and index list with a notices element and
	 * NoticeId as the index field.  The timestamps and where clause vectors are left empty.
	 */
	public FilterBuilder() {
		returnValues=new Vector(1,1);
		tables=new Vector(1,1);
		tables.addElement("notices");
		whereClauses=new Vector(1,1);
		whereBooleans=new Vector(1,1);
		indexValues=new Vector(1,1);
		// NoticeId is the starting index column; clearReturnValues restores it after clearing.
		indexValues.addElement("NoticeId");
		timestamps=new Vector(1,1);
	}
	// This is a copy constructor
	public FilterBuilder(FilterBuilder fb) {
		returnValues=(Vector)fb.returnValues.clone();
		tables=(Vector)fb.tables.clone();
		whereClauses=(Vector)fb.whereClauses.clone();
		whereBooleans=(Vector)fb.whereBooleans.clone();
		indexValues=(Vector)fb.indexValues.clone();
		// A null timestamps vector in the source becomes a new empty one, so the copy's
		// getReturnValues never meets a null. The clones are shallow, but the elements are
		// Strings.
		timestamps=fb.timestamps==null ? new Vector(1,1) : (Vector)fb.timestamps.clone();
	}
	// This returns the full query string, built from the current vectors
	public final String getQuery() {
		// With the defaults plus addReturnValue("Title",false), addWhereClause("a=1","and") and
		// addWhereClause("b=2","or"), the result is "select NoticeId,Title from notices where a=1
		// and b=2 ".
		StringBuffer work=new StringBuffer("select ");
		work.append(getReturnValues());
		work.append(" from ");
		work.append(getFrom());
		work.append(" where ");
		work.append(getWhere());
		return work.toString();
	}
	/**
	 * Same as getQuery except that each table in the from list carries the NOLOCK hint.
	 */
	public final String getQueryNoLock() {
		StringBuffer work=new StringBuffer("select ");
		work.append(getReturnValues());
		work.append(" from ");
		work.append(getFrom(true));
		work.append(" where ");
		work.append(getWhere());
		return work.toString();
	}
	public String toString() {
		return getQuery();
	}
	public final void addTable(String tableName) {
		tables.addElement(tableName);
	}
	public final void addTable(String tableName, boolean toTop) {
		// Inserting at position 0 makes this table lead the from list.
		if (toTop) tables.insertElementAt(tableName,0);
		else addTable(tableName);
	}
	public final void removeTable(String tableName) {
		// notices always stays in the list; for any other name, only the first matching entry is
		// removed.
		if (tableName.equals("notices")) return;
		removeString(tables,tableName);
	}
	public boolean hasTable(String table){
		return tables.contains(table);
	}
	public final String getFrom() {
		return buildString(tables,",");
	}
	public final String getFrom(boolean nolock) {
		// The boolean's value is never read. For tables notices and users the result is "notices
		// (NOLOCK),users (NOLOCK)".
		return buildString(tables," (NOLOCK),");
	}
	public Vector getTableList() {
		return tables;
	}
	public final void addWhereClause(String clause, String booleanValue) {
		whereClauses.addElement(clause);
		whereBooleans.addElement(booleanValue);
	}
	public final void addWhereClause(String clause, String booleanValue, boolean toTop) {
		if (toTop) {
			// Both are inserted at 0 so the pairs stay aligned. The new boolean now joins the new
			// clause to the former first clause.
			whereClauses.insertElementAt(clause,0);
			whereBooleans.insertElementAt(booleanValue,0);
		} else {
			addWhereClause(clause,booleanValue);
		}
	}
	public final void removeWhereClause(String clause) {
		int i=whereClauses.indexOf(clause);
		if (i<0) return;
		// Removing the same index from both vectors keeps each clause paired with its boolean.
		whereBooleans.removeElementAt(i);
		whereClauses.removeElementAt(i);
	}

	public boolean hasWhereClause(String clause){
		return whereClauses.contains(clause);
	}
	/**
	 * Boolean i joins clause i to clause i+1, so the last boolean is never emitted. Every clause
	 * is followed by a space. With no clauses the result is empty, which leaves a bare " where "
	 * in getQuery.
	 */
	public final String getWhere() {
		StringBuffer work=new StringBuffer();
		for (int i=0;i<whereClauses.size();i++) {
			work.append((String)whereClauses.elementAt(i));
			work.append(" ");
			if (i<whereClauses.size()-1) {
				work.append((String)whereBooleans.elementAt(i));
				work.append(" ");
			}
		}
		return work.toString();
	}
	/**
	 * Non-index names are matched without regard to case, so "LastTimestamp" goes to timestamps
	 * and "Title" goes to returnValues.
	 */
	public void addReturnValue(String retValueName,boolean isIndex) {
		if (isIndex) indexValues.addElement(retValueName);
		else {
			String lowerCase=retValueName.toLowerCase();
			if (lowerCase.indexOf("timestamp")>=0) timestamps.addElement(retValueName);
			else returnValues.addElement(retValueName);
		}
	}
	public void removeReturnValue(String retValue) {
		// Otherwise, the first occurrence is removed from each of the three lists.
		if (retValue.equals("NoticeId")) return;
		removeString(returnValues,retValue);
		removeString(indexValues,retValue);
		removeString(timestamps,retValue);
	}

	/**
	 * The order is index columns, then timestamps, then other values, with a comma only between
	 * non-empty groups. For example, [NoticeId], [] and [Title] give "NoticeId,Title".
	 */
	public String getReturnValues() {
		StringBuffer work=new StringBuffer(buildString(indexValues,","));
		if (work.length()>0 && timestamps.size()>0) work.append(",");
		work.append(buildString(timestamps,","));
		if (work.length()>0 && returnValues.size()>0) work.append(",");
		work.append(buildString(returnValues,","));
		return work.toString();
	}
	public void clearReturnValues() {
		returnValues.removeAllElements();
		timestamps.removeAllElements();
		indexValues.removeAllElements();
		indexValues.addElement("NoticeId");
	}
	public String getIndexes() {
		return buildString(indexValues,",");
	}
	public String getNonIndexes() {
		return buildString(returnValues,",");
	}
	/**
	 * Returns the live vector, so changes made by the caller alter this builder.
	 */
	public Vector getIndexList() {
		return indexValues;
	}
	public final boolean checkIndexColumn(String name) {
		if (indexValues.indexOf(name)>=0) return true;
		return false;
	}
	/**
	 * Appends the separator after every element, then drops only the final character. ["a","b"]
	 * with "," builds "a,b," and returns "a,b". An empty vector gives "".
	 */
	private final String buildString(Vector vect, String separator) {
		StringBuffer work=new StringBuffer();
		for (int i=0;i<vect.size();i++) {
			work.append((String)vect.elementAt(i));
			work.append(separator);
		}
		if (vect.size()>0) work.setLength(work.length()-1);
		return work.toString();
	}
	/**
	 * Compares five vectors in order; whereBooleans is not among them, so builders that differ
	 * only in joining words count as equal.
	 */
	public boolean equals(Object compare){
		FilterBuilder fb=(FilterBuilder)compare;
		if(!compareVectors(this.returnValues,fb.returnValues)) return false;
		if(!compareVectors(this.whereClauses,fb.whereClauses)) return false;
		if(!compareVectors(this.tables,fb.tables)) return false;
		if(!compareVectors(this.indexValues,fb.indexValues)) return false;
		if(!compareVectors(this.timestamps,fb.timestamps)) return false;
		return true;
	}
	private boolean compareVectors(Vector v1, Vector v2){
		// Vectors are equal only when sizes match and each position holds equal elements.
		if (v1.size()!=v2.size()) return false;
		else
			for (int i=v1.size()-1;i>=0;i--){
				Object o1=v1.elementAt(i);
				Object o2=v2.elementAt(i);
				if(!o1.equals(o2))
					return false;
			}
		return true;
	}
	/**
	 * Removes only the first match; the break also stops the loop once elements have shifted.
	 */
	private final void removeString(Vector vect, String string){
		String e;
		for (int i=0;i<vect.size();i++) {
			e=(String)vect.elementAt(i);
			if (e.equals(string)) {
				vect.removeElementAt(i);
				break;
			}
		}
	}

	public static void main(String[] argv) {
	}
}
