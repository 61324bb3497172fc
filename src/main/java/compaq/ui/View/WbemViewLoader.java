package compaq.ui.View;

import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.TableView.MapleTable;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Vector;

/**
* WbemViewLoader applet reads its view model from the
* ViewerCache and displays the viewers of that model.
*
*/
 

public class WbemViewLoader extends WbemApplet 
{
  /**
   * Cache name under which the view models are stored, keyed by view id.
   */
  public static final String VIEWERCACHE = "ViewerCache"; 
  JPanel mainDisplay = null;
  WbemPanel oDisplay = null;
  public boolean isInitialized = false; // set to true after initialize call finishes
  WbemViewModel model;
  /**
   * Set by loadModel from the "ViewId" parameter. It is the same key stop removes from the cache.
   */
  Integer ourViewId; // id of this view in the ViewerCache
  
  /**
  * Main Initialization method called on the applet.
  * Sets the LayoutManager and default size for the app.
  * Sets the LookAndFeel to Metal.
  */
  public void init() 
  {

    super.init();

    this.getContentPane().setLayout(new BorderLayout());
    
    this.setSize(600,600);

    // take a snapshot of the LookAndFeel
    LookAndFeel tempLF = UIManager.getLookAndFeel();
    tempLF = UIManager.getLookAndFeel();
    UIManager.getInstalledLookAndFeels();

    try
    {
       // Try and set the LookAndFeel to Metal.
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
    }
    // a failure to switch the LookAndFeel is ignored
    catch (UnsupportedLookAndFeelException e)
    {
    }
    catch (IllegalAccessException e)
    {
    }
    catch (InstantiationException e)
    {
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  public void start() 
  {
    super.start();
  }

  public void stop() 
  {
    // stop the table viewer, if that is what we display
    if (mainDisplay instanceof MapleTable) {
    MapleTable mtb = (MapleTable)mainDisplay;
 	 mtb.stop();
   }

    super.stop(); 
    // Drops this view's cache entry, using the id loadModel stored.
    WbemApplet.removeCachedItem(VIEWERCACHE, ourViewId);
   
    if (model != null) {
      // Undoes the addDataModel done in loadModel, under the same key.
      model.removeDataModel("AppletContext");
    }
  }

  public void destroy() 
  {
    // Child viewers are destroyed before the content pane is cleared.
    if (oDisplay != null) {
      oDisplay.removeAll();
      oDisplay.destroy();
    }
    if (mainDisplay != null) {
    if (mainDisplay instanceof MapleTable) {
    MapleTable tempMT = (MapleTable)mainDisplay;
    tempMT.destroy();
    }
      mainDisplay.removeAll();
    }
    oDisplay = null;
    mainDisplay = null;
    if (model != null) {
      model = null;
    }
    this.getContentPane().removeAll();
     
    super.destroy();
  }
    
  private JPanel getViewerPanel() {
    // Returns an empty panel when loadModel found no model.
    if (model == null) return new JPanel();
    return model.getDefaultDisplayPanel();
   }
  
  private void loadModel(String viewId) {
    // ViewId must be a decimal integer string. A null or non-numeric value throws
    // NumberFormatException.
    ourViewId = new Integer(viewId);
    
    model = (WbemViewModel) WbemApplet.getCachedItem(VIEWERCACHE, ourViewId);
		
    if (model == null) {
			System.out.println("loadModel: null!");      
    } else {
    // The applet context is registered before model.init, and stop removes it again.
    model.addDataModel("AppletContext", this.getAppletContext());
    model.init();
   }
  }

  /**
  * Builds a panel holding the visible viewers other than the default one.
  */
  public WbemPanel getOtherViewPanel() {
    WbemPanel wp = null;
    MaplePanel mp = null;
    
    // Returns null when there is no model or no other visible viewer. The panel is created only
    // when the first viewer is found, so callers add nothing to NORTH in that case.
    if (model == null) return null;
    String defaultViewerName = model.getDefaultViewer();
    String viewerName = null;
           
    Vector v = model.getAllViewers();
    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      viewerName = (String) e.nextElement();
      // append all viewers other than the default viewer one on the screen
      if ((viewerName != null) && (!viewerName.equals(defaultViewerName)) && (!viewerName.equals("MapleTable$Table"))) {
        if (model.shouldViewerBeVisible(viewerName)) {
    mp = model.getDisplayPanel(viewerName);
     if (mp != null)
     {
      if (wp == null) 
      {
        wp = new WbemPanel();
         wp.setLayout(new FlowLayout(FlowLayout.RIGHT));
      }
      wp.add(mp);
     }
   }
      }
    }
        
    return wp;
    }
    

  public void initialize() {
    // The guard makes initialize do its work only once.
    if (isInitialized == false) {
      
    String viewId = this.getParameter("ViewId");
    loadModel(viewId);
    mainDisplay = getViewerPanel();
     
    oDisplay = getOtherViewPanel();
           
       // For a non-table main view, both panels are added now. For a table main view, the other
       // viewers are held back until displayViewerAfterSetup adds them.
       if (!(mainDisplay instanceof MapleTable))
         {
    //add the primary view viewer in this applet to BorderLayout CENTER
    this.getContentPane().add(mainDisplay, BorderLayout.CENTER);

    //add the remaining viewers, if any, to the NORTH position in BorderLayout.
    if (oDisplay != null) {
      this.getContentPane().add(oDisplay, BorderLayout.NORTH);
    }

    //Swing objects must be explicitly validated.
    this.validate();

    this.repaint();
    //give the main viewer the focus
    mainDisplay.requestDefaultFocus();

        isInitialized = true;
    } else
      {
      this.getContentPane().add(mainDisplay, BorderLayout.CENTER);

      //Swing objects must be explicitly validated.
      this.validate();

      this.repaint();
      //give the main viewer the focus
      mainDisplay.requestDefaultFocus();

      isInitialized = true;
      
      // register this applet as the table's top viewer
      MapleTable tempMT = (MapleTable)mainDisplay;
      // Hands this applet to the table as its top viewer.
      tempMT.setTopViewer(this);

      }
    }
  } 
  
  /**
   * Adds the held-back viewer panel to NORTH, then revalidates and marks the applet initialized.
   */
  public void displayViewerAfterSetup()
  {
    if (oDisplay != null) {
      this.getContentPane().add(oDisplay, BorderLayout.NORTH);
    }
    this.validate();

    this.repaint();
    isInitialized = true;

  }
 protected void finalize() throws Throwable
 { 
System.out.println("finalize WbemViewLoader ");

  model = null;
  mainDisplay = null;
  oDisplay = null;
   
   super.finalize();
 }
}
