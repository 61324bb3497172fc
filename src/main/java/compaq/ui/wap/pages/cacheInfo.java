/*
 * Renders a debug page that only the SUPERUSER class may open. It shows a section of links to
 * other debug pages, then an HTML table with one row per cache returned by
 * ItemCacher.getAllCaches(). Each row gives the cache's hits and misses, its cumulative totals,
 * hit and miss percentages, size, algorithm, uncached count and when its algorithm last ran. Each
 * cache's properties are saved as its row is written, so opening the page also calls
 * saveProperties on every listed cache.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Utility.cache.ItemCacher;
import compaq.ui.wap.WapObject;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * This class creates a page that the users can view if they are in 
 * the SuperUser user Class, and see some caching info.
 */
public class cacheInfo extends WapObject {

    /**
     * The framework calls this to find the user class needed to view the page; here it is
     * SUPERUSER.
     */
    public UserClass getUserClass(){
	return UserClass.getUserClass("SUPERUSER");
    }

    /**
     * This function writes a page full of information about each cache.
     *
     */
    public void processData() {

	HTMLOutput("<wapdoc>");
	
	include(null,"wapletSectionHeader","General Debug Links",null);
	HTMLOutput(
		 
		"<A HREF=\"pageWbem?title=Debug+Logger&waplet=wapletDebug\" >Debug Logger</A><BR>\n"+
		"  <A HREF=\"pageWbem?title=Insight+Automation+Runtime+Environment+Debug+Screen&waplet=wapletAutomation\" >Automation Engine</A><br>\n"+
	    "  <A HREF=\"pageWbem?title=Insight+Session+List&waplet=sessionList\""+
	    " >Session List</A><br>\n"+
	    "  <A HREF=\"pageWbem?title=Table+Locks&waplet=tableLockerDebug\" >Table locks</A>");		 


  	HTMLOutput(
		"\n  <p>&nbsp; </p>\n");	
	 
	// The extraSectionHtml value is set only before the second section header. The first header,
	// included earlier, is written without it.
	setQueryString("extraSectionHtml","<a href=www.compaq.com>compaq</a>");
	include(null,"wapletSectionHeader","Cache Information Screen:Debug",null);

	HTMLOutput(
	    "\n  <table border=\"1\" width=\"100%\">\n"+
	    "    <tr>\n"+
	    "      <th bgcolor=\"white\">Cache Name</th>\n"+
	    "      <th bgcolor=\"white\">Misses </th>\n"+
	    "      <th bgcolor=\"white\">Hits</th>\n"+
	    "      <th bgcolor=\"white\">Total Misses</th>\n"+
	    "      <th bgcolor=\"white\">Total Hits</th>\n"+
	    "      <th bgcolor=\"white\">%Hits</th>\n"+
	    "      <th bgcolor=\"white\">%Misses</th>\n"+
	    "      <th bgcolor=\"white\">Count</th>\n"+
	    "      <th bgcolor=\"white\">Algorithm</th>\n"+
	    "      <th bgcolor=\"white\">Uncached</th>\n"+
	    "      <th bgcolor=\"white\">Last Run</th>\n"+
	    "    </tr>");

	Vector allCaches = ItemCacher.getAllCaches();

	Enumeration e = allCaches.elements();

	while (e.hasMoreElements()){
	    ItemCacher cache = (ItemCacher)e.nextElement();
	    // Saved before any value is read, so every cache listed on the page has its properties
	    // saved once per page view.
	    cache.saveProperties();

	    HTMLOutput( "<tr>");
	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getCacheName());
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getCacheMisses());
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getCacheHits());
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getTotalCacheMisses());
	    HTMLOutput("</td>");


	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getTotalCacheHits());
	    HTMLOutput("</td>");

	    // A cache with no traffic gives a total of 0. It is raised to 1 so the divisions below
	    // cannot divide by zero, and both percentages then show 0.
	    int total = cache.getTotalCacheMisses() + cache.getTotalCacheHits();
	    if (total == 0) total =1;
	    HTMLOutput( "<td>&nbsp;");
	    // The long cast keeps hits*100 from overflowing int. Integer division truncates: 30 hits
	    // and 10 misses give 3000/40 = 75, but 1 hit and 2 misses give 33 and 66, which add up to
	    // less than 100.
	    HTMLOutput(""+ (((long)cache.getTotalCacheHits()*100)/total));
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+(((long)cache.getTotalCacheMisses()*100)/total));
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getCacheSize());
	    HTMLOutput("</td>");


	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getAlgorithm().toString());
	    HTMLOutput("</td>");

	    HTMLOutput( "<td>&nbsp;");
	    HTMLOutput(""+cache.getTotalUncaches());
	    HTMLOutput("</td>");

	    Date d = cache.getAlgorithmRun();

	    // A null date means the cache algorithm has not run yet, so the cell shows "Hasn't"
	    // instead of a timestamp.
	    if (d != null){
		HTMLOutput( "<td>&nbsp;");
		HTMLOutput(""+d);
		HTMLOutput("</td>");
	    }
	    else{
		HTMLOutput( "<td>&nbsp;");
		HTMLOutput("Hasn't");
		HTMLOutput("</td>");
	    }
	    HTMLOutput("\n    </tr>");

	}
	// Closes the table and the wapdoc element opened at the start of processData.
	HTMLOutput("</table>\n  </body>\n  </wapdoc>");
    }
}
