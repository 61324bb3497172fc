/*
 * Panel that edits the priority and build flag of one UIConstruction at a time. jbInit lays out a
 * 1 to 10 priority slider and a Build checkbox. Their change listeners write each new value
 * straight into the construction given to setActiveConstruction; until one is given, changes are
 * ignored.
 */
package compaq.Automation.DevelopmentEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Hashtable;

public class ConstructionProperties extends JPanel {
    JPanel jPanel1 = new JPanel();
    JSlider jSlider1 = new JSlider();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JCheckBox jCheckBox1 = new JCheckBox();
    UIConstruction construction = null;

    public ConstructionProperties() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setActiveConstruction(UIConstruction uic){
        construction = uic;
        // A construction with no "priority" info shows 5, the NORM mark. The construction is
        // stored first, so if the slider or checkbox value changes here its listener writes the
        // value back: a construction without priority gains Integer 5 if the slider last showed 8.
        Integer p = (Integer)uic.getInfo("priority");
        int priority = 5; // normal priority
        if (p != null)
            priority = p.intValue();
        boolean build = uic.getShouldBuild();
        jSlider1.setValue(priority);
        jCheckBox1.getModel().setSelected(build);
    }
    public void jbInit() throws Exception {
        // Five grid rows, of which only the first two are filled.
        this.setLayout(new GridLayout(5, 1));
        this.setDoubleBuffered(false);
        this.add(jPanel1);
        this.add(jPanel2);
        jPanel2.setLayout(new BorderLayout());
        jPanel2.add("Center", jCheckBox1);
        jCheckBox1.setText("Build");
        jPanel1.setBorder(BorderFactory.createTitledBorder("Construction Priority"));

        jPanel1.setLayout(borderLayout2);
        jPanel1.add(jSlider1, "Center");
        jSlider1.setMinimum(1);
        jSlider1.setMaximum(10);
        jSlider1.setSnapToTicks(true);
        jSlider1.setPaintTicks(true);
        jSlider1.setMajorTickSpacing(1);
        // Label table marking 1, 5 and 10 as MIN, NORM and MAX.
        Hashtable labels = new Hashtable();
        Font boldFont = new Font("Dialog", Font.BOLD, 10);
        JLabel l = new JLabel("MIN",JLabel.LEFT);
        l.setFont(boldFont);
        labels.put(new Integer(1), l);
        l = new JLabel("MAX",JLabel.RIGHT);
        l.setFont(boldFont);
        labels.put(new Integer(10),l);
        l = new JLabel("NORM",JLabel.CENTER);
        l.setFont(boldFont);
        labels.put(new Integer(5),l);

        jSlider1.setLabelTable(labels);
        jSlider1.setPaintLabels(true);
        jSlider1.setValue(5);
        jSlider1.addChangeListener(new PriorityListener());
        jCheckBox1.addChangeListener(new BuildListener());

    }
    class PriorityListener implements ChangeListener {
        public void stateChanged(ChangeEvent e){
            // Stored as an Integer under "priority", the key setActiveConstruction reads.
            int value = jSlider1.getValue();
            if (construction != null)
                construction.addInfo("priority",new Integer(value));
        }
    }
    class BuildListener implements ChangeListener {
        public void stateChanged(ChangeEvent e){
            boolean build = jCheckBox1.getModel().isSelected();
            if (construction != null)
                construction.setShouldBuild(build);
        }
    }
}
