/*
 * Lists a bean's property names as a column of StringPanel rows under a "Property List" heading.
 * setBean introspects the object's class and adds one row per property that is neither hidden nor
 * expert, skipping "class" and "componentId". Each added row resizes the panel and then lays it
 * out again. A middle- or right-button press on a row opens a frame with a PropertySheetPanel
 * aimed at the current bean, placed at this panel's screen position.
 */
package compaq.Automation.DevelopmentEnvironment;

import compaq.Automation.ManagementAutomatable;
import compaq.ui.LayoutManagers.ColumnLayout;
import compaq.ui.LayoutManagers.Orientation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

class PropertyPanel extends DoubleBufferContainer
{
    /*
    **
    ** Class Data
    **/
    int height = 2;  // last computed preferred size
    int width = 2;
    /**
     * Set by setBean; null until then.
     */
    private PropertyDescriptor properties[];

    mouseHandler mouseDude = new mouseHandler();

    ManagementAutomatable ourComponent;
    
    /**
    * Constructor
    **/
    public PropertyPanel() {

	Label l = new Label("Property List",Label.CENTER);
	l.setBackground(Color.lightGray);

	add(l);

	setLayout(new ColumnLayout(Orientation.LEFT, Orientation.TOP, 0));
    }

    /**
    * Returns empty insets.
    **/
    public Insets getInsets()
    {
	Insets pInsets = new Insets(0,0,0,0);
	return(pInsets);
    }

    public void setBean(ManagementAutomatable ma) {
	ourComponent = ma;
	BeanInfo bi;
	try {
	    // Introspection uses the runtime class, so subclass properties are listed. On failure it
	    // only logs, and ourComponent already refers to the new bean.
	    bi = Introspector.getBeanInfo(ma.getClass());
	    properties = bi.getPropertyDescriptors();	    
	} catch (IntrospectionException ex) {
	    System.out.println("PropertyPanel: Couldn't introspect"+ex);
	    return;
	}

        //Display properties
	for (int i = 0; i < properties.length; i++) {
	    if(!properties[i].isHidden()&&!properties[i].isExpert()){
		//Print it with stringpanel
		String name = properties[i].getDisplayName();
		if (!name.equals("class") && !name.equals("componentId"))
		    addColumn(name);
	    }	    
	}
    }

    public void addColumn(String name) {
	StringPanel tf = new StringPanel(name);
	tf.addMouseListener(mouseDude);
	add(tf);
	// The panel is resized to the new preferred size before validation, so the new row has room at
	// once.
	resize(getPreferredSize());	  	
	tf.invalidate();
	tf.validate();
	invalidate();
	validate();                         
    }

    public Dimension getPreferredSize() {
	int w = 0;
	int h = 0;
	int numComp = countComponents();
	for (int i = 0; i < numComp; i++) {
	    Component theComp = getComponent(i);
	    Dimension compSize = theComp.getPreferredSize();
	    // Heights add up, but the width is that of the last child; for example, children 100x20
	    // then 80x25 give 80x45.
	    w = compSize.width;
	    h += compSize.height;
	}
	// The result is cached in the fields as well as returned.
	width = w;
	height = h;
	return new Dimension(w, h);
    }
 class mouseHandler extends MouseAdapter implements MouseMotionListener {
	mouseHandler(){}
	
	public void mouseClicked(MouseEvent me){
	}
	
	public void mousePressed(MouseEvent me){
	    int modifiers = me.getModifiers();
	    // Only middle or right button presses open the editor; a left press does nothing.
	    int state = modifiers & ( InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK);
	    if(state != 0) {
		Frame f = new Frame("Edit Properties");
		PropertySheetPanel psp = new PropertySheetPanel(f);
		psp.setTarget(ourComponent);
		new WindowCloser(f);
		// This resolves to the enclosing panel's location, because the handler is not a component
		// itself.
		Point p = getLocationOnScreen();
		f.setLocation(p.x,p.y);
		f.setVisible(true);
 	    } 
	}
	public void mouseRelease(MouseEvent me){
	}
	public void mouseDragged(MouseEvent me){
	}
	public void mouseMoved(MouseEvent me){
	}

    }
    
    
}
