/*
 * HTTP resource that accepts Active Discovery posts. handle reads two global settings. When
 * neither is "NOT", it wraps the decoded form data in an ADReceiveEvent and fires it on the shared
 * engine; otherwise it drops the post. Either way the sender gets a 200 reply with an "Update
 * successful" page.
 */
package compaq.Discovery;

import compaq.Automation.InterconnectEngine;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.GlobalSettings;
import compaq.http.Server.forms.PostableResource;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

public class ActiveDiscovery extends PostableResource
{
	/**
	 * ADDiscoveryHandler also logs through this channel, using it as its own discoveryDebug field.
	 */
	static public DebugSubsystem activeDiscoveryDebug =
		DebugOutput.getDebugSubsystem("ActiveDiscovery");
    static public DebugSubsystem discoveryDebug =
                DebugOutput.getDebugSubsystem("Discovery");

	/**
	 * Constructor for ActiveDiscovery.
	 */
	public ActiveDiscovery()
	{
		super();
	}

	public Reply handle(Request request, URLDecoder data)
		throws HTTPException
	{
        /** First check to see if discovery is disabled.  If so, did not process. **/
        String discDisabled = GlobalSettings.getProperty("discovery_check_state",
						"checked");

        /** Check if httpActive discovery is disabled. If so, did not process     **/
        String httpEnabled = GlobalSettings.getProperty("httpAD_enabled_state",
 							 "checked");

		// A missing setting defaults to "checked", so processing stays on unless either value is
		// "NOT" in any letter case.
		if (discDisabled.equalsIgnoreCase("NOT") || httpEnabled.equalsIgnoreCase("NOT"))
		{
			if (activeDiscoveryDebug.check(3))
				System.out.println("Discovery or Active Discovery is disabled, will not process.");
		}
		else
		{
			ADReceiveEvent adEvent = new ADReceiveEvent(this, data);
			InterconnectEngine.maEngine.fireEvent(adEvent);
			if (activeDiscoveryDebug.check(3))
				System.out.println("Processing ActiveDiscovery packet");
		}

		final Reply reply = request.makeReply(200);
		HtmlGenerator g = new HtmlGenerator("Update successful");
		g.append("Update successful");
		reply.setStream(g);
		return reply;
	}
}
