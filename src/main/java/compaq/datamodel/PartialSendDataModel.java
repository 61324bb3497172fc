/*
 * Contract for a model filled in parts: it has an id, applies DataModelUpdate changes, reports
 * total and current item counts, tracks streaming sessions and notifies new-item listeners.
 */
package compaq.datamodel;

import javax.swing.event.ChangeListener;

public interface PartialSendDataModel
{
    public void setModelId(int modelId);
    
    public int getModelId();
    
    public void processChange(DataModelUpdate update);
    
    public int getTotalItemCount();

    public int getCurrentItemCount();
    
    public void streamingToSession(Object session);

    public void removeSession(Object session);
    
    public void addNewItemListener(ChangeListener listener);
    
    public void removeNewItemListener(ChangeListener listener);
    
    public void close();
}
