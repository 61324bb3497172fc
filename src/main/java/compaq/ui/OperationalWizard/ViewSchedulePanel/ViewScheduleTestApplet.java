/*
 * Test harness applet that hosts a ViewSchedulePanel and feeds it a small fixed tree of views.
 * init builds two category nodes holding five views, wraps two of those views in scheduler
 * objects, and stores the tree root and that scheduler vector in dataVector. It then adds a button
 * whose clicks hand dataVector to the panel's loadData. The applet's stop also stops the panel.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ViewScheduleTestApplet extends WbemApplet{

    ViewSchedulePanel vsPan;
    Vector dataVector = new Vector(2);

    public void init(){
        super.init();

        Component c;
        // Walks up the container chain until it reaches a Frame, which becomes the owner for the
        // panel's schedule dialogs; the applet must sit inside a Frame, since the loop has no
        // other exit.
        for(c = this.getParent();!(c instanceof Frame);c = c.getParent()){
        }
        Frame f = (Frame)c;


        ViewObjectNode v1 = new ViewObjectNode("Abel catagory");
        ViewObjectNode v2 = new ViewObjectNode("view 1","1");
        ViewObjectNode v3 = new ViewObjectNode("view 2","2");
        ViewObjectNode v4 = new ViewObjectNode("view 3","3");
        ViewObjectNode v5 = new ViewObjectNode("Ling catagory");
        ViewObjectNode v6 = new ViewObjectNode("view 4","4");
        ViewObjectNode v7 = new ViewObjectNode("view 5","5");

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        DefaultMutableTreeNode AbelNode = new DefaultMutableTreeNode(v1);
        DefaultMutableTreeNode LingNode = new DefaultMutableTreeNode(v5);

        root.add(AbelNode);
        root.add(LingNode);

        DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(v2);
        AbelNode.add(tempNode);

        tempNode = new DefaultMutableTreeNode(v3);
        AbelNode.add(tempNode);

        tempNode = new DefaultMutableTreeNode(v4);
        AbelNode.add(tempNode);

        tempNode = new DefaultMutableTreeNode(v6);
        LingNode.add(tempNode);

        tempNode = new DefaultMutableTreeNode(v7);
        LingNode.add(tempNode);

        // The views with ids "1" and "5", one from each category, are the pre-selected entries.
        SchedulerObject s1 = new SchedulerObject(v2);
        SchedulerObject s2 = new SchedulerObject(v7);

        Vector v = new Vector(3);
        v.addElement(s1);
        v.addElement(s2);

        dataVector.addElement(root);
        dataVector.addElement(v);

        // The panel constructor turns operation id "0" into "-1", so the panel treats this as a
        // new operation.
        vsPan = new ViewSchedulePanel(f,"0","0",this);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(vsPan,BorderLayout.CENTER);
        Button b = new Button("Push Me");
        this.getContentPane().add(b,BorderLayout.SOUTH);
        b.addActionListener(new BActionListener());
    }

    public void destroy(){
        super.destroy();
    }

    public void start(){
        super.start();
    }

    public void initialize(){
        vsPan.start();
    }

    public void stop(){
        super.stop();
        vsPan.stop();
    }


    /**
     * Each click passes the same dataVector, so the panel is refilled from the same fixed data
     * every time.
     */
    class BActionListener implements ActionListener{
        public void actionPerformed(ActionEvent aE){
            vsPan.loadData(dataVector);
        }
    }
}
