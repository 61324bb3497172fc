/*
 * Cycles through the device status counts held in a tree model, showing one status at a time as an
 * icon, a count and a label on black. A Rotator thread runs the loop: it installs a CountPanel,
 * blocks until setDataModel hands it a model, then walks the root's children, skipping NOSTATUS
 * and zero counts and showing each remaining status for three seconds. The model field is read
 * again on every pass, so a newly set model is picked up on the next round.
 */
package compaq.ui.StatusDisplay;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Devices.DeviceStatusType;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

public class StatusCountPanel extends Panel {

	DefaultTreeModel treeModel = null;
	Rotator rot;
	Panel p;

	public StatusCountPanel() {
		super();
		rot = new Rotator();
		p = new Panel();
		setLayout(new GridLayout(1,1));
	}

	public void setDataModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
		rot.dataModelArrived();
	}

	public void start() {
		// a thread runs once: a start after a stop takes a new rotator
		if (rot.getState() != Thread.State.NEW)
			rot = new Rotator();
		rot.start();
	}

	public void stop() {
		rot.stop();
	}

	 public void paint(Graphics g) {

		 Dimension d = getSize();

		g.setColor(Color.black);
		g.fillRect(0,0,d.width,d.height);

		super.paint(g);
	}
	 /**
	  * Each pass over the model starts from the field, so replacing treeModel needs no restart of
	  * this thread.
	  */
	 class Rotator extends Thread {
		boolean done = false;
		 public void run() {

			DeviceStatusType stat;

			UIBundle statusBundle = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "StatusStrings_en") ;

			CountPanel cp = new CountPanel();
			// The count panel is added by this thread, so it is absent until start() runs; the
			// one of a rotator before is taken out.
			removeAll();
			add(cp);

			while(!done) {
				// With no model yet, the thread waits for dataModelArrived to notify it, and it
				// ends if the model is still null after the wait.
				if(treeModel == null) {
					waitForDataModel();
					if(treeModel == null) {
						return;
					}
					continue;
				}

				// The flag records whether any status was shown in this pass, so that a pass with
				// nothing to show still sleeps and the loop does not spin.
				boolean slept = false;
				// A count of 0 makes CountPanel.paint draw plain black, so nothing stale shows
				// while the pass finds nothing.
				cp.setInfo(0,null,"",null);
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
				for(int i = 0; i < rootNode.getChildCount(); i++) {
					stat = (DeviceStatusType) ((DefaultMutableTreeNode) treeModel.getChild(rootNode,i)).getUserObject();
					if(stat == DeviceStatusType.NOSTATUS) {
						continue;
					}
					int count = stat.getGlobalCount();
					if(count <= 0) {
						continue;
					} else {
						Color col = stat.getColor();
						String label = stat.getLabel(statusBundle);
						if(label == null) {
							label = "error";
						}

						cp.setInfo(count,col,label,stat);
						// This requests a repaint within 1 ms, so each status appears at the start
						// of its three-second slot.
						cp.repaint(1);
						try {
							slept = true;
							sleep(3000);
						} catch(InterruptedException e) {
							// exit.
							return;
						}
					}
				}
				if(!slept) {
					try {
						sleep(5000);
					} catch(InterruptedException e) {
						return;
					}
				}
			}
		}

		 public synchronized void dataModelArrived() {
			notify();
		}

		 public synchronized void waitForDataModel() {
			try {
				wait();
			} catch(InterruptedException e) {
				// exit.
				return;
			}
		}
	}

	class CountPanel extends Panel {
		int count;

		Color color;
		String label;
		DeviceStatusType status;

		 public CountPanel() {
			super();
			setBackground(Color.black);
		}

		 public void setInfo(int count, Color color, String label, DeviceStatusType s) {
			this.count = count;
			this.color = color;
			this.label = label;
			this.status = s;
		}

		 public void paint(Graphics g) {
			super.paint(g);

			Dimension d = getSize();

			g.setColor(getBackground());
			g.fillRect(0,0,d.width,d.height);

			// Count 0 is the cleared state, which draws only the background.
			if(count == 0) {
				return;
			}

			Font f = new Font("SansSerif", Font.BOLD, 12);

			g.setFont(f);

			FontMetrics fm = g.getFontMetrics();

			// The line height is max ascent plus max descent plus leading, plus 2 pixels of
			// padding.
			int fontHeight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading() + 2;

			// Label along the bottom right, count with its icon one line above.
			g.setColor(Color.white);

			Integer countInt = new Integer(count);

			int width = fm.stringWidth(label);
			// This baseline puts the lowest descenders on the bottom edge.
			int pos = d.height - fm.getMaxDescent();

			g.drawString(label,d.width - width - 10, pos);

			width = fm.stringWidth(countInt.toString());

			Icon icon = ColorScheme.getStatusIcon(status,true);

			// This offset shifts the icon within one text line; for example, a 17-pixel line and
			// an 11-pixel icon give (17 - 11) / 2 = 3.
			int center = (fontHeight - icon.getIconHeight()) / 2;

			icon.paintIcon(this,g,d.width - icon.getIconWidth() - 10,
			                      d.height - fontHeight - icon.getIconHeight() - center
			              );

			// The count sits one line above the label and is right-aligned 4 pixels left of the
			// icon, which itself sits 10 pixels from the right edge.
			g.drawString(countInt.toString(),d.width - width - 14 - icon.getIconWidth(), pos - fontHeight);
		}
	}
}
