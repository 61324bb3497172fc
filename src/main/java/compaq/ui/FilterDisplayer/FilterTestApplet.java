/*
 * Reads the ViewId, Catagory, PublicId and ViewType applet parameters in init and places a
 * FilterTestComponent built from them in the center. initialize starts that component, while stop
 * shuts it down and drops it, so initialize needs init to have run since the last stop.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class FilterTestApplet extends WbemApplet
{

	String viewId;
	FilterTestComponent filterTestComponent;

	public void init() {
		super.init();
		viewId = getParameter("ViewId");

		String catagory = getParameter("Catagory");
		String publicId = this.getParameter("PublicId");
		String viewType = this.getParameter("ViewType");

		this.getContentPane().setLayout(new BorderLayout());
		filterTestComponent = new FilterTestComponent(this, viewId, catagory, publicId, viewType);
		this.getContentPane().add("Center", filterTestComponent);

	}

	public void destroy() {
		super.destroy();
	}

	public void start() {
		super.start();

	}

	public void stop() {
		filterTestComponent.stop();
		filterTestComponent = null;
		super.stop();
	}

	public void initialize()
	{
		filterTestComponent.start();
	}
}
