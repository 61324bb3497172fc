package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/** This builds HTML and text versions of an AppLaunch
	notice.

	The Component description is:

	This class parses out application launch and url parameters
	from AppLaunch notices.


	public setNotice (NoticeObject value)
	    Sets the notice to be parsed

	public setDevice (Device value)
 		Sets the device associated with this notice

	public STRING getHtml()
		Gets the HTML version of the notice

	public STRING getText()
		Gets the text version of the notice

	public getRaw()
		This returns a Hashtable filled with the Raw values
	        from the notice.

        public STRING getNoticeLabel()
                This returns the user level label for the notice

	public STRING getDeviceName()
	public INTEGER getDeviceIpAddressCount();
	public STRING[] getDeviceIpAddresses();
	public INTEGER getDeviceIpxAddressCount();
	public STRING[] getDeviceIpxAddresses();

	The above functions will return the requested information from
	the device for this notice.

*/
public class ALParameters
  extends ManagementAutomatableAdapter
{
  /**
   * Transient fields are not serialized, so the cached html, text, handler and device are gone
   * after deserialization. Only language survives.
   */
  transient NoticeObject    notice;
  transient NoticeHandler   handler;
  transient String	    html;
  transient String	    text;
  transient Device	    device;
  String language;


  public String ComponentName(){
    return new String("AppLaunch Parameters");
  }

  static final long serialVersionUID = -4567915610075485543L;

  public void setLanguage(String language) {
	this.language = language;
  }
  public String getLanguage(){
	return language;
  }

  /**
   * Clearing both caches makes getHtml and getText render again for the new notice.
   */
  public void setNotice(NoticeObject n)		{ notice = n; html = null; text = null; }
  public void setDevice(Device d)		{ device = d;}

  /**
   * The handler is assigned only in determineOutputState. Calling this before that run fails on a
   * null handler. Text is always rendered as the "admin" user.
   */
  public String getHtml() {
    if (html == null) {
      StringWriter w = new StringWriter();
      handler.generateHTML(notice, w, language, WbemUser.getUser("admin") );
      html = w.toString();
    }
    return html;
  }

  public String getText() {
    if (text == null) {
      StringWriter w = new StringWriter();
      handler.generateText(notice, w, language, WbemUser.getUser("admin") );
      text = w.toString();
    }
    return text;
  }

  /**
   * A new table is built on every call. Unlike html and text, it is not cached.
   */
  public Hashtable getRaw() {
    Hashtable h = new Hashtable(4);
    handler.generateRaw(notice, h);
    return h;
  }

  /**
   * Each value is followed by "|", so values "a" and "b" give "a|b|", and an empty table gives "".
   * The order follows Hashtable enumeration, not insertion.
   */
  public String getNoticeRawData() {
	Hashtable h = getRaw();
	String s = new String("");
        Object o = null;
	for (Enumeration e = h.elements(); e.hasMoreElements();) {
	   o = e.nextElement();
	   s = s + o.toString() + "|";
	}
	return s;
  }

  public int getNoticeState() {
        return notice.getState();
  }
  public int getNoticeSeverity() {
        NoticeSeverity ns = notice.getSeverity();
	return (ns.ord);
  }
  public String getNoticeSeverityVerbose() {
        NoticeSeverity ns = notice.getSeverity();
	return (ns.toString());
  }
  public String getDeviceName() { return device.getDeviceName(); }
  public int    getDeviceIpAddressCount(){
	return device.getIpAddressCount();
  }
  public String[] getDeviceIpAddresses(){
	// The array takes its size from the device's IP count, and the count is asked for again on
	// each loop pass.
	String s[] = new String[getDeviceIpAddressCount()];
	for (int i=0; i<getDeviceIpAddressCount();i++)
	  s[i] = device.getIpAddress(i);
	return s;
  }
  public int    getDeviceIpxAddressCount(){
	return device.getIpxAddressCount();
  }
  public String[] getDeviceIpxAddresses(){
	String s[] = new String[getDeviceIpxAddressCount()];
	for (int i=0; i<getDeviceIpxAddressCount();i++)
	  s[i] = device.getIpxAddress(i);
	return s;
  }
  public String getNoticeLabel() {
    // Get the Label for this Notice Type
	String tLang = getLanguage();
	// English is used when no language was set.
	if (tLang == null) { tLang = "en"; }
	// The notice type number, as text, is the lookup key.
    return ApiUtility.getAString("NoticeType", (""+notice.getType()), "label", tLang, "No Label Found");
  }
  public void destroy() { }

  public void start()  {
    super.start();
  }

  public void stop() {
    super.stop();
  }

  /** This method determines the output state of the component to fire
      @param comingFromPath True if we came from fixing a path that caused
      an endIncomingEdgeEvent, false otherwise.
      @return boolean True if another endIncomingEdgeEvent should be
      triggered, false otherwise
      */
  public boolean determineOutputState(boolean comingFromPath) {
    // The handler is resolved from the current notice here. This must run after setNotice and
    // before any of the get methods that render.
    handler = NoticeApi.getHandler (notice);
    return true;
  }
}
