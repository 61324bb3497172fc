/*
 * Answers a request for the list of device status levels: the caller stores the request with
 * setEvent, then determineOutputState builds a tree model whose root children are the status types
 * and fires it back as a reply tied to that request.
 */
package compaq.Devices.components;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeviceStatusType;

public class BuildGlobalStatusList extends ManagementAutomatableAdapter {
    /**
     * Request being answered; set by setEvent before determineOutputState runs, and transient so
     * it is not written when the component is serialized.
     */
    transient NetAutomationEventRequest event;

    public BuildGlobalStatusList() {
    }

    public String ComponentName() {
        return new String( "BuildGlobalStatusList" );
    }

    public void destroy() {
    }

    public void setEvent( NetAutomationEventRequest nae ) {
        event = nae;
    }

    public void setConstruction( Construction construction ) {
        super.setConstruction( construction );
    }

    // Builds a tree holding every device status type and sends it back to the requester
    public boolean determineOutputState( boolean comingFromPath ) {
        // The root is an empty node with no user object; only its children carry status values.
        DefaultTreeModel m = new DefaultTreeModel( new DefaultMutableTreeNode() );
        DefaultMutableTreeNode rootNode =
                (DefaultMutableTreeNode) m.getRoot();

        // Each insert uses the current child count as its index, so nodes are appended and the
        // list reads UNKNOWN, NORMAL, MINOR, MAJOR, CRITICAL.
        m.insertNodeInto( new DefaultMutableTreeNode( DeviceStatusType.UNKNOWN )
                , rootNode, rootNode.getChildCount() );

        m.insertNodeInto( new DefaultMutableTreeNode( DeviceStatusType.NORMAL )
                , rootNode, rootNode.getChildCount() );

        m.insertNodeInto( new DefaultMutableTreeNode( DeviceStatusType.MINOR )
                , rootNode, rootNode.getChildCount() );

        m.insertNodeInto( new DefaultMutableTreeNode( DeviceStatusType.MAJOR )
                , rootNode, rootNode.getChildCount() );

        m.insertNodeInto( new DefaultMutableTreeNode( DeviceStatusType.CRITICAL )
                , rootNode, rootNode.getChildCount() );

        NetAutomationEvent nae = new NetAutomationEventReply( this
                , "compaq.Device.GlobalStatusListResponse", m, event, null );

        InterconnectEngine.maEngine.fireEvent( nae );

        // comingFromPath is not checked, so the reply is sent on every call.
        return true;
    }
}
