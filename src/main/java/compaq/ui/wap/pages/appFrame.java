/*
 * Serves a splash page that identifies the browser from its user-agent string and writes a
 * zero-sized applet. Once that applet reports it is loaded, the page sends the whole window to
 * ui/appFrame2. The page is emitted as a run of HTMLOutput calls whose pieces break mid-statement
 * and even mid-word, so they only make sense concatenated in this exact order. Only an ie4 result
 * starts the polling that leads on; every other browser gets a text notice, though the applet tag
 * is still written.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class appFrame extends WapObject {

  public UserClass getUserClass() {

    return UserClass.getUserClass("USER");
  }

  public void processData() {
    HTMLOutput("<html>");
    // Head, title and the inline stylesheet defining the text classes that the body uses for the
    // loading message.
    HTMLOutput("\n" +
  "  <head>\n" +
  "  \t<TITLE>Welcome to Compaq Insight Manager XE</TITLE>\n" +
  "  \t<STYLE TYPE=\"text/css\">\n" +
  "  \t<!--\n" +
  "  \t\tBODY {background:white;}\n" +
  "  \t\t.SplashTextStyle {font-family:\"Verdana,sans-serif\"; font-weight:bold; font-size:12pt; text-align:center; color:maroon;}\n");
    HTMLOutput(
  "  \t\t.SmallTextStyle1 {font-family:\"Verdana,sans-serif\"; font-size:8pt; font-weight:normal; text-align:center; color:maroon;}\n" +
  "  \t\t.SmallTextStyle2 {font-family:\"Verdana,sans-serif\"; font-size:8pt; text-align:center; color:maroon;}\n" +
  "  \t-->\n" +
  "  \t</STYLE>\n");
    // The script opens with the sniffing routine's own header comments, which are sent to the
    // client verbatim inside the script.
    HTMLOutput(
  "  </head>\n" +
  "  <script>\n" +
  "  // Ultimate client-side JavaScript client sniff.\n" +
  "  // (C) Netscape Communications 1998.  Permission granted to reuse and distribute.\n" +
  "  // Revised 20 April 98 to add is.nav4up and is.ie4up (see below).\n" +
  "  \n" +
  "  // Everything you always");
    HTMLOutput(
  " wanted to know about your JavaScript client\n" +
  "  // but were afraid to ask ... \"Is\" is the constructor function for \"is\" object,\n" +
  "  // which has properties indicating:\n" +
  "  // (1) browser vendor:\n" +
  "  //     is.nav, is.ie, is.opera\n" +
  "  // (2) browser version");
    HTMLOutput(
  " number:\n" +
  "  //     is.major (integer indicating major version number: 2, 3, 4 ...)\n" +
  "  //     is.minor (float   indicating full  version number: 2.02, 3.01, 4.04 ...)\n" +
  "  // (3) browser vendor AND major version number\n" +
  "  //     is.nav2, is.nav3, is.nav4, is.nav4up,");
    HTMLOutput(
  " is.ie3, is.ie4, is.ie4up\n" +
  "  // (4) JavaScript version number:\n" +
  "  //     is.js (float indicating full JavaScript version number: 1, 1.1, 1.2 ...)\n" +
  "  // (5) OS platform and version:\n" +
  "  //     is.win, is.win16, is.win32, is.win31, is.win95, is.winnt, is.win98\n");
    HTMLOutput(
  "  //     is.os2\n" +
  "  //     is.mac, is.mac68k, is.macppc\n" +
  "  //     is.unix\n" +
  "  //        is.sun, is.sun4, is.sun5, is.suni86\n" +
  "  //        is.irix, is.irix5, is.irix6\n" +
  "  //        is.hpux, is.hpux9, is.hpux10\n" +
  "  //        is.aix, is.aix1, is.aix2, is.aix3, is.aix4\n");
    HTMLOutput(
  "  //        is.linux, is.sco, is.unixware, is.mpras, is.reliant\n" +
  "  //        is.dec, is.sinix, is.freebsd, is.bsd\n" +
  "  //     is.vms\n" +
  "  //\n" +
  "  // See http://browser-notes.example/JS_tutorial/bstat/navobj.html\n" +
  "  // for a detailed list of userAgent strings.\n" +
  "  //\n");
    HTMLOutput(
  "  // Note: you don't want your Nav4 or IE4 code to \"turn off\" or\n" +
  "  // stop working when Nav5 and IE5 (or later) are released, so\n" +
  "  // in conditional code forks, use is.nav4up (\"Nav4 or greater\")\n" +
  "  // and is.ie4up (\"IE4 or greater\") instead of is.nav4");
    // Is() lowercases the user agent once so every later indexOf test ignores case; each property
    // it sets is a boolean except major, minor and js.
    HTMLOutput(
  " or is.ie4\n" +
  "  // to check version in code which you want to work on future\n" +
  "  // versions.\n" +
  "  \n" +
  "  function Is ()\n" +
  "  {   // convert all characters to lowercase to simplify testing\n" +
  "      var agt = navigator.userAgent.toLowerCase()\n" +
  "  \n" +
  "      // *** BROWSER VERSION");
    // major is the integer and minor the float prefix of appVersion, so an appVersion starting
    // 4.04 gives major 4 and minor 4.04. nav needs mozilla without compatible or spoofer, which
    // leaves out agents that only claim mozilla compatibility.
    HTMLOutput(
  " ***\n" +
  "      this.major = parseInt(navigator.appVersion)\n" +
  "      this.minor = parseFloat(navigator.appVersion)\n" +
  "  \n" +
  "      this.nav  = ((agt.indexOf('mozilla')!=-1) && ((agt.indexOf('spoofer')==-1)\n" +
  "                  && (agt.indexOf('compatible') == -1)))\n" +
  "  ");
    HTMLOutput(
  "    this.nav2 = (this.nav && (this.major == 2))\n" +
  "      this.nav3 = (this.nav && (this.major == 3))\n" +
  "      this.nav4 = (this.nav && (this.major == 4))\n" +
  "      this.nav4up = this.nav && (this.major >= 4)\n" +
  "      this.navonly = (this.nav && (agt.indexOf(\";nav\")");
    HTMLOutput(
  " != -1))\n" +
  "  \n" +
  "      this.ie   = (agt.indexOf(\"msie\") != -1)\n" +
  "      this.ie3  = (this.ie && (this.major == 2))\n" +
  "      this.ie4  = (this.ie && (this.major == 4))\n" +
  "      this.ie4up  = this.ie  && (this.major >= 4)\n" +
  "      \n" +
  "      this.opera = (agt.indexOf(\"opera\")");
    // js comes from the first matching branch: nav2 or ie3 gives 1.0, nav3 or opera 1.1, nav4 or
    // ie4 1.2, nav with minor above 4.05 or ie with major above 4 also 1.2, and anything else 0.0.
    HTMLOutput(
  " != -1)\n" +
  "  \n" +
  "      // *** JAVASCRIPT VERSION CHECK ***\n" +
  "      // Useful to workaround Nav3 bug in which Nav3\n" +
  "      // loads <SCRIPT LANGUAGE=\"JavaScript1.2\">.\n" +
  "      if (this.nav2 || this.ie3) this.js = 1.0\n" +
  "      else if (this.nav3 || this.opera) this.js");
    HTMLOutput(
  " = 1.1\n" +
  "      else if (this.nav4 || this.ie4) this.js = 1.2\n" +
  "      // NOTE: In the future, update this code when newer versions of JS\n" +
  "      // are released. For now, we try to provide some upward compatibility\n" +
  "      // so that future versions of Nav and IE");
    HTMLOutput(
  " will show they are at\n" +
  "      // *least* JS 1.2 capable. Always check for JS version compatibility\n" +
  "      // with > or >=.\n" +
  "      else if ((this.nav && (this.minor > 4.05)) || (this.ie && (this.major > 4)))\n" +
  "           this.js = 1.2\n" +
  "      else this.js = 0.0");
    // Platform flags are independent substring tests, so several can be true at once; win is set
    // by win or 16bit anywhere in the agent.
    HTMLOutput(
  " // HACK: always check for JS version with > or >=\n" +
  "  \n" +
  "      // *** PLATFORM ***\n" +
  "      this.win   = ( (agt.indexOf(\"win\")!=-1) || (agt.indexOf(\"16bit\")!=-1) )\n" +
  "      // NOTE: On Opera 3.0, the userAgent string includes \"Windows 95/NT4\" on all\n" +
  "    ");
    HTMLOutput(
  "  //        Win32, so you can't distinguish between Win95 and WinNT.\n" +
  "      this.win95 = ((agt.indexOf(\"win95\")!=-1) || (agt.indexOf(\"windows 95\")!=-1))\n" +
  "  \n" +
  "      // is this a 16 bit compiled version?\n" +
  "      this.win16 = ((agt.indexOf(\"win16\")!=-1)\n");
    HTMLOutput(
  "                 || (agt.indexOf(\"16bit\")!=-1) || (agt.indexOf(\"windows 3.1\")!=-1)\n" +
  "                 || (agt.indexOf(\"windows 16-bit\")!=-1) )\n" +
  "  \n" +
  "      this.win31 = (agt.indexOf(\"windows 3.1\")!=-1) || (agt.indexOf(\"win16\")!=-1) ||\n" +
  "             ");
    HTMLOutput(
  "      (agt.indexOf(\"windows 16-bit\")!=-1)\n" +
  "  \n" +
  "      // NOTE: Reliable detection of Win98 may not be possible. It appears that:\n" +
  "      //       - On Nav 4.x and before you'll get plain \"Windows\" in userAgent.\n" +
  "      //       - On Mercury client, the 32-bit");
    HTMLOutput(
  " version will return \"Win98\", but\n" +
  "      //         the 16-bit version running on Win98 will still return \"Win95\".\n" +
  "      this.win98 = ((agt.indexOf(\"win98\")!=-1)||(agt.indexOf(\"windows 98\")!=-1))\n" +
  "      this.winnt = ((agt.indexOf(\"winnt\")!=-1)||(agt.indexOf(\"windows");
    // win32 is true for win95, winnt or win98, for major 4 or above when navigator.platform is
    // Win32, or when the agent contains win32 or 32bit.
    HTMLOutput(
  " nt\")!=-1))\n" +
  "      this.win32 = this.win95 || this.winnt || this.win98 ||\n" +
  "                   ((this.major >= 4) && (navigator.platform == \"Win32\")) ||\n" +
  "                   (agt.indexOf(\"win32\")!=-1) || (agt.indexOf(\"32bit\")!=-1)\n" +
  "  \n" +
  "      this.os2 ");
    HTMLOutput(
  "  = (agt.indexOf(\"os/2\")!=-1)\n" +
  "                   || (navigator.appVersion.indexOf(\"OS/2\")!=-1)\n" +
  "                   || (agt.indexOf(\"ibm-webexplorer\")!=-1)\n" +
  "  \n" +
  "      this.mac    = (agt.indexOf(\"mac\")!=-1)\n" +
  "      this.mac68k = this.mac && ((agt.indexOf(\"68k\")!=-1)");
    HTMLOutput(
  " ||\n" +
  "                                 (agt.indexOf(\"68000\")!=-1))\n" +
  "      this.macppc = this.mac && ((agt.indexOf(\"ppc\")!=-1) ||\n" +
  "                                 (agt.indexOf(\"powerpc\")!=-1))\n" +
  "  \n" +
  "      this.sun   = (agt.indexOf(\"sunos\")!=-1)\n" +
  "    ");
    HTMLOutput(
  "  this.sun4  = (agt.indexOf(\"sunos 4\")!=-1)\n" +
  "      this.sun5  = (agt.indexOf(\"sunos 5\")!=-1)\n" +
  "      this.suni86= this.sun && (agt.indexOf(\"i86\")!=-1)\n" +
  "      this.irix  = (agt.indexOf(\"irix\") !=-1)    // SGI\n" +
  "      this.irix5 = (agt.indexOf(\"irix 5\")");
    HTMLOutput(
  " !=-1)\n" +
  "      this.irix6 = ((agt.indexOf(\"irix 6\") !=-1) || (agt.indexOf(\"irix6\") !=-1))\n" +
  "      this.hpux  = (agt.indexOf(\"hp-ux\")!=-1)\n" +
  "      this.hpux9 = this.hpux && (agt.indexOf(\"09.\")!=-1)\n" +
  "      this.hpux10= this.hpux && (agt.indexOf(\"10.\")!=-1)\n" +
  "");
    HTMLOutput(
  "      this.aix   = (agt.indexOf(\"aix\")  !=-1)      // IBM\n" +
  "      this.aix1  = (agt.indexOf(\"aix 1\")  !=-1)\n" +
  "      this.aix2  = (agt.indexOf(\"aix 2\")  !=-1)\n" +
  "      this.aix3  = (agt.indexOf(\"aix 3\")  !=-1)\n" +
  "      this.aix4  = (agt.indexOf(\"aix 4\")");
    HTMLOutput(
  "  !=-1)\n" +
  "      this.linux = (agt.indexOf(\"inux\")!=-1)\n" +
  "      this.sco   = (agt.indexOf(\"sco\")!=-1) || (agt.indexOf(\"unix_sv\")!=-1)\n" +
  "      this.unixware = (agt.indexOf(\"unix_system_v\")!=-1)\n" +
  "      this.mpras    = (agt.indexOf(\"ncr\")!=-1)\n" +
  "      this.reliant");
    HTMLOutput(
  "  = (agt.indexOf(\"reliantunix\")!=-1)\n" +
  "      this.dec   = (agt.indexOf(\"dec\")!=-1) || (agt.indexOf(\"osf1\")!=-1)\n" +
  "             || (agt.indexOf(\"dec_alpha\")!=-1) || (agt.indexOf(\"alphaserver\")!=-1)\n" +
  "             || (agt.indexOf(\"ultrix\")!=-1) || (agt.indexOf(\"alphastation\")!=-1)\n");
    // unix is true for an x11 agent or any of the listed Unix flags; bsd is not among them, only
    // freebsd.
    HTMLOutput(
  "      this.sinix = (agt.indexOf(\"sinix\")!=-1)\n" +
  "      this.freebsd = (agt.indexOf(\"freebsd\")!=-1)\n" +
  "      this.bsd = (agt.indexOf(\"bsd\")!=-1)\n" +
  "      this.unix  = (agt.indexOf(\"x11\")!=-1) || this.sun || this.irix || this.hpux ||\n" +
  "                   this.sco");
    HTMLOutput(
  " ||this.unixware || this.mpras || this.reliant ||\n" +
  "                   this.dec || this.sinix || this.aix || this.linux || this.freebsd\n" +
  "  \n" +
  "      this.vms   = (agt.indexOf(\"vax\")!=-1) || (agt.indexOf(\"openvms\")!=-1)\n" +
  "  }\n" +
  "  \n" +
  "  var is = new Is()\n" +
  "  if(is.ie4)\n");
    // With is.ie4, major and minor both at 4 or above call weLoad. weLoad is declared later in the
    // same script block, which works because function declarations are hoisted.
    HTMLOutput(
  "  {\n" +
  "      if(is.major>=4 && is.minor>=4)\n" +
  "      {\n" +
  "          weLoad();\n" +
  "      }\n" +
  "      else\n" +
  "          document.write(\"You have an older version of Internet Explorer 4.  Please upgrade to SP1\");\n" +
  "  }\n" +
  "  else\n" +
  "  {\n" +
  "      document.write(\"You must install");
    // weLoad waits 2000 ms, then afterMinorPause checks again every 2000 ms until
    // document.AppletJunk exists and exposes isAppletLoaded. Only then does it open ui/appFrame2
    // in _top, replacing the whole window; while the applet never appears, polling goes on.
    HTMLOutput(
  " Internet Explorer 4 SP1\");\n" +
  "  }\n" +
  "  \n" +
  "  function weLoad()\n" +
  "  {\n" +
  "      setTimeout(\"afterMinorPause()\", 2000);\n" +
  "  }\n" +
  "  \n" +
  "  function afterMinorPause()\n" +
  "  {\n" +
  "      if (document.AppletJunk == null || \n" +
  "          document.AppletJunk.isAppletLoaded == null)\n" +
  " ");
    HTMLOutput(
  "     {\n" +
  "          setTimeout(\"afterMinorPause()\", 2000);\n" +
  "          return;\n" +
  "      }\n" +
  "      window.open(\"ui/appFrame2\", \"_top\", null, true); \n" +
  "  }\n" +
  "  </SCRIPT>\n" +
  "  \n" +
  "  <BODY bgColor=\"white\">\n" +
  "      <CENTER>\n" +
  "      <SPAN CLASS=\"SplashTextStyle\">\n" +
  " ");
    // Static splash body: two logos and the loading message, styled by the classes declared in the
    // head.
    HTMLOutput(
  "         <IMG SRC=\"ui/img/cpqlogo.gif\" WIDTH=121 HEIGHT=23 BORDER=0 ALT=\"Compaq Computer Corporation\"><BR><BR>\n" +
  "          <IMG SRC=\"ui/img/logo_insight2.gif\" WIDTH=150 HEIGHT=150 BORDER=0 ALT=\"Compaq Insight Manager XE\"><BR><BR>\n" +
  "          Compaq Insight");
    HTMLOutput(
  " Manager XE is loading.<BR><BR>\n" +
  "          Please wait...<BR>\n" +
  "          <SPAN CLASS=\"SmallTextStyle1\">(This may take a few minutes.)<BR><BR></SPAN>\n" +
  "      </SPAN>\n" +
  "     </center>\n" +
  "      <SCRIPT>");

    // The applet is written by document.write after the splash text, so the message shows while
    // its archive downloads, and its zero width and height keep it out of view. Its id AppletJunk
    // is the name afterMinorPause polls for, so the two must match.
    HTMLOutput("document.write('<applet code=\"compaq.ui.baseapplet.BrowserNavigationApplet\" " +
               "align=\"baseline\" width=\"0\" height=\"0\" archive=\"");
    // The archive list from getAppletArchiveString() is inserted unescaped into a single-quoted
    // JavaScript string, so it must not contain a single quote; the empty-string prefix turns a
    // null result into the text null.
    HTMLOutput("" + getAppletArchiveString());
    HTMLOutput( "\" codebase=\"ui\" id=AppletJunk ></applet>');\n" +
                "      </SCRIPT>\n" +
                "          \n" +
                "  </BODY>\n" +
                "  </html>");
  }
}
