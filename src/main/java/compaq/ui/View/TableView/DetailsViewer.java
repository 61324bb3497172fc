/*
 * Base for opening a table row's details: a subclass's openDetails builds a relative path, and
 * openUrl opens it under WbemApplet.mapleHost in the "workspace" frame.
 */
package compaq.ui.View.TableView;

import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

public abstract class DetailsViewer implements Serializable
  {
  AppletContext appletContext;
  public void setAppletContext(AppletContext ac)
    {
     appletContext = ac;
    }
  public void openUrl(String urlString)
    {
    try
      {
      URL url = new URL(WbemApplet.mapleHost + "/" + urlString);
      // setAppletContext must come first; any exception here is caught and ignored.
      appletContext.showDocument(url,"workspace");
      }
    catch(Exception e)
      {
      }
    }
  public abstract void openDetails(Vector row);
  }
