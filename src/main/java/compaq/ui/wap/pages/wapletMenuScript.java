package compaq.ui.wap.pages;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.api.menu.MenuApi;
import compaq.api.menu.UIMenu;
import compaq.api.menu.WbemMenuItem;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

public class wapletMenuScript extends WapObject {

    public wapletMenuScript() {
    }

    public UserClass getUserClass() {
    return UserClass.getUserClass( "USER" );
    }

    public void processData() {
        UIMenu uiMenu = MenuApi.GetMenu(this.getLanguage(),
                                        this.getUser(),
                                        this.getUserSession());
        DefaultTreeModel menuModel = (DefaultTreeModel)uiMenu.getMenu();
        //Get the top level menu id to process...
        String menuId = getQueryString("parentmenu");
        
        getQueryString("pageHeader");
        
        boolean browserNavigation = false;
        if ( getData() != null ) 
        {
            System.out.println("Browser nav true");
            browserNavigation = true;
        }
               
        HTMLOutput("<SCRIPT ID=\"menuScript\" LANGUAGE=\"JavaScript\">\n");
        HTMLOutput("var defaultPageLoaded=false;\n");
        HTMLOutput("var selectedIndex=0;\n");

        boolean hasTopMenuId = false;
        if(getQueryString("topMenuIndex") != null)
        {
            //Only a plain number is written into the script
            int topMenuIndex = 0;
            try {
                topMenuIndex = Integer.parseInt(getQueryString("topMenuIndex"));
            } catch (NumberFormatException e) {
                topMenuIndex = 0;
            }
            HTMLOutput
            ("\n var topMenuIndex = " + topMenuIndex + ";\n");
            hasTopMenuId = true;
        } else {
            HTMLOutput("var topMenuIndex=0;\n");
        }

        DefaultMutableTreeNode start = (DefaultMutableTreeNode)menuModel.getRoot();
        DefaultMutableTreeNode rootNode = null;
        if(!menuId.equals("root"))
        {
            //Find in the tree the selected menu node
            //to start processing.
            Enumeration all = start.breadthFirstEnumeration();
            do {
                if(!all.hasMoreElements())
                    break;
                DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)all.nextElement();
                WbemMenuItem test =
                (WbemMenuItem)node.getUserObject();
                if(test.getMenuId().equals(menuId))
                {
                    rootNode = node;
                    break;
                }
            } while(true);
        } else {
            rootNode = start;
        }
        //Create JavaScript code to load default page if any....        
        if(rootNode == null)
        {
            HTMLOutput("function selectDefaultPage()");
            HTMLOutput("{\n");

            if(browserNavigation ) {
            	String urlId = this.getQueryString("urlid");
            	UserSession u = this.getUserSession();
	            //retrieve the url stored in the session w/ user id and delete
            	String url = (String)u.retrieveSessionVariable(urlId);
                u.removeSessionVariable(urlId);
            }
            HTMLOutput("}\n\n");
            HTMLOutput("</SCRIPT>\n");
        } else {
	        int count = rootNode.getChildCount();
	        int imgIdx = 0;
	
	        HTMLOutput("var img = new Object();\n");
	        HTMLOutput("var imgsel = new Object();\n");
	
	        for(int i = 0; i < count; i++) {
	        	DefaultMutableTreeNode gl =
	        	(DefaultMutableTreeNode)menuModel.getChild(rootNode, i);
	        	WbemMenuItem cm = (WbemMenuItem)gl.getUserObject();

	        	String graphic = cm.getGraphic(uiMenu);
	        	if(graphic != null)
	        	{
	        		HTMLOutput("img[" + (i + imgIdx)+ "]='" + graphic + "';\n");
	        		StringBuffer b = new StringBuffer(graphic);
		        	//--Mark the image as selected by ... 
		        	//--replacing "filename.gif" with "filename_sel.gif"
		        	//--Create a new image for a mouse down state.
		        	//--image name ends with _sel.gif.
		        	int pos = b.toString().lastIndexOf(".");
		        	if(pos > 0) {
		        	    b.insert(pos, "_sel");
	        	        } // if(pos > 0)
	        	    	HTMLOutput("imgsel[" + (i + imgIdx) + "]='" + b.toString() + "';\n");
	        	} // if(graphic != null)
	        }

        HTMLOutput("\nfunction selectDefaultPage()");
        HTMLOutput("{\n");
                 HTMLOutput("  if(defaultPageLoaded == true)\n");
                 HTMLOutput("     return;\n");

                int selId = 0; //Index of item in menu to select html desc.
			    if(getQueryString("backMenuIndex") != null) {
			    	//Comes from a previous menu selection
			        selId = Integer.parseInt(getQueryString("backMenuIndex"));
			    } else if(browserNavigation) {
			    	    //Browser navigation simulation
			    	    String urlId = this.getQueryString("urlid");
            		    UserSession u = this.getUserSession();
	                    //retrieve the url stored in the session w/ user id and delete
                        String url = (String)u.retrieveSessionVariable(urlId);
                        //mark as loaded
                        HTMLOutput("defaultPageLoaded = true;\n");                     
                        u.removeSessionVariable(urlId);
			    } //browserNavigation

                HTMLOutput("if (document.links.length > " + (imgIdx + selId) +")\n{\n");
                HTMLOutput("var strUrl    = document.links["+ (imgIdx + selId) + "].href;\n");
                HTMLOutput("var strTarget = document.links["+ (imgIdx + selId) +
                           "].target;\n");
                HTMLOutput("var targetFrame = eval(\"parent.\" + strTarget);\n");
                HTMLOutput("targetFrame.location.replace(strUrl);\n");
                HTMLOutput("}\n");
                HTMLOutput("setSelected(" + selId + ")\n");
                HTMLOutput("}\n\n");

            HTMLOutput("</SCRIPT>\n");
        } // if( rootNode == null)
    } // processData
}
