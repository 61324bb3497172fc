/*
 * Runs one application launch through a native library. run loads the AppLaunch library on first
 * use, passes every ApplicationData field to the native LaunchApplication, and turns its integer
 * result into an ErrorObject. Result codes 2, 8, 12 and 22 produce an ErrorObject whose details
 * are also written to the event log and standard output. Any other result, including 0, yields
 * null, which callers treat as success.
 */
package compaq.Operations.ApplicationLaunch;

import compaq.Operations.SendEmail.ErrorObject;
import compaq.Utility.EventLogger;

public class ApplicationLauncher
{

   private static final int ENOENT = 2; // No Such File or Directory
   private static final int ENOEXEC = 8; // Exec Format Error
   private static final int ENOMEM = 12; // Not Enough Memory
   private static final int EINVAL = 22; // Invalid Arguments

   /**
    * Static, so one successful load serves every launcher instance in the JVM.
    */
   private static boolean bLibraryFlag = false; // have we loaded the library ever???
	
   public native int LaunchApplication(String appName, String exeName, String parameters, String[] customEVs, String noticeLabel,
		int noticeState, int noticeSeverity, String severityVerbose, String htmlText, String plainText, 
		String rawData, String deviceName, int ipAddressCount, String[] ipAddresses, 
		int ipxAddressCount, String[] ipxAddresses, String groupListName); 

	private ApplicationData appData;

	/**
	 * For the first execution loads the AppLaunch.DLL 
	 */

   private static void loadAppLaunchDLL() {
      // A failed load leaves the flag false, so each later run retries System.loadLibrary.
      if (!bLibraryFlag) {
         try {
            System.loadLibrary("AppLaunch");
            bLibraryFlag=true;
         }
         catch (UnsatisfiedLinkError e) {
            bLibraryFlag=false;
            System.out.println("Could not load DLL Library: AppLaunch");
         }
      }
   }


	public ApplicationLauncher(ApplicationData ad)
	{
	    appData = ad;
	}

    	public ErrorObject run()
    	{
		loadAppLaunchDLL();
		String ErrorDetails;
		// A missing library is reported with the ENOENT code, the same code used when the
		// executable is not found, so callers can tell the two apart only by the details text.
		if (!bLibraryFlag) {
			ErrorDetails = "Application Launch : Could not load DLL Library: AppLaunch";
			ErrorObject libErr = new ErrorObject();
			libErr.setErrorCode(ENOENT);
			libErr.setErrorDetails(ErrorDetails);
			EventLogger.logErrorEvent(ErrorDetails);
			return libErr;
		}

		// Arguments are passed in the fixed order the native signature declares. Adding or
		// reordering a value means changing this declaration and the native library together.
		int value = LaunchApplication(appData.getName(), appData.getExeName(), appData.getParameters(), appData.getCustomEVs(), appData.getNoticeLabel(), 
			appData.getNoticeState(), 
			appData.getNoticeSeverity(), appData.getNoticeSeverityVerbose(),
			appData.getHTMLText(), appData.getPlainText(), appData.getNoticeRawData(), appData.getDeviceName(),
			appData.getIpAddressCount(), appData.getIpAddresses(), 
			appData.getIpxAddressCount(), appData.getIpxAddresses(), appData.getGroupListName());	

		// The ErrorObject is created up front but returned only from the four mapped cases.
		ErrorObject errobj = new ErrorObject();
		switch(value)
		{
			case ENOENT:
				ErrorDetails = "Application Launch : No Such File Or Directory - "+appData.getExeName();
				errobj.setErrorCode(ENOENT);
                		errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				System.out.println(ErrorDetails);
				return errobj;
			case ENOEXEC:
				ErrorDetails = "Application Launch : Exec Format Error";
				errobj.setErrorCode(ENOEXEC);
                		errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				System.out.println(ErrorDetails);
				return errobj;
			case ENOMEM:
				ErrorDetails = "Application Launch : Not Enough Memory to launch "+appData.getExeName();
				errobj.setErrorCode(ENOMEM);
                		errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				System.out.println(ErrorDetails);
				return errobj;
			case EINVAL:
				ErrorDetails = "Application Launch : Invalid Arguments : "+appData.getExeName()+" "+appData.getParameters();
				errobj.setErrorCode(EINVAL);
                		errobj.setErrorDetails(ErrorDetails);
				EventLogger.logErrorEvent(ErrorDetails);
				System.out.println(ErrorDetails);
				return errobj;
			default:
				break;	
		}	

		return null;
    	}
}
