/*
 * Shows a panel with two multi-select lists: the left holds all clusters and the right holds the
 * ones chosen as viewable. Buttons and double-clicks copy selected or all items from left to
 * right, skipping strings already on the right, or remove them from the right; the left list only
 * ever loses its selection. Every change sets UserPanel's shared dirty flag and enables the save
 * button held in UserPanel.user_vuablesave. Button enablement is worked out again after each move
 * from the item counts of the two lists.
 */
package compaq.clustermonitor.ui.configuration.user;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;
import borland.jbcl.view.ButtonView;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class ConfigDualListBox extends BevelPanel
{
  
  XYLayout xYLayout1 = new XYLayout();

  List source = new java.awt.List();
  List destination = new java.awt.List();
  Button addOne = new Button();
  Button addAll = new Button();
  Button removeOne = new Button();
  Button removeAll = new Button();
  Label label1 = new Label();
  Label label2 = new Label();

  public ConfigDualListBox()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Places the controls at fixed pixel positions on a 519 by 246 layout, with the left list at x
   * 14, the right list at x 282 and the four buttons between them. It also wires each control to
   * an adapter that passes its events back to this panel.
   */
  private void jbInit() throws Exception
  {
    xYLayout1.setWidth(519);
    xYLayout1.setHeight(246);

    source.setBackground(SystemColor.control);
    source.setMultipleMode(true);
    source.setMultipleSelections(true);
    source.addMouseListener(new ConfigDualListBox_source_mouseAdapter(this));

    destination.setBackground(SystemColor.control);
    destination.setMultipleMode(true);
    destination.setMultipleSelections(true);
    destination.addMouseListener(new ConfigDualListBox_destination_mouseAdapter(this));

    addOne.setLabel("Add >");
    addOne.addActionListener(new ConfigDualListBox_addOne_actionAdapter(this));

    addAll.setLabel("Add all >>");
    removeOne.setLabel("Remove <");
    addAll.addActionListener(new ConfigDualListBox_addAll_actionAdapter(this));
    removeOne.addActionListener(new ConfigDualListBox_removeOne_actionAdapter(this));

    removeAll.setLabel("Remove all <<");
    label1.setText("All Clusters");
    removeAll.addActionListener(new ConfigDualListBox_removeAll_actionAdapter(this));

    label2.setText("Viewable Clusters");
    this.setLayout(xYLayout1);
    this.add(source, new XYConstraints(14, 22, 151, 172));
    this.add(destination, new XYConstraints(282, 22, 151, 172));
    this.add(addOne, new XYConstraints(181, 28, 89, 21));
    this.add(addAll, new XYConstraints(180, 53, 90, 21));
    this.add(removeOne, new XYConstraints(179, 127, 93, 21));
    this.add(removeAll, new XYConstraints(178, 156, 95, 21));
    this.add(label1, new XYConstraints(13, 4, 140, 14));
    this.add(label2, new XYConstraints(289, 2, 140, 17));
  }
  /**
   * Copies each selected source item to the destination unless an equal string is already there,
   * found by a linear scan. For example, selecting "A" and "B" when "A" is already viewable adds
   * only "B". The dirty flag is set even when nothing new is added.
   */
  void addOne()
  {
    int i,j,k,itemFlag = 0;

    String[] list1 = source.getSelectedItems();

    if(destination.getItemCount() < source.getItemCount())
    {
       addOne.setEnabled(true);
       addAll.setEnabled(true);
    }

    for(j = 0; j < list1.length; j++)
    {
      itemFlag = 0;
      if(list1[j] != null)
      {
        for(i= 0; i < destination.getItemCount(); i++)
        {
          if(destination.getItem(i).equals(list1[j]))
             itemFlag = 1;
        }
        if(itemFlag == 0)
        {
          source.deselect(j);
          destination.addItem(list1[j]);
        }
        UserPanel.user_isdirty  = true;
        removeAll.setEnabled(true);
        ((ButtonView)UserPanel.user_vuablesave).setEnabled(true);
      }
    }
    // Add stays disabled until the next click in the source list. Add all is disabled once the
    // counts match, for example 3 of 3.
    addOne.setEnabled(false);
    if(destination.getItemCount() != 0)
    {
      removeAll.setEnabled(true);
    }
   if(destination.getItemCount() == source.getItemCount())
   {
     addAll.setEnabled(false);
   }
   // Clears the whole source selection so a later Add does not resend the same items.
   for(k=0; k < source.getItemCount(); k++)
   {
      source.deselect(k);
   }
  }
  /**
   * Removes each selected destination item by its string value, then rechecks the buttons against
   * the new counts.
   */
  void removeOne()
  {
    int j;

    String[] list2 = destination.getSelectedItems();
    if(list2.length == 1)
    {
     removeOne.setEnabled(true);
    }
    else if(list2.length > 1)
    {
     removeAll.setEnabled(true);
    }

    for(j = 0; j < list2.length; j++)
    {
      // java.awt.List removes the first matching string; the add paths never insert duplicates, so
      // that is the only match.
      if(list2[j] != null)
        destination.remove(new String(list2[j]));
      // An empty viewable list leaves nothing to remove, so both remove buttons are disabled.
      if(destination.getItemCount() == 0)
      {
        removeOne.setEnabled(false);
        removeAll.setEnabled(false);
      }
      UserPanel.user_isdirty  = true;
      ((ButtonView)UserPanel.user_vuablesave).setEnabled(true);
    }
    if(list2.length == 1)
      removeOne.setEnabled(false);
    if(source.getItemCount() == 0)
    {
      removeAll.setEnabled(false);
    }
    if(destination.getItemCount() != 0)
    {
      removeAll.setEnabled(true);
    }

    // Removing frees room to add again, so Add all is enabled whenever fewer items are viewable
    // than available.
    if(destination.getItemCount() < source.getItemCount())
    {
       {
         addAll.setEnabled(true);
       }
    }
  }
  void addOne_actionPerformed(ActionEvent e)
  {
    addOne();
  }
  /**
   * Copies every source item not already present. This nested scan makes source count times
   * destination count comparisons. The dirty flag and save button are set once for each source
   * item, even one that was skipped.
   */
  void addAll_actionPerformed(ActionEvent e)
  {
    for(int i=0; i < source.getItemCount(); i++)
    {
      int itemFlag = 0;
      for(int j=0; j < destination.getItemCount(); j++)
      {
        if(source.getItem(i).equals(destination.getItem(j)))
          itemFlag = 1;
      }
      if(itemFlag == 0)
      {
        destination.addItem(source.getItem(i));
      }
      UserPanel.user_isdirty  = true;
      ((ButtonView)UserPanel.user_vuablesave).setEnabled(true);
    }
    // Every item is now viewable, so only Remove all stays usable.
    addAll.setEnabled(false);
    removeAll.setEnabled(true);
    removeOne.setEnabled(false);
    addOne.setEnabled(false);
    for(int k=0; k < source.getItemCount(); k++)
    {
       source.deselect(k);
    }
  }
  void removeOne_actionPerformed(ActionEvent e)
  {
    removeOne();
  }
  /**
   * Clears every viewable entry; the source list is untouched, so Add all becomes available again.
   */
  void removeAll_actionPerformed(ActionEvent e)
  {
    destination.removeAll();
    removeAll.setEnabled(false);
    UserPanel.user_isdirty  = true;
    ((ButtonView)UserPanel.user_vuablesave).setEnabled(true);
    addAll.setEnabled(true);
    addOne.setEnabled(false);
    removeOne.setEnabled(false);
  }
  /**
   * A click enables Add only while the destination holds fewer items than the source; a double
   * click also runs the add at once.
   */
  void source_mouseClicked(MouseEvent e)
  {
    if(destination.getItemCount() < source.getItemCount())
    {
       addOne.setEnabled(true);
       if(e.getClickCount() >= 2)
         addOne();

    }
  }
  /**
   * In multiple mode getSelectedItem returns null unless exactly one item is selected, so Remove
   * is enabled only for a single selection. A double click removes it at once.
   */
  void destination_mouseClicked(MouseEvent e)
  {
    if(destination.getSelectedItem() != null)
    {
        removeOne.setEnabled(true);
        if(e.getClickCount() >= 2)
          removeOne();
    }
  }
}
