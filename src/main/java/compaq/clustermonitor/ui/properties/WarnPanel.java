/*
 * Content for the invalid-data warning dialog: a read-only two-line message saying properties will
 * not be changed, and an OK button that disposes the owning dialog.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WarnPanel extends JPanel implements ActionListener{
    JTextArea textArea1 = new JTextArea();
    JButton button1 = new JButton();
    JDialog parent;
    XYLayout xYLayout1 = new XYLayout();

    public WarnPanel( JDialog parent) {
        try {
            this.parent = parent;
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void jbInit() throws Exception{
        // Leading spaces are the only centering of these lines within the fixed-width text area.
        textArea1.append("  There is invalid data in the property sheets  \n");
        textArea1.append("         Properties will not be changed         ");
        textArea1.setEditable(false);
        this.setBackground(Color.lightGray);
        textArea1.setBackground(Color.lightGray);
        // Style 1 is Font.BOLD.
        textArea1.setFont(new java.awt.Font("SansSerif", 1, 12));
        button1.setActionCommand("OK");
        button1.setLabel("OK");
        // The XYLayout places children at absolute positions in a 270 by 110 area, so the
        // coordinates below must stay inside it.
        xYLayout1.setHeight(110);
        xYLayout1.setWidth(270);
        button1.addActionListener(this);
        this.setLayout(xYLayout1);
        this.add(textArea1, new XYConstraints(7, 10, 255, 48));
        this.add(button1,         new XYConstraints(99, 71, 81, 27));
    }

    public void actionPerformed(ActionEvent e) {
        // Disposes the dialog given to the constructor, which is set before jbInit registers this
        // listener.
        parent.dispose();
    }
}
