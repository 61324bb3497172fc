/*
 * Thread that calls updateStatus on its viewer every ten seconds without end; an interrupted sleep
 * is printed and the loop continues.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

class UpdateTimer extends Thread {
	private ClusterDataViewer self;

	public UpdateTimer(ClusterDataViewer instance) {
		self = instance;
	}

	public void run() {
		while(true) {
			try {
				Thread.sleep(10000);
            }catch (Exception e) {
                e.printStackTrace();
            }

			 self.updateStatus();
		}		
	}
}
