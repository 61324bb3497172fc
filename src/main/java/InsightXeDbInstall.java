/*
 * Runs a two-screen Swing installer that connects to a database server, collects device file paths
 * and sizes, builds a database on that server and records the outcome in a properties file. The
 * constructor loads defaults and wires listeners, and okAction is the single entry for both Next
 * and Install, branching on the state field: START leads to connecting, CONNECT to validating the
 * form and installing. Form checks run shell commands on the server through xp_cmdshell to test,
 * create and size directories. The install runs on a separate DbWorkThread that posts progress to
 * the event thread, and a finished or abandoned install ends in exit, which rewrites the
 * properties file and calls System.exit.
 */
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

/*
 The class that contains the application that performs the Insight XE 
 database installation.
*/

public class InsightXeDbInstall
{
  /**
   * Process-wide debug flag. setDebug takes no argument and only ever sets it to true, so once it
   * is on, nothing shown turns it off. Debug mode prints the arguments, skips the
   * existing-database dialog in okAction and enables the Debug trace lines.
   */
  public static boolean Debug = false;
  public static boolean getDebug( )
  {
    return Debug;
  }
  public static void setDebug( )
  {
    Debug = true;
  }

  /**
   * Always false here, so the constructor validates the frame at its own size instead of packing
   * it.
   */
  boolean packFrame = false;

  /**
   * setDefaults replaces this instance with one wired to a server model and two device models,
   * once the properties load and the URL splits.
   */
  DatabaseModel db = new DatabaseModel();

  /**
   * Path taken from args[0]; setDefaults reads it and exit overwrites it with the results.
   */
  private String dbPropsFile;
  /**
   * Always ends in a slash. It is stored into the properties as the install path, and dbsetup.exe,
   * the SQL script, tables.list and the .data files are all found from it.
   */
  private String dbInstallPath;
  /**
   * Loaded by setDefaults, extended during the run and written back as a whole by exit.
   */
  Properties dbProps = new Properties();

  InsightXeDbInstallFrame frame;

  
  /**
   * START shows the connect screen and CONNECT shows the install-details screen; okAction acts
   * only on these two values.
   */
  private final int START        = 1;
  private final int CONNECT      = 2;
  private final int INSTALL      = 3;
  private final int NONE         = -1;

  /**
   * exit compares its code with CANCEL (0). Because the 0 that dbWork passes on success has the
   * same value, a code of 0 is what marks a successful install in exit.
   */
  private final int CANCEL       = 0;
  private final int OK           = 1;

  private int state = START;

  private boolean success = true;
  
  private boolean removeDb = false;
  SimpleDialog dlgRemoveDb = null;

  private Cursor cWait    = new Cursor( Cursor.WAIT_CURSOR );
  private Cursor cDefault = Cursor.getDefaultCursor();

/*** type and err notification ***/
  public int errNotifyMode = 1;
  /**
   * Values of errNotifyMode, taken from the optional third argument. TEST makes errNotify print
   * stack traces, USER prints only messages, and SKIP_DB_SIZE_CHECK lifts the minimum-size rules.
   * Any mode of 2 or more turns on debug, but only exactly 2 skips the size minimums.
   */
  private final static int TEST = 0;
  private final static int USER = 1;
  private final static int SKIP_DB_SIZE_CHECK = 2;

  private final static int OLD_DB_EXISTS    = 0;
  private final static int DB_INSTALL_SUCCESS = 1;
  private final static int DB_INSTALL_ERROR  = 2;

  private final static int SUCCESS = 0;
  private final static int FAILED  = -1;

  protected final static int DROP_OLD_DATABASE   = 1;
  protected final static int DROP_OLD_DEVICE     = 2;
  protected final static int DROP_OLD_LOGFILE    = 3;
  protected final static int CREATE_DB_DEVICE    = 4;
  protected final static int CREATE_LOG_DEVICE   = 5;
  protected final static int CREATE_DATABASE     = 6;
  protected final static int CREATE_DB_TABLES    = 7;
  protected final static int LOAD_TABLE_DATA     = 8;
  protected final static int ALL_DONE            = 9;

  /**
   * Progress-bar values for each install step, out of 100. loadTableData adds half the list-line
   * count to the table-data value, so at the thirtieth list line the bar shows 75 + 15 = 90.
   */
  protected final static int UPDATE_DROP_OLD_DATABASE   = 0;
  protected final static int UPDATE_DROP_OLD_DEVICE     = 5;
  protected final static int UPDATE_DROP_OLD_LOGFILE    = 10;
  protected final static int UPDATE_CREATE_DB_DEVICE    = 15;
  protected final static int UPDATE_CREATE_LOG_DEVICE   = 20;
  protected final static int UPDATE_CREATE_DATABASE     = 25;
  protected final static int UPDATE_CREATE_DB_TABLES    = 50;
  protected final static int UPDATE_LOAD_TABLE_DATA     = 75;
  protected final static int UPDATE_ALL_DONE            = 100;
  /**
   * Minimum sizes in MB. syncDatabaseModelWithForm enforces them on entered values and
   * initDatabaseModel on property defaults, unless errNotifyMode is 2.
   */
  protected final static int MINIMUM_DBDEVICESIZE       = 100;
  protected final static int MINIMUM_DBDEVICELOGSIZE    = 200;

  protected final static int TASK_EXECUTED      = 1;
  protected final static int TASK_NOT_EXECUTED  = 2 ;
   

/*** button work ***/
  KeyAdapter kad  = null;
  /**
   * kad is shared by the Next button and every connect-screen field, and kad1 by the Install
   * button and every install field, so Enter in any of them clicks that screen's forward button.
   */
  KeyAdapter kad1 = null;

  /**
   * errorOccurred is cleared at the start of okAction and dbWork and set when an install step
   * throws; dbWork turns it into exit code -1. terminated is set by getOutAction.
   */
  protected boolean terminated = false;
  protected boolean errorOccurred = false;

  /**
   * Created by setProgressFrame and null until the install starts; outputMessage and
   * ProgressUpdateRunnable both do nothing while it is null.
   */
  public InstallProgressFrame ipf = null;
 
/*** dbExist ***/
  private boolean dbExist = false;

  /**
   * Name of the thread that ran okAction, which is the Swing event thread when a button or Enter
   * triggers it. errorPanel compares against it to decide whether it may block.
   */
  private String eventThreadName = null;

/*******
  Initiate other global variables
 *******/
  public SimpleDialog errorDialogBox = null;

/*******
  Builds the install frame, loads the defaults and adds the listeners.

* @param args - propsFile [dbInstallPath] [mode]
  *******/
  public InsightXeDbInstall( String[] args )
  {
    setState( START );

    // main constructs only with one to three arguments, so args[0] is present.
    dbPropsFile = args[ 0 ];

    // A slash is appended to args[1]. Without that argument the install path is "./", so files
    // are looked up relative to the working directory.
    if( args.length >= 2 )
      {
	dbInstallPath = String.valueOf( args[ 1 ] ).
	  concat( String.valueOf( "/" ) );
      }
    else
      {
	dbInstallPath = "./";
      }

    // The mode is parsed only when all three arguments are given; a non-number there throws
    // NumberFormatException out of the constructor.
    if( args.length == 3 )
      {
	errNotifyMode = Integer.parseInt( args[ 2 ] );
      }

    if( errNotifyMode >= 2 )
      {
	setDebug();
      }

    if( getDebug() )
      {
	System.out.println( String.valueOf( "\n\n  " ).
	  concat( String.valueOf( "ARGS[0] = " ) ).
	  concat( String.valueOf( args[0] ) ) );

	if( args.length > 1 )
	  {
	    System.out.println( String.valueOf( "\n\n  " ).
	      concat( String.valueOf( "ARGS[1] = " ) ).
	      concat( String.valueOf( args[1] ) ) );
	  }

	System.out.println( String.valueOf( "\n\n   " ).
        concat( String.valueOf( "dbPath = " ) ).
        concat( String.valueOf( dbInstallPath ) ) );
      }

    // The frame is built and centred, setDefaults fills its fields, and only then is it shown, so
    // the first paint already carries the defaults.
    frame = new InsightXeDbInstallFrame();

    if( packFrame )
    {
      frame.pack();
    }
    else
    {
      frame.validate();
    }

    dbExist = false;

//Center the Window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();

    // The size is clamped to the screen before centring so the offsets never go negative; a
    // 640x480 frame on a 1024x768 screen is placed at (192, 144).
    if ( frameSize.height > screenSize.height )
      {
        frameSize.height = screenSize.height;
      }

    if ( frameSize.width > screenSize.width )
      {
        frameSize.width = screenSize.width;
      }

    frame.setLocation(( screenSize.width - frameSize.width ) / 2,
		      ( screenSize.height - frameSize.height ) / 2 );

    outputMessageBI( "Please enter: SQL Server Name and SA Password." );

    // A failure to load defaults is shown in an error panel but the frame still appears.
    // eventThreadName is still null here, so errorPanel only queues the dialog.
    try
      {
      setDefaults();
      }
    catch ( Exception e )
      {
      errorPanel( "Cannot set database default parameters." );
      errNotify( e );
      }

    frame.setVisible( true );

    // Closing the window does nothing by itself; WindowCloseAdapter routes it through the exit
    // confirmation instead.
    frame.setDefaultCloseOperation ( WindowConstants.DO_NOTHING_ON_CLOSE );

/*** add listeners for window closing ***/
      frame.addWindowListener( new WindowCloseAdapter() );

/*** add listeners for buttons ***/
      frame.getExit1Btn().addActionListener
	(new Exit1ButtonListener());
      frame.getExit2Btn().addActionListener
	(new Exit2ButtonListener());

      frame.getPrevious1Btn().addActionListener
	(new Previous1ButtonListener());
      frame.getPrevious2Btn().addActionListener
	(new Previous2ButtonListener());

      frame.getPrevious2Btn().addKeyListener
	(new Previous2KeyAdapter());

      kad  = new Next1KeyAdapter();
      kad1 = new InstallKeyAdapter();

      frame.getNext1Btn().addActionListener
	(new Next1ButtonListener());
      frame.getNext1Btn().addKeyListener( kad );

      frame.getInstallBtn().addActionListener
	(new InstallButtonListener());
      frame.getInstallBtn().addKeyListener( kad1 );

/*** Configuration screen ***/
      frame.getOdbcDsn().addKeyListener( kad );
      frame.getSqlServer().addKeyListener( kad );
      frame.getSqlUsr().addKeyListener( kad );
      frame.getSqlPwd().addKeyListener( kad );

/*** Install information  ***/
      frame.getDbDeviceFile().addKeyListener( kad1 );
      frame.getLogDeviceFile().addKeyListener( kad1 );
      frame.getDbSize().addKeyListener( kad1 );
      frame.getLogSize().addKeyListener( kad1 );

  }

/*******
  Set defaults on the form.

* @exception Cannot set database default parameters.
* @see setDefaults()
*******/
  public void setDefaults() throws Exception
  {
    // Loads the properties file, builds a server model from its driver, URL, user and password
    // entries, attaches fresh database and log device models to a new DatabaseModel, and fills the
    // connect screen.
    FileInputStream fis = null;

    try
    {     
      fis = new FileInputStream(dbPropsFile);

      dbProps.load(fis);
    }
    catch (Exception e)
    {
      errNotify(e);
      throw new Exception("Cannot load database property file");
    }
    finally
    {
      try
      {
	fis.close();
      }
      catch( Exception fx )
	{
	  fx.printStackTrace();
	}
    }

    // The install path is stored in the properties so later steps read it from there, and exit
    // writes it to the file with everything else.
    dbProps.put("compaq.Database.install.path", dbInstallPath);

    SqlServerModel server = null;
    
    try
    {
      server = new SqlServerModel();
      server.setName("SqlServer");
      server.setDriverName(dbProps.getProperty("compaq.Database.driver"));

      // The URL property is split at colons and only the first three pieces are used. For a value
      // like jdbc:odbc:Name the base is jdbc, the protocol odbc and the subprotocol Name, which
      // later appears as the DSN. Fewer than three pieces, or a missing property, fail with Cannot
      // set JDBC URL.
      StringTokenizer stok = new StringTokenizer
	(dbProps.getProperty("compaq.Database.Databasename"),":");
      server.setBaseDbUrl(stok.nextToken());

      server.setProtocol(stok.nextToken());
      server.setSubProtocol(stok.nextToken());
    }
    catch (Exception e)
    {
      throw new Exception("Cannot set JDBC URL");
    }

    try
    {
      // Errors while setting the user and password are ignored; the form values replace both later
      // in syncDatabaseModelWithForm and initDatabaseModel.
      server.setUsr(dbProps.getProperty("compaq.Database.username"));
      server.setPwd(dbProps.getProperty("compaq.Database.password"));
    }
    catch (Exception e)
    {
    }

    DatabaseDeviceModel dbDevice = new DatabaseDeviceModel();
    DatabaseDeviceModel logDevice = new DatabaseDeviceModel();

    dbDevice.setServer(server);
    logDevice.setServer(server);

    db = new DatabaseModel();
    db.setServer(server);
    db.setDatabaseDevice(dbDevice);
    db.setLogDevice(logDevice);

    // The DSN field is read-only and shows the subprotocol; createDsn reads the DSN name back from
    // this field.
    frame.getOdbcDsn().setEnabled( false );
    frame.getOdbcDsn().setText( db.getServer().getSubProtocol() );

    // The server defaults to this machine's host name and the user to sa, only when those fields
    // are empty; the user field is then locked.
    if( frame.getSqlServer().getText().equals( "" ) )
    {
      frame.getSqlServer().setText( InetAddress.getLocalHost().getHostName());
    }

    if( frame.getSqlUsr().getText().equals( "" ) )
    {
      frame.getSqlUsr().setText( "sa" );
    }

    frame.getSqlUsr().setEnabled( false );
    frame.getSqlServer().setEnabled( true );

    frame.getSqlServer().setCaretPosition(0);

  }//END public void setDefaults() throws Exception



/*******
  getOut action - setup cancel or exit page.
  * @see cancelAction()
  *******/
  protected synchronized void cancelAction()
  {
    // Shows a modal Yes/No box. Yes exits with FAILED, so the properties record failure; No only
    // closes the box and the installer stays where it was. Enter on either button clicks it.
    SimpleDialog sd = new SimpleDialog(frame, "Exit", false, 1);

    sd.setSize(new Dimension(350,150));
    sd.getMessage().setText("Exit Compaq Insight Manager XE Database Install?");
    sd.getMessage().setHorizontalAlignment( SwingConstants.CENTER );
    sd.getBtn1().setText( "Yes" );
    sd.getBtn2().setText( "No" );

/*** add listeners for buttons ***/
      sd.getBtn1().addActionListener
	( new ConfirmExitYesListener( sd, this ) );
      sd.getBtn1().addKeyListener( new ConfirmExitYesKeyAdapter( sd, this ) );

      sd.getBtn2().addActionListener
	( new ConfirmExitNoListener( sd, this ) );
      sd.getBtn2().addKeyListener( new ConfirmExitNoKeyAdapter( sd, this ) );

    sd.setModal( true );
    sd.show();
  }

/*******
 Continue installation.
 * @see okAction()
  *******/
  protected void okAction()
  {
    // Records the calling thread's name for errorPanel and resets the error flag before
    // validating. A false result from syncDatabaseModelWithForm has already shown its own error
    // panel, so this method just returns.
    eventThreadName = Thread.currentThread().getName();
    errorOccurred = false;

    if( !syncDatabaseModelWithForm() )
    {
      return;
    }

//   state CONNECT means the install defaults screen is being displayed

    int tState = getState();

    // START validates the connect fields, connects and switches to the install screen. CONNECT
    // checks for an existing database, then hands the install to the work thread.
    if( tState == START )
    {
      try
	{
	  startupWork();
	}
      catch( Exception eK )
	{
	  errorPanel( eK.getMessage() );
	}
    }
    else if( tState == CONNECT )
    {
      try
      {
        dbExist = false;

        // When the database already exists, a modal dialog asks whether to remove it, and show
        // blocks until a button sets removeDb. Answering No recreates the DSN for the install
        // database and exits with FAILED, which ends the process. In debug mode no dialog is shown
        // and dbWork drops the database without asking.
        if (db.existsOnServer())
        {
          dbExist = true;

/*** if debug, don't show database exists dialog box ***/
          if (!getDebug())
	  {
             dbRemoveWork();

	    if( !getRemoveDB() )
	    {
	      String dbn = dbProps.getProperty( "compaq.Database.install.databaseName" );
	      createDsn( dbn );
	      exit( FAILED );
	    }
          }
        }

	// Buttons are disabled and setProgressFrame hides the main frame before the thread starts, so
	// a second install cannot be started from this frame.
	disableButtons();

/*** cursor handling ***/
	frame.setCursor( cWait );

/*** create install progress bar and setup work ***/
	setProgressFrame();

/*******
  Start install
*******/
	outputMessage( "Installing..." );

	// dbWork runs on its own thread so the event thread stays free to paint progress. Exceptions
	// in this branch are shown in an error panel.
	startDbWorkThread();

	frame.setCursor( cDefault );
      }
      catch (Exception eK)
      {
	frame.setCursor( cDefault );
	errorPanel( eK.getMessage() );
      }
    }
 //END: if( tState == START ) else if( tState == CONNECT )
    
  }

  protected void disableButtons()
  {
    // Only the install screen's buttons are disabled; the connect screen's buttons are left as
    // they are.
    frame.getPrevious2Btn().setEnabled( false );
    frame.getInstallBtn().setEnabled( false );
    frame.getExit2Btn().setEnabled( false );
  }

  protected boolean syncDatabaseModelWithForm()
  {
    // Copies user and password on every call. On the install screen it also validates and stores
    // both file paths and sizes, returning false after showing the first error found. Each path
    // goes through testValidPath, which may create its directory on the server, before
    // testValidSize lists that directory.
    try
    {
      db.getServer().setUsr(frame.getSqlUsr().getText());
      db.getServer().setPwd(frame.getSqlPwd().getText());

      // Any state after START means the install screen is showing.
      if( getState() > START )
	{
	  String df = frame.getDbDeviceFile().getText();

	  if( !testValidPath( df ) )
	    {
	      errorPanel( "Database device file path is invalid." );
	      return false;
	    }

	  db.getDatabaseDevice().setDestinationFileName(
	    frame.getDbDeviceFile().getText());

	  df = frame.getLogDeviceFile().getText();

	  if( !testValidPath( df ) )
	    {
	      errorPanel( "Database log device file path is invalid." );
	      return false;
	    }

	  db.getLogDevice().setDestinationFileName(
	    frame.getLogDeviceFile().getText());

	  // Each size must parse as a positive integer and fit on its drive. The parse is repeated
	  // below to get the value stored in the model.
	  int dfNum = 0;

          try
            {
              dfNum = Integer.parseInt( frame.getDbSize().getText() );
            }
            catch( Exception ex )
            {
	      errorPanel( "Database device file size field " +
			  "does not contain a valid number." );
	      return false;
            }

          if( dfNum <= 0 )
            {
	      errorPanel( "Database device file size field " +
			  "does not contain a valid number." );
	      return false;
            }

          if( !testValidSize(
	    frame.getDbDeviceFile().getText(), dfNum ) )
            {
	      errorPanel( "Database device file size is more than disk space " +
			  "available OR directory could not be created." );
	      return false;
            }


      // The minimum is checked after the disk-space check. A 50 MB entry therefore first needs 50
      // MB free and is then rejected as below 100, unless the mode is 2.
      int tSize =
 Integer.parseInt( frame.getDbSize().getText() );
      if( errNotifyMode != SKIP_DB_SIZE_CHECK &&
	tSize < MINIMUM_DBDEVICESIZE )
	{
	  errorPanel( "The minimum database device file size is " +
		      MINIMUM_DBDEVICESIZE + " MB." );
	  return false;
	}

          db.getDatabaseDevice().setSize
	    ( tSize );

          // The database size mirrors the data device size.
          db.setSize(db.getDatabaseDevice().getSize());

          try
            {
              dfNum = Integer.parseInt( frame.getLogSize().getText() );
            }
            catch( Exception ex )
            {
	      errorPanel( "Database device log file size field " +
			  "does not contain a valid number." );
	      return false;
            }

          if( dfNum <= 0 )
            {
	      errorPanel( "Database device log file size field " +
			  "does not contain a valid number." );
	      return false;
            }

          if( !testValidSize(
	    frame.getLogDeviceFile().getText(), dfNum ) )
            {
	      errorPanel( "Database device log file size is more than " +
			  "disk space available OR directory could not be created." );
	      return false;
            }

    int tSize1 =
 Integer.parseInt( frame.getLogSize().getText() );

      if( errNotifyMode != SKIP_DB_SIZE_CHECK &&
	tSize1 < MINIMUM_DBDEVICELOGSIZE )
	{
	  errorPanel( "The minimum database device log file size is " +
		      MINIMUM_DBDEVICELOGSIZE + " MB." );
	  return false;
	}

          db.getLogDevice().setSize
	    ( tSize1 );

/*****
  Here check if both db and log dirs are on the same disk
*****/
      if( ( Character.toUpperCase( frame.getDbDeviceFile().getText().charAt( 0 ) ) ==
	    Character.toUpperCase( frame.getLogDeviceFile().getText().charAt( 0 ) ) ) )
	{
          // When both paths start with the same character, taken as the drive letter, the two
          // sizes are summed and checked against that drive. For example, 100 MB plus 200 MB needs
          // more than 314572800 bytes free. The comparison ignores case, so "c:" and "C:"
          // count as the same drive.
          dfNum = Integer.parseInt( frame.getDbSize().getText() ) +
	    Integer.parseInt( frame.getLogSize().getText() );

          if( !testValidSize(
	    frame.getDbDeviceFile().getText(), dfNum ) )
	    {
	      errorPanel( "Requested space for Database device file and log device file " +
			  "totals more than disk space available." );
	      return false;
	    }
	}

	}

      return true;
    }
    catch ( Exception e )
      {
	// Any unexpected exception lands here and is reported as invalid input. One example is a path
	// whose first component is one character, such as C\x, which makes testValidPath index past
	// its end.
	errorPanel( "Invalid information in input field." );
	return false;
      }


  }//END: protected boolean syncDatabaseModelWithForm()

/*******
  Doubles single quotes so the text can sit inside a T-SQL string literal.
*******/
  private static String escapeSqlLiteral( String text )
  {
    // Example: O'Brien becomes O''Brien. It is applied to the already quoted path so that path
    // stays inside the single-quoted xp_cmdshell argument.
    StringBuffer sb = new StringBuffer();

    for( int i = 0; i < text.length(); i++ )
      {
	char c = text.charAt( i );
	sb.append( c );

	if( c == '\'' )
	  {
	    sb.append( '\'' );
	  }
      }

    return sb.toString();
  }

/*******
  Puts a path in double quotes for the command shell; returns null if
  the path holds a double quote or control character.
*******/
  private static String quoteShellPath( String path )
  {
    // Rejects a double quote or any character below space. C:\data comes back wrapped in double
    // quotes. testValidPath and testValidSize test for null first, so their later calls never
    // receive null.
    for( int i = 0; i < path.length(); i++ )
      {
	char c = path.charAt( i );

	if( c == '"' || c < ' ' )
	  {
	    return null;
	  }
      }

    return "\"" + path + "\"";
  }
  
  protected boolean testValidPath( String inputPath )
  {
    // Takes a full file path such as C:\data\ins.mdf, keeps its directory part and makes sure that
    // directory exists on the server, creating it if needed. It rejects an empty path, a trailing
    // backslash, a path with no backslash, and a directory whose second character is not a colon.
    Connection con = null;

    int tLength = inputPath.length();

    if( tLength == 0 )
      {
	return false;
      }

    if( quoteShellPath( inputPath ) == null )
      {
	return false;
      }

    if( inputPath.charAt( tLength - 1) == '\\' )
      {
	return false;
      }

    // C:\data\ins.mdf splits into C:, data and ins.mdf. The loop stops before the last token and
    // rejoins the rest with backslashes, giving C:\data. Repeated backslashes count as one
    // separator because StringTokenizer skips empty tokens.
    StringTokenizer t1Path = new StringTokenizer( inputPath, "\\" );

    String tempPath = "";

    if( t1Path.countTokens() <= 1 )
      {
	return false;
      }

    while( t1Path.hasMoreTokens() && t1Path.countTokens() > 1 )
      {    
	if( t1Path.countTokens() > 2 )
	  tempPath = String.valueOf( tempPath ).
	    concat( String.valueOf( t1Path.nextToken() ) ).
	    concat( String.valueOf( "\\" ) );
	else
	  tempPath = String.valueOf( tempPath ).
	    concat( String.valueOf( t1Path.nextToken() ) );
      }//END while

    if( tempPath.charAt( 1 ) != ':' )
      {
	return false;
      }

    try
      {
	// The command runs on the server through a fresh connection, which finally closes. A null
	// result set, which getSQLInfo returns when the query throws, counts as success.
	con = db.getServer().getConnection();
	String sql = String.valueOf( "use master \n\r exec xp_cmdshell 'cd " ).
                     concat( String.valueOf( escapeSqlLiteral( quoteShellPath( tempPath ) ) ) ).
		     concat( String.valueOf( "'" ) );
	ResultSet rs = getSQLInfo( con, sql);

	if( rs == null )
	  {
	    return true;
	  }
            
	String tempS = "";

	// get the returned results.
	try
	  {
	    // Only the last row's first column is kept, and an empty value is taken to mean the
	    // directory is there.
	    while( rs.next() )
	      {
		tempS = rs.getString( 1 );
	      }//END while
          }
	catch( Exception ex )
	  {
	    System.out.println( String.valueOf( "Exception checking for directory: " ).
	      concat( String.valueOf( ex ) ) );
	  }

	if( tempS.equals( "" ) )
	  {
	    return true;
	  }

/***
  Directory not found, so try to make it
***/
	sql = String.valueOf( "use master \n\r exec xp_cmdshell 'mkdir " ).
                     concat( String.valueOf( escapeSqlLiteral( quoteShellPath( tempPath ) ) ) ).
		     concat( String.valueOf( "'" ) );
	// When cd printed something, mkdir is tried on the same quoted directory, and any non-empty
	// last line from mkdir rejects the path.
	rs = getSQLInfo( con, sql);

	if( rs == null )
	  {
	    return true;
	  }
            
	tempS = "";

	// get the returned results.
	try
	  {
	    while( rs.next() )
	      {
		tempS = rs.getString( 1 );
	      }//END while
          }
	catch( Exception ex )
	  {
	  }

	if( !tempS.equals( "" ) )
	  {
	    return false;
	  }

      }
    catch( Exception err )
    {
      return false;
    }
    finally
      {
	if( con != null )
	  {
	    db.getServer().closeConnection( con );
	  }
      }

    return true;
  }

  protected boolean testValidSize( String inputPath , int inputSize )
  {

    // Lists the directory holding inputPath with dir /w /-c on the server and compares the free
    // byte count on the last output line with inputSize megabytes. It returns true only when free
    // space is strictly greater. A missing directory, no free count, no result set or any
    // exception returns false.
    if( quoteShellPath( inputPath ) == null )
      {
	return false;
      }

    // Same directory split as testValidPath but without its other checks; a path with no backslash
    // leaves the directory empty.
    StringTokenizer t1Path = new StringTokenizer( inputPath, "\\" );

    String tempPath = "";

    while( t1Path.hasMoreTokens() && t1Path.countTokens() > 1 )
      {
	if( t1Path.countTokens() > 2 )
	  tempPath = String.valueOf( tempPath ).
	    concat( String.valueOf( t1Path.nextToken() ) ).
	    concat( String.valueOf( "\\" ) );
	else
	  tempPath = String.valueOf( tempPath ).
	    concat( String.valueOf( t1Path.nextToken() ) );
      }//END while

    Connection con = null;
            

    try
      {
	String tempS ="";

	con = db.getServer().getConnection();

	String sql = String.valueOf( "use master \n\r exec xp_cmdshell 'dir " ).
                     concat( String.valueOf( escapeSqlLiteral( quoteShellPath( tempPath ) ) ) ).
	             concat( String.valueOf(
		       " /w /-c" ) ).concat( String.valueOf( "'" ) );

	ResultSet rs = getSQLInfo( con, sql);

	if( rs == null )
	  {
	    return false;
	  }
            
	tempS = "";

	// get the returned results.
	try
	  {
	    while( rs.next() )
	      {
		tempS = rs.getString( 1 );
	      }//END while
          }
	catch( Exception ex )
	  {
	  }

	rs.close();

	// File Not Found in the last line means the directory is missing. A last line without bytes
	// free means there is no count to read.
	if ( tempS.indexOf("File Not Found") != -1 )
	{
	    System.out.println( String.valueOf(
	        String.valueOf( "Directory " ).
		concat( String.valueOf( tempPath ) ).
concat( String.valueOf( " was NOT created." ) ) ) );

	    return false;
	}

	if ( tempS.indexOf("bytes free") == -1 )
	{
	    System.out.println( "Bytes Free not returned from directory command." );

	    return false;
	}

	if( tempS.equals( "" ) )
	  {
	    return false;
	  }

	String tempS1 = tempS.trim();

	StringTokenizer t1Free = new StringTokenizer( tempS1, " " );
	        
	String tempFree = "0";

	String[] item= new String[ 10 ];

	int i = 0;

	while( t1Free.hasMoreTokens() )
	  {
	    item[ i ] = t1Free.nextToken();

	    if( i == 0 )
	      {
		tempFree = item[ 0 ];
	      }
	    else
	      {
		// get bytes
		if( item[ i ].equalsIgnoreCase( "bytes") )
		  {
		    tempFree = item[ i - 1 ];

		    break;
		  }//END if( item[ i ].equalsIgnoreCase( "bytes" ) )
	      }//END if( i == 0 ) else

	    i++;
	  }//END while( t1Free.hasMoreTokens() )

	long dSize = Long.parseLong( tempFree );

	// The cast to long applies before the multiplication, so 4096 MB gives 4294967296 without int
	// overflow; 100 MB is 104857600 bytes.
	long tSize = (long) inputSize * 1024 * 1024;

	if( dSize > tSize )
	  {
	    return true;
	  }

	  // Reaching here means the space was too small: both figures are printed and the method falls
	  // through to return false.
	  System.out.println( String.valueOf( String.valueOf(
	  String.valueOf( " Available space on disk holding " ).
	  concat( String.valueOf( tempPath ) ) ).
	  concat( String.valueOf( " = " ) ) ).
	  concat( String.valueOf( dSize ) ).
	  concat( String.valueOf( " bytes" ) ) );

	  System.out.println( String.valueOf( String.valueOf(
	    String.valueOf( " Requested space for " ).
	      concat( String.valueOf( inputPath ) ) ).
	      concat( String.valueOf( " = " ) ) ).
	      concat( String.valueOf( tSize ) ).
	      concat( String.valueOf( " bytes" ) ) );

      }
    catch( Exception err )
      {
	return false;
      }
    finally
      {
	if( con != null )
	  {
	    db.getServer().closeConnection( con );
	  }
      }

    return false;
  }

  public ResultSet getSQLInfo( Connection con, String sqlString )
  {
    // Returns the result set, or null when con is null or the query throws. The statement is not
    // kept, so callers can only close the result set.
    ResultSet rs = null;

    try
      {
	if( con != null )
	  {
	    rs = con.createStatement().executeQuery( sqlString );
	  }
      }
    catch( Exception e )
      {
      }

    return rs;
  }

/*******
  * Runs preliminary work prior to install starting.

* @exception Looks for valid SQL Server parameters.
* @see startupWork()
  *******/
  protected void startupWork() throws Exception
  {
    // Checks server, user and password with ValidField using kinds 1, 3 and 4. The message shows
    // (Blank) for an empty value and, for the password, (Hidden) instead of the value.
    String val;

    val = frame.getSqlServer().getText();
    if( !ValidField.isValid( val, 1 ) ) 
    { throw new Exception("Invalid Field Entry: " + ( (val.equals("")) ? "(Blank)" : val ) ); }
    
    val = frame.getSqlUsr().getText();
    if(!ValidField.isValid( val, 3 ) )
    { throw new Exception("Invalid Field Entry: " + ( (val.equals("")) ? "(Blank)" : val ) ); }

    val = frame.getSqlPwd().getText();	      
    if(!ValidField.isValid( val, 4 ))
    { throw new Exception("Invalid Field Entry: " + ( (val.equals("")) ? "(Blank)" : "(Hidden)" ) ); }

    // A failed connect keeps the START state and resets the cursor before the message is rethrown
    // to okAction. Success moves to CONNECT and shows the install screen.
    try
    {
      cmdConnect();
    }
    catch (Exception e)
    {
      setState( START );
      frame.setCursor( cDefault );
      throw new Exception( e.getMessage() );
    }

    setState( CONNECT );
    frame.setCursor( cDefault );
    frame.displayConfigureScreen();
  }

/*******
  Asks whether the existing database should be removed.
* @see dbRemoveWork()
  *******/
  protected void dbRemoveWork()
  {
    // Builds a modal Yes/No dialog whose buttons set removeDb and dispose it. Because show on a
    // modal dialog blocks, okAction reads getRemoveDB only after a choice is made. Enter on a
    // focused button clicks it.
    dlgRemoveDb = new SimpleDialog(frame, "A Database Already Exists...",
	 false, 1);
    dlgRemoveDb.setSize(new Dimension(350,150));
    dlgRemoveDb.getMessage().setText("Remove now and proceed with install?");
    dlgRemoveDb.getMessage().setHorizontalAlignment( SwingConstants.CENTER );
    dlgRemoveDb.getBtn1().setText( "Yes" );
    dlgRemoveDb.getBtn2().setText( "No" );

    dlgRemoveDb.getBtn1().requestFocus();

/*** add listeners for buttons ***/
      dlgRemoveDb.getBtn1().addActionListener
	     (new RemoveDbYesListener());
      dlgRemoveDb.getBtn1().addKeyListener( new RemoveDbYesKeyAdapter() ) ;

      dlgRemoveDb.getBtn2().addActionListener
	     (new RemoveDbNoListener());
      dlgRemoveDb.getBtn2().addKeyListener( new RemoveDbNoKeyAdapter() );

    dlgRemoveDb.setModal( true );
    dlgRemoveDb.show();
  }

/*******
  Sets the new current state.

* @param int - new state value.
* @see setState(int)
  *******/
  protected void setState(int sInfo)
  {
    state = sInfo;
  }

/*******
  Gets the current state.

* @return int - State Info.
* @see getState()
  *******/
  protected int getState()
  {
    return state;
  }

/*******
  Sets the remove database choice.
* @param boolean
* @see setRemoveDB(boolean)
  *******/
  protected void setRemoveDB(boolean rInfo)
  {
    removeDb = rInfo;
  }

/*******
  Gets the remove database choice.
* @return boolean
* @see getRemoveDB()
  *******/
  protected boolean getRemoveDB()
  {
    return removeDb;
  }

/*******
  Connects to the server and fills in the default install values.

* @exception Connection or master device file name failure.
* @see cmdConnect()
  *******/
  protected void cmdConnect() throws Exception
  {
    try 
    {
      // Creates the DSN pointing at master before initDatabaseModel opens any connection. Any
      // failure from either step is rethrown with only its message.
      createDsn( "master" );

      initDatabaseModel();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }

    // The server name typed in the form becomes the model's name, which exit later writes to the
    // properties.
    db.getServer().setName(frame.getSqlServer().getText());
    // Sizes come from the properties through initDatabaseModel and have already been raised to the
    // minimums.
    frame.getDbSize().setText(String.valueOf(db.getSize()) + "");
    frame.getLogSize().setText(
      String.valueOf(db.getLogDevice().getSize()) + "");


    // get default file names
    String dftDbFileName = db.getDatabaseDevice().getExistingFileName();
    // Existing file names take priority. A null name gets a default built from the database or
    // device name and passed through fs, which is built from the master device path.
    String dftLogFileName = db.getLogDevice().getExistingFileName();

    String phynameMasterDevice	= db.getServer().getMasterDatabaseDeviceFileName();

    // In the case of MSDE we want default here to be the path where master is located.
    if( phynameMasterDevice.startsWith( "the_master_device") ||
	phynameMasterDevice.startsWith( "the_master_database") ) // Hard-coded for MSDE
    {
      System.out.println( String.valueOf(
	String.valueOf( "  Master device location returned as '" ).
	concat( String.valueOf( phynameMasterDevice ) ) ).
	concat( String.valueOf( "'." ) ) );

      // NOTE: This is a guess. There doesn't seem to be a way to find it out.
      phynameMasterDevice = "C:\\mssql\\data\\master.dat";

      System.out.println( String.valueOf(
	String.valueOf( "  Assuming Master device location is: '" ).
	concat( String.valueOf( phynameMasterDevice ) ) ).
	concat( String.valueOf( "'." ) ) );
    }

    // An empty drive from FileString aborts the connect, with the master file name in the message.
    FileString fs = new FileString(phynameMasterDevice, ':', '\\', '.');

    if( fs.getDrive().equals( "" ) )
    {
      throw new Exception("Invalid Master database filename: " + phynameMasterDevice);
    }

    if (dftDbFileName == null)
    {
      // nonexisting install defaults to db name plus ".mdf"
      if (db.isSQL7())
      {
        // Servers with the version-7 flag get the database name plus .mdf or .ldf; other servers
        // get the device name plus .dat. For a database named X the older forms are X_Dev.dat and
        // XLog_Dev.dat, because the device names are set that way in initDatabaseModel.
        dftDbFileName = db.getName() + ".mdf";
      }
      else
      {
        // old name convention with ".dat"
        dftDbFileName = db.getDatabaseDevice().getName() + ".dat";
      }
      
      fs.setFileNameMedium(dftDbFileName);
      dftDbFileName = fs.getFileNameFull();
    }

    frame.getDbDeviceFile().setText(dftDbFileName);

    if (dftLogFileName == null)
    {
      // nonexisting log is db name plus ".ldf"
      if (db.isSQL7())
      {
        dftLogFileName = db.getName() + ".ldf";
      }
      else
      {
        // old name convention with ".dat"
        dftLogFileName = db.getLogDevice().getName() + ".dat";
      }

      fs.setFileNameMedium(dftLogFileName);
      dftLogFileName = fs.getFileNameFull();
    }
    
    frame.getLogDeviceFile().setText(dftLogFileName);

    // These defaults become the device file names; dbWork replaces them with the destination names
    // confirmed on the install screen.
    db.getDatabaseDevice().setFileName(dftDbFileName);
    db.getLogDevice().setFileName(dftLogFileName);

    outputMessageBI("Database connected.");
  }

/*******
  Create ODBC DSN for database
* @param database (can be "master" or something else)
* @see createDsn()
  *******/
  protected void createDsn(String database) throws Exception
  {
    // Runs dbsetup.exe from the install path twice, with the DSN, server name and database as
    // arguments: first with "u", then with "No". Each run is awaited. Only an exception from
    // starting or waiting fails the call; the tool's exit value is not read. The program's path and
    // each argument go to exec as separate array elements, so spaces in the path are kept.
    String dsn = frame.getOdbcDsn().getText();

    try
	    {
      System.out.println( String.valueOf(
	              "\nRemoving ODBC System DSN '"  ).concat(
               String.valueOf( dsn                ) ).concat(
               String.valueOf( "', if present..." ) ) );

            String[] cmd = { String.valueOf( dbProps.getProperty(
                    "compaq.Database.install.path" ) ).concat( "dbsetup.exe" ),
                    dsn, frame.getSqlServer().getText(), database, "u" };
            Process p = Runtime.getRuntime().exec( cmd );
            p.waitFor();

            System.out.println( String.valueOf(
	              "Creating ODBC System DSN '" ).concat(
               String.valueOf( dsn              ) ).concat(
               String.valueOf( "'..."           ) ) );
          
	    cmd[ 4 ] = "No";
	    p = Runtime.getRuntime().exec( cmd );
            
	    p.waitFor();
	    }
    catch(Exception e)
	    { 
        e.printStackTrace(System.err);

	    throw new Exception(
	    String.valueOf(
	    String.valueOf(
		  "ERROR: DSN Could not be created. \n"
		  ).concat(
          String.valueOf( e.getMessage() ) ) ) );
	    }
  }

/*******
  * Initialize database model object.
* @exception Database Connection Error
* @see initDatabaseModel()
  *******/
  public void initDatabaseModel() throws Exception
  {
    // Copies the form credentials, checks the connection and sets the version flag from metadata,
    // checking the product name and version prefixes below. It sets the edition flag from
    // @@Version, then fills device names, sizes and numbers from the properties.
    db.getServer().setUsr(frame.getSqlUsr().getText());
    db.getServer().setPwd(frame.getSqlPwd().getText());

    if( !db.getServer().canConnect( null ) )
    {
      throw new Exception("Database Connection Error");
    }

    Connection con = db.getServer().getConnection();
    DatabaseMetaData dmd = con.getMetaData();

    String databaseProductName = dmd.getDatabaseProductName();
    String databaseProductVersion = dmd.getDatabaseProductVersion();

    // Both flags are reset before detection, so a reconnect after Previous does not keep values
    // from an earlier server.
    db.resetSQL7();

    // if version 7
    if( databaseProductName.startsWith("Microsoft SQL Server") &&
      (databaseProductVersion.startsWith("07.")) )
    {
      db.setSQL7();

    }

    // Get the machine
    Statement stmt = con.createStatement();
    // @@ServerName is only printed. Every @@Version row is printed, and any row containing the
    // marker checked below sets the edition flag.
    ResultSet result = stmt.executeQuery( "Select @@ServerName" );
    if(result != null) 
      if(result.next())
	System.out.println( String.valueOf(
	"  Database Machine: \n    " ).
	concat( String.valueOf( result.getString( 1 ) ) ) );

    db.resetMSDE();

    // Get the DB version
    result = stmt.executeQuery( "Select @@Version" );

    if(result != null) 
    {
      System.out.println( "  Database Version:" );

      while( result.next() )
      {
	String verText = result.getString( 1 );

 	System.out.println( String.valueOf(
	  "    " ).
	concat( String.valueOf( verText ) ) );

	if( verText.indexOf("MSDE") != -1 ) db.setMSDE();
      }
    }

    System.out.println(
    String.valueOf(
    String.valueOf(
    String.valueOf(
    String.valueOf(
    String.valueOf(
      "  Database Driver: \n    " ).
      concat( String.valueOf( dmd.getDriverName() ) ) ).
      concat( String.valueOf( " " ) ) ).
      concat( String.valueOf( dmd.getDriverVersion() ) ) ).
      concat( String.valueOf( "\n" ) ) )
      );

    // Now, we know enough to set up for further operations
    db.getServer().closeConnection( con );
    // Device names derive from the install database name: a database X gives X_Dev for data and
    // XLog_Dev for the log.
    db.getDatabaseDevice().setName(
    String.valueOf( dbProps.getProperty("compaq.Database.install.databaseName") ).
      concat( String.valueOf( "_Dev" ) ) );

    // Check for minium size of device and re-set if necessary
    int dbDeviceSize =
       Integer.parseInt( dbProps.getProperty("compaq.Database.install.databaseSize"));

    // A property size below the minimum is raised to it unless the mode is 2, so a database size
    // of 50 becomes 100 and a log size of 150 becomes 200. A missing or non-numeric property
    // throws NumberFormatException out of the connect.
    if( errNotifyMode != SKIP_DB_SIZE_CHECK &&
	dbDeviceSize < MINIMUM_DBDEVICESIZE )
    {
      dbDeviceSize = MINIMUM_DBDEVICESIZE;
    }

    db.getDatabaseDevice().setSize( dbDeviceSize );

    // Two free numbers are requested from the server at once; the first goes to the data device
    // and the second to the log device.
    int[] dvn = db.getServer().getFreeDeviceVNoList( 2 );

    db.getDatabaseDevice().setDeviceVNo( dvn[ 0 ] );

    db.getLogDevice().setName(
       String.valueOf( dbProps.getProperty("compaq.Database.install.databaseName") ).
         concat( String.valueOf( "Log_Dev" ) ) );

    // Check for minium size of device and re-set if necessary
    int dbDeviceLogSize =
       Integer.parseInt( dbProps.getProperty("compaq.Database.install.databaseLogSize") );

    if( errNotifyMode != SKIP_DB_SIZE_CHECK &&
	dbDeviceLogSize < MINIMUM_DBDEVICELOGSIZE )
    {
      dbDeviceLogSize = MINIMUM_DBDEVICELOGSIZE;
    }

    db.getLogDevice().setSize( dbDeviceLogSize );
    db.getLogDevice().setDeviceVNo( dvn[ 1 ] );

    db.setName(dbProps.getProperty("compaq.Database.install.databaseName"));
    db.setSize(db.getDatabaseDevice().getSize());
  }

/*******
  * Starts the database work thread.

* @param void
* @exception Thread creation failure.
* @see startDbWorkThread()
  *******/
  protected void startDbWorkThread() throws Exception
  {
	Thread worker = new DbWorkThread();

	worker.start();    
  }

/*******
  * Runs the database install steps; called on the work thread.

* @see dbWork()
  *******/
  protected void dbWork()
  {
    // Runs on DbWorkThread. Steps run in order, each announced with updateProgress before it
    // starts, and the first exception skips the rest. The error message and the failure note both
    // go through errorPanel, which on this thread blocks until each dialog is closed; the method
    // then calls exit.
    String serverName = db.getServer().getNetName();

    String msg = null;

    errorOccurred = false;
 
    // The destination paths stored by syncDatabaseModelWithForm replace the default file names
    // before any server work.
    db.getDatabaseDevice().setFileName(
      db.getDatabaseDevice().getDestinationFileName());
    db.getLogDevice().setFileName(db.getLogDevice().getDestinationFileName());

    try
    {
/* 
 * Drop database if one exists
 */
      if (db.existsOnServer())
      {
        // The existing database, data device and log device are each dropped only if present, in
        // that order.
        msg = "Dropping old database " + db.getName() + " on " +
             serverName + "...";
        updateProgress(msg, UPDATE_DROP_OLD_DATABASE);

        db.dropFromServer();
      }

/* 
 * Drop database device if one exists
 */
      if (db.getDatabaseDevice().existsOnServer())
      {
        msg = "Dropping old device " + db.getDatabaseDevice().getName() + 
          " on " + serverName + "...";
        updateProgress(msg, UPDATE_DROP_OLD_DEVICE);

        db.getDatabaseDevice().dropFromServer();
      }

/* 
 * Drop database log device if one exists
 */
      if (db.getLogDevice().existsOnServer())
      {
        msg = "Dropping old device " + db.getLogDevice().getName() + 
          " on " + serverName + "...";
        updateProgress(msg, UPDATE_DROP_OLD_LOGFILE);

        db.getLogDevice().dropFromServer();
      }

      // Separate devices are created only when the version-7 flag is off; with the flag on, the
      // work goes straight to creating the database.
      if (!db.isSQL7())
      {
/* 
 * Create database device for SQL Server versions before 7
 */
            msg = "Creating database device " +
          db.getDatabaseDevice().getName() + " on " + serverName + "...";
        updateProgress(msg, UPDATE_CREATE_DB_DEVICE);

        db.getDatabaseDevice().createOnServer();
      }

      if (!db.isSQL7())
      {
/* 
 * Create log device for SQL Server versions before 7
 */
            msg = "Creating log device " + db.getLogDevice().getName() + " on " +
          serverName + "...";
        updateProgress(msg, UPDATE_CREATE_LOG_DEVICE);

        db.getLogDevice().createOnServer();
      }

/* 
 * Create database.
 */
          msg = "Creating database " + db.getName() + " on " + serverName +
            ".  This may take several minutes...";
      updateProgress(msg, UPDATE_CREATE_DATABASE);

      db.createOnServer();


      // Once the database exists, the DSN is recreated with the install database name in place of
      // master.
      String dbn = dbProps.getProperty( "compaq.Database.install.databaseName" );

      msg = String.valueOf(
		        "Changing default database for this ODBC DSN to " ).
			concat( String.valueOf(
                         "'" ) ).concat( String.valueOf( dbn ) ).concat( String.valueOf( "'" ) );

      updateProgress(msg, UPDATE_CREATE_DATABASE);

      createDsn( dbn );

/* 
 * Install database tables by running the installation script.
 */
            msg = "Creating database tables for " + db.getName() + "...";
      updateProgress(msg, UPDATE_CREATE_DB_TABLES);
      // The script and the table list are read from the install path property, which ends in a
      // slash, so file names are simply appended.
      String fileName = String.valueOf(
        dbProps.getProperty( "compaq.Database.install.path" ) ).
                  concat( String.valueOf( "InsightDBInstall.sql" ) );
      db.runScriptFile(fileName);

/* 
 * Transfer the table data from archive data files
 */
          msg = "Loading table data for " + db.getName() + ".  This may take several minutes...";
      updateProgress(msg, UPDATE_LOAD_TABLE_DATA);

      loadTableData( String.valueOf( 
        dbProps.getProperty( "compaq.Database.install.path" ) ).
                     concat( String.valueOf( "tables.list" ) ),
		     dbProps.getProperty( "compaq.Database.install.path" ) );

    }//END: try
    catch (Exception ex)
    {
      errorOccurred = true;
      errorPanel( ex.getMessage() );
    }

    // Success shows 100 and exits with 0, which exit treats like CANCEL and records as success.
    // Failure exits with -1 and records failure.
    if (!errorOccurred)
    {
      msg = "Database install completed.";
      updateProgress(msg, UPDATE_ALL_DONE);
    }
    else
    {
      errorPanel( "Database install failed!" );
    }

/*******
  Return exit value 0 for good or -1 for bad.
 *******/
     exit( errorOccurred ? -1 : 0 );

  }//END: protected void dbWork()
 
/*******
  Open up a list of files and load them into the database
*******/
  protected void loadTableData(String listFile, String dataDir)
    throws Exception
  {
    // Reads table names from listFile, one per line, and loads each from dataDir/name.data through
    // TableArch. Only both arguments null is rejected; a null dataDir falls back to listFile.
    if (listFile == null && dataDir == null)
    {
      throw new Exception("Could not load table data.");
    }

    Connection con = null;
    TableArch ta = null;
    
    try
    {
      if (dataDir == null)
      {
        dataDir = listFile;
      }

      // File drops a trailing separator, so the install path ./ becomes . and a table T is read
      // from ./T.data.
      File ddir = new File(dataDir);
      File lf = new File( listFile);
      FileInputStream inputStream = new FileInputStream(lf);
      BufferedReader distream = new BufferedReader( 
        new InputStreamReader(inputStream));

      // Data files are looked up in dataDir.
      String path = ddir.getPath();

      String tname = null;
      String msg = null;
      int fileCount = 0;

      while (true)
      {
	// The count rises before each read, including comment lines and the line that ends the loop,
	// and feeds the progress value: the fourth line gives 75 + 4/2 = 77.
	fileCount++;
        tname = distream.readLine();

        // An empty line ends the whole list, so names after a blank line are never loaded. Comment
        // detection looks at the first character before trimming, so an indented # line is loaded
        // as a table name.
        if (tname == null || tname.length() == 0)
        {
          break;
        }
        else if( tname.substring( 0 ,1 ).equalsIgnoreCase( "#" ) ||
		 tname.substring( 0, 1 ).equalsIgnoreCase( ";" ) )
	  {
	    // skip comment lines
	  }
        else
        {
    tname = tname.trim();     
    msg =
    String.valueOf(
    String.valueOf(
      	"  Loading data into table '"
    ).concat(
    String.valueOf( tname       )  ) ).concat(
        		"'"
    );
 
    updateProgress( msg, UPDATE_LOAD_TABLE_DATA + (  fileCount/2 ) );

    // Each table gets its own connection, closed after its load, and the file read is
    // <path>/<name>.data.
    con = db.getServer().getConnection();
    ta = new TableArch();
          ta.execute( con, tname, 
    String.valueOf(
    String.valueOf(
    String.valueOf( path                            ).
      concat(
    String.valueOf( "/" )                          ) ).
	concat( String.valueOf( tname ) ) ).
	concat( String.valueOf( ".data" ) ), 
	// true -> from archive 
	true                           );
    db.getServer().closeConnection( con );
    }
      }
    }
    catch( FileNotFoundException fnfe )
    {
      // A missing list file is rethrown, and dbWork shows it in an error panel; other IO errors are
      // printed and rethrown, so dbWork ends with code -1.
      throw fnfe;
    }
    catch(IOException ioe)
    {
      errNotify( ioe );
      throw ioe;
    }
    finally
    {
      // Closes the last connection again with any error ignored. This covers a load that threw
      // before its own close.
      try
      {
        if (con != null)
        {
          db.getServer().closeConnection(con);
        }
      }
      catch (Exception ex )
      {
      }
    }

  }
 
/*******
  * Handles bad states.
  *******/
  public void errNotify( Exception e, int severity, String msg )
  {
    // Ignores all three arguments and returns.
    return;
  }

/*******
  * Handles Exceptions.
  *******/
  public void errNotify( Exception e )
  {
    // Mode TEST (0) prints the full stack trace; any other mode prints only the message.
    if(errNotifyMode == TEST) 
      e.printStackTrace();
    else 
      System.out.println(e.getMessage());
  }

/*******
  * Initializes install progress frame
  *******/
protected void setProgressFrame()
{
  // Hides the main frame and shows a centred progress frame whose Cancel button calls
  // getOutAction. It runs from okAction before the work thread starts, so ipf is set before any
  // progress runnable reads it.
  if( frame != null )
    {
      frame.setVisible(false);
    }

/*** Install frame ***/
      ipf = new InstallProgressFrame();

/*** add listeners for buttons ***/
      ipf.getCancelButton().addActionListener( new ProgressCancelListener() );


    ipf.validate();

//Center the Window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = ipf.getSize();

    if ( frameSize.height > screenSize.height )
      {
        frameSize.height = screenSize.height;
      }

    if ( frameSize.width > screenSize.width )
      {
        frameSize.width = screenSize.width;
      }

    ipf.setLocation(( screenSize.width - frameSize.width ) / 2,
		      ( screenSize.height - frameSize.height ) / 2 );

    ipf.setVisible(true);
}
  protected void updateProgress( final String msg, final int uValue )
  {
    // Queues the label and bar change on the event thread, so the work thread never touches Swing
    // itself. The message is also printed to standard output on a new line.
    Runnable doEventThread = new ProgressUpdateRunnable( msg, uValue, this );

    SwingUtilities.invokeLater( doEventThread );

    System.out.println( "" );
    System.out.print( msg );
  }

/*******
  * Outputs message to status panel.

* @param message
* @exception none
* @see errorPanel
  *******/
  protected void errorPanel( final String inputData )
  {
    // Off the recorded event thread, it waits for the runnable to build the dialog, then for the
    // dialog to finish, then disposes it. On that thread, or before okAction has run, it only
    // queues the dialog, because invokeAndWait cannot be called from the event thread.
    Runnable doEventThread = new ErrorPanelRunnable( inputData, this );

    if( eventThreadName == null ||
	eventThreadName.equals( Thread.currentThread().getName() ) )
      {
	SwingUtilities.invokeLater( doEventThread );
      }
    else
      {
	try
	  {
	    SwingUtilities.invokeAndWait( doEventThread );
	  }
	catch( Exception e )
	  {
	  }

	// invokeAndWait returns only after run has finished, so errorDialogBox is the dialog that run
	// just stored.
	errorDialogBox.waitForCompletion();

	errorDialogBox.dispose();
      }

  }//END: protected void errorPanel( String inputData )

/*******
  * Refreshes form.
  *******/
  public void refresh()
  {
    frame.invalidate();
    frame.validate();
    frame.repaint();
  }

/*******
  * Outputs message to status panel

* @param message
* @exception none
* @see paintFunction
  *******/

  public void paintFunction( String text )
  {
    frame.getStatusLabel().setText( text );
    refresh();
  }

  protected void outputMessageBI( final String text )
  {
    // Writes to the main frame's status label with a two-space indent. outputMessage does the same
    // for the progress frame and does nothing before that frame exists.
    String t = String.valueOf( "  " ).concat( String.valueOf( text ) );
    paintFunction( t );
  }

  protected void outputMessage( final String text )
  {
    if( ipf != null )
      {
	ipf.getStatusLabel().setText( String.valueOf( "  " ).concat(
	  String.valueOf( text ) ) );
        ipf.invalidate();
        ipf.validate();
        ipf.repaint();
      }
  }

/*******
  Starts the thread that shows the install terminated dialog.
*******/
protected synchronized void getOutAction()
{
  // Sets terminated and starts a max-priority thread that waits 500 ms and then shows the
  // terminated box. The work thread is not stopped here and runs until exit ends the process.
  terminated = true;

  Thread et = new exitThread();
  et.setPriority(Thread.MAX_PRIORITY);
  et.start();
}

/*******
  Shows the install terminated dialog.
*******/
protected synchronized void getOut()
{
  // A listener is added only to the first button, and it exits with FAILED.
  SimpleDialog emBox = new SimpleDialog(frame, "Install Terminated", false, 2);
  emBox.setSize(new Dimension(350,150));
  emBox.getMessage().setText
    ("Compaq Insight Manager XE Database Install is terminated.");
  emBox.getMessage().setHorizontalAlignment( SwingConstants.CENTER );
  emBox.getBtn1().addActionListener( new TerminatedExitListener() );

  emBox.show();
}
 
/*! ****************************************************************
  Exit InsightXeDbInstall.
  @see
    void exit(int exitCode)
***************************************************************** */
public void exit(int exitCode)
{
  // The marker file named cancel. in the working directory is deleted for code 0 and created empty
  // for any other code, with errors ignored.
  try
  {
    if (exitCode == CANCEL)
    {
      File errorFile = new File("cancel.");
      errorFile.delete();
    }
    else
    {
      FileOutputStream errorFile = new FileOutputStream("cancel.");
      errorFile.close();
    }
  }
  catch( Exception e )
  {
  }
  
  // Code 0 writes the success property as true along with the model's server name, user and
  // password; other codes write it as false. If saving the file fails, the exit code becomes -1.
  if (exitCode == CANCEL)
  {
   dbProps.put(new String("compaq.Database.install.success"),
	   new String("true"));
  dbProps.put(new String("compaq.Database.server"), new String(db.getServer().getName()));
  dbProps.put(new String("compaq.Database.username"), new String(db.getServer().getUsr()));
  dbProps.put(new String("compaq.Database.password"), new String(db.getServer().getPwd()));
  }
  else
  {
  dbProps.put(new String("compaq.Database.install.success"),
	   new String("false"));
  }

  FileOutputStream fos = null;
    
  try 
  {
    fos = new FileOutputStream(dbPropsFile);
    dbProps.save(fos,null);
  }
  catch (Exception e)
  {
    errNotify(e);
    exitCode = FAILED;
  }
  finally
  {
    try
    {
      fos.close();
    }
    catch( Exception fx )
    {
      fx.printStackTrace();
    }
  }

  try
    {
    // Updates queued with invokeLater only run while the process is alive; the pause gives them a
    // second before System.exit.
    Thread.currentThread().sleep(1000);
    }
  catch( Exception ex )
    {}

  System.exit(exitCode);

}

/*! ****************************************************************
  Main function used to start the install application.
@param  String args[]  Command line arguments
*******************************************************************/
    public static void main(String args[])
    {
      // Any count outside one to three arguments prints usage and exits with 0. The instance is
      // not kept; its frame and listeners keep the program running on the event thread.
      if(args.length < 1 || args.length > 3)
      {
	System.out.println( "Usage: jre InsightXeDbInstall propsFile [dbInstallPath] [mode]" );
	   System.out.println( "       If 'mode' value is '2', skip database size check." );
        System.exit( SUCCESS );
      }

	InsightXeDbInstall app = new InsightXeDbInstall( args );
    }


// *******************************************************
// Prints a debug trace line
// *******************************************************
  public void Debug( String function )
  {
	// Prints a prefixed trace line only when the static debug flag is on.
	if( getDebug() )
	{
      System.out.println( String.valueOf(
		"  InsightXeDbInstall: " ).concat(
      	String.valueOf( function    ) ) );
	}
  }


    /**
     * Window close, Exit on the connect screen and Exit on the install screen all open the same
     * confirmation.
     */
    class WindowCloseAdapter extends WindowAdapter
    {
      public void windowClosing( WindowEvent e )
      {
	  cancelAction();
      }
    }

    class Exit1ButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
	  cancelAction();
      }
    }

    class Exit2ButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
	  cancelAction();
      }
    }

    /**
     * Previous returns to START and the connect screen; Next then reconnects from scratch through
     * startupWork.
     */
    class Previous1ButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
        setState( START );
        frame.displayConnectScreen();
      }
    }

    class Previous2ButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
        setState( START );
	outputMessageBI( "Please enter: SQL Server Name and SA Password." );
        frame.displayConnectScreen();
      }
    }

    /**
     * Enter on Previous clicks it. The Next and Install adapters below do the same for their
     * buttons from any field they are attached to.
     */
    class Previous2KeyAdapter extends KeyAdapter
    {
      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      frame.getPrevious2Btn().doClick();
	    }
	}
    }

    class Next1KeyAdapter extends KeyAdapter
    {
      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      frame.getNext1Btn().doClick();
	    }
	}
    }

    class InstallKeyAdapter extends KeyAdapter
    {
      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      frame.getInstallBtn().doClick();
	    }
	}
    }

    /**
     * Next and Install both call okAction, which picks the action from the state, not from the
     * button.
     */
    class Next1ButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
	okAction();
      }
    }

    class InstallButtonListener implements ActionListener
    {
      public void actionPerformed( ActionEvent e )
      {
    	okAction();
      }
    }

    /**
     * Static, so the dialog and installer are passed in; Enter clicks Yes.
     */
    static class ConfirmExitYesKeyAdapter extends KeyAdapter
    {
      /*** installer ***/
	  private final SimpleDialog sd;
	  private final InsightXeDbInstall outer;

 	ConfirmExitYesKeyAdapter( final SimpleDialog inputSd,
 			InsightXeDbInstall inputOuter )
 	{
	  sd = inputSd;
 	  outer = inputOuter;
 	}

      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      sd.getBtn1().doClick();
	    }
	}

    }

    /**
     * Closes the box, pauses 200 ms, then exits with FAILED, so the properties record failure.
     */
    class ConfirmExitYesListener implements ActionListener
    {
      /*** installer ***/
	  private final SimpleDialog sd;
	  private final InsightXeDbInstall outer;
	
 	ConfirmExitYesListener( final SimpleDialog inputSd,
 			InsightXeDbInstall inputOuter )
 	{
 	  sd = inputSd;
 	  outer = inputOuter;
 	}

      public void actionPerformed( ActionEvent e )
      {
        sd.dispose();

	try
	  {
	    Thread.currentThread().sleep(200);
	  }
	catch( Exception ex )
	  {}

	outer.exit( FAILED );
      }
    }

    static class ConfirmExitNoKeyAdapter extends KeyAdapter
    {
      /*** installer ***/
	  private final SimpleDialog sd;
	  private final InsightXeDbInstall outer;

 	ConfirmExitNoKeyAdapter( final SimpleDialog inputSd,
 			InsightXeDbInstall inputOuter )
 	{
	  sd = inputSd;
 	  outer = inputOuter;
 	}

      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      sd.getBtn2().doClick();
	    }
	}

    }

    /**
     * Only closes the box and waits 300 ms; the installer keeps its current screen and state.
     */
    class ConfirmExitNoListener implements ActionListener
    {
      /*** installer ***/
	  private final SimpleDialog sd;
	  private final InsightXeDbInstall outer;

 	ConfirmExitNoListener( final SimpleDialog inputSd,
 			InsightXeDbInstall inputOuter )
 	{
	  sd = inputSd;
 	  outer = inputOuter;
 	}

      public void actionPerformed(ActionEvent e)
      {
        sd.dispose();

	try
         {
	    Thread.currentThread().sleep(300);
         }
         catch( Exception ex )
         {}
      }
    }

/********************************************************
  Remove database again processing.
 *******************************************************/

    class RemoveDbYesKeyAdapter extends KeyAdapter
    {
      /**
       * Enter on a remove-database button clicks it.
       */
      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      dlgRemoveDb.getBtn1().doClick();
	    }
	}
    }

    /**
     * Records Yes and disposes the dialog, which releases the blocked show in dbRemoveWork. The
     * field is cleared, so a later check starts with a new dialog.
     */
    class RemoveDbYesListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        setRemoveDB( true );
        dlgRemoveDb.dispose();
        dlgRemoveDb = null;
	refresh();
      }
    }

    class RemoveDbNoKeyAdapter extends KeyAdapter
    {
      public void keyPressed( KeyEvent ke )
	{
	  int kc = ke.getKeyCode();

	  if( kc == KeyEvent.VK_ENTER )
	    {
	      dlgRemoveDb.getBtn2().doClick();
	    }
	}
    }

    /**
     * Records No; okAction then recreates the DSN and exits with FAILED.
     */
    class RemoveDbNoListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        setRemoveDB( false );
        dlgRemoveDb.dispose();
        dlgRemoveDb = null;
	refresh();
      }
    }

/********************************************************
  Db work thread setup
  *******************************************************/

    class DbWorkThread extends Thread
    {
      public void run()
      {
	dbWork();
      }
    }

/********************************************************
  Install progress cancel button
  *******************************************************/

    class ProgressCancelListener implements ActionListener
    {
      public void actionPerformed( ActionEvent ea )
      {
	getOutAction();
      }
    }

/********************************************************
  Progress bar for install thread
  *******************************************************/
  class ProgressUpdateRunnable implements Runnable 
  {
    /**
     * The message and bar value are kept in final fields because the runnable runs later on the
     * event thread.
     */
    final String msg;
    final int uValue;

    /*** installer ***/
    private final InsightXeDbInstall outer;
	
    ProgressUpdateRunnable( final String msg,
			final int uValue,
			InsightXeDbInstall inputOuter )
    {
      this.msg = msg;
      this.uValue = uValue;

      /*** installer ***/
      this.outer = inputOuter;
    }

    public void run()
    {
          // Skips the update if the progress frame does not exist; otherwise it sets the label and
          // bar and lays the frame out again.
          if ( outer.ipf != null )
	  {
	    outer.outputMessage( msg );
            outer.ipf.getProgressBar().setValue( uValue );
            outer.ipf.invalidate();
            outer.ipf.validate();
            outer.ipf.repaint();
	  }
    }
  }

/********************************************************
  Error panel output
  *******************************************************/

  class ErrorPanelRunnable implements Runnable 
  {
    final String inputData;

    /*** installer ***/
    private final InsightXeDbInstall outer;
	
    ErrorPanelRunnable( final String inputData,
			InsightXeDbInstall inputOuter )
    {
      this.inputData = inputData;

      /*** installer ***/
      this.outer = inputOuter;
    }

    public void run()
    {
      // Prints the message, then builds the Error dialog and stores it in errorDialogBox before
      // showing it, so a waiting errorPanel call finds this dialog.
      System.out.println( inputData );

      SimpleDialog emBox = new SimpleDialog( outer.frame, "Error", false, 0 );

      /*** installer ***/
      outer.errorDialogBox = emBox;

      emBox.setSize( new Dimension( 550, 150 ) );
      emBox.getMessage().setText( inputData );
      emBox.getMessage().setHorizontalAlignment( SwingConstants.CENTER );
      emBox.show();
    }
  }

/********************************************************
  Confirmation of exit window
*******************************************************/

  class TerminatedExitListener implements ActionListener
  {
    /**
     * Pauses 200 ms before exiting with FAILED.
     */
    public void actionPerformed( ActionEvent ea )
    {
	    try
	    {
		    Thread.currentThread().sleep(200);
	    }
	    catch( Exception ex )
	    {}

      exit( FAILED );
    }
  }

  class exitThread extends Thread
  {
    /**
     * Waits 500 ms on its own thread, then shows the terminated box from that thread.
     */
    public void run()
    {
	    try
	    {
		    Thread.currentThread().sleep(500);
	    }
	    catch( Exception ex )
	    {}

	    getOut();
    }
  }

}
