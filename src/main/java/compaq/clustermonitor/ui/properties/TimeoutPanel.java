/*
 * Content for the timeout dialog: a read-only two-line message and an OK button that disposes the
 * owning dialog. whenSaving picks between the page-load message and the saving message.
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

public class TimeoutPanel extends JPanel implements ActionListener{
    JTextArea textArea1 = new JTextArea();
    JButton button1 = new JButton();
    JDialog parent;
    boolean whenSaving;
    XYLayout xYLayout1 = new XYLayout();

    public TimeoutPanel( JDialog parent, boolean whenSaving) {
        try {
            this.parent = parent;
            this.whenSaving = whenSaving;
            // jbInit runs only after both fields are set because it reads whenSaving to pick the
            // message.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void jbInit() throws Exception{
        // False gives the page-load message; true gives the message that changes might not be
        // saved.
        if (!whenSaving) {
            textArea1.append("   The request timed out, property page can not load  \n");
            textArea1.append("                             Please try again           ");
        }
        else {
            textArea1.append("   The request timed out, changes might not be saved  \n");
            textArea1.append("                             Please try again           ");
        }
        textArea1.setEditable(false);
        this.setBackground(Color.lightGray);
        textArea1.setBackground(Color.lightGray);
        // Style 1 is Font.BOLD.
        textArea1.setFont(new java.awt.Font("SansSerif", 1, 12));
        button1.setActionCommand("OK");
        button1.setLabel("OK");
        // The area is 330 by 111 and children sit at absolute positions within it; the 317-wide
        // text area below fits inside that width.
        xYLayout1.setHeight(111);
        xYLayout1.setWidth(330);
        button1.addActionListener(this);
        this.setLayout(xYLayout1);
        this.add(textArea1, new XYConstraints(7, 10, 317, 56));
        this.add(button1,         new XYConstraints(120, 76, 81, 27));
    }

    public void actionPerformed(ActionEvent e) {
        // Disposes the dialog passed to the constructor; the button is the only registered source.
        parent.dispose();
    }
}
