/*
 * Carries one saved filter's identifying strings and its FilterBuilder as a serializable value,
 * set once by the constructor and read back through getters. Serializing it also writes
 * filterBuilder, so that object must itself be serializable.
 */
package compaq.ui.FilterDisplayer;

import compaq.OperationalGroup.FilterBuilder;

import java.io.Serializable;

public class FilterInfoObject implements Serializable {
	
	String viewId;
	String filterName;
	FilterBuilder filterBuilder;
	String catagory;
	String publicId; 
	String goToUrl;	
	String target;
	String viewType; 

	
	
	static final long serialVersionUID = 7616521652927776736L;

	public FilterInfoObject(String viewId, String name, FilterBuilder fb,
			String catagory, String publicId, String viewType) {
		this.viewId = viewId;
		this.filterName = name;
		filterBuilder = fb;
		this.catagory = catagory;
		this.publicId = publicId; 
		this.viewType = viewType;
	}
	
	public String getViewId() {
		return viewId;
	}
	
	public String getFilterName() {
		return filterName;
	}
	
	public FilterBuilder getFilterBuilder() {
		return filterBuilder;
	}
	
	
	public String getCatagory() {
		return catagory;
	}
	
	public String getPublicId() {
		return publicId;
	}
		
	// 1 for device views, 2 for every other view type
	public int getViewType()
	{
		// The match is exact and case-sensitive, so any other string such as "deviceviews" gives
		// 2, and a null viewType throws.
		if(viewType.equals("DeviceViews")) {
			return 1;
		}
		return 2;
	}
	
	public String getViewTypeString() { 
		return viewType;
	}
}
