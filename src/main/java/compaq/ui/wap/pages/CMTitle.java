/*
 * Writes a small fixed HTML page showing a centred bold Cluster Monitor caption on the textured
 * background with an 11pt Arial body style; processData emits it as constant strings and
 * getUserClass names the USER class.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class CMTitle extends WapObject
{
  public UserClass getUserClass()
  { 
      return UserClass.getUserClass("USER"); 
  }

  public void processData()
  {

    HTMLOutput( "<html>\n" );
    HTMLOutput( "  <STYLE TYPE=\"text/css\">\n" );
    HTMLOutput( "  <!--\n" );
    HTMLOutput( "      BODY {font: 11pt \"Arial\"; color:black}   \n" );
    HTMLOutput( "   -->\n" );
    HTMLOutput( "  </STYLE>\n" );
    HTMLOutput( "  <body topmargin=\"0\" leftmargin=\"0\" background=\"img/texture_back.jpg\">\n" );
    HTMLOutput( "  <center>\n" );
    HTMLOutput( "  <b>Cluster Monitor</b>\n" );
    HTMLOutput( "  </center>\n" );
    HTMLOutput( "   </body>\n" );

    HTMLOutput( "   </html>" );
  }

}
