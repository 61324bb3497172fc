package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;

import java.util.Hashtable;

/**
 * Abstract class for setting up the views
 *
 * <p> Title: ViewSetup.java </p>
 * <p> Description: Abstract class required for proper creation of the views. </p>
 */
public abstract class ViewSetup {

	// set up the profileTypes
	static Hashtable setups = new Hashtable(1);
	static {
		addSetup("DeviceViews", new DeviceOrientedView());
		addSetup("EventViews", new EventOrientedView());
	}

	/**
	 * return a ViewSetup instance that matches a given profileType
	 *
	 * @param profileType - name of view type
	 * @return instance of ViewSetup
	 */
	public static ViewSetup getSetup(String profileType) {
		return (ViewSetup) setups.get(profileType);
	}

	/**
	 * add an ViewSetup to to list
	 *
	 * @param profileType - name of view type
	 * @param obj - instance of ViewSetup
	 */
	public static void addSetup(String profileType, ViewSetup obj) {
		setups.put(profileType, obj);
	}

	/**
	 * fixes the filter prior to calling setupView.
	 *
	 * @param filter - the FilterBuilder
	 */
	public abstract void fixupFilter(FilterBuilder filter);

	/**
	 * sets up the View column information
	 *
	 * @param view - the view instance
	 */
	public abstract void defineView(View view);
}
