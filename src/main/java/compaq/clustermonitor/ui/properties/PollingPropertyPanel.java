/*
 * Edits a polling interval as separate minutes and seconds text fields, checking each change
 * against the last accepted values in currentData. An edit that is not a number, or falls outside
 * 0 to 999 minutes or 0 to 59 seconds, puts both fields back to currentData. An accepted edit
 * replaces currentData and notifies each registered listener with a fresh PollingData read from
 * the fields.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

public class PollingPropertyPanel extends BevelPanel implements TextListener
{
  private Label label1 = new Label();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private TextField minuteF = new TextField();
  private Label label2 = new Label();
  private TextField secondF = new TextField();
  private Label label3 = new Label();
  
  private Vector listeners = new Vector();
  private PollingData currentData;
  
  public PollingPropertyPanel(PollingData data)
  {
	try
  	  {
     	jbInit(data);
          }
	catch(Exception e)
	  {
	   e.printStackTrace();
  	  }
  }
  
  public void jbInit(PollingData data) throws Exception
  {
  	// Kept as a clone so later reverts rely on this panel's own object, not the caller's.
  	currentData = (PollingData)data.clone();

	minuteF.setText(data.getMinutes());
	secondF.setText(data.getSeconds());

	label1.setText("Set polling at");
    label2.setText("minutes");
    label3.setText("seconds");

	minuteF.addTextListener(this);
	secondF.addTextListener(this);

	this.setLayout(gridBagLayout1);
    this.add(label1, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints2.EAST, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(minuteF, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 24, 0));
    this.add(label2, new GridBagConstraints2(2, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(secondF, new GridBagConstraints2(3, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 24, 0));
    this.add(label3, new GridBagConstraints2(4, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  
  public void textValueChanged(TextEvent e)
   {
      TextField so = (TextField)e.getSource();
      String test = null;
      int min = 0;
      int sec = 0;

      try
       {
         // Only the field that raised the event is parsed; the other value stays 0, which always
         // passes the range test.
         if(so == minuteF)
           min = Integer.valueOf( (test = minuteF.getText()) ).intValue();

         if(so == secondF)
           sec = Integer.valueOf( (test = secondF.getText()) ).intValue();
       }
      catch( NumberFormatException nfe )
       {
	     // set it back unless the changed field is empty
	     if( !test.equals("") )
  	       {	
		    // Reached for non-empty text such as "5x". Empty text instead falls through as 0 and
		    // is accepted, so a field can be cleared before a new number is typed.
		    setPollingValues(currentData);
	        return;
   	       }  
       }
       
      // valid polling data will be from 0minutes 0seconds to 999minutes 59seconds
      if( (min > 999) || (sec > 59) || 
	      (min < 0)   || (sec < 0) )
    	{
	     //send set back the current polling data. invalid data
	     setPollingValues(currentData);
	     return;
    	}

      // Read back from both fields, so the stored values are the text as typed, including an empty
      // field.
      currentData = getPollingValues();

      pollingEventOccurred(e);
	
   } /***** end TextValueChanged method *****/
  
 
  public void setPollingValues( PollingData data )
   {
     minuteF.setText(data.getMinutes());
     secondF.setText(data.getSeconds());
   }
  
  public PollingData  getPollingValues()
   {
     return new PollingData(minuteF.getText(),secondF.getText());
   }

  public void addPollingEventListener(PollingEventListener aListener)
  {
    listeners.addElement(aListener);
  }
        
  /**
   * Removes one occurrence; a listener added twice is notified twice until it is removed twice.
   */
  public void removePollingEventListener(PollingEventListener aListener)
  {
     if (listeners.contains(aListener))
	   listeners.removeElement(aListener);

  }

  /**
   * Each listener gets its own new PollingData built from the current field text, not from
   * currentData.
   */
  public synchronized void pollingEventOccurred( TextEvent e )
  {
    int size = listeners.size();
    // If nobody is listening, just return
    if (size == 0) return;

    PollingEventListener aListener;
    
    for (int count=0; count <= size-1; count++)
     {
      aListener = (PollingEventListener) listeners.elementAt(count);
      aListener.pollingEventOccurred(e, getPollingValues());
	 }
  }
        
}
