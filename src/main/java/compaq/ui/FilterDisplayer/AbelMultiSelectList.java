/*
 * AWT list that emulates range selection. Its item listener remembers the previous and current
 * selected indices. When the attached ShiftKeyListener reports shift held, each new selection also
 * selects every item between the two. Deselecting, removing or clearing items resets both markers,
 * so a range never uses stale indices.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Dimension;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AbelMultiSelectList extends List {
	int width;
	int height;
	boolean shiftPressed = false;
	ShiftKeyListener shiftKeyAdapter = null;
	int pastSelectIndex = -1;
	int currentSelectIndex = -1;
	ListItemListener listItemAdapter = new ListItemListener();
	
	public AbelMultiSelectList() {
		addItemListener(listItemAdapter);

	}
	public Dimension preferredSize() {
		return getPreferredSize();
	}
	/**
	 * Only records the values; the component's real size is left unchanged.
	 */
	public void setSize(int w, int h) {
	 width=w;
	 height=h;
	}
	public Dimension getPreferredSize() {
		// Fixed preferred size, independent of the stored width and height.
		return new Dimension(170,10);
	}
	
	/**
	 * Returns the index of the first exact match, or -1 if no item equals the text.
	 */
	public int indexOf(String item) {
		String[] list2Strings=getItems();
		boolean found = false;
		int num = 0;

		while(!found && num < list2Strings.length) {
			if(item.equals(list2Strings[num])) {
				found = true;
			}else
				num++;
		}

		if(found)
			return num;
		else
			return -1;
	}

	public void initializeMarkers() {
		pastSelectIndex = -1;
		currentSelectIndex = -1;
	}

	public void enableShiftKeySelection(ShiftKeyListener listener) {
		shiftKeyAdapter = listener;
	
	}
	public void deselect(int index) {
		super.deselect(index);

		initializeMarkers();
	}
	public void remove(int index) {
		super.remove(index);

		initializeMarkers();
	}
	public void remove(String item) {
		super.remove(item);
	
		initializeMarkers();
	}
	public void removeAll() {
		super.removeAll();

		initializeMarkers();
	}
	// selects every item strictly between the previous and the current selection
	public void selectShift() {
		// With no earlier selection there is no range to fill.
		if(pastSelectIndex != -1) {
			if(pastSelectIndex < currentSelectIndex) {
				// Past 2 and current 6 select 3, 4 and 5; both ends are already selected.
				for(int i = pastSelectIndex+1; i < (currentSelectIndex); i++) {
					select(i);
				}
				
			}else {
				for(int j = currentSelectIndex+1; j < pastSelectIndex; j++) {
					select(j);
				}
			}
		}

	}

	class ListItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			int state = event.getStateChange();
			if(state == ItemEvent.SELECTED) {
				// An AWT List reports the affected item as its Integer index.
				Integer indexInteger = (Integer) event.getItem();
				pastSelectIndex = currentSelectIndex;
				currentSelectIndex =  indexInteger.intValue();
				if((shiftKeyAdapter != null) && (shiftKeyAdapter.getShiftPressed())) {
					selectShift();
				}
			}else {
				// Any deselection breaks the range, so both markers start over.
				initializeMarkers();
			}
		}


	}

}
