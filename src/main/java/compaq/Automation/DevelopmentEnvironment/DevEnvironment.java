package compaq.Automation.DevelopmentEnvironment;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

/**
 * Main frame of the Management Automation development environment.
 * It holds the construction list, the bean component tree, the work
 * panel with its properties tab, the toolbar, the menu bar and the
 * message area. Beans are dragged from the component tree onto the
 * work panel.
 */

public class DevEnvironment extends ToolTipFrame {
	// Main split panel
	JSplitPane splitPanel1 = new JSplitPane();
	// Left panel
	Container panel3 = new JPanel();
	// Right panel
	Container panel4 = new JPanel();
	// Split panel for the two lists (constructions on top, components below)
	JSplitPane splitPanel2 = new JSplitPane();
	// Tree of bean components
	JTree treeControl1 = new JTree();
	// The menubar for the Development Environment
	mainMenu ourMenu;
	// Toolbar for the Development Environment
	private MyToolBarPanel tbar;
	private ToolTipPanel ttPan = new ToolTipPanel();
	private AContainer topPanel = new AContainer();
	private WorkPanel workPan;
	private ConstructionProperties properties;
	// MyScrollPane in which we can handle workPan
	private MyScrollPane workPanScroller;
	private WindowMonitor winHandle = new WindowMonitor();

	// Panel listing the constructions
	public CstrListPanel2 constructionList;
	// Public reference to the devEnvironment class...
	public static DevEnvironment devPanel;
	// Set while a bean is dragged from the component tree
	boolean beanDrag = false;
	/**
	 * The currently selected (dragged) object
	 */

	Object dragItem;

	Image offscreen;
	// Do we buffer output (needs to be toggle-able)
	boolean doBuffer = true;

	/**
	 * Reference to the development environment (for inner classes)
	 */
	DevEnvironment topFrame;

	MsgArea messageArea = new MsgArea();
	/**
	 * List of the bean components shown in the component tree
	 */
	ComponentList beanList;
	/**
	 * List of constructions and containers of constructions
	 */
	ConstructionList myCsList;

	// Main Method (where all begins and ends...)
	public static void main(String[] args) {
		new DevEnvironment();
	}

	// Constructor to procreate ourselves
	public DevEnvironment() {
		super("Management Automation Development Environment");
		// This must be set before jbInit runs. DragHandler2 is created there and copies
		// DevEnvironment.devPanel into its mp field when it is built; set later, mp would be null
		// and the drop search in mouseReleased would fail.
		devPanel = this;
		// Defaults
		jbInit();
		setSize(800, 500);
		// Show ourselves
		setVisible(true);
		// topFrame stays null until the frame is built and shown; printWorkPan passes it as the
		// owner of the print dialog.
		topFrame = this;

	}

	// Called to clean up "resources" and exit the application
	public void dispose() {
		removeAll();
		setVisible(false);
		// The construction list and scroller are released before super.dispose, while the frame
		// still exists.
		myCsList.destroy();
		workPanScroller.dispose();
		super.dispose();
		// Quit and window closing both end here, so closing the frame always ends the process with
		// status 0; the frame cannot be disposed and kept running.
		System.exit(0);
	}

	/**
	 * Sets up the user interface.
	 */

	public void jbInit() {
		setBackground(Color.lightGray);
		// Create structure list
		myCsList = new ConstructionList();

		// Creates new beanlist
		beanList = new ComponentList();

		// My Menu bar
		ourMenu = new mainMenu();
		setMenuBar(ourMenu.getMenuBar());

		// Create toolbar panel
		tbar = new MyToolBarPanel();

		//
		// Create tree control (see above).
		//
		treeControl1.setModel(beanList.getComponentTree());
		treeControl1.setEditable(false);
		((JComponent) treeControl1).setDoubleBuffered(false);
		Dimension d = ((JComponent) treeControl1).getPreferredSize();
		// Only the height is fixed; the width stays the tree's own preferred width.
		d.height = 90;
		JPanel treePanel = new JPanel();
		((Container) treePanel).setLayout(new BorderLayout());
		((JComponent) treePanel).setPreferredSize(d);
		((Container) treePanel).add(new JScrollPane(treeControl1));

		DragHandler2 d2 = new DragHandler2();
		// Drag handling for the component tree
		((Component) treeControl1).addMouseMotionListener(d2);
		((Component) treeControl1).addMouseListener(d2);

		//
		// Split the main interface in 2 panels. The left one containing the
		//
		// tree, the right one the scroll-able work area.
		//

		setLayout(new BorderLayout());

		//
		// Add everything to the panel frame
		//
		topPanel.setLayout(new BorderLayout());
		topPanel.add("North", tbar);

		ttPan.setLayout(new BorderLayout());
		workPan = new WorkPanel(this, beanList);
		properties = new ConstructionProperties();
		workPanScroller = new MyScrollPane(workPan, this);
		workPan.setScroller(workPanScroller);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Construction", workPanScroller);
		tabs.addTab("Properties", properties);

		//
		// Left panel creation
		//
		constructionList = new CstrListPanel2();
		// Jsplitpane with containers and components below
		splitPanel2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPanel2.setTopComponent(constructionList);
		splitPanel2.setBottomComponent(treePanel);
		// 0.5 gives the two lists equal height; the 0.3 below gives the lists 30 percent of the
		// frame width.
		splitPanel2.setDividerLocation(0.5);
		// panel 3 holds the left panel which resides in the split panel
		panel3.setLayout(new BorderLayout());
		panel3.add("Center", splitPanel2);

		//
		// Split between lists and workpan/propertiespan
		//
		splitPanel1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPanel1.setRightComponent(tabs);
		splitPanel1.setLeftComponent(panel3);
		splitPanel1.setDividerLocation(0.3);
		//
		// Add whats left to the main frame
		//
		add("North", topPanel);
		JPanel w = new JPanel();
		((Container) w).setLayout(new BorderLayout());
		((Container) w).add("Center", splitPanel1);
		add("Center", w);
		add("South", messageArea);
		//
		// Handle window events
		//
		addWindowListener(winHandle);
		//
		// Find the application root directory for the gif files
		//
		String dir1 = System.getProperty("user.dir");
		// Images are found relative to the working directory, so the
		// program must start from the directory that holds the compaq folder.
		String imagePath = dir1 + "/compaq/Automation/DevelopmentEnvironment/Images";
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image i1, i2, i3, i4, i5, i6, i7, i8, i9;
		i1 = tk.getImage(imagePath + "/Pic1.gif");
		i2 = tk.getImage(imagePath + "/Pic2.gif");
		i3 = tk.getImage(imagePath + "/Pic3.gif");
		i4 = tk.getImage(imagePath + "/Pic4.gif");
		i5 = tk.getImage(imagePath + "/Pic5.gif");
		i6 = tk.getImage(imagePath + "/Pic6.gif");
		i7 = tk.getImage(imagePath + "/Pic7.gif");
		i8 = tk.getImage(imagePath + "/printer.gif");
		i9 = tk.getImage(imagePath + "/Pic9.gif");
		//
		// Create toolbar buttons and add them to panel one at a time
		//
		createToolBarButtons(i1, i2, i3, i4, i5, i6, i7, i8, i9);

	}

	/**
	 * Creates the toolbar buttons
	 * @param	i1...i9	images as defined above
	 */
	public void createToolBarButtons(Image i1, Image i2, Image i3, Image i4, Image i5, Image i6, Image i7, Image i8,
			Image i9) {

		// Simple toggle buttons
		MB newConstrBut = new MB(i1, i1, false, "New Construction");
		// The tip strings double as action keys in MyToolBarPanel.MouseMon, so renaming one here
		// needs the matching change there.
		MB opConstrBut = new MB(i2, i2, false, "Open Construction");
		MB saveConstrBut = new MB(i3, i3, false, "Save/Build Constructions");
		MB propViewBut = new MB(i5, i5, true, "Over View");
		MB propConBut = new MB(i6, i6, true, "View property connections", false);
		MB compConBut = new MB(i7, i7, true, "View component connections", false);
		MB printerBut = new MB(i8, i8, false, "Print");
		MB incrHorBut = new MB(i9, i9, false, "Add Column In WorkArea");
		MB incrVertBut = new MB(i9, i9, false, "Add Row In WorkArea");
		tbar.addComponent(newConstrBut);
		tbar.addComponent(opConstrBut);
		tbar.addComponent(saveConstrBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(printerBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(propConBut);
		tbar.addComponent(compConBut);
		tbar.addComponent(propViewBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(incrHorBut);
		tbar.addComponent(incrVertBut);

		tbar.invalidate();
		tbar.validate();
		topPanel.invalidate();
		topPanel.validate();
	}

	public void printWorkPan() {
		// Prints the work panel

		messageArea.printString(1, "Printing...");
		// getPrintJob returns null when the print dialog is cancelled; the done message is still
		// shown then.
		PrintJob pj = getToolkit().getPrintJob(topFrame, "Print test 1", null);
		if (pj != null) {
			Graphics pg = pj.getGraphics();
			if (pg != null) {
				// paintAll draws the work panel and its children onto the page; disposing pg sends
				// the page before end finishes the job.
				workPan.paintAll(pg);
				pg.dispose();
			}

			pj.end();
		}

		messageArea.printString(1, "Done printing");
		messageArea.clear();
	}

	public void invalidate() {
		super.invalidate();
		// A size change invalidates the frame, so dropping the back buffer here makes paint build
		// a new one at the new size instead of drawing into an image of the old size.
		offscreen = null;
	}

	// We have a boolean for control over the buffering
	public boolean getDoBuffer() {
		return doBuffer;
	}

	// Sets whether we are buffering now, of not
	public void setDoBuffer(boolean db) {
		doBuffer = db;
	}

	/**
	 * Update from the AWT thread<br><code>
		-------------------------------<br>
				if (doBuffer)<br>
					paint(g);<br>
				else<br>
					super.update(g);<br>
		</code>
	 *
	 * @param g	Graphics object
	 */

	public void update(Graphics g) {
		// While buffering, the background is not cleared first; paint covers the whole frame with
		// the back buffer image, and clearing would only add flicker.
		if (doBuffer) {
			paint(g);
		} else {
			super.update(g);
		}

	}

	/**
	 * All painting is done here from AWT thread. The two simple options consist of:<br>
	 * <code>
		-------------------------------<br>
				   if (offscreen == null)
					 offscreen = createImage(getSize().width, getSize().height);<br>
				   Graphics og = offscreen.getGraphics();<br>
				   og.setClip(0, 0, getSize().width, getSize().height);<br>
				   super.paint(og);<br>
				   if (offscreen != null)<br>
					 g.drawImage(offscreen, 0, 0, null); //Draws backbuffer<br>
				   og.dispose();<br>
		</code>
	 *
	 * Or do default super.paint(g);<br>
	 */
	public void paint(Graphics g) {
		if (doBuffer) {
			if (offscreen == null) {
				// The buffer takes the frame size at the moment it is made.
				offscreen = createImage(getSize().width, getSize().height);
			}

			Graphics og = offscreen.getGraphics();
			// A full-frame clip makes super.paint draw every child into the buffer, not only the
			// region g was asked to repair.
			og.setClip(0, 0, getSize().width, getSize().height);
			super.paint(og);
			if (offscreen != null) {
				g.drawImage(offscreen, 0, 0, null);
			}

			// Only the graphics is released; the image is kept and reused until invalidate clears
			// it.
			og.dispose();
		} else {
			super.paint(g);
		}

	}

	/**
	 * The menu bar of the development environment.
	 */
	class mainMenu {
		// Main System menu bar
		private MenuBar mbar;
		// menus and menu items
		private Menu fileMenu, editMenu, insertMenu;
		private MenuItem newConstr, quitItem, openItem, saveItem, printItem, markItem, getBComp;

		// Action listeners
		private PrintMonitor printHandle;
		private OpenMonitor openHandle;
		private SaveMonitor saveHandle;
		private MarkMonitor markHandle;
		private QuitMonitor quitHandle;
		private NewMonitor newHandle;

		public mainMenu() {
			mbar = new MenuBar();
			fileMenu = new Menu("File", false);
			newConstr = new MenuItem("New Construction...");
			quitItem = new MenuItem("Quit");
			openItem = new MenuItem("Open Construction...");
			saveItem = new MenuItem("Save/Build Constructions");
			printItem = new MenuItem("Print");
			editMenu = new Menu("Edit", false);
			markItem = new MenuItem("Mark for printing...");
			insertMenu = new Menu("Insert", false);
			getBComp = new MenuItem("Get Bean Components");
			printHandle = new PrintMonitor();
			openHandle = new OpenMonitor();
			saveHandle = new SaveMonitor();
			markHandle = new MarkMonitor();
			quitHandle = new QuitMonitor();
			newHandle = new NewMonitor();
			fileMenu.add(newConstr);
			fileMenu.add(openItem);
			fileMenu.addSeparator();
			fileMenu.add(saveItem);
			fileMenu.addSeparator();
			fileMenu.add(printItem);
			fileMenu.addSeparator();
			fileMenu.add(quitItem);
			editMenu.add(markItem);
			insertMenu.add(getBComp);
			insertMenu.add("Do whatever...");
			mbar.add(fileMenu);
			mbar.add(editMenu);
			mbar.add(insertMenu);
			quitItem.addActionListener(quitHandle);
			newConstr.addActionListener(newHandle);
			printItem.addActionListener(printHandle);
			openItem.addActionListener(openHandle);
			saveItem.addActionListener(saveHandle);
			markItem.addActionListener(markHandle);
		}

		// Returns the menu...
		public MenuBar getMenuBar() {
			return mbar;
		}

		// Menu item handlers
		class NewMonitor implements ActionListener {

			public void actionPerformed(ActionEvent e) {
				constructionList.newConstruction();
			}

		} // NewMonitor

		class QuitMonitor implements ActionListener {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		} // QuitMonitor

		class PrintMonitor implements ActionListener {

			public void actionPerformed(ActionEvent aE) {
				printWorkPan();
			}

		} // PrintMonitor

		class OpenMonitor implements ActionListener {

			public void actionPerformed(ActionEvent aE) {
				messageArea.printString(1, "Opening Construction...");
			}

		} // OpenMonitor.

		class SaveMonitor implements ActionListener {

			public void actionPerformed(ActionEvent aE) {
				messageArea.printString(1, "Saving/Building constructions...");
				ConstructionList.constructions.saveConstruction();
				messageArea.clear();
			}

		} // SaveMonitor

		class MarkMonitor implements ActionListener {

			public void actionPerformed(ActionEvent aE) {
				messageArea.printString(1, "Marking area for printing...");
			}

		} // MarkMonitor

	} // mainMenu.class

	/**
	 * A TreeCellEditor that edits the names of constructions and holders
	 * with a text field.
	 *
	 * @see DevEnvironment.CstrCellEditor.EditorDelegate
	 */

	public class CstrCellEditor implements TreeCellEditor {
		protected EventListenerList listenerList;
		protected transient ChangeEvent changeEvent;
		protected JTextField editorComponent;
		protected EditorDelegate delegate;
		protected int clickCountToStart;

		public CstrCellEditor() {
			listenerList = new EventListenerList();
			changeEvent = null;

			// Two clicks start editing by default, leaving single clicks for selection and for
			// SelectHandle.
			clickCountToStart = 2;

			editorComponent = new JTextField();
			delegate = new EditorDelegate();
			editorComponent.addActionListener(delegate);
		}

		public void setClickCountToStart(int count) {
			clickCountToStart = count;
		}

		public Object getCellEditorValue() {
			return delegate.getCellEditorValue();
		}

		public int getClickCountToStart() {
			return clickCountToStart;
		}

		public boolean isCellEditable(EventObject anEvent) {
			// A mouse event with fewer clicks than clickCountToStart never starts editing, so a
			// single click only selects. Other events go to the delegate, which always accepts.
			if (anEvent instanceof MouseEvent
					&& ((MouseEvent) anEvent).getClickCount() < clickCountToStart) {
				return false;
			}
			return delegate.isCellEditable(anEvent);
		}

		// Method from CellEditor
		public boolean shouldSelectCell(EventObject anEvent) {
			boolean retValue = true;
			// Editing starts when the event allows it; otherwise this still returns true, so the
			// cell gets selected.
			if (isCellEditable(anEvent)
					&& (anEvent == null || ((MouseEvent) anEvent)
							.getClickCount() >= clickCountToStart)) {
				retValue = delegate.startCellEditing(anEvent);
			}
			return retValue;
		}

		public boolean stopCellEditing() {
			boolean stopped = delegate.stopCellEditing();
			if (stopped) {
				fireEditingStopped();
			}
			return stopped;
		}

		public void cancelCellEditing() {
			delegate.cancelCellEditing();
			fireEditingCanceled();
		}

		public void addCellEditorListener(CellEditorListener l) {
			listenerList.add(CellEditorListener.class, l);
		}

		public void removeCellEditorListener(CellEditorListener l) {
			listenerList.remove(CellEditorListener.class, l);
		}

		/**
		 * The listener array alternates class and listener, so i steps by two from the last pair
		 * and listeners[i + 1] is the listener for listeners[i]. One ChangeEvent is made on first
		 * use and reused for every later notification.
		 */
		protected void fireEditingStopped() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (changeEvent == null) {
						changeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) listeners[i + 1])
							.editingStopped(changeEvent);

				} // if
			} // for
		} // fireEditingStopped

		protected void fireEditingCanceled() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (changeEvent == null) {
						changeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) listeners[i + 1])
							.editingCanceled(changeEvent);
				} // if
			} // for
		} // fireEditingCanceled

		// --------- Completes CellEditor interface ----------//
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row) {
			// A value that is not a DefaultMutableTreeNode leaves the delegate's previous value
			// and text in place.
			if (value instanceof DefaultMutableTreeNode) {
				delegate.setValue(((DefaultMutableTreeNode) value)
						.getUserObject());
			}
			return editorComponent;
		}

		/**
		 * The EditorDelegate class. Writes the edited text back as the
		 * holder name or the construction name.
		 */
		protected class EditorDelegate implements ActionListener,
				ItemListener {
			protected Object value;

			// Getter method to get value from the cell
			public Object getCellEditorValue() {
				// Reading the value also commits it: the text becomes the holder's or the
				// construction's name here. The same object is returned, so the node keeps it as
				// its user object. Holder names are taken as typed, empty included.
				String x = editorComponent.getText();
				if (value instanceof ConstructionList.holder) {
					ConstructionList.holder h = (ConstructionList.holder) value;
					h.name = x;
				} else if (value instanceof UIConstruction) {
					UIConstruction c = (UIConstruction) value;
					// Keep the old name if another construction already uses this one
					if (ConstructionList.constructions.Find(x) != null) {
						// A name already in use leaves the construction unchanged.
						return (value);
					}

					c.setConstructionName(x);
				}

				return value;
			}

			// Setter method to set the value in the cell
			public void setValue(Object x) {
				value = x;
				// A null user object shows as an empty field.
				if (x != null) {
					editorComponent.setText(x.toString());
				} else {
					editorComponent.setText("");
				}

			}

			// Start of actual editing being done in the cell,
			// with focus requested to the edited cell
			public boolean startCellEditing(EventObject anEvent) {
				if (anEvent == null) {
					((JComponent) editorComponent).requestFocus();
				}
				return true;
			}

			public boolean stopCellEditing() {
				return true;
			}

			public boolean isCellEditable(EventObject anEvent) {
				return true;
			}

			public void cancelCellEditing() {

			}

			/**
			 * Enter in the text field fires an action event, which ends editing and commits the
			 * text.
			 */
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}

			public void itemStateChanged(ItemEvent e) {
				fireEditingStopped();
			}

		} // CstrCellEditor.EditorDelegate

	} // CstrCellEditor()

	/**
	 * Construction list panel. Shows the editable tree of construction
	 * holders and constructions.
	 */
	class CstrListPanel2 extends JPanel {
		JTree treeControl1 = new JTree();

		public CstrListPanel2() {
			setLayout(new BorderLayout());

			// Add the scrollpane
			add(new JScrollPane(treeControl1));

			treeControl1.setEditable(true);
			((JComponent) treeControl1).setDoubleBuffered(false);
			treeControl1.setCellEditor(new CstrCellEditor());
			treeControl1.addTreeSelectionListener(new treeListener());
			// Constructions are loaded before the model is fetched, so the tree starts with the
			// stored list.
			ConstructionList.constructions.loadConstruction();
			treeControl1.setModel(ConstructionList.constructions
					.getConstructions());

			// Sets the preffered size to about size of overall listpane
			Dimension d = ((JComponent) treeControl1).getPreferredSize();
			d.height = 200;
			((JComponent) this).setPreferredSize(d);

			// Update the viewing pane on the right
			SelectHandle sh = new SelectHandle();
			((Component) treeControl1).addMouseListener(sh);
			((Component) treeControl1).addKeyListener(sh);

		}

		// Dialog here to create name and file information for each construction
		// Consists of Two Frame ojects below
		public void newConstruction() {
			TreePath path = treeControl1.getSelectionPath();
			// A path count of one means only the root is selected. Anything deeper leads to
			// NameFrame, which puts the construction into that path's top-level holder.
			if (path != null && path.getPathCount() > 1) {
				// Has a name? (Not root)
				NameFrame f = new NameFrame(path);
			} else {
				// Only the root (or nothing) is selected
				// Gives a name to the container for the construction
				ContainerFrame f = new ContainerFrame();
			}

		}

		class treeListener implements TreeSelectionListener {
			public void valueChanged(TreeSelectionEvent tse) {
				// This forces the selection down to the lead path, so a multi-selection collapses
				// to one node; a null lead clears it.
				TreePath lead = tse.getNewLeadSelectionPath();
				treeControl1.setSelectionPath(lead);
			}

		} // treeListener()

		// Overall mouse handler (to handle selection state)
		class SelectHandle extends MouseAdapter implements KeyListener {
			boolean selected = false;

			public void keyPressed(KeyEvent kE) {
				TreePath selPath = treeControl1.getSelectionPath();
				if (selPath == null) {
					return;
				}
				// This assumes every node in the construction model is a DefaultMutableTreeNode.
				Object go = ((DefaultMutableTreeNode) selPath
						.getLastPathComponent()).getUserObject();

				// Delete acts on the selected node, not on the one under the pointer.
				if (kE.getKeyCode() == KeyEvent.VK_DELETE) {
					//
					// Delete construction
					//
					if (go instanceof UIConstruction) {
						ConstructionList.constructions
								.deleteConstruction((UIConstruction) go);
					}
					//
					// Delete Folder
					//
					if (go instanceof ConstructionList.holder) {
						ConstructionList.constructions
								.deleteHolder((ConstructionList.holder) go);
					}
				}
			}

			public void keyReleased(KeyEvent kE) {
			}

			public void keyTyped(KeyEvent kE) {
			}

			public void mousePressed(MouseEvent me) {
			} // mousePressed

			public void mouseReleased(MouseEvent me) {
				// This uses the node under the pointer rather than the current selection; releases
				// over holders or empty space change nothing.
				TreePath selPath = treeControl1.getPathForLocation(
						me.getX(), me.getY());
				if (selPath == null) {
					return;
				}

				Object go = ((DefaultMutableTreeNode) selPath
						.getLastPathComponent()).getUserObject();
				if (go instanceof UIConstruction) {
					//
					// A construction was clicked: make it the active one
					//
					UIConstruction UICon = (UIConstruction) go;
					messageArea.printString(1,
							"Loading construction...");
					// The work panel and the properties tab get the same construction, so both
					// tabs show it.
					workPan.setActiveConstruction(UICon);
					properties.setActiveConstruction(UICon);
					messageArea.clear();
				} // if
			} // mouseReleased.
		} // SelectHandle

		// ------ FRAMES ------//
		class ContainerFrame extends JFrame {
			Button b1 = new Button("OK");
			Button b2 = new Button("Cancel");
			TextField nameField = new TextField();
			TextField fileField = new TextField();

			public ContainerFrame() {
				this.setBackground(Color.lightGray);
				getContentPane().setLayout(new BorderLayout());
				// Only Enter in the filename field submits; Enter in the name field does nothing.
				fileField.addKeyListener(new retKeyListener());

				b1.addActionListener(new OkListener());
				b2.addActionListener(new CancelListener());

				Panel p = new Panel();
				p.add(b1);
				p.add(b2);

				Box b = Box.createVerticalBox();
				((Container) b).add(new JLabel("Name"));
				((Container) b).add(nameField);
				Dimension d = new Dimension(0, 10);
				((Container) b).add(Box.createRigidArea(d));
				((Container) b).add(new JLabel("Filename"));
				((Container) b).add(fileField);

				getContentPane().add(b, "Center");

				getContentPane().add(p, "South");

				setSize(250, 150);
				setVisible(true);
			} // ContainerFrame()

			class OkListener implements ActionListener {
				public void actionPerformed(ActionEvent ae) {
					createList();
				} // actionPerformed
			} // OkListener()

			class CancelListener implements ActionListener {
				public void actionPerformed(ActionEvent ae) {
					ContainerFrame.this.dispose();
				} // actionPerformed
			} // CancelListener()

			public void createList() {
				// Add a new holder under the root of the construction tree
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeControl1
						.getModel().getRoot();

				// Names are passed as typed; empty and repeated holder names are not refused here.
				ConstructionList.holder h = ConstructionList.constructions
						.newHolder(nameField.getText(), fileField.getText());
				DefaultTreeModel m = (DefaultTreeModel) treeControl1.getModel();
				// The holder is appended as the root's last child; insertNodeInto notifies the
				// tree, so it shows without a reload.
				m.insertNodeInto(new DefaultMutableTreeNode(h), root, root
						.getChildCount());
				this.dispose();
			} // createList()

			class retKeyListener extends KeyAdapter {
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyChar() == '\n') {
						createList();
					}
				}
			}

		} // ContainerFrame

		class NameFrame extends Frame {
			TextField nameField = new TextField();
			LWLabel l = new LWLabel("Please Enter New Construction Name:");
			Button b1 = new Button("OK");
			Button b2 = new Button("Cancel");
			Panel p = new Panel();
			boolean cancel = false;

			TreePath path;

			ButtonListener butMonitor = new ButtonListener();

			public NameFrame(TreePath path) {
				this.path = path;
				this.setBackground(Color.lightGray);
				nameField.addKeyListener(new retKeyListener());
				b1.addActionListener(butMonitor);
				b2.addActionListener(butMonitor);
				p.add(b1);
				p.add(b2);
				add("North", l);
				add("Center", nameField);
				add("South", p);
				setSize(250, 105);
				setVisible(true);
			} // NameFrame()

			public void createConstruction() {
				String name = nameField.getText();
				// An empty or duplicate name creates nothing. From the Enter key the frame stays
				// open; from the OK button, ButtonListener disposes the frame anyway, so the
				// dialog closes with nothing created.
				if (name.equals("")) {
					return;
				}

				if (ConstructionList.constructions.Find(name) != null) {
					JOptionPane.showMessageDialog(null,
							"A Construction already exists with that name",
							"Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}

				DefaultMutableTreeNode gl = null;
				// The holder the construction goes into
				if (path.getPathCount() >= 1) {
					// Component 1 is the root's child on the selected path, so a construction
					// selected deeper in the tree goes into that top-level holder. newConstruction
					// opens this frame only for paths longer than one, so index 1 exists.
					gl = (DefaultMutableTreeNode) path.getPathComponent(1);
				}

				UIConstruction newUI = ConstructionList.constructions
						.CreateConstruction(gl);
				newUI.setConstructionName(name);
				messageArea.clear();
				workPan.setActiveConstruction(newUI);
				properties.setActiveConstruction(newUI);
				treeControl1.setSelectionPath(ConstructionList.constructions
						.getPath(newUI));
				this.dispose();

			} // createConstruction()

			class retKeyListener extends KeyAdapter {
				public void keyPressed(KeyEvent ke) {
					if (ke.getKeyChar() == '\n') {
						createConstruction();
					}
				}
			}

			class ButtonListener implements ActionListener {
				public void actionPerformed(ActionEvent aE) {
					String buttonCommand = aE.getActionCommand();
					// An AWT Button's action command defaults to its label, so this matches b1;
					// any other source, here only b2, counts as cancel.
					if (buttonCommand.equals("OK")) {
						createConstruction();
					} else {
						messageArea.printString(1, "Canceled");
						messageArea.clear();
					}

					dispose();
				} // action
			} // ButtonListener()

		} // NameFrame()

	} // CstrListPanel2.class

	/**
	 * ToolBarPanel class in bean category
	 * @see DevEnvironment.MyToolBarPanel.MouseMon
	 */
	class MyToolBarPanel extends ToolBarPanel {
		// Listens to the components added to the toolbar
		MouseMon actList;

		public MyToolBarPanel() {
			actList = new MouseMon();
		}

		public void addComponent(Component component, int verticalOffset,
				int width, int height) {
			super.addComponent(component, verticalOffset, width, height);
			component.addMouseListener(actList);
		}

		public void addComponent(Component component) {
			super.addComponent(component);
			component.addMouseListener(actList);
		}

		// Uses overall inner class for performing the mouse listener functions
		// for
		// each component (MB) in the toolbar above
		class MouseMon extends MouseAdapter {
			int myClickCount = 0;
			boolean thisComponent = false;

			public void mousePressed(MouseEvent mE) {
				thisComponent = true;
			}

			public void mouseReleased(MouseEvent mE) {
				// Only every other release triggers an action
				if (myClickCount == 0) {
					myClickCount++;

					MB button = (MB) mE.getComponent();
					int x = mE.getX();
					int y = mE.getY();
					Dimension buttonSize = button.getPreferredSize();

					// Only act if the mouse was released over the pressed button
					if (thisComponent && x >= 0 && y >= 0
							&& x <= buttonSize.width && y <= buttonSize.height) {
						String tip = button.getTip();
						// The tooltip text is the dispatch key. Each string here must match the
						// tip given to its MB in createToolBarButtons exactly, or the button falls
						// through to the unsupported message.
						if (tip.equals("View property connections")) {
							if (button.isUp()) {
								messageArea.printString(1,
										"Hiding property connections...");
								workPan.tpProp.setVisible(false);
								messageArea.clear();
							} else {
								messageArea.printString(1,
										"Showing property connections...");
								workPan.tpProp.setVisible(true);
								messageArea.clear();
							}
						} else if (tip.equals("View component connections")) {
							if (button.isUp()) {
								messageArea.printString(1,
										"Hiding component connections...");
								workPan.tp.setVisible(false);
								messageArea.clear();
							} else {
								messageArea.printString(1,
										"Showing component connections...");
								workPan.tp.setVisible(true);
								messageArea.clear();
							}
						} else if (tip.equals("Print")) {
							printWorkPan();
						} else if (tip.equals("New Construction")) {
							messageArea.printString(1,
									"Creating new construction...");
							constructionList.newConstruction();
						} else if (tip.equals("Open Construction")) {
							messageArea.printString(1,
									"Opening Construction...");
						} else if (tip.equals("Save/Build Constructions")) {
							messageArea.printString(1,
									"Saving/Building constructions...");
							ConstructionList.constructions.saveConstruction();
							messageArea.clear();
						} else if (tip.equals("Add Column In WorkArea")) {
							messageArea.printString(1,
									"Adding column...");
							// incrSize(1) adds a column and incrSize(2) a row. The scroller is
							// laid out again before manageScrollBars, so the bars see the new
							// size.
							workPan.incrSize(1);
							workPanScroller.invalidate();
							workPanScroller.validate();
							workPanScroller.manageScrollBars();
							messageArea.clear();
						} else if (tip.equals("Add Row In WorkArea")) {
							messageArea.printString(1,
									"Adding row...");
							workPan.incrSize(2);
							workPanScroller.invalidate();
							workPanScroller.validate();
							workPanScroller.manageScrollBars();
							messageArea.clear();
						} else if (tip.equals("Over View")) {
							messageArea.printString(1,
									"Changing work panel view...");
							workPan.changeView();
							workPanScroller.manageScrollBars();
							messageArea.clear();
						} else {
							messageArea.printString(1,
									"Doesn't support action for this button...");
						}
					}
				} else {
					myClickCount++;
				}

				if (myClickCount > 1) {
					myClickCount = 0;
				}

				// This is cleared on every release, so a later release with no press acts on
				// nothing.
				thisComponent = false;
			}

		} // MouseMon

	} // MyToolBarPanel()

	/**
	 * Handles the closing of the Development Environment
	 * @see DevEnvironment.WindowMonitor
	 */
	class WindowMonitor extends WindowAdapter {

		public void windowClosing(WindowEvent we) {
			dispose();
		}

	} // WindowMonitor

	/**
	 * Handles dragging a bean from the component tree onto the work panel.
	 */
	class DragHandler2 extends MouseAdapter implements MouseMotionListener {

		/**
		 * This is captured once, when the handler is built, from the static field set in the
		 * constructor.
		 */
		DevEnvironment mp = DevEnvironment.devPanel;

		int oldX;

		int oldY;

		AutomationComponent ac = null;

		boolean switchedCursors = false;

		public void mousePressed(MouseEvent me) {
			// A press during a drag is ignored. Any other press turns buffering off, including one
			// over empty space or a non-bean node that starts no drag; buffering comes back only
			// when a release ends a real drag.
			if (beanDrag) {
				return;
			}

			// Turn off the double buffering while dragging
			doBuffer = false;

			//
			// Get the selected tree entry
			//
			ac = null;
			TreePath selPath = treeControl1.getPathForLocation(
					me.getX(), me.getY());
			if (selPath == null) {
				beanDrag = false;
				return;
			}

			Object go = ((DefaultMutableTreeNode) selPath
					.getLastPathComponent()).getUserObject();
			if (go instanceof ComponentList.treeNode) {
				ac = ((ComponentList.treeNode) go).getComponent();
			}

			if (ac == null) {
				return;
			}

			beanDrag = true;
			// reset the cursor boolean flag
			// Needed in mouseDragged method
			switchedCursors = false;

		}

		public void mouseReleased(MouseEvent me) {
			// Just reset from any state if not letting go of a valid object
			if (!beanDrag) {
				return;
			}

			// Reset buffering
			doBuffer = true;

			//
			// Get the mouse pointer location
			//
			Point mousePt = new Point(me.getX(), me.getY());

			//
			// Find our component -- process until we find ourselves (MyScrollPane)
			//
			Component comp = mp;
			Component lastComp = mp;
			Point pt;
			// This walks down from the frame through getComponentAt toward the deepest component
			// under the pointer. The point is always converted from treeControl1, since the tree
			// that saw the press keeps getting the drag and release events. The walk stops at a
			// MyScrollPane or when no deeper child is found.
			while (!(comp instanceof MyScrollPane)) {
				pt = SwingUtilities.convertPoint(treeControl1, mousePt, comp);
				comp = comp.getComponentAt(pt);

				// Did we not find any deeper owned components
				if (comp == null || comp == lastComp) {
					break;
				}

				lastComp = comp;
			}

			if (comp instanceof MyScrollPane) {
				// Remap the locations of the mouse pointer to be relative to
				// this pane

				MouseEvent relMyScroll = SwingUtilities.convertMouseEvent(
						treeControl1, me, comp);

				// Get the viewscroll offset to add to the positioning
				Point childPoint = workPanScroller.getScrollPosition();
				// Adding the scroll position turns viewport coordinates into work panel
				// coordinates. A drop at (40, 25) with the view scrolled to (100, 200) places the
				// bean at (140, 225).
				int wX = relMyScroll.getX() + childPoint.x;
				int wY = relMyScroll.getY() + childPoint.y;

				workPan.addBean(wX, wY, ac);
			}

			beanDrag = false;
			// Predefined cursor 0 is Cursor.DEFAULT_CURSOR, restored on the frame and all its
			// descendants once the drop is handled.
			Cursor c = Cursor.getPredefinedCursor(0);
			switchCursor(mp, c);
			mp.setCursor(c);
			switchedCursors = false;

			dragItem = null;
			repaint();
		}

		/**
		 * This sets the cursor on every descendant, depth first, since a child with its own cursor
		 * would not show the frame's.
		 */
		void switchCursor(Container cont, Cursor c) {
			Component[] all = cont.getComponents();
			for (int i = 0; i < all.length; i++) {
				all[i].setCursor(c);
				if (all[i] instanceof Container) {
					switchCursor((Container) all[i], c);
				}
			}
		}

		public void mouseDragged(MouseEvent me) {
			// The switchedCursors flag prevents looping
			// through all the objects on every mousedrag event entry (once is
			// enough!!)
			//
			if (beanDrag && !switchedCursors) {
				// Predefined cursor 1 is Cursor.CROSSHAIR_CURSOR, shown for the rest of the drag;
				// the flag keeps the tree walk to once per drag.
				Cursor c = Cursor.getPredefinedCursor(1);
				switchCursor(mp, c);
				mp.setCursor(c);
				switchedCursors = true;
			}
		}

		public void mouseMoved(MouseEvent me) {
		}

	} // DragHandler2

}
