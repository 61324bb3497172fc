package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

/**This class is used to create appropriate default page for the Multicluster view scenario.
 * It creates the default right frame for the multicluster view scenario 
 */
public class cmdefault extends WapObject{
    
    public UserClass getUserClass(){
	return UserClass.getUserClass("USER");
    }
    
    public void processData(){
	HTMLOutput("<html>\n  <head>\n  </head>\n  <body></body>\n  </html>");

    }

}
