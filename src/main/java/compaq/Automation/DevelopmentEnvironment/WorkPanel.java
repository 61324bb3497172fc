/*
 * Provides an AWT editing surface for one UIConstruction: components sit as boxes in grid columns
 * and are joined by true/false and property connection lines, which are made by dragging and
 * removed with Delete. Two see-through overlays, tp and tpProp, draw those lines over a
 * HoldBeanComponentPanel of ColumnPanels, and all three sit at the panel's origin. Each level
 * routes mouse input by hand: it finds the child under the point, remembers it on press in the
 * shared selectedComp, shifts the coordinates into that child and dispatches a new event.
 * refreshConstruction must run after the construction changes. Lines become selectable only once
 * painted, since painting stores their endpoints.
 */
package compaq.Automation.DevelopmentEnvironment;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import compaq.Automation.ManagementAutomatable;
import compaq.ui.LayoutManagers.BulletinLayout;
import compaq.ui.LayoutManagers.ColumnLayout;
import compaq.ui.LayoutManagers.Orientation;
import compaq.ui.LayoutManagers.RowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Size handling is the panel's own: getSize, getPreferredSize and all the grid arithmetic derive
 * from numColumn, numRow and the cell size held in the fields below.
 */
class WorkPanel extends Container{
 
    Image offscreen = null;
   
    /**
     * Pixel size of one grid cell: 200 by 200 in the normal view and 100 by 100 in the overview,
     * switched by changeView. Column snapping, box sizes, panel sizes and the grid lines drawn in
     * paint all multiply or divide by these.
     */
    int gridWidth = 200;
    int gridHeight = 200;
    /**
     * Grid dimensions in cells. refreshConstruction keeps each at 10 or more, taking the
     * construction's count when it is larger; incrSize grows them one at a time.
     */
    int numColumn = 10;
    int numRow = 10;
    /**
     * Cached size returned by getSize. It is computed from the grid only while either value is
     * zero, so after that it changes only through setSize, not when the grid or cell size changes.
     */
    int sizeW = 0;
    int sizeH = 0;
    int workHeight = 1000;
    int workWidth = 1000;
    private int x,y;
    private boolean left = false;
    private boolean right = false;
    private boolean up = false;
    private boolean down = false;
    /**
     * Construction being edited. While it is null the panel paints solid black, the overlays draw
     * nothing, and addBean and putBeanIn do nothing.
     */
    private UIConstruction activeConstruction;
    /**
     * The overlays are added before the holder, so they lie in front of it; mouse input over the
     * grid lands on tp first, and its listener passes on what it does not use to this panel.
     */
    public transparentPanel tp = new transparentPanel();
    public transparentPropPanel tpProp = new transparentPropPanel();
    public HoldBeanComponentPanel hbcPanel;
    private int numComp = 0;
    /**
     * ChangeListeners told by selectComponent, in the order they were added, each time a box is
     * pressed; adding one twice makes it called twice.
     */
    private Vector listeners = new Vector();
    /**
     * Target remembered from the last press and reused for drags and releases. WorkPanel,
     * HoldBeanComponentPanel and ColumnPanel all write this one field, and a press passes down
     * through them synchronously, so afterwards it holds the deepest column or box reached. The
     * drag handlers set it back to mySelf on release, which stops processEvent from forwarding.
     */
    private Component selectedComp;
    /**
     * This panel, kept for the inner classes that store it in selectedComp.
     */
    Component mySelf;
    /**
     * Component of the box last pressed, read back by change listeners through getSelectedComp.
     */
    AutomationComponent selectedAutomationComp;
    AutomationComponent tempAut;
    ComponentList beanList;
    boolean overView = false;
    /**
     * Set only when the frame is a DevEnvironment; several uses check it for null before calling
     * it.
     */
    DevEnvironment DE;
    /**
     * Enclosing scroll pane, set by setScroller; refreshConstruction uses it without a null check,
     * so setScroller must run before the first refresh.
     */
    MyScrollPane sp;
   
    public WorkPanel(Frame frame, ComponentList bl){
	if (frame instanceof DevEnvironment){
	    DE = (DevEnvironment)frame;
	}
	beanList = bl;
	
	// The holder's constructor reads numColumn, which is 10 here, so it starts with ten columns.
	hbcPanel = new HoldBeanComponentPanel();
	setBackground(Color.white);
	
	this.x = x;
	this.y = y;
	
	// Each child is given bounds at (0,0). getChildAt and the connection drawing treat panel,
	// overlay and holder coordinates as the same, which holds only while the children stay at the
	// origin.
	setLayout(new BulletinLayout());
	
	tp.setVisible(true);
	add(tp);
	tp.setBounds(0,0,tp.getSize().width,tp.getSize().height);

	tpProp.setVisible(true);
	add(tpProp);
	tpProp.setBounds(0,0,tpProp.getSize().width,tpProp.getSize().height);

	hbcPanel.setVisible(true); 
	add(hbcPanel);
	hbcPanel.setBounds(0,0,hbcPanel.getSize().width,hbcPanel.getSize().height);
	// These masks make processEvent receive mouse and focus events even though no listener is
	// registered on the panel itself.
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	mySelf = this;
    }

    public void addListener(ChangeListener l){
	listeners.addElement(l);
    }

    /**
     * Called from a box's processEvent on press. Each listener gets a ChangeEvent whose source is
     * this panel and reads the new selection back through getSelectedComp.
     */
    public void selectComponent(AutomationComponent comp){
	selectedAutomationComp = comp;
	ChangeEvent event = new ChangeEvent(this);
	Enumeration e = listeners.elements();
	while (e.hasMoreElements()){
	    ChangeListener o = (ChangeListener)e.nextElement();
	    o.stateChanged(event);
	}
    }
    
    public AutomationComponent getSelectedComp(){
	return(selectedAutomationComp);
    }
    
    /**
     * Toggles between the normal view (200 px cells) and the overview (100 px cells).
     * validateChildren then reaches changeView on every box, which hides or shows its property
     * rows to match overView.
     */
    public void changeView(){
	if (overView == false){
	    overView = true;
	    gridWidth = 100;
	    gridHeight = 100;
	}
	else {
	    overView = false;
	    gridWidth = 200;
	    gridHeight = 200;
	}
	validateChildren();
    }
    
    /**
     * Order: the holder, which first applies the current view to every box, then both overlays,
     * then this panel.
     */
    public void validateChildren(){
	hbcPanel.invalidate();
	hbcPanel.validateChildren();
	hbcPanel.validate();
	tp.invalidate();
	tpProp.invalidate();
	tp.validate();
	tpProp.validate();
	invalidate();
	validate();
    }
    
    /**
     * A choice of 1 adds one column: numColumn grows and the holder appends a ColumnPanel. Any
     * other value only grows numRow, which raises the preferred height, since boxes simply stack
     * inside columns. The repeated invalidate and validate passes relay out the holder, the
     * overlays and this panel against the new size.
     */
    public void incrSize(int choice) {
	if (choice == 1){
	    numColumn++;
	    hbcPanel.invalidate();
	    hbcPanel.validate();
	    invalidate();
	    validate();
	    hbcPanel.incrSize(choice);
	    // The holder's preferred size is this panel's, so it already includes the extra column.
	    hbcPanel.setSize(hbcPanel.preferredSize());
	}
	else {
	    numRow++;
	}
	hbcPanel.invalidate();
	hbcPanel.validate();
	tp.invalidate();
	tp.validate();
	tpProp.invalidate();
	tpProp.validate();
	invalidate();
	validate();
	hbcPanel.invalidate();
	hbcPanel.validate();
	tpProp.invalidate();
	tpProp.validate();
	tp.invalidate();
	tp.validate();
	repaint();
    }
    
    /**
     * Rebuilds the view from activeConstruction. Example: a construction with 14 columns and 3
     * rows gives numColumn 14 and numRow 10, and fixColumns then adds four ColumnPanels to the ten
     * already there.
     */
    public void refreshConstruction(){
	int r = 0;
	int col = 0;
	if (activeConstruction != null){
	    r = activeConstruction.getNumRow();
	    col = activeConstruction.getNumColumn();
	}
	// The grid never shrinks below 10 by 10, even for an empty construction or for none.
	if (r > 10)
	    numRow = r;
	else
	    numRow = 10;
	if (col > 10)
	    numColumn = col;
	else 
	    numColumn = 10;  
	validateChildren();
	// The column count matches numColumn before any box is re-added, so every grid column has a
	// ColumnPanel to receive its boxes.
	hbcPanel.fixColumns();
	hbcPanel.invalidate();
	hbcPanel.validate();
	invalidate();
	validate();
	sp.invalidate();;
	sp.validate();
	// The scroll pane is updated for the new size and scrolled back to the top left.
	sp.manageScrollBars();
	sp.setScrollPosition(new Point(0,0));
	if (activeConstruction != null){
	    // Both overlays are filled with their background through getGraphics, wiping the old lines
	    // at once; the repaints at the end draw the lines again from the construction.
	    Dimension s = tp.getSize();
	    Graphics g = tp.getGraphics();
	    g.setColor(tp.getBackground());
	    g.fillRect(0,0,s.width,s.height);
	    g.dispose();
	    s = tpProp.getSize();
	    g = tpProp.getGraphics();
	    g.setColor(tpProp.getBackground());
	    g.fillRect(0,0,s.width,s.height);
	    g.dispose();
	    // Every column is emptied and each box is recreated, so old workPanelComponents are
	    // dropped and each new one registers itself with its component.
	    removeAllComponents();
	    Enumeration componentList = activeConstruction.getAllComponents();
	    while (componentList.hasMoreElements()){
		AutomationComponent c = (AutomationComponent)componentList.nextElement();
		// Grid cell to pixel point, then to a column: cell (2,0) with 200 px cells becomes
		// (410,10), which lies in the column spanning x 400 to 599 when columns sit side by side
		// at gridWidth each. The row only locates the point; the box is appended to the end of the
		// column, so vertical order follows the enumeration.
		Point gloc = activeConstruction.getComponentLocation(c);
		Point loc = computeLocation(gloc.x, gloc.y);
		putBeanIn((loc.x),(loc.y), c);
	    }
	    repaint();
	    tp.repaint();
	    tpProp.repaint();
	}
	else{
	    removeAllComponents();
	    repaint();
	}
	if (DE != null){
   	    DE. repaint();
	}
    }
    
    /**
     * Passing the construction already shown does nothing; to redisplay changes inside the same
     * construction, call refreshConstruction directly, as the delete and column handlers do.
     */
    public void setActiveConstruction(UIConstruction uic){
	if (uic == activeConstruction)
	    return;
	activeConstruction = uic;
	refreshConstruction();
    }

    /**
     * Empties the columns inside the holder but keeps the columns, the holder and both overlays.
     * An index that disappears during the loop is skipped through the caught exception.
     */
    public void removeAllComponents(){
	int numComp = getComponentCount();
	for (int i =0; i<numComp; i++){
	    try{	   
		Component c = getComponent(i);
		if (c instanceof HoldBeanComponentPanel){
		    HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
		    h.removeAllComponents();
		}
	    }
	    catch(ArrayIndexOutOfBoundsException ex){
	    }
	}
    }

    /**
     * Returns null outside this panel, else the first non-overlay child whose bounds test contains
     * the point, else this panel. The child is tested with the panel's own coordinates, which
     * matches only while the holder sits at (0,0). Both overlay classes are skipped, since
     * transparentPropPanel extends transparentPanel.
     */
    public Component getChildAt(int x, int y){
	if (!contains(x, y)){
	    return null;
	}
	int ncomponents = getComponentCount();
	for (int i=0; i<ncomponents; i++) {
	    try{
		Component comp = getComponent(i);
		if ((!(comp instanceof transparentPanel)) && (comp != null)){
		    Point l = comp.getLocation();
		    if(comp.contains(x,y)) {
			return comp;
		    }
		}
	    }
	    catch(ArrayIndexOutOfBoundsException ex){
	    }
	}
	return this;
    }
    
    /**
     * Descends through the holder and then the column to the component under a panel point: a box,
     * a column or the holder in empty space, or null. Once the holder is reached, its answer is
     * returned, even when that answer is null.
     */
    public Component getComponentAtBean(int x, int y){
	if (!contains(x, y)){
	    return null;
	}
	int ncomponents = getComponentCount();
	for (int i=0; i<ncomponents; i++) {
	    try{
		Component comp = getComponent(i);
		if ((!(comp instanceof transparentPanel))){
		    if (comp instanceof HoldBeanComponentPanel){
			HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
			Point l = comp.getLocation();
			int hX = x - l.x;
			int hY = y - l.y;
			comp = h.getComponentAtBean(hX,hY);

			if (comp instanceof ColumnPanel){
			    ColumnPanel cp = (ColumnPanel)comp;
			    l = cp.getLocation();
			    int cpX = hX - l.x;
			    int cpY = hY - l.y;
			    comp = cp.getComponentAt(cpX,cpY);
			}			
			return comp;
		    }
		    if(comp != null){
			Point l = comp.getLocation();
			if (comp.contains(x - l.x,y -l.y)) {		    
			    return comp;
			}
		    }
		}
	    }
	    catch(ArrayIndexOutOfBoundsException ex){
	    }
	}
	return this;
    }

    /**
     * Pixel x to column index by integer division: with 200 px cells, x 450 gives column 2 and x
     * 199 gives column 0.
     */
    public int computeSnapX(int x) {
	return x/gridWidth;
    }
    
    public int computeSnapY(int y) {
	return y/gridHeight;
    }
    
    /**
     * Column and row index to a pixel 10 px inside the cell's top-left corner: (1,3) with 200 px
     * cells gives (210,610), strictly inside the cell rather than on its left or top edge.
     */
    public Point computeLocation(int x, int y){
	int xloc = (x * gridWidth) + 10;
	int yloc = (y * gridHeight) + 10;
	return new Point(xloc,yloc);
    }
    
    /**
     * Creates a new instance of theComponent for the column under (x,y) and appends a box for it
     * to that column. Nothing happens without an active construction or when the point is not over
     * the holder. The point must lie over a column, as the child found there is cast to
     * ColumnPanel without a type test.
     */
    public void addBean(int x,int y, AutomationComponent theComponent){
	if (activeConstruction != null){
	    AutomationComponent addComponent = theComponent.newInstance(computeSnapX(x),activeConstruction);
	    Component c = getChildAt(x,y);
	    if (c instanceof HoldBeanComponentPanel){
		HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
		java.awt.Point loc = h.getLocation();
		int hX = x - loc.x;
		int hY = y - loc.y;
		Component comp = h.getComponentAt(hX,hY);
		ColumnPanel cp = (ColumnPanel)comp;
		// setX receives hX, the x in holder pixels, not the column index that was passed to
		// newInstance.
		addComponent.setX(hX);
		tempAut = addComponent;
		workPanelComponent wpc = new workPanelComponent(addComponent);
		h.invalidate();
		h.validate();
		invalidate();
		validate();
		synchronized (getTreeLock()) { validateTree(); } // the JDK now requires the tree lock here
		// The box is added after the layout pass above; the passes that follow size the box, then
		// its column, the holder and this panel.
		cp.add(wpc);
		wpc.invalidate();
		wpc.validate();
		cp.invalidate();
		cp.validate();
		h.invalidate();
		h.validate();
		invalidate();
		validate();
	    }
	}
    }

    /**
     * Places the box of an existing component, as refreshConstruction needs. Unlike addBean it
     * makes no new instance and checks that the hit is a ColumnPanel; otherwise it prints the
     * holder coordinates and adds nothing.
     */
    public void putBeanIn(int x,int y, AutomationComponent theComponent){
	if (activeConstruction != null){
	    Component c = getChildAt(x,y);
	    if (c instanceof HoldBeanComponentPanel){
		HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
		java.awt.Point loc = h.getLocation();
		int hX = x - loc.x;
		int hY = y - loc.y;
		Component comp = h.getComponentAt(hX,hY);
		if (comp instanceof ColumnPanel){
		    ColumnPanel cp = (ColumnPanel)comp;
		    workPanelComponent wpc = new workPanelComponent(theComponent);
		    cp.add(wpc);
		    cp.invalidate();
		    cp.validate();
		}
		else {
		    System.out.println(("hX is: ").concat(String.valueOf(hX)));
		    System.out.println(("hY is: ").concat(String.valueOf(hY)));
		}
	    }
	}
    }
    
   
    /**
     * Zero insets, so children are not offset from (0,0); Container.getInsets returns this value.
     */
    public Insets insets(){
	return new Insets(0,0,0,0);
    }

    public Dimension preferredSize(){
        return getPreferredSize();
    }
    
    /**
     * Returns the cached size, filling it from the grid the first time either field is zero: 10
     * columns by 10 rows at 200 px gives 2000 by 2050, the same formula as getPreferredSize.
     */
    public Dimension getSize(){ 
	if ((sizeW == 0) || (sizeH ==0)){
	    sizeW = numColumn * gridWidth;
	    sizeH = numRow * (gridHeight + 5);
	}
	return new Dimension(sizeW, sizeH);
    }
    
    /**
     * Only records the size that getSize will report; the call is not passed on to Component, so
     * the real bounds are unchanged.
     */
    public void setSize(int w, int h){
	this.sizeW = w;
	this.sizeH = h;
    }
    
    /**
     * Width is columns times cell width, and height adds 5 px per row: a 10 by 10 grid in the
     * overview gives 1000 by 1050. The holder and both overlays report this same value as their
     * own preferred size.
     */
    public Dimension getPreferredSize(){
	int w = numColumn * gridWidth;
	int h = numRow * (gridHeight + 5);
	return new Dimension(w, h);
    }
    
    /**
     * One cell, computed the same way with a single column and row.
     */
    public Dimension getMinimumSize(){
	int w = 1 * gridWidth;
	int h = 1 * (gridHeight + 5);
	return new Dimension(w, h);   
    }
    
    public Dimension getMaximumSize(){
	int w = numColumn * gridWidth;
	int h = numRow * (gridHeight + 5);
	return new Dimension(w, h); 
    }
   
    public void invalidate() {
	super.invalidate();
	offscreen = null;
    }
   
    /**
     * Forwards mouse events to the child under the point, which is the holder because getChildAt
     * skips the overlays. A press picks and remembers the target; drags and releases reuse
     * selectedComp, which by then holds the deepest column or box the press reached, so they go
     * straight there. The point is shifted by each ancestor's location up to this panel, giving
     * coordinates in the target's own space.
     */
    public void processEvent(AWTEvent e){
	if (e instanceof MouseEvent){
	    MouseEvent me = (MouseEvent)e;
	    int x = me.getX();
	    int y = me.getY();
	    Component comp = getChildAt(x,y);
	    if (me.getID() == MouseEvent.MOUSE_PRESSED){
		selectedComp = comp;
		
	    }
	    if ((me.getID() == MouseEvent.MOUSE_RELEASED) || (me.getID() == MouseEvent.MOUSE_DRAGGED)) {
		comp = selectedComp;
	    }
	    Component c = comp;
	    while (!(c instanceof WorkPanel) && (c != null)){
		Point origin = c.getLocation();
		int newX =  -1 * origin.x;
		int newY =  -1 * origin.y;
		// translatePoint changes the incoming event itself, so super.processEvent below hands the
		// shifted coordinates to any listeners on this panel.
		me.translatePoint(newX,newY);
		c = c.getParent();
	    }
	    // Points on this panel itself, and targets reset to mySelf by the drag handlers, are not
	    // forwarded.
	    if ((comp !=  null) && (!(comp instanceof WorkPanel))){
		MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		comp.dispatchEvent(newME);
	    }
	}
	super.processEvent(e);   
    }

    public void setScroller(MyScrollPane msp)
    {
	sp = msp;
    }
    
   
    /**
     * Draws a white background with a vertical line every gridWidth pixels; these are the column
     * boundaries where the overlay listener inserts and removes columns, and no horizontal lines
     * are drawn. Without a construction the whole area is painted black. super.paint then draws
     * the holder and overlays on top.
     */
    public void paint(Graphics g) {
	Dimension d = getSize();
	int h = d.height;
	int w = d.width;
	getSize();
	g.setColor(Color.white);
	g.fillRect(0, 0, w - 1, h - 1);
        g.setColor(getForeground());
        for (int i = 0; i < w; i += gridWidth) {
	    g.drawLine(i,0,i,h);
        }
	if (activeConstruction == null){
	    g.setColor(Color.black);
	    g.fillRect(0,0,w,h);
	}
        super.paint(g);
    }

    /**
     * Lays out one ColumnPanel per grid column in a row from the top left with no gap, and reports
     * the work panel's preferred size as its own.
     */
    class HoldBeanComponentPanel extends Container {
	
	public HoldBeanComponentPanel (){
	    setLayout(new RowLayout(Orientation.LEFT, Orientation.TOP, 0));
            for(int i = 0; i < numColumn; i++) {
		ColumnPanel p = new ColumnPanel();
		add(p);
	    }
	    super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    super.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	    super.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	    super.enableEvents(AWTEvent.KEY_EVENT_MASK);
	    super.invalidate();
	    super.validate();
	}
	/**
	 * Makes the column count equal to numColumn. With 10 columns and numColumn 14 it appends four;
	 * with 14 columns and numColumn 10 it removes the last four, together with any boxes they
	 * held.
	 */
	public void fixColumns(){
	    int numChild = getComponentCount();
	    if (numChild < numColumn){
		if (numColumn > 10){
		    for (; numChild < numColumn; numChild++){
			ColumnPanel p = new ColumnPanel();
			add(p);
		    }
		}
		else {
		     for (int i = numChild -1; i >= numColumn; i--){
			 remove(i);
			 numChild--;
		     }
		}
	    }
	    else {
		for (; numChild > numColumn; numChild--){
		    remove(numChild - 1);
		}
	    }
	    super.invalidate();
	    super.validate();
	}
	
	/**
	 * Applies the current view to every box in every column, then relays out the holder.
	 */
	public void validateChildren(){
	    int numChild = getComponentCount();
	    for (int i = 0; i < numChild; i++){
		Component c = getComponent(i);
		if (c instanceof ColumnPanel){
		    ColumnPanel cp = (ColumnPanel)c;
		    cp.validateChildren();
		}
	    }
	    super.invalidate();
	    super.validate();
	}
       
	/**
	 * A choice of 1 appends one ColumnPanel after sizing the holder to the work panel's preferred
	 * size; other values change nothing here, since rows have no objects of their own.
	 */
	public void incrSize(int choice){
	    if (choice == 1) {
		setSize(preferredSize());
		ColumnPanel p = new ColumnPanel();
		add(p);
		super.invalidate();
		super.validate();
	    }
	}
 
	public Dimension preferredSize(){
	return getPreferredSize();
	}
	
	/**
	 * Needs a parent: the size is whatever the work panel prefers, so the holder and the panel
	 * grow together.
	 */
	public Dimension getPreferredSize(){
	    return getParent().getPreferredSize();
	}
	
	/**
	 * Empties each column; the columns stay, so the grid keeps its width.
	 */
	public void removeAllComponents(){
	    int numComp = getComponentCount();
	    Vector v = new Vector();
	    for (int i = 0; i < numComp; i++){
		Component c = getComponent(i);
		if (c instanceof ColumnPanel){
		    ColumnPanel cp = (ColumnPanel)c;
		    cp.removeAllComponents();
		}
	    }
	}
	

	/**
	 * Returns null outside the holder, else the first child whose bounds contain the point (given
	 * in holder coordinates), else the holder itself when the point falls between children.
	 */
	public Component getComponentAtBean(int x, int y){
	    if (!contains(x, y)){
		return null;
	    }
	    int ncomponents = getComponentCount();
	    for (int i=0; i<ncomponents; i++) {
		Component comp = getComponent(i);
		if ((!(comp instanceof transparentPanel)) && (comp != null)){
		    Point l = comp.getLocation();
		    if (comp.contains(x -l.x,y -l.y)) {		    
			return comp;
		    }
	        }
	    }
	    return this;
	}

	
	/**
	 * Forwards mouse events to the ColumnPanel under the point, shifted into the column's space.
	 * On press it overwrites the shared selectedComp with the column, and the column's own
	 * handling may overwrite it again with a box before this call returns.
	 */
	public void processEvent(AWTEvent e){
	    if (e instanceof MouseEvent){
		MouseEvent me = (MouseEvent)e;
		int x = me.getX();
		int y = me.getY();
		Component comp = getComponentAt(x,y);
		if (me.getID() == MouseEvent.MOUSE_PRESSED){
		    selectedComp = comp;
		    
		}
		if ((me.getID() == MouseEvent.MOUSE_RELEASED) || (me.getID() == MouseEvent.MOUSE_DRAGGED)) {
		    comp = selectedComp;
		}
		if (comp instanceof ColumnPanel){
		    Point origin = comp.getLocation();
		    int newX =  -1 * origin.x;
		    int newY =  -1 * origin.y;
		    me.translatePoint(newX,newY);
		    MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		    comp.dispatchEvent(newME);
		}
	    }
	    super.processEvent(e);
	    
	}
    }
    
    /**
     * Stacks boxes from the top with a 5 px gap; it is gridWidth wide and as tall as the holder
     * wants, so each column spans the full grid height.
     */
    class ColumnPanel extends Container {
	public ColumnPanel(){
	    setLayout(new ColumnLayout(Orientation.LEFT, Orientation.TOP, 5));
	    super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    super.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	    super.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	    super.enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	
	/**
	 * Applies the current view to every box in this column, then relays out the column.
	 */
	public void validateChildren(){
	    int numChild = getComponentCount();
	    for (int i = 0; i < numChild; i++){
		Component c = getComponent(i);
		if (c instanceof workPanelComponent){
		    workPanelComponent wpc = (workPanelComponent)c;
		    wpc.changeView();
		    wpc.invalidate();
		    wpc.validate();
		}
	    }
	    super.invalidate();
	    super.validate();
	}
	
	public Dimension preferredSize(){
	    return getPreferredSize();
	}
	
	public Dimension getPreferredSize(){
	    return new Dimension(gridWidth,getParent().getPreferredSize().height);
	}
	
	/**
	 * Collects the children first and removes them afterwards, so removals do not shift indices
	 * that are still to be read.
	 */
	public void removeAllComponents(){
	    int numComp = getComponentCount();
	    Vector v = new Vector();
	    for (int i = 0; i < numComp; i++){
		Component c = getComponent(i);
		if ((!(c instanceof transparentPanel)) && (!(c instanceof transparentPropPanel))){
		    v.addElement(c);
		}
		else {
		    System.out.println("Skipping");
		}
	    }
	    Enumeration eraseList = v.elements();
	    while (eraseList.hasMoreElements()){
		Component c = (Component)eraseList.nextElement();
		remove(c);       
	    }
	}
	
	/**
	 * Forwards to the box under the point in column coordinates and stores it in the shared
	 * selectedComp on press; drags and releases use the stored target. Points between boxes reach
	 * no child.
	 */
	public void processEvent(AWTEvent e){
	    if (e instanceof MouseEvent){
		MouseEvent me = (MouseEvent)e;
		int x = me.getX();
		int y = me.getY();
		Component comp = getComponentAt(x,y);
		if (me.getID() == MouseEvent.MOUSE_PRESSED){
		    selectedComp = comp;
		}
		if ((me.getID() == MouseEvent.MOUSE_RELEASED) || (me.getID() == MouseEvent.MOUSE_DRAGGED)) {
		    comp = selectedComp;
		}
		if (comp instanceof workPanelComponent){
		    Point origin = comp.getLocation();
		    int newX =  -1 * origin.x;
		    int newY =  -1 * origin.y;
		    me.translatePoint(newX,newY);
		    MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		    comp.dispatchEvent(newME);
		}
	    }
	    super.processEvent(e);
	}
  }

    /**
     * Overlay for property connections: it inherits everything from transparentPanel except
     * doConnection, which draws blue lines between property rows instead of green and red lines
     * between boxes.
     */
    class transparentPropPanel extends transparentPanel{

	transparentPropPanel(){
	    super();
	}

	/**
	 * Walks every component and each property connection leaving its grid cell. It turns the two
	 * named property rows into points by adding the row, property list, box and column locations,
	 * which equal overlay coordinates because the holder and overlays both sit at (0,0). The
	 * points are stored in the connection object for LineDeleteListener's hit tests, then drawn.
	 */
	public void doConnection(Graphics g){
	    Enumeration componentList = activeConstruction.getAllComponents();
	    while (componentList.hasMoreElements()){
		AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
		workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
		Point gridLoc = activeConstruction.getComponentLocation(fromAut);
		Enumeration propConnections = activeConstruction.getPropertyConnections(gridLoc.x, gridLoc.y);
		while (propConnections.hasMoreElements()){
		    UIConstruction.PropertyConnection propConnectionObject = 
			(UIConstruction.PropertyConnection)propConnections.nextElement();
		    int toGridX = propConnectionObject.getToLevel();
		    int toGridY = propConnectionObject.getToComponent();
		    AutomationComponent toAut = activeConstruction.getComponent(toGridX,toGridY);
		    workPanelComponent toComp = (workPanelComponent)toAut.getWorkPanelComponent();
		    String fromString = propConnectionObject.getFromPropertyName();
		    String toString = propConnectionObject.getToPropertyName();
		    Point fromLoc = fromComp.getLocation();
		    Point toLoc = toComp.getLocation();
		    Component cp = (Component)fromComp.getParent();
		    Point fromCLoc = cp.getLocation();
		    cp = (Component)toComp.getParent();
		    Point toCLoc = cp.getLocation();
		    // Each name must match a row in its box's PropertyPanel; getStringPanel returns null
		    // for a name it does not find.
		    StringPanel fromStringPan = fromComp.properties.getStringPanel(fromString);
		    StringPanel toStringPan = toComp.properties.getStringPanel(toString);
		    Point fromPropListLoc = fromStringPan.getParent().getLocation();
		    Point toPropListLoc = toStringPan.getParent().getLocation();
		    Point fSPLoc =  fromStringPan.getLocation();
		    Point tSPLoc =  toStringPan.getLocation();
		    int fWX,fWY,tWX,tWY;
		    // Normal view: the line starts 155 px right of the source row's left edge with 200 px
		    // cells (box width gridWidth - 25, less 20) and ends halfway across the target box's
		    // width; the added 10 puts both ends in the middle of a 20 px row.
		    if (overView == false){
			fWX = fSPLoc.x + fromLoc.x + fromPropListLoc.x + fromCLoc.x + gridWidth - 25 - 20;
			fWY = fSPLoc.y + fromLoc.y + fromPropListLoc.y + fromCLoc.y + 10; 
			tWX = tSPLoc.x + toLoc.x + toPropListLoc.x + toCLoc.x + (gridWidth - 25)/2;
			tWY = tSPLoc.y + toLoc.y + toPropListLoc.y + toCLoc.y + 10;
		    }
		    else{
			// In the overview, a collapsed source box is joined at its centre and a collapsed
			// target box 10 px inside its top-left corner; expanded boxes use the row positions of
			// the normal view.
			if (fromComp.expanded == false){
			    Dimension fromSize = fromComp.getSize();
			    fWX = fromLoc.x + fromCLoc.x + (fromSize.width)/2;
			    fWY = fromLoc.y + fromCLoc.y + (fromSize.height)/2;
			}
			else{
			    fWX = fSPLoc.x + fromLoc.x + fromPropListLoc.x + fromCLoc.x + gridWidth - 25 - 20;
			    fWY = fSPLoc.y + fromLoc.y + fromPropListLoc.y + fromCLoc.y + 10;
			}
			if (toComp.expanded == false){
			    tWX = toLoc.x + toCLoc.x + 10;
			    tWY = toLoc.y + toCLoc.y + 10;
			}
			else{	   
			    tWX = tSPLoc.x + toLoc.x + toPropListLoc.x + toCLoc.x  + (gridWidth - 25)/2;
			    tWY = tSPLoc.y + toLoc.y + toPropListLoc.y + toCLoc.y + 10;
			}
		    }	
		    propConnectionObject.setFromX(fWX);
		    propConnectionObject.setFromY(fWY);
		    propConnectionObject.setToX(tWX);
		    propConnectionObject.setToY(tWY);
		    g.setColor(Color.blue);
		    // Endpoints at the same height are joined by an arc above them: three half-ellipses
		    // sharing one centre, each 1 px taller, the height being 20 plus 10 for every full 200
		    // px of width. From x 100 to 550 the width is 450, so the height is 40 and the arc
		    // rises 20 px above the endpoints.
		    if (fWY == tWY){//Same Y So Arc
			int w = (fWX - tWX); 
			if (w < 0)
			    w *= -1;
			int h = 20;
			int fudge = w/200;
			h += (fudge*10); 
			int half = h/2;
			Point start = new Point();
			if (fWX >= tWX){
			    start.x = tWX;
			    start.y = tWY;
			}
			else{
			    start.x = fWX;
			    start.y = fWY;
			}
			g.drawArc(start.x, start.y - half, w, h, 0, 180);
			g.drawArc(start.x, start.y - half -1, w, h + 2, 0, 180);
			g.drawArc(start.x, start.y - half -2, w, h + 4, 0, 180);
		    }
		    else if (fWY != tWY) {//Not Same Y Line
			g.drawLine(fWX,fWY,tWX,tWY);
			g.drawLine(fWX+1,fWY,tWX+1,tWY);
			g.drawLine(fWX+2,fWY,tWX+2,tWY);
			g.drawLine(fWX+3,fWY,tWX+3,tWY);
		    }
		    else {
			g.drawLine(fWX,fWY,tWX,tWY);
			g.drawLine(fWX,fWY+1,tWX,tWY+1);
			g.drawLine(fWX,fWY+2,tWX,tWY+2);
			g.drawLine(fWX,fWY+3,tWX,tWY+3);
		    }
		    // An 8 by 8 square marks the source and a circle marks the target, each offset 2 px up
		    // and left of its endpoint.
		    g.fillRect(fWX - 2,fWY - 2,8,8);
		    g.fillOval(tWX - 2,tWY - 2,8,8);
		}
	    }
	}
    }

    /**
     * Front overlay: paints true/false connections between boxes and, through LineDeleteListener,
     * lets the user pick a line, delete it with the Delete key, and insert or remove a column by
     * pressing exactly on a column boundary. Events it does not use go on to the work panel.
     */
    class transparentPanel extends Container {
	LineDeleteListener deleteMonitor;
	
	public transparentPanel(){
	    deleteMonitor = new LineDeleteListener();
	    super.enableEvents(AWTEvent.KEY_EVENT_MASK);
	    super.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	    super.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    super.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	    addMouseListener(deleteMonitor);
	    addKeyListener(deleteMonitor);
	    addMouseMotionListener(deleteMonitor);
	    setLayout(new BorderLayout());
	}
	
	public Dimension preferredSize(){
	    return getPreferredSize();
	}
	
	/**
	 * Same size as the work panel, so the overlay covers the whole grid; it needs a parent.
	 */
	public Dimension getPreferredSize(){
	    Component parent = getParent();
	    return parent.getPreferredSize();
	}
	
	/**
	 * For every connection leaving a component's cell, draws green for the true output and red for
	 * the false one. Each line runs from 5 px inside the source box's right edge to the target
	 * box's top-left corner, and its start y is the chosen output marker's y within its container
	 * plus 40. The endpoints are stored in the connection object for the hit tests.
	 */
	public void doConnection(Graphics g){
	    Enumeration componentList = activeConstruction.getAllComponents();
	    while (componentList.hasMoreElements()){
		AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
		workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
		Point gridLoc = activeConstruction.getComponentLocation(fromAut);
		Enumeration connections = activeConstruction.getConnections(gridLoc.x, gridLoc.y);
		while (connections.hasMoreElements()){
		    UIConstruction.Connection connectionObject = (UIConstruction.Connection)connections.nextElement();
		    boolean fromTrue = connectionObject.onTrueOutput();
		    int toGridX = connectionObject.getToLevel();
		    int toGridY = connectionObject.getToComponent();
		    AutomationComponent toAut = activeConstruction.getComponent(toGridX,toGridY);
		    workPanelComponent toComp = (workPanelComponent)toAut.getWorkPanelComponent();
		    Point fromLoc = fromComp.getLocation();
		    Point toLoc = toComp.getLocation();
		    // Both boxes must sit directly in a ColumnPanel, as this cast requires.
		    ColumnPanel cp = (ColumnPanel)fromComp.getParent();
		    java.awt.Point fromCLoc = cp.getLocation();
		    cp = (ColumnPanel)toComp.getParent();
		    Point toCLoc = cp.getLocation();
		    int downOffset;
		    if (fromTrue == true) {
			g.setColor(Color.green);
			downOffset = fromComp.o1.getLocation().y + 40; 
		    }
		    else {
			g.setColor(Color.red);
			downOffset = fromComp.o2.getLocation().y + 40;
		    }
		    int fWX,fWY,tWX,tWY;
		    fWX = fromLoc.x + fromComp.getSize().width + fromCLoc.x - 5;
		    fWY = fromLoc.y + fromCLoc.y + downOffset;
		    tWX = toLoc.x + toCLoc.x;
		    tWY = toLoc.y + toCLoc.y;
		    connectionObject.setFromX(fWX);
		    connectionObject.setFromY(fWY);
		    connectionObject.setToX(tWX);
		    connectionObject.setToY(tWY);
		    g.drawLine(fWX,fWY,tWX,tWY);
		    g.drawLine(fWX+1,fWY,tWX+1,tWY);
		    g.drawLine(fWX+2,fWY,tWX+2,tWY);
		    g.drawLine(fWX+3,fWY,tWX+3,tWY);
		    g.fillRect(fWX - 2,fWY - 2,8,8);
		    g.fillOval(tWX - 2,tWY - 2,8,8);
		}
	    }
	}

	/**
	 * Calls paint without filling a background first, so the overlay draws only its lines.
	 */
	public void update(Graphics g){
	    paint(g);
	}

	/**
	 * Nothing is drawn without a construction, leaving the overlay fully see-through.
	 */
	public void paint(Graphics g){ 
	    Dimension s = getSize();   
	    if (activeConstruction != null){
		doConnection(g);
	    }   
	}

	/**
	 * Listeners run first. Drags and releases are then also sent to the enclosing MyScrollPane,
	 * with the point shifted by each ancestor's location into the scroll pane's space; the loop
	 * requires a MyScrollPane among the ancestors.
	 */
	public void processEvent(AWTEvent e){
	    super.processEvent(e);
	    if (e instanceof MouseEvent){
		MouseEvent me = (MouseEvent)e;
		int id = e.getID();
		if ((id == MouseEvent.MOUSE_DRAGGED) || (id == MouseEvent.MOUSE_RELEASED)){
		    Component comp = this;
		    while (!(comp instanceof MyScrollPane)){
			Point loc = comp.getLocation();
			me.translatePoint(loc.x,loc.y);
			comp = comp.getParent();
		    }
		    MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		    comp.dispatchEvent(newME);
		}
	    }
	}

	/**
	 * Sends a copy of the event to the parent, with coordinates shifted by this component's
	 * location; translatePoint also changes the event passed in.
	 */
	public void redispatch(MouseEvent e) {
	    Component comp = e.getComponent();
	    Point origin = comp.getLocation();
	    e.translatePoint(origin.x,origin.y);
	    Component parent = comp.getParent();
	    MouseEvent newME = new MouseEvent(parent, e.getID(), e.getWhen(), 
						  e.getModifiers(), e.getX(), e.getY(), 
						  e.getClickCount(), e.isPopupTrigger());
	    parent.dispatchEvent(newME);
	}
	
	/**
	 * Starts in holder coordinates and walks down through getComponentAt, subtracting each level's
	 * location, until it reaches a StringPanel. getWPC and getTrueState below do the same for a
	 * box and for an output marker.
	 */
	public  StringPanel getStringPanel(int x, int y){
	    int myX = x;
	    int myY = y;
	    Component c = hbcPanel.getComponentAt(x,y);
	    while (!(c instanceof StringPanel)){
		myX -= c.getLocation().x;
		myY -=  c.getLocation().y;
		c = c.getComponentAt(myX,myY);
	    }
	    return (StringPanel)c;
	}

	public workPanelComponent getWPC(int x, int y){
	    int myX = x;
	    int myY = y;
	    Component c = hbcPanel.getComponentAt(x,y);
	    while (!(c instanceof workPanelComponent)){
		myX -= c.getLocation().x;
		myY -=  c.getLocation().y;
		c = c.getComponentAt(myX,myY);
	    }
	    return (workPanelComponent)c;
	}

	public boolean getTrueState(int x,int y){
	    int myX = x;
	    int myY = y;
	    Component c = hbcPanel.getComponentAt(x,y);
	    while (!(c instanceof outputState)){
		myX -= c.getLocation().x;
		myY -=  c.getLocation().y;
		c = c.getComponentAt(myX,myY);
	    }
	    outputState o = (outputState)c;
	    return o.getState();
	}
	
	/**
	 * Handles picking and deleting lines on the overlay. A press first restores the previous
	 * highlight, then tests component lines and, if none is hit, property lines. A hit is drawn
	 * yellow and remembered for Delete, and mouse events that hit no line are passed on to the
	 * work panel.
	 */
	public class LineDeleteListener extends MouseAdapter implements KeyListener, MouseMotionListener {
	    boolean lineSelected = false;
	    UIConstruction.Connection dConnect;
	   UIConstruction.PropertyConnection dPConnect;
	    /**
	     * Graphics of tp, replaced in each redrawLine and used by isOnLine and isOnArc to draw the
	     * yellow highlight, so redrawLine must run before the hit tests.
	     */
	    Graphics g;
	    /**
	     * Geometry of the line last drawn in yellow, so redrawLine can repaint it in its own
	     * colour: the endpoints for a straight line, or the arc's left end, width, height and
	     * half-height.
	     */
	    int lastX1;
	    int lastY1;
	    int lastX2;
	    int lastY2;
	    int lastH;
	    int lastW;
	    int lastHalf;
	    /**
	     * True while a yellow highlight is on screen.
	     */
	    boolean yellowOnScreen = false;
	    /**
	     * Colour to restore: true means a component line, green or red according to green; false
	     * means a blue property line.
	     */
	    boolean componentLine;
	    boolean green;
	    /**
	     * Result of the last hit test; while it is true the mouse handlers keep events from the
	     * work panel.
	     */
	    boolean hitLine = false;
	    /**
	     * Endpoints of the connection being tested, copied from the values stored when it was
	     * painted.
	     */
	    int fWX,fWY,tWX,tWY;

	    /**
	     * Disposes the previous Graphics and takes a new one for tp. When a highlight is showing,
	     * it draws the same line or arc over it in its normal colour and clears the flag.
	     */
	    public void redrawLine(){
		if (g != null)
		    g.dispose();
		g = WorkPanel.this.tp.getGraphics();
		if (componentLine){
		    if (green) 
			g.setColor(Color.green);
		    else
			g.setColor(Color.red);
		}	
		else {
		    g.setColor(Color.blue);
		}
		if (yellowOnScreen){
		    yellowOnScreen = false;
		    if (lastY1 != lastY2){
			g.drawLine(lastX1,lastY1,lastX2,lastY2);
			g.drawLine(lastX1+1,lastY1,lastX2+1,lastY2);
			g.drawLine(lastX1+2,lastY1,lastX2+2,lastY2);
			g.drawLine(lastX1+3,lastY1,lastX2+3,lastY2);
		    }
		    else {
			g.drawArc(lastX1, lastY1 - lastHalf, lastW, lastH, 0, 180);
			g.drawArc(lastX1, lastY1 - lastHalf -1, lastW, lastH + 2, 0, 180);
			g.drawArc(lastX1, lastY1 - lastHalf -2, lastW, lastH + 4, 0, 180);
		    }			
		}
	    }
	    
	    /**
	     * Treats the arc drawn by doConnection as the upper half of an ellipse centred between the
	     * endpoints at their height, with semi-axes of half the width and half the arc height. It
	     * solves for x at the pointer's y and for the upper y at the pointer's x, and counts a hit
	     * within 3 px of either. Example: endpoints x 100 and 500 at y 300 give a 200 and b 20;
	     * pointer (300,281) gives checkY 280, diffY 1, a hit.
	     */
	    public boolean isOnArc(int x1, int y1, int x2, int y2, int x, int y){
		Point start = new Point();
		float startX;
		float startY;
		float endX;
		float endY;
		int half;
		if (x1 >= x2){
		    startX = x2;
		    startY = y2;
		    endX = x1;
		    endY = y1; 
		    start.x = x2;
		    start.y = y2;
		}
		else{
		    startX = x1;
		    startY = y1;
		    endX = x2;
		    endY = y2;
		    start.x = x1;
		    start.y = y1;
		}
		int w = (x2 - x1); 
		if (w < 0) 
		    w *= -1;
		int h = 20;
		int fudge = w/200;
		h += (fudge*10); 
		half = h/2;
		float cX = (startX + endX)/2;
		float cY = startY;
		float a = Math.abs(cX - startX);
		float b = half;
		// When the pointer lies beyond the ellipse, the value under a square root is negative, and
		// Math.sqrt returns NaN; every comparison with NaN is false, so that test cannot hit.
		double thingy = ((a*a*(b*b)) - (a*a*((y-cY)*(y-cY))))/(b*b);
		double thingy2 = ((a*a*(b*b)) - (b*b*((x-cX)*(x-cX))))/(a*a);
		double checkX1 = cX + Math.sqrt(thingy);
		double checkX2 = cX - Math.sqrt(thingy);
		double checkY = cY - Math.sqrt(thingy2);
		double diffX1 = x - checkX1;
		diffX1 = Math.abs(diffX1);
		double diffX2 = x - checkX2;
		diffX2 = Math.abs(diffX2);
		double diffY = y - checkY;
		diffY = Math.abs(diffY);
		// A hit redraws the arc in yellow with the same three strokes and records its geometry for
		// redrawLine.
		if ((diffX1 < 3) || (diffX2 < 3) || (diffY < 3)){
		    g.setColor(Color.yellow);
		    g.drawArc(start.x, start.y - half, w, h, 0, 180);
		    g.drawArc(start.x, start.y - half -1, w, h + 2, 0, 180);
		    g.drawArc(start.x, start.y - half -2, w, h + 4, 0, 180);
		    	lastX1 = start.x;
		    	lastY1 = start.y;
		    	lastH = h;
		    	lastW = w;
		    	lastHalf = half;
	    		lastX2 = x2;
		    	lastY2 = y2;
		    hitLine = true;
		    	yellowOnScreen = true;
		    	return true;
		}
		else{
		    hitLine = false;
		    return false;
		}
	    }

	    /**
	     * Rejects points outside the segment's x range, then compares the pointer with the line y
	     * = m x + b through the endpoints in both directions. A hit is within 3 px vertically at
	     * the pointer's x or horizontally at its y. Example: (0,0) to (100,50) gives m 0.5 and b
	     * 0; pointer (40,22) has calcY 20 and diffY 2, a hit.
	     */
	    public boolean isOnLine(int x1, int y1, int x2, int y2, int x, int y) {
		if (x1 < x2){
		    if ((x < x1) || (x > x2))
			return false;
		}
		else {
		    if ((x < x2) || (x > x1)){
			return false;
		    }
		}
		float x11 = x1;
		float y11 = y1;
		float x22 = x2;
		float y22 = y2;
		float xx = x;
		float yy = y;
		// The slope uses float division, so equal x values give an infinite or NaN slope instead
		// of an exception. A horizontal segment (m 0) gives an infinite or NaN calcX, leaving only
		// the y test able to hit.
		float m = ((y22 - y11)/(x22 - x11));
		float b = y22 - (m * x22);
		float calcY = (m * xx) + b;
		float diffY = yy - calcY;
		float calcX = (yy - b)/m;
		float diffX = xx - calcX;
		if (diffX < 0)
		    diffX *= -1;
		if (diffY < 0)
		    diffY *= -1;
		if ((diffX < 3 ) || (diffY < 3)){
		    g.setColor(Color.yellow);
		    g.drawLine(x1,y1,x2,y2);
		    g.drawLine(x1+1,y1,x2+1,y2);
		    g.drawLine(x1+2,y1,x2+2,y2);
		    g.drawLine(x1+3,y1,x2+3,y2);
		    lastX1 = x1;
		    lastY1 = y1;
		    lastX2 = x2; 
		    lastY2 = y2;
		    hitLine = true;
		    yellowOnScreen = true;
		    return true;
		}
		else {
		    hitLine = false;
		    return false;
		}
	    }

	    /**
	     * Stops at the first property connection whose stored line or arc is near the point;
	     * endpoints at equal heights are tested as an arc, others as a line. A hit is remembered
	     * for Delete, and its name, when set, is printed to the environment's message area.
	     */
	    public void findPropConnection(int x, int y){
		boolean done = false;
		Enumeration componentList = WorkPanel.this.activeConstruction.getAllComponents();
		while (componentList.hasMoreElements() && (done == false)){
		    AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
		    workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
		    Point gridLoc = WorkPanel.this.activeConstruction.getComponentLocation(fromAut);
		    Enumeration connections = WorkPanel.this.activeConstruction.
			getPropertyConnections(gridLoc.x, gridLoc.y);
		    while (connections.hasMoreElements() && (done == false)){
			UIConstruction.PropertyConnection propConnectionObject = (UIConstruction.PropertyConnection)connections.nextElement();
			fWX = propConnectionObject.getFromX();
			fWY = propConnectionObject.getFromY();
			tWX = propConnectionObject.getToX();
			tWY = propConnectionObject.getToY();
			if (fWY != tWY){//Not Same Y So Line
			    if (isOnLine(fWX,fWY,tWX,tWY,x,y) == true){
				done = true;
				dPConnect = propConnectionObject;
				componentLine = false;
			    }

			}
			else {
			    if (isOnArc(fWX,fWY,tWX,tWY,x,y) == true){
				done = true;
				dPConnect = propConnectionObject;
				componentLine = false;
			    }
			}
		    }
		}
		if (done  == true){
		    String name = dPConnect.getName();
		    if (name != null){
			WorkPanel.this.DE.messageArea.printString(1,("Property Connection name: ").concat(String.valueOf(name)));
		    }
		}
	    }

	    /**
	     * Tests straight lines only, matching how component connections are drawn; a hit is
	     * remembered together with its output colour. Returns whether anything was hit.
	     */
	    public boolean findCompConnection(int x, int y){
		boolean done = false;
		Enumeration componentList = WorkPanel.this.activeConstruction.getAllComponents();
		while (componentList.hasMoreElements() && (done == false)){
		    AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
		    workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
		    Point gridLoc = WorkPanel.this.activeConstruction.getComponentLocation(fromAut);
		    Enumeration connections = WorkPanel.this.activeConstruction.getConnections(gridLoc.x, gridLoc.y);
		    while (connections.hasMoreElements() && (done == false)){
			UIConstruction.Connection connectionObject = (UIConstruction.Connection)connections.nextElement();
			fWX = connectionObject.getFromX();
			fWY = connectionObject.getFromY();
			tWX = connectionObject.getToX();
			tWY = connectionObject.getToY();
			if (isOnLine(fWX,fWY,tWX,tWY,x,y) == true){
			    done = true;
			    dConnect = connectionObject;
			    componentLine = true;
			    green = dConnect.onTrueOutput();
			}
		    }
		}
		return done;
	    }

	    /**
	     * A press exactly on a column boundary, where x is a multiple of gridWidth, edits the grid
	     * first: the left button inserts a column at x / gridWidth - 1 and the right button
	     * removes column x / gridWidth. With 200 px cells, x 400 inserts at index 1 or removes
	     * index 2.
	     */
	    public void mousePressed(MouseEvent mEvent){
		int x;
		int y;
		int l = (mEvent.getX())%WorkPanel.this.gridWidth;
		if (l == 0){
		    if ((mEvent.getModifiers() & (InputEvent.BUTTON1_MASK )) != 0){
			l = (mEvent.getX())/WorkPanel.this.gridWidth;
			l--;
			WorkPanel.this.activeConstruction.insertColumn(l);
			WorkPanel.this.refreshConstruction();
		    }
		    else if ((mEvent.getModifiers() & (InputEvent.BUTTON3_MASK )) != 0){
			l = (mEvent.getX())/WorkPanel.this.gridWidth;
			WorkPanel.this.activeConstruction.removeColumn(l);
			WorkPanel.this.refreshConstruction();
		    }
		}
		// Restores the old highlight and takes focus so the Delete key comes to this listener,
		// then clears the previous selection before hit testing.
		redrawLine();
		transparentPanel.this.requestFocus();
		dConnect = null;
		dPConnect = null;
		hitLine = false;
		x = mEvent.getX();
		y = mEvent.getY();
                WorkPanel.this.DE.messageArea.clear();
		if (findCompConnection(x,y) == false){
		    findPropConnection(x,y);
		}
		// A press on no line goes on to the work panel, which routes it down to the box
		// underneath.
		if (hitLine == false){
		    transparentPanel.this.redispatch(mEvent);
		}
	    }
	    
	    /**
	     * Releases, clicks, entries, exits and drags are forwarded only while the last press hit
	     * no line.
	     */
	    public void mouseReleased(MouseEvent me){
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }//mouseReleased
	    
	    public void mouseClicked(MouseEvent me){
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }//mouseClicked
	    
	    public void mouseEntered(MouseEvent me){
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }//mouseEntered
	    
	    public void mouseExited(MouseEvent me){
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }//mouseExited
	    
	    public void mouseDragged(MouseEvent me){
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }
	    
	    /**
	     * The east-west resize cursor appears exactly on a column boundary, where a press edits
	     * columns.
	     */
	    public void mouseMoved(MouseEvent me){
		int l = (me.getX())%WorkPanel.this.gridWidth;
		if (l == 0){
		    WorkPanel.this.tp.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		}	
		else {
		    WorkPanel.this.tp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if (hitLine == false){
		    transparentPanel.this.redispatch(me);
		}
	    }

	    /**
	     * Delete removes the selected component connection, or else the selected property
	     * connection, from the construction, then clears the selection and repaints the overlay.
	     */
	    public void keyPressed(KeyEvent kEvent){
		int key = kEvent.getKeyCode();
		if (key == KeyEvent.VK_DELETE){	
		    if ((dConnect != null) || (dPConnect != null)){
			if (dConnect != null){
			    WorkPanel.this.activeConstruction.removeConnection(dConnect);
			}
			else{
			    WorkPanel.this.activeConstruction.removePropertyConnection(dPConnect);
			}
			dConnect = null;
			dPConnect = null;
			// g is disposed here; the next press gets a new one through redrawLine before anything
			// draws with it.
			g.dispose();
			transparentPanel.this.repaint();
			yellowOnScreen = false;
			hitLine = false;

		    }
		}
	    }

	    public void keyReleased(KeyEvent kEvent){
	    }
	    
	    public void keyTyped(KeyEvent kEvent){
	    }
	}// LineDeleteListener
    }//Class transparentPanel
    
    /**
     * Lists a bean's properties as PropertyField rows from top to bottom with no gap. Each row
     * gets two handlers: mouseDude opens a property editor, and mouseDudette drags property
     * connections.
     */
    class PropertyPanel extends Container{

        int height;
	int width;
	private PropertyDescriptor[] properties;
	mouseDudeHandler mouseDude;
	mousePropertyHandler mouseDudette;
	ManagementAutomatable ourComponent;

        public PropertyPanel(String name){
	    mouseDude = new mouseDudeHandler();
	    mouseDudette = new mousePropertyHandler();
	    setLayout(new ColumnLayout(Orientation.LEFT, Orientation.TOP, 0));
	}
	
	/**
	 * Returns the first row whose text equals st, or null; st must not be null.
	 */
	public StringPanel getStringPanel(String st){
	    int num = getComponentCount();
	    for (int i = 0; i<num; i++){
		Component comp = getComponent(i);
		if (comp instanceof StringPanel){
		    StringPanel sP = (StringPanel)comp;
		    if (st.equals(sP.getString())){
			return sP;
		    }
		}
	    }
            return null;
	}

        public java.awt.Insets getInsets(){
	    return new Insets(0,0,0,0);
	}

	
	/**
	 * Adds one row per property that is neither hidden nor expert, skipping the class,
	 * construction and componentId properties. The type is shown by its simple name, so
	 * java.lang.String gives String and a primitive int gives int. If introspection fails, the
	 * panel stays empty.
	 */
	public void setBean(ManagementAutomatable ma){
	    ourComponent = ma;
	    try{
		BeanInfo bi = Introspector.getBeanInfo(ma.getClass());
		properties = bi.getPropertyDescriptors();
	    }
	    catch(IntrospectionException ex){
		System.out.println(("PropertyPanel: Couldn't introspect").concat(String.valueOf(ex)));
		return;
	    }
	    for (int i = 0; i<properties.length; i++){
		if (!properties[i].isHidden() && !properties[i].isExpert()){
		    String name = properties[i].getDisplayName();
		    if (!name.equals("class") && !name.equals("construction") && !name.equals("componentId")){
			Class c = properties[i].getPropertyType();
			String n = null;
			if (c != null){
                            String temp = c.getName();
			    int b = temp.lastIndexOf('.');
			    if (b == -1){
				n = temp;
			    }
			    else{
				n = temp.substring(b+1);
			    }
			}
			addColumn(name, n, properties[i]);
		    }
		}
	    }
	}

	public void  addColumn(String name, String nameType, PropertyDescriptor prop){
	    PropertyField tf = new PropertyField (name, nameType, prop);
	    tf.addMouseListener(mouseDude);
	    tf.addMouseListener(mouseDudette);
	    tf.addMouseMotionListener(mouseDudette);
	    add(tf);
	    setSize(getPreferredSize());
	    tf.invalidate();
	    tf.validate();
	    super.invalidate();
	    validate();
	}

	public Dimension preferredSize(){
	    return getPreferredSize();
	}
	
	/**
	 * Height is the sum of the rows' preferred heights, 20 each, so four rows give 80; width is
	 * reported as 0. The width and height fields are updated as a side effect.
	 */
	public Dimension getPreferredSize(){
	    int numComp = getComponentCount();
	    int w= 0;
	    int h = 0;
	    for (int i = 0; i<numComp; i++){
		Component theComp = getComponent(i);
		Dimension compSize = theComp.getPreferredSize();
		h += compSize.height;
	    }
	    width = 100;
	    height = h;
	    return new Dimension(w,h);
	}
	
	public void paint(Graphics g){
	    super.paint(g);
	}

	/**
	 * Pressing with the middle or right button opens a separate window with a PropertySheetPanel
	 * on this panel's bean, placed at the panel's screen position, and marks the construction
	 * modified.
	 */
	class mouseDudeHandler extends MouseAdapter implements MouseMotionListener {

	    public void mouseClicked(MouseEvent me){
	    }
	    
	    public void mousePressed(MouseEvent me){
		int modifiers =  me.getModifiers();
		int state =  modifiers & (InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK);
		if (state != 0){
		    Frame f = new Frame("Edit Properties");
		    PropertySheetPanel psp = new PropertySheetPanel(f);
		    psp.setTarget(ourComponent);
		    WindowCloser wc = new WindowCloser(f);
		    Point p =  getLocationOnScreen();
		    f.setLocation(p.x, p.y);
		    f.setVisible(true);
		    activeConstruction.setIsModified();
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
	
   
    /**
     * A box for one AutomationComponent, with the title on top, property rows in the centre, and
     * the true (green) and false (red) output markers stacked on the right. The box registers
     * itself with its component, which is how the overlays and line finders reach it from the
     * construction.
     */
    class workPanelComponent extends Container{
	AutomationComponent ourComponent;
	mouseComponentHandler mh;
	outputState o1;
	outputState o2;
	PropertyPanel properties;
	LWLabel title;
        /**
         * Part remembered on press for later drags and releases; this is separate from the work
         * panel's field of the same name.
         */
        Component selectedComp;
	/**
	 * Negative offset from the box into the container that was pressed, applied again to drags and
	 * releases so they arrive in that container's coordinates.
	 */
	int skewX,skewY;
	DeleteListener deleteMon;
	ExpandListener expandMon;
        boolean trueConnected = false;
        boolean falseConnected = false;
	/**
	 * Cleared when Delete removes this box's component.
	 */
	boolean onScreen = true;
	/**
	 * Overview only: true while the property rows are shown after a double-click on the title.
	 */
	boolean expanded = false;

	public AutomationComponent getWorkComponent(){
	    return ourComponent;
	}
	
	/**
	 * deleteMon on the box handles focus and the Delete key, expandMon on the title handles
	 * double-clicks, and mh on each marker drags true/false connections.
	 */
	public workPanelComponent (AutomationComponent theComponent){
	    mh = new mouseComponentHandler();
	    deleteMon = new DeleteListener();
	    expandMon = new ExpandListener();
	    setBackground(Color.lightGray);
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
            enableEvents(AWTEvent.KEY_EVENT_MASK);
	    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	    addMouseListener(deleteMon);
	    addKeyListener(deleteMon);
	    addFocusListener(deleteMon);
	    theComponent.setWorkPanelComponent(this);
	    title = new LWLabel(theComponent.getComponentName());
	    title.addMouseListener(expandMon);
	    ourComponent = theComponent;
	    setLayout(new BorderLayout());
	    AContainer p = new AContainer();
	    p.setLayout(new ColumnLayout(Orientation.LEFT, Orientation.CENTER, 0));
	    o1 = new outputState(true);
	    o2 = new outputState(false);
	    o1.addMouseListener(mh);
	    o1.addMouseMotionListener(mh);
	    o2.addMouseListener(mh);
	    o2.addMouseMotionListener(mh);
	    p.add(o1);
	    p.add(o2);
	    add(p,"East");
	    String name =  theComponent.getComponentName();
	    properties = new PropertyPanel(name);
	    properties.setBean(ourComponent.getComponent());
	    add(properties,"Center");
	    // Boxes built while the overview is on start with their property rows hidden.
	    if (overView){
		properties.setVisible(false);
		super.invalidate();
		validate();
	    }
	    add("North",title);
	}
	
        public void setTrueConnected(boolean c){
	    trueConnected = c;
	}

	public void setFalseConnected(boolean c){
	    falseConnected = c;
	}
	
	public boolean getTrueConnected(){
	    return trueConnected;
	}

	public boolean getFalseConnected(){
	    return falseConnected;
	}

	public java.lang.String getName(){
	    return title.getString();
	}

	/**
	 * Leaving the overview shows the rows again and clears expanded, so each box starts collapsed
	 * the next time the overview is entered.
	 */
	public void changeView(){
	    if (overView){
		properties.setVisible(false);
	    }
	    else { 
		expanded = false;
		properties.setVisible(true);
		properties.invalidate();
		properties.validate();
	    }
	}
	
	/**
	 * A press outside the title falls in the marker container or the property list. The point is
	 * shifted into that container, the part under it and the shift are remembered, and the work
	 * panel is told this box is selected. Drags and releases reuse both; markers, the title and
	 * property rows then get a copy of the event in their own coordinates, which drives mh,
	 * expandMon, mouseDudeHandler and mousePropertyHandler.
	 */
	public void processEvent(AWTEvent e){
	    if (e instanceof MouseEvent){
		MouseEvent me = (MouseEvent)e;
		int x = me.getX();
		int y = me.getY();
		Component comp = getComponentAt(x,y);
		if (me.getID() == MouseEvent.MOUSE_PRESSED){
		    skewX = 0;
		    skewY = 0;
		    if (!(comp instanceof LWLabel)) {
			Container cont = (Container)comp;
			Point ori = cont.getLocation();
			int newX =  -1 * ori.x;
			int newY =  -1 * ori.y;
			skewX += newX;
			skewY += newY;
			me.translatePoint(newX,newY);
			x = me.getX();
			y = me.getY();
			comp = cont.getComponentAt(x,y);
			selectedComp = comp;
			WorkPanel.this.selectComponent(ourComponent);
		    }
		}
		if ((me.getID() == MouseEvent.MOUSE_RELEASED) || (me.getID() == MouseEvent.MOUSE_DRAGGED)) {
		    comp = selectedComp;
		    me.translatePoint(skewX,skewY);
		}
		if ((comp instanceof outputState) || (comp instanceof LWLabel)) {
		    Point origin = comp.getLocation();
		    int newX =  -1 * origin.x;
		    int newY =  -1 * origin.y;
		    me.translatePoint(newX,newY);
		    MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		    comp.dispatchEvent(newME);
		}
		if (comp instanceof StringPanel) {
		    Point origin = comp.getLocation();
		    int newX =  -1 * origin.x;
		    int newY =  -1 * origin.y;
		    me.translatePoint(newX,newY);
		    MouseEvent newME = new MouseEvent(comp,me.getID(),me.getWhen(),me.getModifiers(),me.getX(),me.getY(),me.getClickCount(),me.isPopupTrigger());
		    comp.dispatchEvent(newME);
		}
	    }
	    super.processEvent(e);   
	}
	
	public java.awt.Insets insets(){
	    return getInsets();
	}
	
	/**
	 * The 2 px inset keeps children inside the double border drawn by paint.
	 */
	public java.awt.Insets getInsets(){
	    return new Insets(2,2,2,2);
	}
	
	public Dimension preferredSize(){
	    return getPreferredSize();
	}
	
	/**
	 * Expanded boxes take a fixed 80 by 180. Otherwise the width is gridWidth - 25 and the height
	 * is the layout's preferred height but at least gridHeight - 20: 175 by at least 180 in the
	 * normal view, 75 by at least 80 in the overview.
	 */
	public Dimension getPreferredSize(){
	    if (expanded) {
	        return new Dimension(80,180);
	    }
	    else {
		LayoutManager l = getLayout();
		Dimension d = l.preferredLayoutSize(this);
		int height = d.height;
		if (height < gridHeight - 20){
		    height = gridHeight - 20;
		}
		return new Dimension(gridWidth - 25 , height);
	    }
	}
	
	/**
	 * Fills the background and draws two nested black rectangles, a 2 px frame, before the
	 * children paint.
	 */
	public void paint(Graphics g){
	    Dimension s = getSize();
	    g.setColor(getBackground());
	    g.fillRect(0,0,s.width - 1,s.height - 1);
	    g.setColor(Color.black);
	    g.drawRect(0,0,s.width - 1,s.height - 1);
	    g.drawRect(1,1,s.width - 2,s.height - 2);
	    super.paint(g);
	}

	/**
	 * A double-click on the title in the overview toggles that box's property rows. Collapsing
	 * also resets the box to gridWidth - 25 by gridHeight - 20, and the column is relaid out. The
	 * property overlay is repainted because doConnection places line ends differently for expanded
	 * boxes.
	 */
	public class ExpandListener extends MouseAdapter {
	    
	    public ExpandListener(){
	    }

	    public void mousePressed(MouseEvent mE) {
		if (mE.getClickCount() == 2){
		    Component c = mE.getComponent();
		    if (overView){
			if (!expanded) {
			    expanded = true;
			    workPanelComponent wpc = (workPanelComponent)c.getParent();
			    wpc.properties.setVisible(true);
			    wpc.properties.invalidate();
			    wpc.properties.validate();
			    wpc.invalidate();
			    wpc.validate();
			    wpc.getParent().invalidate();
			    wpc.getParent().validate();
			}
			else {
			    expanded = false;
			    workPanelComponent wpc = (workPanelComponent)c.getParent();
			    wpc.properties.setVisible(false);
			    wpc.setSize(gridWidth - 25, gridHeight - 20);
			    wpc.invalidate();
			    wpc.validate();
			    wpc.getParent().invalidate();
			    wpc.getParent().validate();
			}
			tpProp.repaint();
		    }
		}
	    }
	}

	/**
	 * Gives the box keyboard focus on press and highlights the title while it is focused. On
	 * Delete it removes the component from the construction at its grid cell and rebuilds the
	 * whole view, which discards this box.
	 */
	public class DeleteListener extends MouseAdapter implements KeyListener, FocusListener{
 	    boolean haveFocus = false;

	    public DeleteListener(){
	    }

	    public void mousePressed(MouseEvent mEvent){
		if (haveFocus == false)
		    requestFocus();
	    }

	    public void keyPressed(KeyEvent kEvent){
		int key = kEvent.getKeyCode();
		if (key == KeyEvent.VK_DELETE){	
		    AutomationComponent comp = workPanelComponent.this.getWorkComponent();
		    Point place =  activeConstruction.getComponentLocation(comp);
		    activeConstruction.removeComponent(place.x, place.y);
		    refreshConstruction();
		    workPanelComponent.this.onScreen = false;
		    if (DE != null ){
			DE.repaint();
		    }
		}
	    }

	    public void keyReleased(KeyEvent kEvent){
	    }
	    
	    public void keyTyped(KeyEvent kEvent){
	    }

	    public void focusGained(FocusEvent fE){
		haveFocus = true;
		if (workPanelComponent.this.title.select == false){
		    workPanelComponent.this.title.select = true;
		    workPanelComponent.this.title.repaint();
		}
	    }

	    public void focusLost(FocusEvent fE){
		haveFocus = false;
		workPanelComponent.this.title.select = false;
		workPanelComponent.this.title.repaint();
	    }
	}

	class inputSpot extends Component{
	    
	    public inputSpot (){
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    }
	    
	    public Dimension preferredSize(){
		return getPreferredSize();
	    }
	    
	    public Dimension getPreferredSize(){
		return new Dimension(10,30);
	    }
	    
	    public void paint(Graphics g){
		Dimension s = getSize();
		g.setColor(Color.black);
		g.fillRect(6,6,s.width,s.height);
	    }
	}

    }
    
    /**
     * Output marker, green for true and red for false to match the connection colours; mh reads
     * getState to decide which output a dragged connection starts from.
     */
    class outputState extends Component{
	boolean state;
	
	public outputState (boolean s){
	    state = s;
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}
	
	public Dimension preferredSize(){
	    return getPreferredSize();
	}
	
	public Dimension getPreferredSize(){
	    return new Dimension(10,30);
	}
	
	public boolean getState(){
	    return state;
	}
	
	public void paint(Graphics g){
	    Dimension s = getSize();
	    if (state) g.setColor(Color.green); else g.setColor(Color.red);
	    g.fillRect(6,6,s.width,s.height);
	}
    }
    
    /**
     * Drags a property connection. A press on a readable row records the source box and the start
     * point in work panel coordinates, a drag draws a rubber-band line kept inside the visible
     * area, and a release over a writable row of another box adds the connection.
     */
    class mousePropertyHandler extends MouseAdapter implements MouseMotionListener {
	//get real location
	int workX;
	int workY;
	workPanelComponent fromComp;
	workPanelComponent toComp;
	boolean trueState;
	int startX,startY,oldX,oldY;
	PropertyField fromProperty;
	PropertyField toProperty;
	String fromPropName;
	String toPropName;
	boolean propertySelected = false;
	MyScrollPane msp;
	Dimension vSize;
        int hh,vw;
	
	mousePropertyHandler(){
	} 

	/**
	 * Buffering in the environment is turned off for the drag and back on at release. The
	 * enclosing MyScrollPane's viewport and scroll bar sizes are read here for clamping the drag,
	 * and the walk needs such an ancestor.
	 */
	public void mousePressed(MouseEvent me){

	    if (DE != null){
		DE.setDoBuffer(false);
	    }
	    Component parent = WorkPanel.this.getParent();
	    while (!(parent instanceof MyScrollPane)){
		parent = parent.getParent();
	    }
	    msp = (MyScrollPane)parent;
	    vSize = msp.getViewportSize();
	    hh = msp.getHScrollbarHeight();
	    vw =msp.getVScrollbarWidth();
	    Component thisComp = me.getComponent();
	    fromProperty = (PropertyField)thisComp;
	    // Rows without a read method cannot start a connection; propertySelected stays false, so
	    // the drag and release do nothing.
	    if (!fromProperty.readProperty){
		return;
	    }
	    propertySelected = true;
	    workX = 0;
	    workY = 0;
            fromPropName = fromProperty.getString();
	    // Adds up locations from the row to the work panel, giving the row's offset in work panel
	    // coordinates, and notes the box passed on the way as the source.
	    while (!(thisComp instanceof WorkPanel)){ 
		if (thisComp instanceof workPanelComponent){
		    fromComp = (workPanelComponent)thisComp;
		}
		Point loc = thisComp.getLocation();
		workX += loc.x;
		workY += loc.y;
		thisComp = thisComp.getParent();  
	    }
	    startX  =  workX + me.getX();
	    startY  =  workY + me.getY();
	    oldX = startX;
	    oldY = startY;
	}

	public void mouseReleased(MouseEvent me){
	    if (DE != null){
		DE.setDoBuffer(true);
	    }
	    // Converts the release point to work panel coordinates with the offset from the press,
	    // then descends through the holder, column, box and property list to the row under it. A
	    // connection is added only when that row is writable and belongs to another box.
	    if (propertySelected){
		int wX = me.getX() + workX;
		int wY = me.getY() + workY;
		Component comp = getChildAt(wX,wY);
		if (comp instanceof HoldBeanComponentPanel){
		    HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
		    java.awt.Point loc = comp.getLocation();
		    int hX = wX - loc.x;
		    int hY = wY - loc.y;
		    Component hComp = h.getComponentAt(hX,hY);
		    if (hComp instanceof ColumnPanel){
			ColumnPanel cp = (ColumnPanel)hComp;
			Point cpLoc = hComp.getLocation();
			int cpX = hX - cpLoc.x;
			int cpY = hY - cpLoc.y;
			hComp = cp.getComponentAt(cpX,cpY);
			if (hComp instanceof workPanelComponent) {
			    toComp = (workPanelComponent)hComp;
			    Point wPCLoc = toComp.getLocation();
			    int wPCX = cpX - wPCLoc.x;
			    int wPCY = cpY - wPCLoc.y;
			    Component cComp = toComp.getComponentAt(wPCX, wPCY);
			    if (cComp instanceof PropertyPanel){
				Point pPLoc = cComp.getLocation();
				int pPX = wPCX - pPLoc.x; 
				int pPY = wPCY - pPLoc.y;
				Component stringPan = cComp.getComponentAt(pPX, pPY);
				if (stringPan instanceof PropertyField){
				    toProperty = (PropertyField)stringPan;
                                    toPropName = toProperty.getString();
				    if ((fromComp != toComp) && (toProperty.writeProperty)) {
					addPropertyConnection(fromComp, toComp, fromPropName, toPropName);
				    }
				}
			    }
			}
		    }  
		    tpProp.repaint();
		}
	    }
	    // Reset so the work panel stops forwarding drags and releases to the row.
	    selectedComp = mySelf;
	    propertySelected = false;
	}
   	
	/**
	 * Keeps the end inside the visible part of the view: at most the scroll position plus the
	 * viewport size less the scroll bar thickness, and at least the scroll position plus 20, with
	 * a point beyond moved along the line from the start to that limit. Example: start (100,100),
	 * pointer (700,400), scroll (0,0), a 600 by 500 viewport and 16 px bars give maxX 584, slope
	 * 0.5 and end (584,342).
	 */
	public void mouseDragged(MouseEvent me){
	    if (propertySelected) {
		int wX = me.getX() + workX;
		int wY = me.getY() + workY;
		java.awt.Point loc = msp.getScrollPosition();
		float maxX = vSize.width - vw + loc.x;
                float maxY = vSize.height - hh + loc.y;
		float minX = (float)loc.x + 20;
		float minY = (float)loc.y + 20;
		if ((wX > maxX) || (wY > maxY)){
		    float m = (float)(wY - startY)/(wX - startX);
		    float b = startY - m*startX;
		    float yInt = m*maxX + b;
		    if (wX > maxX){
			wX = Math.round(maxX);
			wY = Math.round(m*(maxX) + b);;
		    }
		    else { 
			wY = Math.round(maxY);
			wX = Math.round((maxY - b)/m);
		    }
		}
		else if ((wX < minX) || (wY < minY)){
		    float m = (float)(wY - startY)/(wX - startX);
		    float b = startY - m*startX;
		    float yInt = m*minX + b;
		    if (wX < minX){
			wX = Math.round(minX);
			wY = Math.round(m*minX + b);;
		    }
		    else { 
			wY = Math.round(minY);
			wX = Math.round((minY - b)/m);
		    }
		}
		// XOR drawing against the work panel background: drawing the previous line again erases it
		// before the new one is drawn, so one rubber band is on screen at a time.
		Graphics g = tpProp.getGraphics();
		g.setXORMode(getBackground());                	
		g.setColor(Color.blue);
		g.drawLine(startX,startY,oldX,oldY);
		g.drawLine(startX,startY,wX,wY);
		oldX = wX;
		oldY = wY;
		g.dispose();
	    }
	}
	
	public void mouseMoved(MouseEvent me){
	}
	
	public void mouseExited(MouseEvent me){
	}
	
	public void mouseEntered(MouseEvent me){
	}
	
	/**
	 * Connections are stored by grid cell, so both boxes are first converted to their components'
	 * cells.
	 */
	public void addPropertyConnection(workPanelComponent from, workPanelComponent to, String fromName, String toName) { 
	    Point f1 = activeConstruction.getComponentLocation(from.getWorkComponent());
	    Point t1 = activeConstruction.getComponentLocation(to.getWorkComponent());
	    activeConstruction.addPropertyConnection(f1.x,f1.y,t1.x,t1.y,fromName, toName);
	}
    }
    
    /**
     * Drags a true or false connection from an output marker to another box, using the same press,
     * clamp and release steps as mousePropertyHandler.
     */
    class mouseComponentHandler extends MouseAdapter implements MouseMotionListener {
	//get real location
	int workX;
	int workY;
	workPanelComponent fromComp;
	workPanelComponent toComp;
	boolean trueState;
	int startX,startY,oldX,oldY;
	boolean selected = false;
	MyScrollPane msp;
	Dimension vSize;
	int hh,vw;


	mouseComponentHandler(){   
	}
	
	/**
	 * The pressed component must be an outputState: its state picks the output, and the walk up to
	 * the work panel gives the start point and source box.
	 */
	public void mousePressed(MouseEvent me){ 
	    DE.setDoBuffer(false);
	    Component parent = WorkPanel.this.getParent();
	    while (!(parent instanceof MyScrollPane)){
		parent = parent.getParent();
	    }
	    msp = (MyScrollPane)parent;
            vSize = msp.getViewportSize();
	    hh = msp.getHScrollbarHeight();
	    vw =msp.getVScrollbarWidth();
	    selected = true;
	    workX = 0;
	    workY = 0;
	    try{
		Component thisComp = me.getComponent();
		trueState = ((outputState)thisComp).getState();
		while (!(thisComp instanceof WorkPanel)){   
		    if (thisComp instanceof workPanelComponent){
			fromComp = (workPanelComponent)thisComp;
		    }
		    Point loc = thisComp.getLocation();
		    workX += loc.x;
		    workY += loc.y;
		    thisComp = thisComp.getParent();  
		}
		startX  =  workX + me.getX();
		startY  =  workY + me.getY();
		oldX = startX;
		oldY = startY;
	    }
	    catch(ArrayIndexOutOfBoundsException ex){
	    }
	}
	
	public void mouseReleased(MouseEvent me){
	    if (DE != null){
		DE.setDoBuffer(true);
	    }
	    if (selected)  {
		int wX = me.getX() + workX;
		int wY = me.getY() + workY;
		Component comp = getChildAt(wX,wY);
		if (comp instanceof HoldBeanComponentPanel){
		    HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
		    java.awt.Point loc = comp.getLocation();
		    int hX = wX - loc.x;
		    int hY = wY - loc.y;
		    Component hComp = h.getComponentAt(hX,hY);
		    if (hComp instanceof ColumnPanel){
			ColumnPanel cp = (ColumnPanel)hComp;
			Point cpLoc = cp.getLocation();
			int cpX = hX - cpLoc.x;
			int cpY = hY - cpLoc.y;
			hComp = cp.getComponentAt(cpX,cpY);
			// Dropping onto the source box itself adds nothing.
			if (hComp instanceof workPanelComponent){
			    if ((workPanelComponent)hComp != fromComp) {    
				toComp = (workPanelComponent)hComp;
				if (trueState){	
				    addConnection(fromComp,toComp,trueState);
				}
				else{   
				    addConnection(fromComp,toComp,trueState);
				}
			    }
			}
			tp.repaint();
		    }
		}
		selectedComp = mySelf;
		selected = false;
	    }
	}
	
	public void mouseDragged(MouseEvent me){
	    if (selected) {
		int wX = me.getX() + workX;
		int wY = me.getY() + workY;
		java.awt.Point loc = msp.getScrollPosition();
		float maxX = vSize.width - vw + loc.x;
                float maxY = vSize.height - hh + loc.y;
		float minX = (float)loc.x + 20;
		float minY = (float)loc.y + 20;
		if ((wX > maxX) || (wY > maxY)){
		    float m = (float)(wY - startY)/(wX - startX);
		    float b = startY - m*startX;
		    float yInt = m*maxX + b;
		    if (wX > maxX){
			wX = Math.round(maxX);
			wY = Math.round(m*(maxX) + b);;
		    }
		    else { 
			wY = Math.round(maxY);
			wX = Math.round((maxY - b)/m);
		    }
		}
		else if ((wX < minX) || (wY < minY)){
		    float m = (float)(wY - startY)/(wX - startX);
		    float b = startY - m*startX;
		    float yInt = m*minX + b;
		    if (wX < minX){
			wX = Math.round(minX);
			wY = Math.round(m*minX + b);;
		    }
		    else { 
			wY = Math.round(minY);
			wX = Math.round((minY - b)/m);
		    }
		}
		// The rubber band is drawn in the output's colour, XOR against the background as for
		// property drags.
		Graphics g = tp.getGraphics();
		g.setXORMode(getBackground());                	
		if (trueState){
		    g.setColor(Color.green);
		}
		else{
		    g.setColor(Color.red);
		}
		g.drawLine(startX,startY,oldX,oldY);
		g.drawLine(startX,startY,wX,wY);
		oldX = wX;
		oldY = wY;
		g.dispose();
	    }
	}
	
	public void mouseMoved(MouseEvent me){
	}
	
	public void mouseExited(MouseEvent me){
	}
	
	public void mouseEntered(MouseEvent me){
	}
	
	/**
	 * Adds the connection only if the source has none yet on the same output, so connections made
	 * here leave each output with at most one. After a true link exists, another drag from the
	 * true marker is ignored, while the false marker can still link.
	 */
	public void addConnection(workPanelComponent from, workPanelComponent to, boolean trueState){ 
	    Point f1 = activeConstruction.getComponentLocation(from.getWorkComponent());
	    Point t1 = activeConstruction.getComponentLocation(to.getWorkComponent());

	    java.util.Enumeration c = activeConstruction.getConnections(f1.x, f1.y);
	    boolean found = false;
	    while (c.hasMoreElements() && !found){
		UIConstruction.Connection pc = (UIConstruction.Connection)c.nextElement();
		if (pc.onTrueOutput() == trueState)
		    found = true;
	    }
	    if (!found)
		activeConstruction.addConnection(f1.x,f1.y,t1.x,t1.y,trueState);   
	}
    }
    
    /**
     * A property row showing the name, its type in brackets, a blue triangle at the left when the
     * property is writable and another near the right when it is readable.
     */
    class PropertyField extends StringPanel{
	public boolean readProperty = false;
	public boolean writeProperty = false;
	String type;
	int nameFontLen = 0;

	/**
	 * Fixed at 200 by 20; PropertyPanel sums these heights for its own.
	 */
	public Dimension getPreferredSize(){
	    return new Dimension (200,20);
	}

	/**
	 * The type label becomes (String) for a String property. An indexed property also counts as
	 * readable or writable through its indexed methods, and its label shows the element type, for
	 * example (String) for a String array property with indexed accessors.
	 */
	public PropertyField(String st,String type, PropertyDescriptor prop){
	    super(st);
	    this.type = ("(").concat(String.valueOf(type));
	    this.type = this.type.concat(String.valueOf(")"));
	    Method r = prop.getReadMethod();
	    Method w = prop.getWriteMethod();
	    if (r != null) {
		readProperty = true;
	    }
	    if (w != null) {
		writeProperty = true;
	    }
	    if (prop instanceof IndexedPropertyDescriptor){
		IndexedPropertyDescriptor iprop = (IndexedPropertyDescriptor)prop;
		r = iprop.getIndexedReadMethod();
		w = iprop.getIndexedWriteMethod();
		if (r != null) {
		    readProperty = true;
		}
		if (w != null) {
		    writeProperty = true;
		}
		Class c = iprop.getIndexedPropertyType();
		String n = null;
		if (c != null){
		    String temp = c.getName();
		    int b = temp.lastIndexOf('.');
		    if (b == -1){
			n = temp;
		    }
		    else{
			n = temp.substring(b+1);
		    }
		}
                this.type = ("(").concat(String.valueOf(n));
		this.type = this.type.concat(String.valueOf(")"));
	    }
	}
	
	/**
	 * For a 20 px row the name starts at x 15 with baseline 16, and the type follows 5 px after
	 * the name's width, which is measured on the first paint and reused. The last 50 px are left
	 * unfilled for the read triangle.
	 */
	public void paint(Graphics g){
	    Dimension size = getSize();
	    String string = getString();
	    g.setColor(Color.white);
	    g.fillRect(0,0,size.width-50,size.height -1);
	    if (string != null){
		g.setColor(Color.black);
		g.drawString(string,(size.height/2) + 5,size.height-4);
	    }
	    if (type != null){
		g.setColor(Color.lightGray);
		if (nameFontLen == 0) {
		    FontMetrics fm = g.getFontMetrics();
		    nameFontLen = fm.stringWidth(string);
		}
		g.drawString(type,(size.height/2) + 5 + nameFontLen + 5,size.height -4);
	    }
	    // The triangle (0,0), (10,10), (0,20) for a 20 px row points right; for a readable
	    // property it is drawn again shifted to x = width - 50, which is 150 for a 200 px row.
	    Polygon p = new Polygon();
	    p.addPoint(0,0);
	    p.addPoint((size.height/2),(size.height/2));
	    p.addPoint(0,size.height);
	    g.setColor(Color.blue);
	    if (writeProperty){
		g.fillPolygon(p);
	    }
	    if (readProperty){
		p.translate((size.width - 50),0);
		g.fillPolygon(p);
	    }
	}
    }
}
