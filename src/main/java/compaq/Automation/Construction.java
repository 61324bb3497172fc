package compaq.Automation;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.UnaryFunction;
import com.objectspace.jgl.algorithms.Applying;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;

import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* The main construction object.  The construction object represents a defined interconnect
* graph definition.  The analysis of the IC graph occurs in the WhereTo methods of the
* Location instances that belong to the construction.  This graph is constructed with ordered
* ManagementAutomatable components acting as the Location nodes of the graph.  Each
* construction maintains its own set of properties, start point(s) and component information.
* @see com.objectspace.jgl.Array
*/



public final class Construction extends BusyFlagMultiThread implements Serializable
{
/**
 * Fixed so that stored constructions still deserialize after edits. Transient fields are not
 * stored and are rebuilt by initialize().
 */
static final long serialVersionUID = 3609139635320666492L;

/**
   Keyed info */

   Hashtable info = new Hashtable();
   /**
    * Read only from the "priority" info entry inside initialize(). Before that call it holds 0.
    */
   private transient int priority;

/**
   Construction name */

   String constructionName;

/**
   Starting location of Construction */

    Location startLocation;

/**
   Construction generic type descriptor */

    int constructionType;

/**
    The error buffer for a ConstructionWrapper
 */
    transient StringBuffer errors;

/**
   Automation engine which owns this construction */

    transient InterconnectEngine maEngine;

/**
   Listener forwarding component events to the engine */

    private transient internalEventListener listener;

/**
   The ConstructionWrapper which owns this construction */

    transient ConstructionWrapper parent;

/**
   The number of components in construction */

    transient int componentCount;

/**
   List of registered interest in construction startup */

    private transient Vector startListeners = new Vector();

/**
   List of registered interest in construction completion */

    private transient Vector endListeners = new Vector();

/**
   ConstructionStartedEvent message */

    final static transient ConstructionStateEvent cse = new ConstructionStateEvent(InterconnectEngine.maEngine);


/**
	Describes a "normal" construction
*/
	public static final int GENERAL_CONSTRUCTION = 1;

/**
	Describes a "automation related" construction whose
	source componet is an AutomationComponent and thus provides
	automation event routing
*/
	public static final int AUTOMATION_CONSTRUCTION = 2;


/**
  Add construction related keyed information

@param name a unique characters based name of the object being
stored e.g. "priority"
@param value the actual data object to be stored
*/

    public final void addInfo(String name, Object value) {
        // Hashtable rejects a null name or a null value with a NullPointerException.
        info.put(name, value);
    }

/**
  Retrieve keyed information

@param name a unique characters based name of the object to retrieve
@returns a value as an Object instance representing the state of the data
*/

    public final Object getInfo(String name) {
        // Returns null for an unknown name. A null name throws NullPointerException.
        return info.get(name);
    }

/**
	Retrieves the priority level for this construction in the engine

@returns an integer value, 5 being the default
*/

    public final int getPriority() {
        // Reflects the value taken at the last initialize(), not a later setPriority call.
        return priority;
    }

/**
	Sets the priority level for this construction in the engine

@param priority the new priority that should be assigned to this construction
*/

    public final void setPriority(int priority) {
        // Only records the value in info. getPriority() changes only after the next initialize()
        // reads it back.
        addInfo("priority", new Integer(priority));
    }

/**
  Returns a String to facilitate querying and debugging
  Constructions in the Database.

@returns the name of this construction as a Java String.
 */


    public String toString() {

        StringBuffer buf = new StringBuffer();

         // A construction with no name prints as "null".
         buf.append(constructionName);

        return new String(buf);
    }

/**
  Adds this construction to the construction database.
 */


    public void addToStorage() {
        ConstructionStorage.constructionDb.addConstruction(this);
    }


/**
  Construction finalizer
*/


    public void finalize() {
        // Only logs the unload. Nothing is released here.
        DebugOutput.log(ConstructionStorage.automationEngine, 10, "Unloaded:" + constructionName);
    }

/**
  Initialize a construction

@param automationEngine a reference to the owning engine root
@param which a reference to the specific thread based construction wrapping
object which this construction is running within.
*/

    public final void initialize(InterconnectEngine automationEngine,
                                 ConstructionWrapper which)
    {
        parent = which;
        // The start location gets id 1. Ids follow depth-first order with the true link before the
        // false link. For example, start -> true A, false B gives start 1, A 2, B 3, provided A
        // does not reach B.
        componentCount = 1;

        DebugOutput.log(ConstructionStorage.automationEngine, 1, constructionName);

            errors = new StringBuffer();

            maEngine = automationEngine;

            // Listener that forwards component events to the engine
            listener = new internalEventListener();

            // Replaces both listener lists, so any listener added before initialize() is dropped.
            // After deserialization these transient lists are null until this runs.
            startListeners = new Vector(1);
            endListeners = new Vector(1);

            // A "priority" value that is not an Integer throws ClassCastException. A missing one
            // yields the default of 5. Resolution of the graph follows, and it needs a non-null
            // start location.
            Object tPriority = getInfo("priority");

            // Default priority is 5
            if (tPriority != null) {
                priority = ((Integer)tPriority).intValue();
            }
            else {
                priority = 5;
            }

            // Recursively resolve references for components
            init(startLocation);
     }

/**
   Resolve location references

   Initialize the location and each location reachable from it
   that is not yet initialized.

@param current - location to init
*/

    protected final void init(Location current) {

        // Assign an identifier for this container
        current.init(this, componentCount++);
        // Location.init marks the location initialized before the links are followed. A location
        // reached by both paths, or by a cycle, is therefore set up only once.
        Location track;

        // Go for the true link
        track = current.getTruePath();
        if (track != null) {
            if (!track.isInitialized())
                init(track);
        }

        // Go for the false link
        track = current.getFalsePath();
        if (track != null) {
            if (!track.isInitialized())
                init(track);
        }
      }

/**
   Unload all locations starting at the start location
*/

    protected final void unload() {
        unload(startLocation);
    }

/**
   Unload the location and each initialized location reachable from it;
   the initialized flag is reset

@param current - location to unload
*/

    protected final void unload(Location current) {
        // Clearing the flag first is what ends the walk. A location already unloaded, or never
        // initialized, is not visited again, so cycles and shared locations are handled.
        current.unload();
        Location track;
        track = current.getTruePath();
        if (track != null) {
            if (track.isInitialized())
                unload(track);
        }
        track = current.getFalsePath();
        if (track != null) {
            if (track.isInitialized())
                unload(track);
        }
    }

/**
   Fully unload all locations starting at the start location
*/

    protected final void unloadFully() {
        unloadFully(startLocation);
    }

/**
   Fully unload the location and each location reachable from it

@param current - location to unload
*/

    protected final void unloadFully(Location current) {
        // Unlike unload, this has no initialized check. Each location is processed once, so
        // shared locations and cycles are handled.
        unloadFully(current, new Hashtable());
    }

    private void unloadFully(Location current, Hashtable visited) {
        if (visited.put(current, current) != null)
            return;
        current.unloadFully();
        Location track;
        track = current.getTruePath();
        if (track != null) {
            unloadFully(track, visited);
        }
        track = current.getFalsePath();
        if (track != null) {
            unloadFully(track, visited);
        }
    }

/**
   Get construction name
*/

    public final String getConstructionName() {
        return constructionName;
    }

/**
   Set construction name

@param n -  String suitable for display to user(s)
*/

    public final void setConstructionName(String n) {
        constructionName = n;
    }

/**
   Get construction type (see static fields):

       GENERAL_CONSTRUCTION;
       AUTOMATION_CONSTRUCTION;
*/

    public final int getConstructionType() {
        return constructionType;
    }

/**
   Set construction type (see static fields)

@param t -  construction type
*/

    public final void setConstructionType(int t) {
        constructionType = t;
    }

/**
   Get construction starting location
*/

    public final Location getStartLocation() {
        return startLocation;
    }

/**
   Set construction starting location

@param start -  location of initial work
*/

    public final void setStartLocation(Location start) {
        startLocation = start;
    }

/**
   Return new location

@param which - component to be maintained within
    the new location
*/


    public final Location newLocation(ManagementAutomatable which) {

        // The new location is not linked or initialized. Links and property connections must be
        // set before the construction's initialize() runs.
        return new Location(which);
    }

/**
   Pass an event to the owning ConstructionWrapper

@param message - Event to send
*/

    public final void fireEvent(final AutomationEvent message) {
        // parent is set only by initialize(). This call and the timer and event sink calls below
        // need it to have run.
        parent.addEvent(message);
    }


/**
   Prepare for run - inform all objects interested
   of construction run

*
*/

    public final void prepareToRun() {
        if (startListeners.size() != 0) {

            Enumeration listeners = startListeners.elements();

            while (listeners.hasMoreElements()) {
                ConstructionStateListener csl =

                (ConstructionStateListener)listeners.nextElement();
                // Every start listener receives the same shared static event, whose source is the
                // engine rather than this construction.
                csl.constructionStarting(cse);
            }
        }
    }


/**
   End of run - inform all objects interested that run is complete.
   Always returns false.
*/

    public final synchronized boolean finishedRun(boolean isException)
    {
        // Unlike the start event, a new event is built on each call, carrying this construction
        // and the exception flag.
        ConstructionStateEvent cce = new ConstructionStateEvent(this, isException);

        if (endListeners.size() != 0) {
            Enumeration listeners = endListeners.elements();
            while (listeners.hasMoreElements()) {
                ConstructionStateListener csl =
                (ConstructionStateListener)listeners.nextElement();
                csl.constructionCompleted(cce);
            }
        }
        // Always false, whatever the listeners do.
        return false;
    }

/**
   Add to list of registered users interested in being informed
   when the construction has started processing.

@param to_add - where to send message
*/

    public final synchronized void addConstructionStart(ConstructionStateListener to_add) {
         startListeners.addElement(to_add);
    }

/**
   Remove to list of registered users interested in being informed
   when the construction has started processing.

@param to_rem - where message no longer may be sent
*/

    public final synchronized void removeConstructionStart(ConstructionStateListener to_rem) {
         startListeners.removeElement(to_rem);
    }


/**
   Add to list of registered users interested in being informed
   when the construction has finished processing.

@param to_add - where to send message
*/

    public final synchronized void addConstructionEnd(ConstructionStateListener to_add) {
         endListeners.addElement(to_add);
    }

/**
   Remove to list of registered users interested in being informed
   when the construction has finished processing.

@param to_rem - where message no longer may be sent
*/

    public final synchronized void removeConstructionEnd(ConstructionStateListener to_rem) {
         endListeners.removeElement(to_rem);
    }

/**
   Set up event generation for recurring AUTOMATION_EVENT_TIMER
   events.
*
@param milliseconds - duration of timeout
*/

    public final void startTimer(int milliseconds) {
        parent.startTimer(milliseconds);
    }

/**
*
*  Remove the recurring AUTOMATION_EVENT_TIMER
*  event source.
*
*/

    public final void stopTimer() {
        parent.stopTimer();
    }


/**
*
*   Add an event sink for the specified event type to
*   the current processing construction.
*
*   @param whichCall - implementor method
*   @param eventID - target event
*
*/

    public final synchronized void addEventSink(ManagementAutomatableAdapter
                                                       whichCall, int eventID)
    {
        parent.addEventSink(whichCall, eventID);
    }

/**
*
*   Add an event sink for the specified string
*   based event category to the current processing construction.
*
*   @param whichCall - implementor method
*   @param constant - target event category
*
*/

    public final synchronized void addEventSink(ManagementAutomatableAdapter
                                                whichCall, String constant)
    {
        parent.addEventSink(whichCall, constant);
    }


/**
*
*   Remove the specified implementor method from the
*   event class matching eventID.
*
*   @param whichCall - implementor method
*   @param eventID - target event
*
*/

    public final synchronized void removeEventSink(ManagementAutomatableAdapter
                                                  whichCall, int eventID)
    {
        parent.removeEventSink(whichCall, eventID);
    }

/**
*
*   Remove the specified implementor method from the
*   event class contained in the string.
*
*   @param whichCall - implementor method
*   @param constant - target event category
*
*/

    public final synchronized void removeEventSink(ManagementAutomatableAdapter whichCall, String constant) {
        parent.removeEventSink(whichCall, constant);
    }


/**
    Construction Location class - performs the bulk
    of the work for a construction.

    The JGL Array contains property Connection data.
*/

    public class Location implements Serializable {

        Array propertyConnections;

        /*
            True path location
        */
        Location truePath;

        /*
            False path location
        */
        Location falsePath;

        /*
            ManagementAutomatable component
        */
        ManagementAutomatable myComponent;


        /*
            The identifier for this location
        */
        int locationId;

        /*
            Has the location been initialized
        */
        transient boolean initialized;

/**
*
*    Generate a new Location wrapper for the specified
*    ManagementAutomatable component.  The Location is not
*    initialized until init() is called.
*
*    @param which - target component for location
*
*/

        public Location(ManagementAutomatable which) {
            // New locations have no links. getTruePath and getFalsePath return null until set, and
            // the graph walks stop there.
            propertyConnections = new Array();
            myComponent = which;
            truePath = null;
            falsePath = null;
            initialized = false;
        }

/**
*
*    Set the truePath to another location in the graph.  This
*    value will be used by getTruePath() later in the
*    processing of the graph.
*
*    @param which - where true path goes
*
*/

        public final void setTruePath(Location which) {
            truePath = which;
        }

/**
*
*    Retrieve the truePath Location in the graph.
*
*   @returns the where true path goes.
*/


        public final Location getTruePath() {
            return truePath;
        }

/**
*
*    Set the falsePath to another location in the graph.  This
*    value will be used by getFalsePath() later in the
*    processing of the graph.
*
*    @param which - where false path goes
*
*/

            public final void setFalsePath(Location which) {
            falsePath = which;
        }

/**
*
*    Retrieve the falsePath Location in the graph.
*
*   @returns the where false path goes.
*/


        public final Location getFalsePath() {
            return falsePath;
        }


/**
*
*    Has the Location been initialized?
*
*    @returns if initialized.
*
*/
        public final boolean isInitialized() {
            return initialized;
        }

// **** PROPERTY ASSIGN *****

    /**
            Add property tie from / to
            @param from - property id (int)
            @param to - destination  property id
            @param which - which component provides
              the data
     */

    public final void addPropertyConnection(final int to,
    final int from,
    final ManagementAutomatable which)
     {

        // The argument order is (to, from). The first id names the property written on this
        // location's component; the second names the property read from which.
        property prop = new property(to, from, which);

        // Add to local list
        propertyConnections.add(prop);
     }

    /**
            Add inbound property from/ to
            @param from - property id (int)
            @param to - destination  property id
            @param index value for multi property set
     */

    public final void addtoIndexedPropertyConnection(final int to,
    final int from,
    final ManagementAutomatable which,
    final int index) {


        // The index is passed to the destination setter, giving the indexed JavaBeans form
        // set(index, value).
        toIndexedProperty prop = new toIndexedProperty(to, from, which, index);

        // Add to local list
        propertyConnections.add(prop);

    }


         /**
            Add outbound property from/ to
            @param from - property id (int)
            @param to - destination  property id
            @param index value for multi property get
         */

    public final void addfromIndexedPropertyConnection(final int to,
    final int from,
    final ManagementAutomatable which,
    final int index) {


        // The index is passed to the source getter, giving the indexed form get(index).
        fromIndexedProperty prop = new fromIndexedProperty(to, from, which, index);

        // Add to local list
        propertyConnections.add(prop);
    }

    /**
            Add inbound/outbound property from/ to
            @param from - property id (int)
            @param to - destination  property id
            @param fromIndex value for multi property get
            @param toIndex value for multi property set
     */

    public final void addfromtoIndexedPropertyConnection(final int to,
    final int from,
    final ManagementAutomatable which,
    final int fromIndex,
    final int toIndex) {


        // The constructor takes fromIndex before toIndex, in the same order as this method's
        // parameters.
        toAndfromIndexedProperty prop = new toAndfromIndexedProperty(to, from, which, fromIndex, toIndex);

        // Add to local list
        propertyConnections.add(prop);
     }

    public class initProperty implements UnaryFunction {

/**
*
*
*    Initialize the property connection's read and
*   write methods.
*
*
*    @param data - property connection
*
*/

        public final Object execute(final Object data) {
            // Every connection type stored in propertyConnections extends property, so this cast
            // holds for all of them.
            property prop = (property)data;
            prop.initialize();
            return null;
        }

    }

/**
* Internal connectProperty method
*/
    class connectProperty implements UnaryFunction {

/**
*  Transfer data from component property to the target component.
*
*
*    @param data - property connection
*
*/

        public final Object execute(final Object data) {
            property prop = (property)data;
            prop.connectProperty();
            return null;
        }
    }



/**
*
*  Location initialization.  This method allows the construction
*  component to take internal steps to initialize itself as part of
*  the initial assembly of the construction.
*
*/

        public final void init(Construction construct, int which) {

            // The construction and id are set before start() so that the component can use them
            // while starting.
            myComponent.setConstruction(construct);

            myComponent.setComponentId(which);

            myComponent.start();

            // Registers the construction's listener. This depends on initialize() having created
            // it first.
            eventHandlerFixup();

            // Resolves each connection's reflective methods. A connection added after this point
            // has none and is never resolved.
            Applying.forEach(propertyConnections, new initProperty());

            // After the sort, connections are applied in sorted order, not in the order they were
            // added.
            initialized = true;

            // Sort the tree of data connections for efficiency
            Sorting.sort(propertyConnections);

        }

/**
*
*  Location deinitialization.  This method allows the construction
*  component to take internal steps to stop itself as part of
*  the deconstruction of the construction.
*
*/

       public final void unload() {
           // Stops the component without removing its event registrations; unloadFully() does that
           // afterwards.
           myComponent.stop();
           initialized = false;
        }

/**
*
*  Location full removal.  This method allows the construction
*  component to take internal steps to totally remove itself from
*  the automation engine.
*
*/

       public final void unloadFully() {
            unload();
            myComponent.deRegisterEvents();
        }


/**
*
*   Generate the link from this connection point to the next
*   point in the graph.
*
*   @returns the next connection point in the graph.
*
*/

        public final Location WhereTo(ConstructionWrapper.OutputState publicState) {

            // Poll for property data to set state
            Applying.forEach(propertyConnections, new connectProperty());

            // Property data is pushed first, so the component decides on fresh inputs. The chosen
            // branch is recorded in publicState.
            boolean branch = myComponent.determineOutputState(publicState.getState());


            // Determine branch
            if (branch) {
                // May return null when no link is set in this direction.
                publicState.truePath();
                // We have our trueReturn path
                return truePath;
            }
            else {
                publicState.falsePath();
                // We have our falseReturn path
                  return falsePath;
            }
        }


/**
*
*       This method uses Java reflection to properly connect
*       construction registered interest in compaq.Automation
*       events through the internalEventListener instance maintained
*       in the Construction.  This mechanism allows a connect
*       point to register an interest in a AutomationEvent generated
*       by an external AutomationComponent instance.   The events are
*       received by the internal listener and then passed on
*       to the automation engine.
*
*/

    public final void eventHandlerFixup() {
        Class   listenerClass;
        Method  addListenerMethod;
        EventSetDescriptor[] esds = null;

        // Introspect on component that we have to find all of the possible event sets
        try {
            // Any exception here, or later in the loop, is swallowed. A component that fails
            // introspection or registration is simply left unconnected.
            esds = Introspector.getBeanInfo(myComponent.getClass()).getEventSetDescriptors();

            // Look for each possible event listener
            for (int i = 0; i < esds.length; i++) {
                EventSetDescriptor esd = esds[i];

                // Grab listener class and method
                listenerClass = esd.getListenerType();

                // If it is our AutomationListener then we will register
                if (Class.forName("compaq.Automation.AutomationListener").isAssignableFrom(listenerClass)) {
                    // Only event sets whose listener type is AutomationListener or a subtype get
                    // the construction's single shared listener.
                    addListenerMethod = esd.getAddListenerMethod();
                    Object argList[] = new Object[1];
                    argList[0] = Construction.this.listener;
                    addListenerMethod.invoke(myComponent, argList);
                 }
                }
             }
             catch (Exception e) {
            }
        }

        public class property implements Serializable {

            /*
                The ManagementAutomatable component targeted
                for this data link.
            */
            ManagementAutomatable propertyProvider;
            /*
                The providing property identity value
            */
            int fromId;
            /*
                The receiving property identity value
            */
            int toId;
            /*
                The read method (PROVIDER === SOURCE)
            */
            transient Method fromPropertyReadMethod;
            /*
                The write method (CONSUMER === DEST)
            */
            transient Method toPropertyWriteMethod;

/**
*
*    Generate data for an inbound property.
*/

            public property(final int toId,
            final int fromId,
            final ManagementAutomatable which) {
                // The read and write methods stay null until initialize() runs. They are
                // transient, so they are null again after deserialization.
                this.fromId = fromId;
                this.toId = toId;
                propertyProvider = which;
            }

/**
*
*   Initialize method
*/

            public final void initialize() {

                PropertyFlyweight fromProperty =
                        PropertyStore.properties.getProperty(fromId);

                PropertyFlyweight toProperty =
                        PropertyStore.properties.getProperty(toId);

                // A missing property is logged and the connection's methods are left unresolved.
                if ((toProperty == null) || (fromProperty == null)) {
                    ErrorLogger.logError("AUTOMATION", "INIT_PROPERTY");
                    return;
                }

                 // Set the value for the destination property
                fromPropertyReadMethod = fromProperty.getReadMethod();
                toPropertyWriteMethod = toProperty.getWriteMethod();
                if ((fromPropertyReadMethod == null) || (toPropertyWriteMethod == null))
                    ErrorLogger.logError("AUTOMATION", "INIT_PROPERTY");
            }

/**
*
*   Property hashcode function.
*/
            public int hashCode() {
                // All plain connections share hash code 0. The indexed subclasses return an index
                // instead.
                return 0;
            }

/**
*
*       This method contains the JavaBeans reflected
*       calls necessary to extract data from the
*       providing component and drive the property
*       value into this Location's component.
*
*/
            public void connectProperty() {
                Object fromMsgResult;
                Object toMsgResult;
                try {
                    // Extract the data from the component
                    Object args1[] = new Object[0];
                    // The plain form calls a no-argument getter and a one-argument setter on this
                    // location's component.
                    fromMsgResult = fromPropertyReadMethod.invoke(propertyProvider, args1);

                    // Send the data to the component that uses it
                    Object args2[] = new Object[1];
                    args2[0] = fromMsgResult;
                    // The result is discarded. Any of the three caught reflection failures leaves
                    // the target unchanged, and WhereTo proceeds.
                    toMsgResult = toPropertyWriteMethod.invoke(Location.this.myComponent, args2);
                   }
                   catch (IllegalAccessException iae) {
                   }
                   catch (IllegalArgumentException iarge) {
                   }
                   catch (InvocationTargetException ite) {
                   }
                 }
        }

        public class toIndexedProperty extends property {

             int indexValue;


            public toIndexedProperty(final int toId,
            final int fromId,
            final ManagementAutomatable which,
            final int indexValue) {
                super(toId, fromId, which);
                this.indexValue = indexValue;
            }

            public final int hashCode() {
                return indexValue;
            }

            public final void connectProperty() {
                Object fromMsgResult;
                Object toMsgResult;
                try {

                    // Extract the data from the component
                    Object args1[] = new Object[0];
                    fromMsgResult = fromPropertyReadMethod.invoke(propertyProvider, args1);

                    // Send the data to the component that uses it
                    Object args2[] = new Object[2];
                    // The index is boxed as Integer; reflection unwraps it to the setter's int
                    // parameter.
                    args2[0] = new Integer(indexValue);
                    args2[1] = fromMsgResult;
                    toMsgResult = toPropertyWriteMethod.invoke(Location.this.myComponent, args2);
                   }
                   catch (IllegalAccessException iae) {
                   }
                   catch (IllegalArgumentException iarge) {
                   }
                   catch (InvocationTargetException ite) {
                   }
             }
        }

        public class fromIndexedProperty extends property {

             int indexValue;


            public fromIndexedProperty(final int toId,
            final int fromId,
            final ManagementAutomatable which,
            final int indexValue) {
                super(toId, fromId, which);
                this.indexValue = indexValue;
            }

            public final int hashCode() {
                return indexValue;
            }

            public final void connectProperty() {
                Object fromMsgResult;
                Object toMsgResult;
                try {

                    // Extract the data from the component
                    Object args1[] = new Object[1];
                    // The source getter takes the index as its only argument.
                    args1[0] = new Integer(indexValue);
                    fromMsgResult = fromPropertyReadMethod.invoke(propertyProvider, args1);

                    // Send the data to the component that uses it
                    Object args2[] = new Object[1];
                    args2[0] = fromMsgResult;
                    toMsgResult = toPropertyWriteMethod.invoke(Location.this.myComponent, args2);
                  }
                  catch (IllegalAccessException iae) {
                   }
                  catch (IllegalArgumentException iarge) {
                  }
                 catch (InvocationTargetException ite) {
                 }
            }
        }

        public class toAndfromIndexedProperty extends property {

             int toIndexValue;
             int fromIndexValue;



            public toAndfromIndexedProperty(final int toId,
                                            final int fromId,
                                            final ManagementAutomatable which,
                                            final int fromIndex,
                                            final int toIndex) {

                super(toId, fromId, which);
                this.toIndexValue = toIndex;
                this.fromIndexValue = fromIndex;
            }

             public final int hashCode() {
                 // Only the source index feeds the hash code. The destination index does not.
                 return fromIndexValue;
            }
            public final void connectProperty() {
               Object fromMsgResult;
               Object toMsgResult;

                try {

                       // Extract the data from the component
                       Object args1[] = new Object[1];
                       args1[0] = new Integer(fromIndexValue);
                       fromMsgResult = fromPropertyReadMethod.invoke(propertyProvider, args1);

                       // Send the data to the component that uses it
                       Object args2[] = new Object[2];
                       // The destination setter receives the index first and the value second.
                       args2[0] = new Integer(toIndexValue);
                       args2[1] = fromMsgResult;
                       toMsgResult = toPropertyWriteMethod.invoke(Location.this.myComponent, args2);
                     }
                     catch (IllegalAccessException iae) {
                     }
                     catch (IllegalArgumentException iarge) {
                     }
                     catch (InvocationTargetException ite) {
                     }
            }
        }
    }

    private class internalEventListener implements AutomationListener {

        /*
            Method to receive events from external components
        to the construction
        */
        public final void eventOccurred(AutomationEvent ae)
        {
            // Forwards to the engine's static instance, not this construction's maEngine field.
            InterconnectEngine.maEngine.fireEvent(ae);
        }
    }
}
