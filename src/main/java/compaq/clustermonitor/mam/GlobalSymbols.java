/*
 * Holds the constants shared by the cluster-monitor code: the UI font and background, access-level
 * names, event names under the compaq.clustermonitor. prefix, numeric error, request, response and
 * status codes, and CMX command strings. Two string arrays list the events a manager subscribes
 * to, and int constants name positions in them. CmxEventManager registers each CMXListenerStrings
 * entry, stores its message id at the same index, and switches on that index when an event
 * arrives. Codes are grouped by range: errors in the 100s, requests in the 1000s, responses in the
 * 2000s and statuses from 100 to 600. The ranges overlap between groups.
 */
package compaq.clustermonitor.mam;

import java.awt.Color;
import java.awt.Font;

/**
 * The GlobalSymbols class is a class that contains a set of commonly used strings
 * and characteristics to be used by the Redwood application.
 */
public class GlobalSymbols
{

   /**
    * Font and Color cannot be changed after construction, so every caller can share these single
    * instances directly. The font is 11-point plain Arial and the background a gray of 240 in each
    * RGB channel.
    */
   public static final Font RedwoodFont = new Font("Arial",Font.PLAIN,11);
   public static final Color RedwoodBkColor = new Color(240,240,240);

   /** Administrator mode for user profile to be used by the GUI UI override */
   public static int REDWOODADMIN = 100;

   /** User mode for user profile to be used by the GUI UI override */
   public static int REDWOODUSER = 101;

   /** Static variables which describe the various levels of access to the Redwood application */
   public static final String MAPLEUSER = "USER";
   public static final String MAPLEOPERATOR = "OPERATOR";
   public static final String MAPLEADMIN = "ADMINISTRATOR";
   public static final String MAPLESUPERUSER = "SUPERUSER";

   public static final String MAMEVENTMANAGERSTR = "MAMEventManager";

   /** Default scope name */
   public static final String AUTOSCOPESTRING = "Automatic";

   /** Defines the string used to specify the event header */
   public static final String CMX_EVENTHDR              = "compaq.clustermonitor.";

   /** The strings that define the Various CMA events */
   public static final String UIRESPONSEEVENTSTR        = CMX_EVENTHDR + "UIResponse";
   /**
    * Each event name is CMX_EVENTHDR plus a suffix, and the header already ends in a dot, so this
    * one becomes compaq.clustermonitor.StartScopeMonitoring. CmxInit declares its own constant
    * with the same header text, so a change to the header here must be matched there; otherwise
    * the Initialization event CmxInit fires no longer equals CMXListenerStrings[0].
    */
   public static final String STARTSCOPEMONITORSTR      = CMX_EVENTHDR + "StartScopeMonitoring";
   public static final String STOPSCOPEMONITORSTR       = CMX_EVENTHDR + "StopScopeMonitoring";
   public static final String SAVEVISITEDINFOSTR        = CMX_EVENTHDR + "savevisitedinfo";
   public static final String GETVISITEDINFOSTR         = CMX_EVENTHDR + "getvisitedinfo";
   public static final String CONFIGCHANGE              = CMX_EVENTHDR + "configChanged";
   /**
    * Unlike the names above, this one lacks the compaq.clustermonitor. prefix, yet it is still
    * registered as a CMX listener event at index 8.
    */
   public static final String MAPLEDEVICEDELETEDONE     = "compaq.DevicesDeleted";

   /**
    * UIREQEVENTSTR and INITEVENTSTR below equal the positions of these two entries, so inserting
    * or reordering an entry changes which name each constant refers to.
    */
   public static final String[] MAMListenerStrings = {  CMX_EVENTHDR + "UIRequest",
                                                        CMX_EVENTHDR + "Initialization" };

   public static final int UIREQEVENTSTR       = 0;
   public static final int INITEVENTSTR        = 1;

   /** Definitions for MAM event responses */
   public static final int NOERROR                      = 100;
   /**
    * Error codes run consecutively from NOERROR at 100 to USERALREADYLOGGEDIN at 118. The value
    * 100 is also REDWOODADMIN and STATUSUNKNOWN, and 101 is also REDWOODUSER, so a bare int can
    * only be read within the group it came from.
    */
   public static final int PROFILENOTFOUND              = 101;
   public static final int PROFILEALREADYEXISTS         = 102;
   public static final int NAMEALREADYEXISTS            = 103;
   public static final int OBJECTNOTFOUND               = 104;
   public static final int LISTNOTFOUND                 = 105;
   public static final int LISTREQUIRED                 = 106;
   public static final int NAMEREQUIRED                 = 107;
   public static final int GENERALERROR                 = 108;
   public static final int PROFILEREQUIRED              = 109;
   public static final int INVALIDOBJECT                = 110;
   public static final int NAMESMUSTBEEQUAL             = 111;
   public static final int INVALIDOBJECTSTATUS          = 112;
   public static final int SCOPESTATUSREQUIRED          = 113;
   public static final int OPERATIONDENIED              = 114;
   public static final int OBJECTALREADYEXISTS          = 115;
   public static final int DBOPERATIONFAILED            = 116;
   public static final int DBOPERATIONREJECTED          = 117;
   public static final int USERALREADYLOGGEDIN          = 118;


   /** The string used to define events coming from the UI */
   public static final String CLIENTNETREQUESTSTRING = "ClientNetRequest";
   public static final String CLIENTNETRESSTRING = "ClientNetResponse";

   /** Profile names */
   public static final String NODEPROFILENAMESTR    = "NodeProfile";
   public static final String CLUSTERPROFNAMESTR    = "ClusterProfile";
   public static final String CMXPROFNAMESTR        = "CMXProfile";
   public static final String USERPROFSTRING        = "UserProfile";
   public static final String SCOPEPROFILESTR       = "ClusterScopeProfile";

   /** Definitions for UI events */
   public static final int UIINITIALIZEREQ                = 1000;
   public static final int GETUSERNAMESREQ                = 1001;
   public static final int GETUSERPROFILEREQ              = 1002;
   public static final int ADDUSERPROFILEREQ              = 1003;
   public static final int REPLACEUSERPROFILEREQ          = 1004;
   public static final int GETUSERPROFILELISTREQ          = 1005;
   public static final int GETCLUSTERPROFILEREQ           = 1006;
   public static final int GETCLUSTERPROFILELISTREQ       = 1007;
   public static final int GETCLUSTERNAMESREQ             = 1008;
   public static final int GETNODEPROFILEREQ              = 1009;
   public static final int GETNODEPROFILELISTREQ          = 1010;
   public static final int REPLACENODEPROFILEREQ          = 1011;
   public static final int GETNODENAMESREQ                = 1012;
   public static final int GETCMXNAMESREQ                 = 1013;
   public static final int GETCMXPROFILEREQ               = 1014;
   public static final int GETCMXPROFILELISTREQ           = 1015;
   public static final int GETCMXSTATUSREQ                = 1016;
   public static final int GETCLUSTERSTATUSREQ            = 1017;
   public static final int GETNODESTATUSREQ               = 1018;
   public static final int REFRESHSTATUSREQ               = 1019;
   public static final int GETCLUSTERSCOPEREQ             = 1020;
   public static final int SENDPROBLEMEMAILREQ            = 1021;
   public static final int GETSCOPELISTREQ                = 1022;
   public static final int UNKNOWNREQUEST                 = 1023;
   public static final int REPLACECLUSTERPROFREQ          = 1024;
   public static final int DELETEUSERPROFREQ              = 1025;
   public static final int ADDSCOPEPROFILEREQ             = 1026;
   public static final int DELETESCOPEPROFILEREQ          = 1027;
   public static final int REPLACESCOPERPROFILEREQ        = 1028;
   public static final int GETSCOPEPROFILEREQ             = 1029;
   public static final int STARTSCOPEMONITORREQ           = 1030;
   public static final int STOPSCOPEMONITORREQ            = 1031;
   public static final int SAVEVISITEDINFOREQ             = 1032;
   public static final int GETVISITEDINFOREQ              = 1033;
   public static final int GETNODECMXLISTREQ              = 1034;
   public static final int GETCLUSTERCMXLISTREQ           = 1035;
   /**
    * Responses start at 2000, and for most requests the response code is the request code plus
    * 1000; for example, GETNODEPROFILEREQ 1009 pairs with GETNODEPROFILERESP 2009.
    */
   public static final int UIINITIALIZERESP               = 2000;
   public static final int GETUSERNAMESRESP               = 2001;
   public static final int GETUSERPROFILERESP             = 2002;
   public static final int ADDUSERPROFILERESP             = 2003;
   public static final int REPLACEUSERPROFILERESP         = 2004;
   public static final int GETUSERPROFILELISTRESP         = 2005;
   public static final int GETCLUSTERPROFILERESP          = 2006;
   public static final int GETCLUSTERPROFILELISTRESP      = 2007;
   public static final int GETCLUSTERNAMESRESP            = 2008;
   public static final int GETNODEPROFILERESP             = 2009;
   public static final int GETNODEPROFILELISTRESP         = 2010;
   public static final int REPLACENODEPROFILERESP         = 2011;
   public static final int GETNODENAMESRESP               = 2012;
   public static final int GETCMXNAMESRESP                = 2013;
   public static final int GETCMXPROFILERESP              = 2014;
   public static final int GETCMXPROFILELISTRESP          = 2015;
   public static final int GETCMXSTATUSRESP               = 2016;
   public static final int GETCLUSTERSTATUSRESP           = 2017;
   public static final int GETNODESTATUSRESP              = 2018;
   public static final int REFRESHSTATUSRESP              = 2019;
   public static final int GETCLUSTERSCOPERESP            = 2020;
   public static final int SENDPROBLEMEMAILRESP           = 2021;
   public static final int GETSCOPELISTRESP               = 2022;
   public static final int UNKNOWNRESPONSE                = 2023;
   public static final int REPLACECLUSTERPROFRESP         = 2024;
   /**
    * The plus-1000 rule does not hold for this pair or the next one. ADDSCOPEPROFILEREQ is 1026
    * but this response is 2025, and DELETEUSERPROFREQ is 1025 against DELETEUSERPROFRESP 2026, so
    * match these two pairs by name.
    */
   public static final int ADDSCOPEPROFILERESP            = 2025;
   public static final int DELETEUSERPROFRESP             = 2026;
   public static final int DELETESCOPEPROFILERESP         = 2027;
   public static final int REPLACESCOPEPROFILERESP        = 2028;
   public static final int GETSCOPEPROFILERESP            = 2029;
   public static final int STARTSCOPEMONITORRESP          = 2030;
   public static final int STOPSCOPEMONITORRESP           = 2031;
   public static final int SAVEVISITEDINFORESP            = 2032;
   public static final int GETVISITEDINFORESP             = 2033;
   public static final int GETNODECMXLISTRESP             = 2034;
   public static final int GETCLUSTERCMXLISTRESP          = 2035;
   /**
    * This is the only response code with no matching request; no request constant holds 1036.
    */
   public static final int REINITILIZERESP                = 2036;
   



   /** Wildcard query strings */
   public static final String NAMEQUERYSTRING         = "Name=";
   /**
    * Each key already ends in '=', so a value follows it with no separator.
    */
   public static final String STATEQUERYSTRING        = "State=";
   public static final String SEVERITYQUERYSTRING     = "Severity=";
   public static final String CLUSTERNAMEQUERYSTRING  = "ClusterName=";
   public static final String NODENAMEQUERYSTRING     = "NodeName=";

   /** Name of acl for cluster monitor group */
   public static final String CLUSTERMONITORACLTYPE = "ClusterMonAclType";

   /**
    * Status values rise with the severity they name, from 100 for unknown to 600 for critical, so
    * comparing two statuses by value compares their severity. The numbers 300 and 350 are not
    * status values; they are the CMX states below.
    */
   public static final int STATUSUNKNOWN              = 100;
   public static final int STATUSNORMAL               = 200;
   public static final int STATUSMINOR                = 400;
   public static final int STATUSMAJOR                = 500;
   public static final int STATUSCRITICAL             = 600;

   /** Definitions for CMX events */
   public static final String CMX_UPDATE_EVENT        = CMX_EVENTHDR + "cmx.StatusUpdateEvent";
   /**
    * These two events sit at indexes 3 and 4 of CMXListenerStrings. CmxEventManager passes both to
    * processStatusScopeEvent, with a second argument of 0 for the status response and 1 for the
    * update.
    */
   public static final String CMX_STATUS_RESP_EVENT   = CMX_EVENTHDR + "cmx.GetStatusResponseEvent";
   public static final String CMX_START               = "Start";
   public static final String CMX_GET_STATUS          = "GetStatusRequest";
   public static final String CMX_STOP                = "Stop";
   public static final String CMX_IS_ALIVE            = "IsAlive";
   public static final String CMX_YES_ALIVE           = "YesAlive";
   public static final String CMX_GET_DATA            = "GetData";
   public static final String CMX_STOP_DATA           = "StopData";

   /**
    * These CMX states share no value with the STATUS codes (100, 200, 400, 500, 600).
    */
   public static final int CMX_RUNNING_STATE          = 300;
   public static final int CMX_WAITFORYESALIVE_STATE  = 350;

   /**
    * CmxEventManager passes this to getConstruction().startTimer in two cases: on the
    * initialization event when timerActive is true, and on a start-scope event when it is false.
    * The unit is whatever startTimer expects.
    */
   public static final int CMX_TIMER                  = 10;
   /**
    * This matches the text CmxEventManager.ComponentName returns, but that method builds its own
    * string rather than reading this constant, so the two must be kept equal by hand.
    */
   public static final String CMXEVENTMANAGERSTR = "CMXEventManager";

   /**
    * registerEvents adds a sink for each entry and stores Message.getMessageId of that entry in
    * allEventIDs at the same index. eventOccurred then finds the incoming id's index and switches
    * on it against the constants below. Entry order therefore decides which handler runs, and this
    * array's length sizes allEventIDs.
    */
   public static final String[] CMXListenerStrings = { CMX_EVENTHDR + "Initialization",
                                                       STARTSCOPEMONITORSTR,
                                                       STOPSCOPEMONITORSTR,
                                                       CMX_STATUS_RESP_EVENT,
                                                       CMX_UPDATE_EVENT,
                                                       SAVEVISITEDINFOSTR,
                                                       GETVISITEDINFOSTR,
                                                       CONFIGCHANGE,
                                                       MAPLEDEVICEDELETEDONE };

   /**
    * Index 0 is compaq.clustermonitor.Initialization, the event CmxInit fires from
    * determineOutputState. An event whose id equals allEventIDs[0] leaves the search loop with
    * index 0 and runs processInitializeEvent.
    */
   public static final int CMXREQEVENTSTR             = 0;
   public static final int CMXSTARTSCOPESTR           = 1;
   public static final int CMXSTOPSCOPESTR            = 2;
   public static final int CMXGETSTATUSUPDATESTR      = 3;
   public static final int CMXSTATUSUPDATESTR         = 4;
   public static final int CMXSAVEVISITEDINFOSTR      = 5;
   public static final int CMXGETVISITEDINFOSTR       = 6;
   public static final int CMXCONFIGCHANGE            = 7;

   /**
    * Index 8 leads to processMapleDeleteDevice. It is the last entry, so CMXListenerStrings must
    * hold nine names for every constant here to be a valid index.
    */
   public static final int CMXMAPLEDEVICEDELETE       = 8;



}
