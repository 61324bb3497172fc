/*
 * Builds and refreshes WbemTableModel rows for views. It runs each view group's filter query and
 * compares the rows against a shared cache. getDataModel reuses or creates the model cached in the
 * ViewContext, throttles on the number of outstanding builds, and calls generateTable, which
 * pushes a job onto a static queue and hands this builder to Runnable2. run pops a job, read-locks
 * every table the filter names, executes the query and keys each result row by its index columns
 * in an ItemCacher named after the column list. New rows are cached and added. Cached rows are
 * compared by their timestamp columns, rewritten when changed, and flagged for every view that has
 * built before, so each view reports the change once.
 */
package compaq.OperationalGroup.view;

import com.objectspace.jgl.Queue;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.RWLock;
import compaq.Utility.Runnable2;
import compaq.Utility.SynchronizedInt;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.NullCachedItemLoader;
import compaq.Utility.cache.UncacheOldest;
import compaq.database.DatabaseManager;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instances hold no state of their own; the queue, counters and view set are static, so all
 * builders share them and run may pop a job pushed by any builder.
 */
public final class TableModelBuilder extends DataModelBuilder implements Runnable {

    /**
     * Cached entry for one result row. value holds the key parts followed by the data columns, in
     * the order run appends them, and timestamps holds the row's timestamp column bytes used to
     * detect changes.
     */
    final class CacheObject {

        public MultiPartKey key;

        public Vector value;

        /**
         * Sized from MetaData.timestampCount, which is one more than the number of timestamp
         * columns; slots are filled in column order by addTimeStamp.
         */
        public byte[][] timestamps;

        /**
         * Number of timestamp arrays added so far; compareTimestamps and setTimestamps loop over
         * only this many.
         */
        int timestampCount;

        /**
         * One bit per view id: set for all views in allViewsSet when a change is detected, and
         * cleared as each view consumes it in viewCheck.
         */
        BitSet viewMask;

        public CacheObject(MultiPartKey key, Vector value, int timestampCount) {

            viewMask = new BitSet();
            this.key = key;
            this.value = value;
            this.timestamps = new byte[timestampCount][];

        }

        public void addTimeStamp(byte[] timestamp) {

            timestamps[timestampCount] = timestamp;
            timestampCount++;

        }

        /**
         * Returns whether this view still has a pending change and clears its bit, so the change
         * is reported to the view once. A negative viewId makes BitSet throw
         * IndexOutOfBoundsException, which yields false.
         */
        public boolean viewCheck(int viewId) {

            try {

                boolean ret = viewMask.get(viewId);
                viewMask.clear(viewId);
                return ret;

            } catch (IndexOutOfBoundsException e) {

                return false;

            }

        }

        /**
         * Compares byte by byte over the length of each cached array. On the first difference it
         * flags every view in allViewsSet and returns true; for example, cached {0,1,7} against
         * fresh {0,1,8} differs at index 2.
         */
        public boolean compareTimestamps(byte[][] ctimestamps) {

            for (int i = 0; i < timestampCount; i++) {

                byte[] array1 = timestamps[i];
                byte[] array2 = ctimestamps[i];

                for (int j = 0; j < array1.length; j++) {

                    if (array1[j] != array2[j]) {

                        viewMask.or(allViewsSet);
                        return true;

                    }

                }

            }

            return false;

        }

        /**
         * Copies the fresh bytes into the existing arrays rather than storing the new references.
         */
        public void setTimestamps(byte[][] ntimestamps) {

            for (int i = 0; i < timestampCount; i++) {

                byte[] array1 = timestamps[i];
                byte[] array2 = ntimestamps[i];

                System.arraycopy(array2, 0, array1, 0, array2.length);

            }

        }

    }

    /**
     * Row key built from the index column values. hashCode returns the hash saved by compute, so
     * compute must run after the last add and before the key is used in the cache; equals compares
     * the part lists themselves.
     */
    final class MultiPartKey {

        Vector keyParts;

        String key;

        /**
         * Taken from the shared counter when the key is constructed and kept across reset; run
         * passes it to builderAddRow as the row's code.
         */
        public int rowCode;

        int hash;

        public MultiPartKey() {

            keyParts = new Vector(1);
            rowCode = counter.increment();

        }

        public void add(Object keypart) {

            keyParts.addElement(keypart);

        }

        public int hashCode() {

            return hash;

        }

        public boolean equals(Object compare) {

            MultiPartKey c = (MultiPartKey) compare;

            if (c.keyParts.equals(keyParts)) {

                return true;

            }

            return false;

        }

        /**
         * Appends the key parts in order, which puts them at the front of a new row's value
         * vector.
         */
        public void fillVector(Vector v) {

            Enumeration e = keyParts.elements();
            Object o;

            while (e.hasMoreElements()) {

                o = e.nextElement();
                v.addElement(o);

            }

        }

        /**
         * Concatenates the parts' toString values into key and hashes that string; parts 12 and
         * "cpu" give key "12cpu".
         */
        public void compute() {

            StringBuffer b = new StringBuffer(100);

            Enumeration e = keyParts.elements();
            Object o;

            while (e.hasMoreElements()) {

                o = e.nextElement();
                b.append(o.toString());

            }

            key = b.toString();
            hash = key.hashCode();

        }

        /**
         * Clears the parts but keeps rowCode, key and hash, so toString still shows the last
         * computed key.
         */
        public void reset() {

            keyParts.removeAllElements();

        }

        public String toString() {

            return new String(key);

        }

    }

    final class MetaData {

        public String[] columnNames;

        public String[] visibleColumns;

        /**
         * Bits are set at the 1-based JDBC column indexes whose label is "timestamp".
         */
        public BitSet timestamps;

        /**
         * Starts at 1, so it is one more than the number of timestamp columns; run's end =
         * indexCount + timestampCount - 1 relies on that offset.
         */
        public int timestampCount;

        MetaData() {

            timestampCount = 1;

        }

    }

    /**
     * Work item handed from generateTable to run through the static queue.
     */
    final class job {

        public WbemTableModel table;

        public FilterBuilder filter;

        public TableDefinition tableDefinition;

        public int viewId;

    }

    /**
     * Key under which the model is cached in a ViewContext and the TableDefinition is stored in a
     * ViewDefinition.
     */
    public final static String DM_IDENTIFIER = "compaq.datamodel.TableModelBuilder";

    public static DebugSubsystem viewDebug;

    /**
     * View ids whose builds have run; compareTimestamps ORs it into a changed row's viewMask.
     */
    static BitSet allViewsSet = new BitSet();

    static SynchronizedInt counter = new SynchronizedInt(1);

    /**
     * Builds counted by getDataModel and not yet finished by run; changed under the class lock.
     */
    static volatile int outstandingTables = 0;

    static Queue queue = new Queue();

    static {

        viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");

    }

    public TableModelBuilder() {

    }

    /**
     * Builds one model from a queued job while holding the filter's monitor, so builds sharing a
     * filter run one at a time. Exceptions are printed and swallowed, so findDeleted,
     * updateComplete and the outstandingTables decrement still run after a failed query.
     */
    public void run() {

        job request = (job) queue.pop();
        WbemTableModel table = request.table;
        FilterBuilder filter = request.filter;
        TableDefinition tableDefinition = request.tableDefinition;
        int viewId = request.viewId;

        // Registers this view so changes detected later by any build are flagged for it too.
        allViewsSet.set(viewId);

        if (viewDebug.check(10)) {

            DebugOutput.log(viewDebug, 10, "\nTMB: TableBuilding, Query name= " + table.toString());

        }

        synchronized (filter) {

            if (viewDebug.check(10)) {

                DebugOutput.log(viewDebug, 10, "TMB: inside 'synchronized(filter)'");

            }

            table.startUpdate();
            String query = filter.getQueryNoLock();

            if (viewDebug.check(10)) {

                DebugOutput.log(viewDebug, 10, "TMB: Query= " + query);

            }

            Connection c = null;
            Statement s = null;
            ResultSet rs = null;

            Vector locks = new Vector();
            Enumeration e;

            try {

                if (viewDebug.check(15)) {

                    DebugOutput.log(viewDebug, 15, "TMB: Requesting Locks for Query name= " + table.toString());

                }

                //Request locks for all tables involved
                Vector tables = filter.getTableList();

                // Each lock is recorded before lockRead, and the finally block unlocks every
                // recorded lock, ignoring IllegalArgumentException from unlock.
                for (Enumeration tableNames = tables.elements(); tableNames.hasMoreElements();) {

                    String tableName = (String) tableNames.nextElement();
                    RWLock tableLock = DatabaseManager.getTableLocker(tableName);

                    locks.addElement(tableLock);
                    tableLock.lockRead();

                }

                if (viewDebug.check(15)) {

                    DebugOutput.log(viewDebug, 15, "TMB: Locks Granted for Query name= " + table.toString());

                }

                c = DatabaseManager.theDatabase.getConnection("OperationalGroup.view.TableModelBuilder:206");
                s = c.createStatement();

                if (viewDebug.check(15)) {

                    DebugOutput.log(viewDebug, 15, "TMB: Executing query, Query name= " + table.toString());

                }

                rs = s.executeQuery(query);

                if (viewDebug.check(15)) {

                    DebugOutput.log(viewDebug, 15, "TMB: Returned from query, Query name= " + table.toString());

                }

                //Get the metaData
                MetaData md = getColumns(rs);
                String cols[] = md.columnNames;
                int indexCount = 1;

                StringBuffer cacheName = new StringBuffer("compaq.OperationalGroup.View-");

                // The cache name is the ordered column label list, so queries returning the same
                // columns share one cache and its change flags. indexCount ends as one plus the
                // number of index columns, which the row loop reads as the leading columns.
                for (int i = 0; i < cols.length; i++) {

                    cacheName.append(cols[i]).append(" ");

                    if (filter.checkIndexColumn(cols[i])) {

                        indexCount++;

                    }

                }

                ItemCacher cache = ItemCacher.findCache(cacheName.toString());

                if (cache == null) {

                    cache = new ItemCacher(cacheName.toString(), new NullCachedItemLoader(), new UncacheOldest());
                    cache.getProperties().put("max-size", "0");

                }

                // One key object is filled per row: after a new entry is cached it is replaced,
                // and after a cache hit it is reset and reused.
                MultiPartKey key = new MultiPartKey();
                if (viewDebug.check(16)) {

                    DebugOutput.log(viewDebug, 16, "TMB: Calling rs.next(): Query name= " + table.toString());

                }
                for (; rs.next();) {

                    if (viewDebug.check(16)) {

                        DebugOutput.log(viewDebug, 16, "TMB: Back from rs.next(): Query name= " + table.toString());

                    }

                    // Index columns are 1 to indexCount-1, for example columns 1 and 2 when
                    // indexCount is 3.
                    for (int i = 1; i < indexCount; i++) {

                        Object keyVal = rs.getObject(i);

                        key.add(keyVal);

                    }

                    key.compute();

                    CacheObject co = (CacheObject) cache.testInCache(key);

                    if (co == null) {

                        if (viewDebug.check(20)) {

                            DebugOutput.log(viewDebug, 20, "TMB: New Item " + key.toString());

                        }

                        Vector val = new Vector(cols.length);

                        key.fillVector(val);

                        co = new CacheObject(key, val, md.timestampCount);

                        // Layout example: six columns with two index columns and one timestamp
                        // column give indexCount 3, timestampCount 2 and end 4; column 3 is the
                        // timestamp and columns 4 to 6 are data.
                        int end = indexCount + md.timestampCount - 1;
                        Object value;

                        for (int i = indexCount; i < end; i++) {

                            value = rs.getObject(i);
                            co.addTimeStamp((byte[]) value);

                        }

                        for (int i = end; i < cols.length + 1; i++) {

                            value = rs.getObject(i);

                            if (value instanceof java.lang.String) {

                                co.value.addElement(((String) value).trim());

                            } else {

                                co.value.addElement(value);

                            }

                        }

                        cache.addItem(key, co);

                        if (viewDebug.check(20)) {

                            DebugOutput.log(viewDebug, 20, "TMB: Calling builderAddRow()");

                        }

                        // A new row is always reported as updated.
                        table.builderAddRow(key.rowCode, val, true);

                        if (viewDebug.check(20)) {

                            DebugOutput.log(viewDebug, 20, "TMB: Back from builderAddRow()");

                        }

                        // The cached entry now owns the old key, so the next row gets a fresh key
                        // with a fresh rowCode.
                        key = new MultiPartKey();

                    } else {

                        byte[][] timestamps = new byte[md.timestampCount][];

                        int end = indexCount + md.timestampCount - 1;

                        Object value;

                        for (int p = indexCount, j = 0; p < end; p++, j++) {

                            value = rs.getObject(p);
                            timestamps[j] = (byte[]) value;

                        }

                        // At debug level 40, prints the key and each timestamp as two hex digits
                        // per byte; a byte of -1 becomes 255 and prints as ff.
                        if (viewDebug.check(40)) {

                            StringBuffer sb = new StringBuffer();
                            byte[] t;
                            int tt, bb, bbh, bbl;
                            sb.append(key.toString()).append(":");

                            for (int ti = 0; ti < timestamps.length; ti++) {

                                t = timestamps[ti];

                                if (t != null) {

                                    for (tt = 0; tt < t.length; tt++) {

                                        bb = t[tt];

                                        if (bb < 0) {

                                            bb += 256;

                                        }

                                        bbl = bb % 16;
                                        bbh = bb / 16;
                                        sb.append(Character.forDigit(bbh, 16));
                                        sb.append(Character.forDigit(bbl, 16));

                                    }

                                    sb.append(" ");

                                }

                            }

                            System.out.println(sb.toString());

                        }

                        boolean updated = co.compareTimestamps(timestamps);

                        // The probe key is cleared for the next row; the cache entry keeps its own
                        // key.
                        key.reset();

                        if (updated) {

                            if (viewDebug.check(20)) {

                                DebugOutput.log(viewDebug, 20, "TMB: Record changed " + key.toString());

                            }

                            int i, j;
                            // Data columns overwrite value from element indexCount-1, just past
                            // the key parts; in the earlier example column 4 goes to element 2.
                            for (i = end, j = indexCount - 1; i < cols.length + 1; i++, j++) {

                                value = rs.getObject(i);

                                if (value instanceof java.lang.String) {

                                    co.value.setElementAt(((String) value).trim(), j);

                                } else {

                                    co.value.setElementAt(value, j);

                                }

                            }

                            co.setTimestamps(timestamps);

                        }

                        // A change found earlier by another view's build leaves this view's bit
                        // set, so the row is reported updated here once even if this build saw no
                        // difference.
                        if (co.viewCheck(viewId)) {

                            updated = true;

                        }

                        // Uses the cached entry's rowCode, so the row keeps the code it got when
                        // first cached.
                        table.builderAddRow(co.key.rowCode, co.value, updated);

                    }

                    if (viewDebug.check(16)) {

                        DebugOutput.log(viewDebug, 16, "TMB: Calling rs.next(): Query name= " + table.toString());

                    }

                }

            } catch (SQLException sqle) {

                System.out.println("\nTMB: SQL Exception in Table Model Build\n" + sqle);
                sqle.printStackTrace();

            } catch (Exception exc) {

                System.out.println("\nTMB: Exception in Table Model Build\n" + exc);
                exc.printStackTrace();

            } finally {

                // Close errors are ignored so that releasing the connection and the locks below
                // still happens.
                try {

                    if (rs != null) {

                        rs.close();

                    }

                    if (s != null) {

                        s.close();

                    }

                } catch (SQLException sql) {
                }

                try {

                    DatabaseManager.theDatabase.releaseConnection(c);

                } catch (SQLException sql) {
                }

                //Release locks for all tables involved
                for (e = locks.elements(); e.hasMoreElements();) {

                    RWLock lock = (RWLock) e.nextElement();

                    try {

                        lock.unlock();

                    } catch (IllegalArgumentException iae) {
                    }

                }

                locks = null;

                if (viewDebug.check(15)) {

                    DebugOutput.log(viewDebug, 15, "TMB: Released locks for Query name= " + table.toString());

                }

            }

            table.findDeleted();
            table.updateComplete();

            // Balances the increment made in getDataModel.
            synchronized (TableModelBuilder.class) { outstandingTables--; }

        }

    }

    /**
     * The job is queued before Runnable2.runThis is called, so it is in the queue before run pops.
     */
    public void generateTable(WbemTableModel table, FilterBuilder filter, TableDefinition tableDefinition, int viewId) {

        job j = new job();
        j.table = table;
        j.filter = filter;
        j.tableDefinition = tableDefinition;
        j.viewId = viewId;
        queue.push(j);
        Runnable2.runThis(this);

    }

    /**
     * With a session, waits for a running build of a cached model and streams to the session. With
     * no session, as from updateDataModel, it skips the refresh and returns null while a build is
     * running.
     */
    public Object getDataModel(ViewContext vc, UserSession session) {

        if (viewDebug.check(16)) {

            DebugOutput.log(viewDebug, 16,
                    "TMB: inside getDataModel(), Thread= "
                    + Thread.currentThread().getName() + " ->\n     THIS WILL"
                    + " ULTIMATELY START ANOTHER TableModelBuilder THREAD!!!");
            if (viewDebug.check(30)) {

                Throwable tr = new Throwable();
                tr.printStackTrace();

            }

        }

        Object dm = vc.getDataModel(DM_IDENTIFIER);
        View v = vc.getView();
        ViewDefinition vd = vc.getViewDefinition();
        TableDefinition tableDefinition;
        WbemTableModel table;

        tableDefinition = (TableDefinition) vd.getDefinition(DM_IDENTIFIER);

        if (dm != null) {

            //Ah, a cached model
            table = (WbemTableModel) dm;

            synchronized (table) {

                if (!table.isTableReady()) {

                    if (session != null) {

                        if (viewDebug.check(20)) {

                            DebugOutput.log(viewDebug, 20, "TMB: Wait for cached WbemTableModel Completion");

                        }

                        int count = 0;

                        // Polls every 10 ms up to 500 times, about 5 seconds, then goes on even if
                        // the model is still not ready.
                        while (!table.isTableReady() && count < 500) {

                            try {

                                Thread.sleep(10);

                            } catch (InterruptedException e) {
                            }

                            count++;

                        }

                    } else {

                        if (viewDebug.check(20)) {

                            DebugOutput.log(viewDebug, 20, "TMB: Current update model in process. Ignore screen update");

                        }

                        return null;

                    }

                }

                // Keeps at least 3050 ms between a model's completion and its next refresh:
                // completion 1000 ms ago means sleeping 2050 ms, and 4000 ms ago means no sleep.
                long waitTime = System.currentTimeMillis() - table.getCompletionTime();

                if (waitTime < 3050) {

                    waitTime = 3050 - waitTime;

                    if (waitTime < 0) {

                        waitTime = 3050;

                    }

                    try {

                        Thread.sleep(waitTime);

                    } catch (InterruptedException e) {
                    }

                }

                // Marks the model not ready while still holding its monitor, so a concurrent call
                // waits or skips.
                table.resetTableReady();

                if (viewDebug.check(20)) {

                    DebugOutput.log(viewDebug, 20, "TMB: Using cached WbemTableModel");

                }

            }

        } else {

            //Generate a new model
            if (viewDebug.check(20)) {

                DebugOutput.log(viewDebug, 20, "TMB: Generate new WbemTableModel");

            }

            // Named from the view's English printable name and cached in the ViewContext before
            // its columns are set.
            table = new WbemTableModel(v.getPrintableName("en"));
            vc.cacheDataModel(DM_IDENTIFIER, table);
            TableColumnInfo column;
            table.setColumnNames(tableDefinition.getColumnNames());
            Enumeration e = tableDefinition.columnInfo.elements();

            while (e.hasMoreElements()) {

                column = (TableColumnInfo) e.nextElement();
                table.addColumnInfo(column);

            }

        }

        if (session != null) {

            if (viewDebug.check(20)) {

                DebugOutput.log(viewDebug, 20, "TMB:Number of oustanding tables:" + outstandingTables);

            }

            // Waits while more than 12 builds are outstanding, polling every 5 ms with no time
            // limit.
            while (outstandingTables > 12) {

                try {

                    Thread.sleep(5);

                } catch (InterruptedException e) {
                }

            }

            table.streamingToSession(session);

        }

        // Counted before the group check; the no-group path undoes the count and closes the model.
        synchronized (TableModelBuilder.class) { outstandingTables++; }
        GroupObject group = v.getGroup();

        if (group == null) {

            synchronized (TableModelBuilder.class) { outstandingTables--; }
            table.resetAndClose();
            return null;

        }

        FilterBuilder filter = group.getFilterQuery();

        // The build uses the group's filter query, and run decrements outstandingTables when it
        // ends.
        generateTable(table, filter, tableDefinition, v.getViewId());

        return table;

    }

    /**
     * Merges every column's bundle for the session's language into the first non-null one, and
     * returns null when no column has one; session must not be null.
     */
    public UIBundle getUIBundle(ViewContext vc, UserSession session) {

        UIBundle bundle = null;
        UIBundle rb;
        String lang = session.getLanguage();
        ViewDefinition vd = vc.getViewDefinition();
        TableDefinition tableDefinition = (TableDefinition) vd.getDefinition(DM_IDENTIFIER);

        for (int i = 0; i < tableDefinition.columnCount(); i++) {

            rb = tableDefinition.getBundle(i, lang);

            if (rb != null) {

                if (bundle == null) {

                    bundle = rb;

                } else {

                    //Merge the two into the first one.
                    bundle.mergeBundle(rb);

                }

            }

        }

        return bundle;

    }

    /**
     * Refresh without a session: no wait for a running build, no throttle and no streaming.
     */
    public void updateDataModel(ViewContext viewContext) {

        getDataModel(viewContext, null);

    }

    /**
     * Stores the loaded definition under DM_IDENTIFIER, where getDataModel and getUIBundle read it
     * back.
     */
    public void initializeDefinition(ViewDefinition viewDef, View view) {

        TableDefinition definition = new TableDefinition();

        definition.load(viewDef, view);
        viewDef.addDefinition(DM_IDENTIFIER, definition);

    }

    /**
     * Reads column labels and marks those named "timestamp", ignoring case; returns null if the
     * metadata cannot be read.
     */
    protected MetaData getColumns(ResultSet resultSet) {

        try {

            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();

            MetaData md = new MetaData();

            md.columnNames = new String[columnCount];
            md.timestamps = new BitSet(columnCount);

            for (int column = 0; column < columnCount; column++) {

                String colName = metaData.getColumnLabel(column + 1);

                md.columnNames[column] = colName;

                if (colName.equalsIgnoreCase("timestamp")) {

                    md.timestamps.set(column + 1);
                    md.timestampCount++;

                }

            }

            // The length equals the number of non-timestamp columns because timestampCount is one
            // over the real count: six columns with one timestamp give 6 - 2 + 1 = 5.
            md.visibleColumns = new String[md.columnNames.length - md.timestampCount + 1];

            for (int j = 0, column = 0; column < columnCount; column++) {

                if (!md.timestamps.get(column + 1)) {

                    md.visibleColumns[j++] = md.columnNames[column];

                }

            }

            return md;

        } catch (SQLException sqle) {
        }

        return null;

    }

    /**
     * Calling this empty static method initializes the class if it is not yet initialized, which
     * runs the static block that sets viewDebug.
     */
    public static void touch() {

    }

}
