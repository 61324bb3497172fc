/*
 * Appends " - " and the view's printable name, in the request language, to a title; the view id
 * comes from the viewid query parameter.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.view.View;
import compaq.ui.wap.WapObject;
import compaq.ui.wap.WapTitleInterface;

public class pageViewTitle implements WapTitleInterface {

  public String generateTitle(String titleStr, WapObject wapObject)
  {
    String viewId = wapObject.getQueryString("viewid");
    View view = View.getView(Integer.parseInt(viewId));
    return ( titleStr + " - " + view.getPrintableName(wapObject.getLanguage()));
  }
}
