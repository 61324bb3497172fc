package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.view.ViewContext;

/**
 * Queries the open views again, so that their viewers get the rows that changed: the view of a
 * compaq.UpdateView request (the view id is the request's data, as ClearEventsViewer sends it),
 * or, when no view id is set (on a timer), every open view.
 */
public class UpdateView extends ManagementAutomatableAdapter {

    static final long serialVersionUID = -3387206917433207541L;

    transient Object viewId;

    public String ComponentName() {
        return new String("UpdateView");
    }

    public void destroy() {
    }

    /**
     * @param id an Integer view id
     */
    public void setViewId(Object id) {
        viewId = id;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        if (viewId instanceof Integer)
            ViewContext.updateView(((Integer) viewId).intValue());
        else
            ViewContext.updateAllOpenedViews();
        return true;
    }
}
