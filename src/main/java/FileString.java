/*
 * Splits a file path string into drive, path, short name and extension with a character state
 * machine, using configurable drive, path and extension separators, and rebuilds the full name
 * from those parts. The four-argument constructor and setFileNameFull both go through
 * parseFileString, which resets every part to empty before filling them. setFileNameMedium instead
 * tokenizes just a name and its extension. getFileNameFull joins the stored parts with the
 * separators rather than returning a stored string.
 */
import java.util.StringTokenizer;

/**
 * Provides fully parsed file information.
 */	
public class FileString
{

  public static final int SHORT   = 1;
  public static final int MEDIUM  = 2;
  public static final int FULL    = 3;

  private String    drive;
  /**
   * Defaults fit backslash-style paths; the four-argument constructor replaces them before
   * parsing.
   */
  private char      driveSeparator    = ':';

  private String    path;
  private char      pathSeparator    = '\\';

  private String    fileNameShort;
  private String    fileNameMedium;
  private String    fileNameFull;
  private char      extensionSeparator = '.';

  private String    extension;

  public boolean    isDirectory;
  public boolean    isFile;

public  FileString() {}

public  FileString(String _fileName, 
                   char _driveSeparator, 
                   char _pathSeparator,
                   char _extensionSeparator)
{
  // The separators must be set before parseFileString runs, because the scan compares each
  // character against them.
  driveSeparator     = _driveSeparator;
  pathSeparator      = _pathSeparator;
  extensionSeparator = _extensionSeparator;

  parseFileString(_fileName);
}

public  FileString(String _fileName, int _format)
{
}

public String getDrive() { return drive; }
public char   getDriveSeparator() { return driveSeparator; }

public String getPath() { return path; }
public char   getPathSeparator() { return pathSeparator; }

public char   getExtensionSeparator(){ return extensionSeparator; }

public String getFileNameMedium(){ return this.fileNameMedium; }

public String getFileNameFull()
{
  // Because drive is a String, each char separator is appended as text rather than added as a
  // number; for "C:\maple\filename.exe" the parts join back into "C:\maple\filename.exe".
  return drive                    + driveSeparator    +
         pathSeparator + path     + pathSeparator     +
         fileNameShort            + extensionSeparator+
         extension;
}

public void setDriveSeparator(char ds){ driveSeparator = ds; }
public void setPathSeparator(char ps){ pathSeparator = ps; }
public void setExtensionSeparator(char es){ extensionSeparator = es; }

public void setDrive(String _drive) { drive = _drive; }

public void setPath(String _path) { path = _path; }

public void setFileNameMedium(String _fileNameMedium)
{
  // StringTokenizer skips empty tokens, so "a.b.c" gives short name "a" and extension "b". A name
  // with no separator makes the second nextToken throw NoSuchElementException after fileNameMedium
  // has already been stored.
  StringTokenizer stok = new StringTokenizer(_fileNameMedium, extensionSeparator + "");
  
  fileNameMedium  = _fileNameMedium;
  fileNameShort   = stok.nextToken();
  extension       = stok.nextToken();
}

public void setFileNameFull(String _fileNameFull)
{
  parseFileString(_fileNameFull);
}

public static void main(String[] args)
{
  FileString sf1 = new FileString("C:\\maple\\filename.exe",':','\\','.');

  System.out.println("  Drive= " + sf1.getDrive());
  System.out.println("   Path= " + sf1.getPath());
  System.out.println("   Full= " + sf1.getFileNameFull());
  System.out.println("    Med= " + sf1.getFileNameMedium());

  FileString sf2 = new FileString("the_master_database",':','\\','.');

  System.out.println("  Drive= " + sf2.getDrive());
  System.out.println("   Path= " + sf2.getPath());
  System.out.println("   Full= " + sf2.getFileNameFull());
  System.out.println("    Med= " + sf2.getFileNameMedium());
}

public boolean  parseFileString(String f)
{
  // Every part is reset first, so values from an earlier parse do not survive a new one.
  drive           = "";
  path            = "";
  fileNameShort   = "";
  fileNameMedium  = "";
  fileNameFull    = "";
  extension       = "";

  // State 1 only loads the first character into ch, and from then on ch lags one position behind
  // idx. An empty string throws StringIndexOutOfBoundsException at that first charAt.
  int           state = 1;

  final int     stateDone           = 2;
  final int     stateDrive          = 3;
  final int     stateDriveSeparator = 4;
  final int     statePath           = 5;
  final int     stateFileName       = 6;
  final int     stateExtension      = 7;

  int           idx;

  StringBuffer sb      = new StringBuffer();
  char         ch      = ' ';
  int          len     = f.length();

  // The bound is len+1 because ch lags idx: the extra pass handles the last character. The loop
  // also stops once the extension state reaches stateDone.
  for(idx=0; state != stateDone && idx<(len+1); idx++)
    switch(state)
    {
      case 1:  // idle
        ch = f.charAt(idx);
        state = stateDrive;
        break;

      case stateDrive: // get drive
        // Everything before the first drive separator becomes the drive, "C" for the sample path.
        if(ch == driveSeparator)
        {
          drive = sb.toString();
          sb.setLength(0);
          state = stateDriveSeparator;
        }
        else
          sb.append(ch);

        if(idx < len)
          ch = f.charAt(idx);

        break;

      case stateDriveSeparator: // skip drive separator
        // A path separator must follow the drive separator directly; otherwise the method returns
        // false with only the drive filled.
        if(ch == pathSeparator)
        {
          state = statePath;
          if(idx < len)
            ch = f.charAt(idx);
        }
        else
          return false;

        break;

      case statePath: // get path
        if(ch == pathSeparator)
        {
          // Path separators are kept in sb so that, if no extension turns up, the last segment can
          // be split off as the file name after the loop.
          sb.append(ch);
          state = statePath;
        }
        else
        if(ch == extensionSeparator) // we could have a path with no filename?
        {
          // At the first extension separator, path is taken from f up to its last path separator,
          // and idx jumps to just past the last path separator in f so the file name is read again
          // from f. For C:\maple\filename.exe, path becomes "maple" and idx
          // becomes 9. Inner separators stay, so "C:\a\b\f.x" gives path "a\b".
          int idxPrev = f.toString().lastIndexOf(pathSeparator);
          // Adding 2 to the drive length skips the drive separator and the leading path separator.
          // Math.max covers a file at the root: for "C:\f.x", idxPrev is 2 and the start is 3, so
          // the path is empty.
          path = f.substring(drive.length() + 2, Math.max(idxPrev, drive.length() + 2));
          // The jump uses the last path separator, so a dot inside a directory name still works:
          // "C:\a.b\c" gives path "a.b" and file name "c".
          idx = idxPrev + 1;
          state = stateFileName;
          sb.setLength(0);
        }
        else
          sb.append(ch);

        if(idx < len)
          ch = f.charAt(idx);

        break;

      case stateFileName: // get fileName
        // Only the first extension separator after the last path separator ends the name.
        if(ch == extensionSeparator)
        {
          fileNameShort = sb.toString();
          sb.setLength(0);
          state = stateExtension;
        }
        else
          sb.append(ch);

        if(idx < len)
          ch = f.charAt(idx);

        break;

      case stateExtension: // get extension
        // Every remaining character goes into the extension, further separators included, so
        // "f.tar.gz" gives "tar.gz". On the pass where idx reaches the length, the lagging last
        // character is appended and parsing ends.
        if(idx >= f.length())
        {
          extension += ch;
          state = stateDone;
        }
        else
        {
          extension += ch;
          ch = f.charAt(idx);
        }
        break;
    }

  // Ending in statePath means no extension separator appeared, so the last segment of sb is the
  // name: "C:\a\b" gives path "a" and name "b", and "C:\x" gives an empty path and name "x".
  if(state == statePath)
  {
    int idxSep = sb.lastIndexOf(pathSeparator + "");
    path = idxSep < 0 ? "" : sb.substring(0, idxSep);
    fileNameShort = sb.substring(idxSep + 1);
  }

  // Ending here means the name had no extension, as with "c" in "C:\a.b\c".
  if(state == stateFileName)
    fileNameShort = sb.toString();

  // The separator is added only when there is an extension, giving "filename.exe" for the sample
  // and "b" for "C:\a\b".
  fileNameMedium = extension.length() == 0 ? fileNameShort
                                           : fileNameShort + extensionSeparator + extension;

  return true;
}

}
