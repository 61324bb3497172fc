package compaq.clustermonitor.ui.monitor;

import com.objectspace.jgl.adapters.ArrayAdapter;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;

import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * Keeps the alert list. Elements whose response status is 200 are never stored, and an existing
 * entry is removed when a 200 arrives.
 */
public final class AlertListElementProsessor {

	private VectorArray alertlistVector = new VectorArray();
	private AlertListPredicate lPredicate = new AlertListPredicate();
	private ContextInfo cntxtInfo =null;

	public void setContextInfo(ContextInfo Info){
			cntxtInfo = Info;
	}

	public void addCmxResponse(CmxResponse resp){
		processResponse(resp);
		sortList ();
	}

	public Enumeration getSortedListElements(){
		return alertlistVector.elements();
	}

	/**
	 * Counts elements not yet marked visited.
	 */
	public int getNewCount(){
		int count = 0;
		Enumeration enumeration = alertlistVector.elements();
		while (enumeration.hasMoreElements()) {
    		AlertListElement elm = (AlertListElement)enumeration.nextElement();
    		if (!elm.isVisited())
    			count++;
		}
		return count;
	}


	private void processResponse(CmxResponse resp){
		AlertListElement tempElement = new AlertListElement(resp);

		String clusName = resp.getClusterName();
		String nodeName = resp.getNodeName();
		String cmx = resp.getCmxName();
		int	respSt = resp.getStatus();
		GregorianCalendar respDate = resp.getLastStatusChanged();

		VisitedAlert recentAlert = new VisitedAlert(clusName, nodeName,
								 cmx, respSt, respDate);
		
		// Check if the response is in the alert list context
		
		if(cntxtInfo != null && cntxtInfo.contains(recentAlert)) {
			int index = cntxtInfo.getIndexOf(recentAlert);
			if(index >= 0) {
				// Get the alert in the alert list context
				VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
				// If status was normal
				if (respSt == 200)	{
					cntxtInfo.removeVisitedAlert(alertInContext);
				}
				else {
					// Status was not normal
					int storedStatus = alertInContext.getStatus();
					GregorianCalendar storedDate = alertInContext.getDate();
					// If status was same and date last changed was same
					// then mark the item in the alert list as visited
					if(respSt == storedStatus &&
						respDate.equals(storedDate)) {
						tempElement.setVisited(true);
					}
					else {
						// Status or date changed remove the item from the context
						cntxtInfo.removeVisitedAlert(alertInContext);
					}
				}
				
			}
		}

		if (alertlistVector.size() == 0) { // If the list is empty
			if (resp.getStatus() != GlobalSymbols.STATUSNORMAL)				
				alertlistVector.add(tempElement); // Add element only if status is not normal
			return;
		}
		// contains and indexOf rely on AlertListElement.equals, which checks names only, so a
		// newer response for the same object replaces the old entry.
		if (((ArrayAdapter)alertlistVector).contains(tempElement)) { // If the element is in the list
			int index  = ((ArrayAdapter) alertlistVector).indexOf(tempElement); // Get the index
			AlertListElement listElement = (AlertListElement) alertlistVector.at(index);
			// The visited flag carries over only when status and last-change date are unchanged.
			if ((listElement.getStatus() == tempElement.getStatus()) &&
				listElement.getDateLastChanged().equals(tempElement.getDateLastChanged()) &&
			    listElement.isVisited()) {
				tempElement.setVisited(true); // Set the element as visited
			}
			// Removes at most one equal element. Because every add goes through this path, the
			// list holds at most one entry per name triple.
			alertlistVector.remove(tempElement,1);
			if (resp.getStatus() != GlobalSymbols.STATUSNORMAL) { // Only add the element back if not normal
				alertlistVector.add(tempElement);
			}
		}
		else {
			if (resp.getStatus() != GlobalSymbols.STATUSNORMAL) // Only add the element if not normal
				alertlistVector.add(tempElement);
		}	
	}

	private synchronized void sortList () {
		Sorting.sort(alertlistVector, lPredicate);
	}
	
	private synchronized void sortAlertList() {
		
		boolean swapped;
		int size = this.alertlistVector.size();
		int count;
		
		if ((size == 0) || (size == 1))
			return;
		
		count = 0;
		Enumeration enumeration = alertlistVector.elements();
		while (enumeration.hasMoreElements()) {
    		count++;
    		AlertListElement elm = (AlertListElement)enumeration.nextElement();
    
		}
				
		// Bubble sort that moves an element ahead of its neighbour when higherInList holds. It
		// stops after a pass with no swaps.
		for (int i = size ; --i>=0 ; ) {
	    	swapped = false;        
	    	for (int j = 0 ; j<i ; j++) {   
	        	AlertListElement itemJ = (AlertListElement)alertlistVector.at(j);
	        	AlertListElement itemJp1 = (AlertListElement)alertlistVector.at(j+1);
	        	if ((itemJp1).higherInList(itemJ)) {   
	            
	        		new AlertListElement(itemJ);            
	        		alertlistVector.put(j,itemJp1);
	        		alertlistVector.put(j+1,itemJ);
	        		swapped = true;
	      
	        	}
	    	}
	    	if (swapped == false)	break;  
		}
		count = 0;
		Enumeration enumeration1 = alertlistVector.elements();
		while (enumeration1.hasMoreElements()) {
    		count++;
    		AlertListElement elm = (AlertListElement)enumeration1.nextElement();
		}
		return;
	}
}
