/*
 * Opens the notice frame page with the row's first cell as Id.
 */
package compaq.ui.View.TableView;

import java.util.Vector;

public class EventDetailsViewer extends DetailsViewer
  {
  public void openDetails(Vector row)
    {
    openUrl("ui/frameNotice?Id=" + row.elementAt(0));
    }
  }
