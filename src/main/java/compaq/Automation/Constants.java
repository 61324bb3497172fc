package compaq.Automation;

/**
* The repository of automation constants.  These constants are used to drive the mappings
* between components and constructions in the IC engine.  Automation events and adapters
* use these event identifications to loccate associated constructions.  All events defined
* here are valid within the construction interconnects in the engine.  These events do not
* all necessarily appear within the IC database.  The main purpose of this class is to provide
* a singular point of definition for events that the engine has to be aware of.
* @see compaq.Automation.AutomationEvent
*/
public class Constants {


/**
	Simulated Hardware Update Event id.  This event id is intended for use
	with the Simulated Hardware Monitor to distribute hardware updates in
    response to SHC commands
*/
	public static final int AUTOMATION_EVENT_TEST = 1;

/**
	Recurring timer firing event.  Indicates that a construction has been invoked based
    on the recurring firing of a timer.
*/
	public static final int AUTOMATION_EVENT_TIMER = 2;

	/**
	 * Ids 3 to 8 run without gaps. An event is told apart only by this int, so a new id must not
	 * reuse a value already defined in this class.
	 */
	public static final int AUTOMATION_EVENT_REQUEST_GET_DEVICE_GROUP = 3;

	public static final int AUTOMATION_EVENT_REPLY_GET_DEVICE_GROUP = 4;

	public static final int AUTOMATION_EVENT_REQUEST_GET_DEVICES = 5;

	public static final int AUTOMATION_EVENT_REPLY_GET_DEVICES = 6;

	public static final int AUTOMATION_EVENT_CLIENT_GET_DEVICES = 7;

	public static final int AUTOMATION_EVENT_CLIENT_RELOAD_DEVICES = 8;

/**
	Directory Services Notification Event id. This event id indicates that some state within the
	local directory space has changed.  This event will be fired any time the state of the
    local DSQuery model is modified.  There are separate event identifications for the each
    type of change event that can occur within the local cluster space.
*/
	public static final int AUTOMATION_EVENT_AD_RECEIVE = 9;

	/**
	 * Ids 10 and 11 follow the directory id 9. The value 12 is not assigned to any event in this
	 * class.
	 */
	public static final int AUTOMATION_EVENT_DISCOVERED_DEVICE = 10;
	public static final int AUTOMATION_EVENT_REQUEST_SNMP_DATA = 11;
	/**
	 * INITIALIZATION is 13 because 12 is skipped. Changing any value here changes which
	 * constructions an event with the old number reaches.
	 */
	public static final int AUTOMATION_EVENT_INITIALIZATION = 13;
	/**
	 * The OG ids carry no EVENT in their names but share the same int space as the events around
	 * them, so they count against uniqueness too.
	 */
	public static final int AUTOMATION_OG_SAVE_JOB = 14;
	public static final int AUTOMATION_OG_PARTITION_OPERATION = 15;

	/**
	 * The client test pair uses 16 and 17, directly after the OG ids.
	 */
	public static final int AUTOMATION_EVENT_CLIENT_TEST = 16;

	public static final int AUTOMATION_EVENT_CLIENT_RESPONSE_TEST = 17;


/**
	Menu Retrieval Event id.  This event id is used from persister constructions to
	force the retreival of persistent menus that have been pushed to a persister
    for safe keeping.  A construction of this type will initiate the retrieval and
    populate the DSQuery filter model with the retrieved menus.
*/
	public static final int AUTOMATION_EVENT_GET_MENU = 18;

	public static final int AUTOMATION_EVENT_MENU_RETURNED = 19;

	public static final int AUTOMATION_EVENT_AD_DEVICE_ID = 20;
	public static final int AUTOMATION_EVENT_AD_POST = 21;

	public static final int AUTOMATION_EVENT_GET_DEVICES = 22;

	public static final int AUTOMATION_EVENT_DEVICES_RETURNED = 23;

	public static final int AUTOMATION_EVENT_TRAP_RECEIVED = 24;
	public static final int AUTOMATION_EVENT_IPX_SAP_RECEIVED = 25;
	public static final int AUTOMATION_EVENT_REQUEST_DMI_DATA = 26;
	public static final int AUTOMATION_EVENT_REQUEST_HTTP_DATA = 27;
	/**
	 * 28 closes the low block. 29 stays unused, and the registration ids start at 30.
	 */
	public static final int AUTOMATION_EVENT_BEGIN_DISCOVERY = 28;

/**
	Construction registration event id.  This event id is used to perform construction
	registration within the engine.  This event extracts key pieces of data from the
    incoming construction and uses them to successfully integrate the construction into
    the engine data model.  This is the initial event for construction registration,
    internal fixups and processing are done in response to this event.
    @see compaq.Automation.ConstructionRegistrar
*/
	public static final int AUTOMATION_REGISTER_MESSAGE = 30;

/**
	Construction registration complete event id.  This event id is used in response to a
	AUTOMATION_REGISTER_MESSAGE to indicate that the construction was successfully registered
    in the engine.  The registrar will consume a AUTOMATION_REGISTER_MESSAGE and generate a
    AUTOMATION_REGMSG_REPONSE to indicate to the issuer that the registration process is
    complete.
*/
	public static final int AUTOMATION_REGMSG_REPONSE = 31;

	/**
	 * Ids 32 to 35 are consecutive. Shutdown at 35 is the last value before the data model block.
	 */
	public static final int NOTICE_REQUEST = 32;

	public static final int NOTICE_RESPONSE = 33;

	public static final int GLOBAL_SETTINGS_CHANGED = 34;

/**
	Shutdown event id.  This event id is used to drive a complete automation engine shutdown.
*/
	public static final int APPLICATION_SHUTDOWN = 35;

	/**
	 * The data model ids start at 40, leaving 36 to 39 unassigned.
	 */
	public static final int DATA_MODEL_UPDATE = 40;

	public static final int DATA_MODEL_CLOSE = 41;

	public static final int DATA_MODEL_UPDATES_START = 42;

/**
	Group object List change notification event id. This event id indicates that a
    new Group object has been added to the engine database.  This will typically drive
    some sort of response in the engine.  It is likely that the newly created group object
    will indeed be accessed as depedent objects reference it for data interconnect.
    @see compaq.Automation.Group
*/
	public static final int AUTOMATION_EVENT_NEW_GROUP = 50;

/**
	Group object List change notification event id. This event id indicates that an
    existing Group object has been removed from the engine database.
    @see compaq.Automation.Group
*/
	public static final int AUTOMATION_EVENT_GROUP_DELETED = 51;

/**
	Group object List change notification event id. This event id indicates that
    the underlying definition of a Group object has been modified.   This will typically
    have the matching driven behavior of the AUTOMATION_EVENT_NEW_GROUP id.
    @see compaq.Automation.Group
*/
	public static final int AUTOMATION_EVENT_GROUP_DEFINITION_CHANGED = 52;

/**
	Operation object List change notification event id. This event id indicates that a
    new Operation object has been added to the engine database.  This will typically drive
    some sort of response in the engine.  It is likely that the newly created operation object
    will indeed be accessed as depedent objects reference it for data interconnect.
    @see compaq.Automation.Operation
*/
	public static final int AUTOMATION_EVENT_NEW_OPERATION = 53;

/**
	Operation object List change notification event id. This event id indicates that an
    existing Operation object has been removed from the engine database.
    @see compaq.Automation.Operation
*/
	public static final int AUTOMATION_EVENT_OPERATION_DELETED = 54;

/**
	Operation object List change notification event id. This event id indicates that
    the underlying definition of a Operations object has been modified.   This will typically
    have the matching driven behavior of the AUTOMATION_EVENT_NEW_OPERATION id.
    @see compaq.Automation.Operation
*/
	public static final int AUTOMATION_EVENT_OPERATION_CHANGED = 55;

/**
	Function object List change notification event id. This event id indicates that a
    new Function object has been added to the engine database.  This will typically drive
    some sort of response in the engine.  It is likely that the newly created Function object
    will indeed be accessed as depedent objects reference it for data interconnect.
    @see compaq.Automation.Function
*/
	public static final int AUTOMATION_EVENT_NEW_FUNCTION = 56;

/**
	Function object List change notification event id. This event id indicates that an
    existing Function object has been removed from the engine database.
    @see compaq.Automation.Function
*/
	public static final int AUTOMATION_EVENT_FUNCTION_DELETED = 57;

/**
	Function object List change notification event id. This event id indicates that
    the underlying definition of a function object has been modified.   This will typically
    have the matching driven behavior of the AUTOMATION_EVENT_NEW_FUNCTION id.
    @see compaq.Automation.Function
*/
	public static final int AUTOMATION_EVENT_FUNCTION_CHANGED = 58;

	/**
	 * 59 and 60 follow the function ids directly, and cancellation at 61 ends this block.
	 */
	public static final int OPERATION_LIST = 59;

	public static final int OPERATION_STATUS = 60;

/**
	Operation cancellation event id.  This event id is issued to convince the engine to
    abort an existing operation request.  This event is typically used to allow users
    to cancel operations if the operation will not complete in a timely fashion.  Operations
    are processed until completion, at which time the operation is removed from the operation
    definition list.
*/
	public static final int OPERATION_CANCEL = 61;

	/**
	 * The user session ids take 70 to 72. Values 62 to 69 are unassigned.
	 */
	public static final int USER_SESSION_ADDED = 70;

	public static final int USER_SESSION_CHANGED = 71;

	public static final int USER_SESSION_DELETED = 72;

	/**
	 * This block starts at 900, leaving 73 to 899 free for the lower ranges to grow into.
	 */
	public static final int AUTOMATION_EVENT_GET_FILTER_DATAMODEL = 900;

	public static final int AUTOMATION_EVENT_FILTER_DATAMODEL_RETURNED = 901;

	public static final int AUTOMATION_EVENT_RECEIVER = 902;

	public static final int AUTOMATION_EVENT_RETURNED = 903;

}
