/*
 * A BorderLayout panel that always reports a fixed 300 by 250 pixel preferred size.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PortPanel extends JPanel {

	int height = 250;
	int width = 300;
	
	public PortPanel() {
		super();
		setLayout(new BorderLayout());
	}
	
	public Dimension getPreferredSize() {
		
		return new Dimension(width, height);
	
	}
}
