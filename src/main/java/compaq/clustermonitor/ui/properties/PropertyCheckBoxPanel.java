/*
 * Shows two radio-style checkboxes, "Polling" above "Threshold", in one group, and reports the
 * user's choice to listeners as the int constant POLLINTERVAL or PROPERTIES. itemStateChanged maps
 * the changed box's label to its constant, and propertyEventOccurred passes that constant to each
 * registered listener in the order they were added. The select, enable and disable methods take
 * the same constants and ignore any other value.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PropertyCheckBoxPanel extends BevelPanel implements ItemListener
{
  //used the gridbag layout
  private GridBagLayout gblt = new GridBagLayout();

  //the check boxes
  private Checkbox properties = new Checkbox();
  private Checkbox pollinterval = new Checkbox();
  private CheckboxGroup thisGroup = new CheckboxGroup();

  private Vector listeners = new Vector();


  /**
  * Identifiers for the check boxes
  */
  public static final int POLLINTERVAL = 1;
  public static final int PROPERTIES = 2;

  //the constructor
  public PropertyCheckBoxPanel()
  {
	  try
	  {
		  jbInit();
	  }
	  catch(Exception e)
	  	{
		   e.printStackTrace();
		}
  }

  private void jbInit() throws Exception
  	{
	   properties.setLabel("Threshold");
	   properties.setCheckboxGroup(thisGroup);
	   properties.addItemListener(this);

	   pollinterval.setLabel("Polling");
	   pollinterval.setCheckboxGroup(thisGroup);
	   pollinterval.addItemListener(this);

	   this.setLayout(gblt);
	
           // Threshold sits in row 1 anchored north and Polling in row 0 anchored south, so the
           // two boxes meet at the middle of the panel.
           this.add(properties,
           new GridBagConstraints2(1,1,1,1,1.0,1.0,GridBagConstraints2.NORTH,
                                   GridBagConstraints2.HORIZONTAL,new Insets(0,20,10,0),0,0));

           this.add(pollinterval,
           new GridBagConstraints2(1,0,1,1,1.0,1.0,GridBagConstraints2.SOUTH,
                                   GridBagConstraints2.HORIZONTAL,new Insets(0,20,10,0),0,0));
		 
	
        }

   public Checkbox getSelectedCheckbox()
    {
	 return thisGroup.getSelectedCheckbox();
    }

   /**
    * Changes the selection without calling propertyEventOccurred, and AWT raises no item event for
    * a selection made in code, so listeners are not told.
    */
   public void setSelectedCheckbox(int name)
    {
	 if(name == POLLINTERVAL)
	 	 thisGroup.setSelectedCheckbox(pollinterval);

	 if(name == PROPERTIES)
	 	 thisGroup.setSelectedCheckbox(properties);
    }

   public void setCheckboxDisabled(int name)
    {
	 if(name == POLLINTERVAL)
	 	 pollinterval.setEnabled(false);

	 if(name == PROPERTIES)
	 	 properties.setEnabled(false);
    }

   public void setCheckboxEnabled(int name)
    {
	 if(name == POLLINTERVAL)
	 	 pollinterval.setEnabled(true);

	 if(name == PROPERTIES)
	 	 properties.setEnabled(true);
    }

   public void itemStateChanged( ItemEvent e )
    {

	  // An AWT Checkbox item event carries the box's label, so these strings must match the labels
	  // set in jbInit; renaming a label there breaks this mapping.
	  String temp = (String)e.getItem();

        if(temp.equals("Threshold"))
	       propertyEventOccurred(PROPERTIES);

		if(temp.equals("Polling"))
		   propertyEventOccurred(POLLINTERVAL);

    }

  public void addPropertyCheckBoxListener(PropertyCheckBoxListener aListener)
  {	
    	
	listeners.addElement(aListener);

  } /***** end addPropertyCheckBoxListener method *****/


  /**
   * Removes one occurrence; a listener added twice stays registered once.
   */
  public void removePropertyCheckBoxListener(PropertyCheckBoxListener aListener)
  {

     if (listeners.contains(aListener))
      {
       listeners.removeElement(aListener);
	  }

  } /***** end removePropertyCheckBoxListener method *****/



  /**
   * size is read once before the loop, so the number of listeners called is fixed for this pass.
   */
  public synchronized void propertyEventOccurred(int item)
  {

    int size = listeners.size();
    // If nobody is listening, just return
    if (size == 0) return;

    PropertyCheckBoxListener aListener;

    for (int count=0; count <= size-1; count++)
     {

      aListener = (PropertyCheckBoxListener) listeners.elementAt(count);
      aListener.propertyEventOccurred(item);
	 }

  } /***** end propertyEventOccurred method *****/

}
