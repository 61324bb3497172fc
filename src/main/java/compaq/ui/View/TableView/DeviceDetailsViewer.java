/*
 * Opens the device frame page with the row's first cell as Id.
 */
package compaq.ui.View.TableView;

import java.util.Vector;

public class DeviceDetailsViewer extends DetailsViewer
  {
  public void openDetails(Vector row)
    {
    openUrl("ui/frameDevice?Id=" + row.elementAt(0));
    }
  }
