package compaq.OperationalGroup;

import compaq.Security.WbemUser;

import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;

/**
 The NoticeHandler classes generate output html, text, or raw data.
 The base NoticeHandler interface ensures that any class implements the
 operation to convert a notice into html, text, or raw data so that it
 may be output.
*/
public interface NoticeHandler
{
    /**
     Convert the specified notice into html output, and write it to out.
     @param item the notice to be rendered
     @param out render the notice to the writer
     @param stylePrefix the style prefix to use when generating the output.
     @param theUser the authenticated user for whom this rendering will occur.
    */
    public void generateHTML(NoticeObject item, Writer out, String stylePrefix,
                             WbemUser theUser);

    /**
     Convert the specified notice into text output, and write it to out.
     @param item the notice to be rendered
     @param out render the notice to the writer
     @param stylePrefix the style prefix to use when generating the output
     @param theUser the authenticated user for whom this rendering will occur.
    */
    public void generateText(NoticeObject item, Writer out, String stylePrefix,
                             WbemUser theUser);

    /** Convert the specified notice into a map of name=value that represents
     the notice.
    */
    public void generateRaw(NoticeObject item, Hashtable out);

    /**
      Called to allow implementing classes to perform any cleanup or database
      operations when a notice is deleted.
    */
    public void noticeBeingDeleted(int item, Connection c, Statement s);
}
