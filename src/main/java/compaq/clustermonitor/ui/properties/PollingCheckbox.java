/*
 * Panel holding a single checkbox labelled "Polling", placed with a 20-pixel left inset and
 * selected from the start.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class PollingCheckbox extends BevelPanel
{
  //used the gridbag layout
  private GridBagLayout gblt = new GridBagLayout();

  //the check box
  private Checkbox pollinterval = new Checkbox();
  private CheckboxGroup thisGroup = new CheckboxGroup();

  //the constructor
  public PollingCheckbox()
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
	   pollinterval.setLabel("Polling");
	   pollinterval.setCheckboxGroup(thisGroup);

	   // As the only member of its group, the box is drawn as a selected radio button, and
	   // clicking it does not clear it.
	   thisGroup.setSelectedCheckbox(pollinterval);

	   this.setLayout(gblt);

           this.add(pollinterval,
           new GridBagConstraints2(0,0,1,1,1.0,1.0,GridBagConstraints2.CENTER,
                                   GridBagConstraints2.HORIZONTAL,new Insets(0,20,0,0),0,0));
	   
        }
}
