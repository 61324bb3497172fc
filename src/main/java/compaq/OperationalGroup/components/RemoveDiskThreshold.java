package compaq.OperationalGroup.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.http.www.mime.MimeType;
import compaq.http.www.protocol.http.HttpManager;
import compaq.http.www.protocol.http.Reply;
import compaq.http.www.protocol.http.Request;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

/**
 * This posts a disk space threshold update to the web agent of a device.
 */
public class RemoveDiskThreshold extends ManagementAutomatableAdapter 
											implements ConstructionStateListener {
	static final long serialVersionUID = 819486628541110848L;
/**
 * This is the device to execute the operation registers against.
 */
	transient Device _device;
/**
 * this is the chached error code that has occurred in the last run.
 */
	transient int _errorCode;
/**
 * Cached stream of data used to send
 */
	transient byte[] _data;
/**
 * this is the chached error details from the last run.
 */
	transient byte[] _errorDetails;
	transient HttpManager _manager;

/**
 * Get the name of this component.
 * @return java.lang.String
 */
public String ComponentName() {
	return new String("RemoveDiskThreshold");
}
public void destroy() {
}
/**
 * Registers for the construction start and end notifications.
 */
public void start() {
	super.start();
	getConstruction().addConstructionStart(this);
	getConstruction().addConstructionEnd(this);
}
/**
 * Called when the construction is being unloaded.
 */
public void stop() {
	getConstruction().removeConstructionStart(this);
	getConstruction().removeConstructionEnd(this);
	super.stop();
}


/**
 * Called when a construction is starting up.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionStarting(ConstructionStateEvent cse) {
	// Cleared first, so if encoding fails _data stays null and every send in this run fails with
	// error code 1.
	_data = null;
	_manager = HttpManager.getManager();
	try	{
	    StringBuffer output = new StringBuffer();
		// The form body is the same for every device, so it is built once per run and reused.
		output.append("DISKSPACE=1");					// diskspace register 1
		output.append("&INDEX=-1");
		output.append("&STATUS=QOHG");
	    try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Writer out=new BufferedWriter(new OutputStreamWriter(baos));
			out.write(output.toString());
			out.flush();	
			_data = baos.toByteArray();
	    } catch (Exception ex)	{}
	    
	} catch (Exception e) {
	}

}
/**
 * Called when a construction is finished.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionCompleted(ConstructionStateEvent cse) {
	// Device and manager are cleared after each run, so setDevice must be called again before the
	// next one.
	_data=null;
	_device=null;
	_manager=null;
}
public void setDevice(Device device) {
	_device = device;
}
public int getErrorCode() {
	return _errorCode;
}
public byte[] getErrorDetails() {
	return _errorDetails;
}
public boolean determineOutputState(boolean comingFromPath) {
	try {
		_errorCode = 0;
		_errorDetails = null;
		// The method returns here without setting _errorCode or _errorDetails, so they stay
		// cleared.
		if (_device.getIpAddressCount()==0)	// bad news, quiet
			return false;
		Request request = _manager.createRequest();
		request.setMethod("POST");
		// Only the first address of the device is used.
		URL url = new URL("http",_device.getIpAddress(0),2301,"/webagent/blank.tpl");
		request.setURL(url);
		request.setContentType(MimeType.APPLICATION_X_WWW_FORM_URLENCODED);
		// The length is the byte count of the encoded body, and it matches the stream set below.
		request.setContentLength(_data.length);
		request.setValue("Compaq-WBEM-Flags","NoCookie");
    	InputStream stream = new  ByteArrayInputStream(_data);
    	request.setOutputStream(stream);
		Reply reply = _manager.runRequest(request);
		// Any status other than 200 counts as a failure, including other 2xx codes. The HTTP
		// status becomes the error code.
		if (reply.getStatus() != 200) {
			_errorCode = reply.getStatus();
			_errorDetails = null;
			return false; // http returned an error
		}
		return true;
	} catch (Exception e)	{
		// Error code 1 marks a local exception. It cannot clash with HTTP status codes, which
		// start at 100.
		_errorCode = 1;
		try	{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Writer out=new BufferedWriter(new OutputStreamWriter(baos));
			// If the exception has no message, its string form is written instead.
			String msg = e.getLocalizedMessage();
			out.write(msg != null ? msg : e.toString());
			out.flush();	
			_errorDetails = baos.toByteArray();
		} catch (Exception ex)	{}
		return false;
	}
}
}
