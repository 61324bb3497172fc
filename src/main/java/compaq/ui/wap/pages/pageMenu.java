/*
 * Builds a complete HTML menu page by writing it piece by piece through HTMLOutput. The head holds
 * a stylesheet with selected, unselected and hover classes for menu cells and links, and a script
 * that tracks which menu link is highlighted. Order matters: the style and selection script come
 * before the wapletMenuScript include, setSelected is defined after it, and the wapletMenu rows
 * are written inside a tbody that this method opens and closes around the include. getUserClass
 * supplies the USER class, which is also handed to the menu script include.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class pageMenu extends WapObject
{
	/**
	 * Returns the class looked up by the name USER, and processData passes this same value to the
	 * wapletMenuScript include.
	 */
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}

	/**
	 * Each HTMLOutput call appends its text in call order, so moving a call changes the document
	 * structure; the literal strings carry their own newlines and indentation.
	 */
	public void processData()
	{
		HTMLOutput("<html>");
		HTMLOutput("\n");
		HTMLOutput("  <head>\n");
		HTMLOutput("  <title>menuPage</title>\n");
		HTMLOutput("  <style type=\"text/css\">\n");
		HTMLOutput("  <!--\n");
		// menuitem and menusel are the two states that every cell and link swaps between; the
		// script below assigns these exact class names through styleItem and styleSel.
		HTMLOutput("      td.menuitem { background-image: URL(\"img/texture_back_dark.jpg\"); \n");
		HTMLOutput("          border-collapse: collapse; border-width: 1; border-style: solid; \n");
		HTMLOutput("          border-color: black; text-decoration:none}\n");
		HTMLOutput("      td.menusel { background-image: URL(\"img/texture_back.jpg\"); \n");
		HTMLOutput("          border-bottom: outset 2px; border-left: outset 2px; \n");
		HTMLOutput("          border-top: outset 2px; text-decoration:none}\n");
		HTMLOutput("      a { font-size: 10pt; font-weight: bold; text-align: left; color: black;\n");
		HTMLOutput("          font-family: Arial; color: white; text-decoration:none}\n");
		HTMLOutput("      a.menusel { font-size: 10pt; font-weight: bold; text-align: left; \n");
		HTMLOutput("          color: black; font-family: Arial; text-decoration: none; \n");
		HTMLOutput("          line-height: 14pt}\n");
		HTMLOutput("      a.menuitem { font-size: 10pt; font-weight: bold; text-align: left; \n");
		HTMLOutput("          color: black; font-family: Arial; text-decoration: none; \n");
		HTMLOutput("          line-height: 14pt}\n");
		// The hover classes apply only while the pointer is over a link, and mouseOff puts back
		// menusel or menuitem depending on whether the link id equals selectedLinkID.
		HTMLOutput("      .menuselHover { color: black ; text-decoration: none; line-height: 14pt}\n");
		HTMLOutput("      .menuitemHover { color: white ; text-decoration: none; line-height: 14pt}\n");
		// This rule is split across two calls, and its declaration continues in the next string
		// with no newline in between.
		HTMLOutput("      .menusep { font-size: 12pt; font-weight:normal; text-align: left; ");
		HTMLOutput("color: white; font-family: arial; }\n");		
		HTMLOutput("  -->\n");
		HTMLOutput("  </style>\n");
		HTMLOutput("  \n");
		HTMLOutput("  <script language=\"JavaScript1.2\">\n");
		// Selection starts on the ids TDItem0 and AItem0, so the first item counts as selected
		// before any click; a later selection resets the class of whatever elements these ids
		// name.
		HTMLOutput("      var selectedCell = 0;\n");		
		HTMLOutput("      var selectedLink = 0;\n");		
		HTMLOutput("      var selectedCellID = \"TDItem0\";\n");		
		HTMLOutput("      var selectedLinkID = \"AItem0\";\n");		
		HTMLOutput("      var styleSel = 'menusel';\n");		
		HTMLOutput("      var styleItem = 'menuitem';\n");		
		HTMLOutput("      \n");		
		// Runs on a click and reads the clicked element from the global event object. It skips the
		// link that is already selected, returns early on TR or TABLE elements, and climbs
		// parentElement until it reaches the enclosing TD. It marks the new link and cell as
		// selected, then resets the old ids to menuitem before recording the new ones.
		HTMLOutput("      function changeto(selIndex)\n");		
		HTMLOutput("      {\n");	  	
		HTMLOutput("          setSelected(selIndex);  //tie this to WapletMenuScript \n");		
		HTMLOutput("          source = event.srcElement;\n");
		HTMLOutput("          if (source.id != selectedLinkID)\n");
		HTMLOutput("          {\n");
		HTMLOutput("              Link = source;\n");
		HTMLOutput("              Cell = source;\n");
		HTMLOutput("              if (source.tagName == \"TR\"  ||  source.tagName == \"TABLE\")\n");
		HTMLOutput("                  return;\n");
		// If the source is itself a TD, the loop does not run, so Link and Cell refer to the same
		// element.
		HTMLOutput("              while (Cell.tagName != \"TD\")\n");
		HTMLOutput("                  Cell = Cell.parentElement;\n");
		HTMLOutput("      \n");
		HTMLOutput("              Link.className = styleSel;\n");
		HTMLOutput("              Cell.className = styleSel;\n");
		HTMLOutput("              if (Cell)\n");
		HTMLOutput("              {\n");
		// The previous selection is looked up by its stored id, so this must happen before
		// selectedLinkID and selectedCellID are overwritten below.
		HTMLOutput("                  document.all.item(selectedLinkID).className = styleItem;\n");
		HTMLOutput("                  document.all.item(selectedCellID).className = styleItem;\n");
		HTMLOutput("              }\n");
		HTMLOutput("              selectedCell = Cell;\n");
		HTMLOutput("              selectedLink = Link;\n");
		HTMLOutput("              selectedLinkID = Link.id;\n");
		HTMLOutput("              selectedCellID = Cell.id;\n");
		HTMLOutput("          }\n");
		HTMLOutput("      }\n");
		HTMLOutput("      \n");
		// Follows the same steps as changeto, but gets the source element by evaluating the srcEl
		// string, so it does not depend on a current event object.
		HTMLOutput("      function myChangeTo(selIndex, srcEl)\n");		
		HTMLOutput("      {\n");	  	
		HTMLOutput("          setSelected(selIndex);  //tie this to WapletMenuScript \n");		
		HTMLOutput("      \n");		
		HTMLOutput("          source = eval(srcEl);\n");
		HTMLOutput("          if (source.id != selectedLinkID)\n");
		HTMLOutput("          {\n");
		HTMLOutput("              Link = source;\n");
		HTMLOutput("              Cell = source;\n");
		HTMLOutput("              if (source.tagName == \"TR\"  ||  source.tagName == \"TABLE\")\n");
		HTMLOutput("                  return;\n");
		HTMLOutput("              while (Cell.tagName != \"TD\")\n");
		HTMLOutput("                  Cell = Cell.parentElement;\n");
		HTMLOutput("      \n");
		HTMLOutput("              Link.className = styleSel;\n");
		HTMLOutput("              Cell.className = styleSel;\n");
		HTMLOutput("              if (Cell)\n");
		HTMLOutput("              {\n");
		HTMLOutput("                  document.all.item(selectedLinkID).className = styleItem;\n");
		HTMLOutput("                  document.all.item(selectedCellID).className = styleItem;\n");
		HTMLOutput("              }\n");
		HTMLOutput("              selectedCell = Cell;\n");
		HTMLOutput("              selectedLink = Link;\n");
		HTMLOutput("              selectedLinkID = Link.id;\n");
		HTMLOutput("              selectedCellID = Cell.id;\n");
		HTMLOutput("          }\n");
		HTMLOutput("      }\n");
		HTMLOutput("      \n");
		// mouseOn and mouseOff compare the hovered element's id with selectedLinkID: the selected
		// link switches between menuselHover and menusel, and any other link between menuitemHover
		// and menuitem.
		HTMLOutput("      function mouseOn()\n");		
		HTMLOutput("      {\n");	  	
		HTMLOutput("          source = event.srcElement;\n"); 
		HTMLOutput("          if (source.id == selectedLinkID)\n"); 
		HTMLOutput("              source.className = 'menuselHover';\n");		
		HTMLOutput("          else\n");		
		HTMLOutput("              source.className = 'menuitemHover';\n");		
		HTMLOutput("      }\n");		
		HTMLOutput("      \n");		
		HTMLOutput("      function mouseOff()\n");		
		HTMLOutput("      {\n");	  	
		HTMLOutput("          source = event.srcElement;\n"); 
		HTMLOutput("          if (source.id == selectedLinkID)\n");
		HTMLOutput("              source.className = styleSel;\n");		
		HTMLOutput("          else\n");		
		HTMLOutput("              source.className = styleItem;\n");		
		HTMLOutput("      }\n");		
		HTMLOutput("      \n");		
		HTMLOutput("  </script>\n");

      		// Called between the two script blocks, so anything it writes lands after the
      		// selection functions and before setSelected is defined; it receives the USER class
      		// from getUserClass.
      		include(null, "wapletMenuScript","nav", getUserClass() );
		
		HTMLOutput("\n");
		HTMLOutput("  \n");
		HTMLOutput("  <script language=\"JavaScript1.2\">\n");
		HTMLOutput("  \n");
		// changeto and myChangeTo call this first on every selection; the selindex argument is not
		// used, and topMenuIndex is passed to the setSelected function of the topnav frame under
		// top.appframe.
		HTMLOutput("  function setSelected(selindex)\n");
		HTMLOutput("  {\n");
		HTMLOutput("  //    top.hidden.setMenuIndex(selindex);\n");
		HTMLOutput("  //    top.hidden.setCurrentTopMenuItem(topMenuIndex);\n");
		HTMLOutput("      top.appframe.topnav.setSelected(topMenuIndex);\n");
		HTMLOutput("  }\n");
		HTMLOutput("  \n");
		HTMLOutput("  </script>\n");
		HTMLOutput("  </head>\n");
		HTMLOutput("  \n");		
		HTMLOutput("  <body bgcolor=\"#000000\" background=\"img/bgdkblue.gif\" onload=\"selectDefaultPage()\" text=\"#FFFFFF\"\n");
		HTMLOutput("  link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" topmargin=\"0\"\n");
		HTMLOutput("  leftmargin=\"0\">\n");
		HTMLOutput("  <BR><BR>\n");
		HTMLOutput("      <table cellpadding=4 cellspacing=0 width=100%>\n");
		// The tbody is opened here and closed after the wapletMenu include, so the included rows
		// become the body of this full-width table.
		HTMLOutput("          <tbody>");

      		include(null, "wapletMenu");

		HTMLOutput("</tbody>\n");
		HTMLOutput("      </table>\n");
		HTMLOutput("  </body>\n");
		HTMLOutput("  </html>");
	}
}
