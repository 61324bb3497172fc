/*
 * Builds an abstract Swing panel for editing a list of range conditions. The top section holds up
 * to three input panels supplied by the subclass: greater-than, range and less-than. Radio buttons
 * pick which one is active, and the inactive ones are greyed out. The bottom section holds the
 * entry list and the Add, Remove, OK, Cancel and Help buttons. The shared field tpSelection
 * records the active mode (0, 1 or 2). The radio listener sets it, and addAction reads it to ask
 * the subclass for the entry to add. Clicking or focusing a field of an inactive panel switches to
 * that mode. Double-clicking a list entry loads it back into the inputs.
 */
package compaq.ui.SelectRange;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/** An abstract class to provide a basic Range selection panel.
*/

public abstract class SelectRange extends WbemPanel
{
	// Strings used in the SelectRange layout 
	protected static final String START_TEXT =	"From:";
	protected static final String END_TEXT =	"To:";
	protected static final String GREATER_TEXT = "Selection     >";
	protected static final String LESS_TEXT =	"Selection     <";
	protected static final String RL_TEXT =		"Range List: (entries are logically OR'ed)";
	protected static final String ADD_TEXT =	"Add";
	protected static final String MODIFY_TEXT = "Modify";
	protected static final String REMOVE_TEXT = "Remove";
	protected static final String OK_TEXT =		"OK";
	protected static final String CANCEL_TEXT = "Cancel";
	protected static final String HELP_TEXT =	"Help";

	// Strings used to tokenize the actions.
	protected static final String CMD_ADD = "ADD";
	protected static final String CMD_REMOVE = "REMOVE";
	protected static final String CMD_OK = "OK";
	protected static final String CMD_CANCEL = "CANCEL";
	protected static final String CMD_HELP = "HELP";
	protected static final String CMD_GT = "GT";
	protected static final String CMD_RG = "RG";
	protected static final String CMD_LT = "LT";

	protected Color bColor = Color.lightGray;
	/**
	 * Model behind rList. It holds the entry objects added by addAction, and double-clicking casts
	 * them to BaseSRDataModel.
	 */
	protected DefaultListModel rdm;
	protected JList rList;
	private WbemPanel gtPanel;
	private WbemPanel rgPanel;
	private WbemPanel ltPanel;
	/**
	 * The three radio buttons stay null when getSpeicalTopPanel builds the top section, so code
	 * that switches modes must check for that, as listSelectAction does with sjr2.
	 */
	private JRadioButton sjr1;
	private JRadioButton sjr2;
	private JRadioButton sjr3;
	private ButtonGroup ChoicePanel_tp;
	/**
	 * Active mode: 0 greater-than, 1 range, 2 less-than. Both top-panel builders reset it to 1.
	 */
	private int tpSelection = 1;

	public SelectRange()
	{
		super();
		// init runs inside this superclass constructor, so it runs before the subclass's field
		// initializers and constructor body. Anything the abstract panel getters need must be set
		// up by init itself.
		init();
		String title = new String("Range  ");
		setDefaultUI( title);
	}

	/** Initialize system specific pieces of the SelectRange. 
	*/
	protected abstract void init();
	/** Set the SRModel for the SelectRange.
	* @param s The SRModel for this SelectRange.
	*/
	protected abstract void setSRModel( SRModel s);
	/** Returns the SRModel for the SelectRange.
	*/
	protected abstract SRModel getSRModel();
	/** Returns the WbemPanel, with end point labels, for use in the "from"
		 to field of one of the 3 possible selection panels.
	* @param title String with title of this SelectRange.
	*/
	protected abstract WbemPanel getSEPanel( String title);
	/** Returns the WbemPanel for to be used in a the greater than (GT) selection.
	*/
	protected abstract WbemPanel getGTPanel();
	/** Returns the WbemPanel for to be used in a the less than (LT) selection.
	*/
	protected abstract WbemPanel getLTPanel();
	/** Sets the dmSeleiton given Object o.
	* @param o The Object to select.
	*/
	protected abstract void setDMSelection( Object o );
	/** Gets the data model instance for the given selection.
	* @param i integer value of the current selection.
	*/
	protected abstract Object getDMInstance( int i);
	/** Actions to perform when OK is pressed.
	*/
	protected abstract void performOKAction();
	/** Actions to perform when CANCEL is pressed.
	*/
	protected abstract void performCancelAction();
	/** Actions to perform when HELP is pressed.
	*/
	protected abstract void performHelpAction();

	/**
	 * Places the mode-selection area at the top and the entry list with its buttons in the centre.
	 */
	protected void setDefaultUI( String title)
	{
		setLayout( new BorderLayout());
		add( getTopPanel( title), BorderLayout.NORTH);
		add( getSelPanel(), BorderLayout.CENTER);
	}

	protected WbemPanel getTopPanel( String title)
	{
		// Both panels are fetched first. Only when neither exists does the layout drop the radio
		// buttons and show the range panel alone.
		gtPanel = getGTPanel();
		ltPanel = getLTPanel();

		if( (gtPanel == null) && (ltPanel == null) )
		{
			return( getSpeicalTopPanel( title));
		}
		else
		{
			// The three grid rows are added in the order greater-than, range, less-than, matching
			// selection ids 0, 1 and 2.
			WbemPanel topPanel = new WbemPanel()
			{
				public Dimension getPreferredSize()
				{
					Dimension d = new Dimension( 550, 120);
					return(d);
				}
			};
			topPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), title));
			topPanel.setLayout( new GridLayout( 3, 1));
			TopPanelJRListener jHandle = new TopPanelJRListener();

			// first is GT select
			sjr1 = new JRadioButton(){
				public Dimension getPreferredSize()
				{
					return( new Dimension( 14, 20));
				}
			};
			topPanel.add( getRadioPanel( sjr1, gtPanel));
			// Clicking or focusing inside this panel selects mode 0, the same value the CMD_GT
			// radio action stores in tpSelection.
			setupSCListener( gtPanel, 0);

			sjr1.setActionCommand( CMD_GT);
			sjr1.addActionListener( jHandle);

			// second is range select
			sjr2 = new JRadioButton(){
				public Dimension getPreferredSize()
				{
					return( new Dimension( 14, 20));
				}
			};
			rgPanel = getSEPanel( title);
			topPanel.add( getRadioPanel( sjr2, rgPanel));
			setupSCListener( rgPanel, 1);

			sjr2.setActionCommand( CMD_RG);
			sjr2.addActionListener( jHandle);

			// third is LT select
			sjr3 = new JRadioButton(){
				public Dimension getPreferredSize()
				{
					return( new Dimension( 14, 20));
				}
			};
			topPanel.add( getRadioPanel( sjr3, ltPanel));
			setupSCListener( ltPanel, 2);

			sjr3.setActionCommand( CMD_LT);
			sjr3.addActionListener( jHandle);

			// make the radio button group
			ChoicePanel_tp = new ButtonGroup();
			ChoicePanel_tp.add( sjr1);
			ChoicePanel_tp.add( sjr2);
			ChoicePanel_tp.add( sjr3);

			// ButtonGroup.setSelected does not fire an action event, so the enabled state of the
			// panels and tpSelection are set by hand here to match range being selected.
			ButtonModel tb = sjr2.getModel();
			ChoicePanel_tp.setSelected( tb, true);
			disableTPPortion( gtPanel);
			disableTPPortion( ltPanel);
			enableTPPortion( rgPanel);
			tpSelection = 1;
			return( topPanel);
		}
	}

	/**
	 * Layout without radio buttons: only the range panel, in a shorter 70-pixel-high box, with the
	 * mode fixed at 1.
	 */
	protected WbemPanel getSpeicalTopPanel( String title)
	{
		WbemPanel topPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension( 550, 70);
				return(d);
			}
		};
		topPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), title));
		topPanel.setLayout( new GridLayout( 1, 1));

		rgPanel = getSEPanel( title);
		topPanel.add( rgPanel);
		tpSelection = 1;
		return( topPanel);
	}

	/**
	 * Puts a radio button left of its input panel in one left-aligned row.
	 */
	private WbemPanel getRadioPanel( JRadioButton jr, WbemPanel mp)
	{
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout( new FlowLayout( FlowLayout.LEFT));
		tPanel.add( jr);
		tPanel.add( mp);
		return( tPanel);
	}

	/** Convienience method to return a Vector of Strings that has the range information.
	*/
	public Vector getSelectionStringList()
	{
		// Returns each entry's toString text in list order, or an empty Vector when no list model
		// exists yet.
		Vector svl = new Vector(1);

		if( rdm != null)
		{
			int count = rdm.getSize();
			Object o = null;

			for( int i=0; i<count; i++)
			{
				o = rdm.getElementAt( i);
				svl.addElement( o.toString());
			}
		}
		return( svl);
	}


	/**
	 * Gives the panel a fixed 5-pixel margin on every side.
	 */
	public Insets getInsets()
	{
		Insets pInsets = new Insets( 5, 5, 5, 5);
		return( pInsets);
	}

	/**
	 * Builds a bold 12-point Dialog label in black.
	 */
	protected JLabel getFWLabel( String text)
	{
		Font f = new Font( "Dialog", Font.BOLD, 12);
		FontMetrics fm = getFontMetrics( f);
		fm.stringWidth( text);
		JLabel jl = new JLabel( text);
		jl.setFont( f);
		jl.setForeground( Color.black);
		return( jl);
	}

	protected WbemPanel getSelPanel()
	{
		WbemPanel selPanel = new WbemPanel();
		selPanel.setLayout( new BorderLayout());

		JLabel rsText = new JLabel( RL_TEXT);
		selPanel.add( rsText, BorderLayout.NORTH);
		selPanel.add( getRLPanel(), BorderLayout.CENTER);
		selPanel.add( getCBPanel(), BorderLayout.EAST);
		return( selPanel);
	}

	protected WbemPanel getCBPanel()
	{
		WbemPanel cb = new WbemPanel();
		// Six grid rows for five buttons leave the bottom cell empty. All buttons share one
		// SRListener, which tells them apart by their action command.
		cb.setLayout( new GridLayout( 6, 1));

		SRListener cbl = new SRListener();
		cb.add( getCBElement( ADD_TEXT, CMD_ADD, cbl));
		cb.add( getCBElement( REMOVE_TEXT, CMD_REMOVE, cbl));
		cb.add( getCBElement( OK_TEXT, CMD_OK, cbl));
		cb.add( getCBElement( CANCEL_TEXT, CMD_CANCEL, cbl));
		cb.add( getCBElement( HELP_TEXT, CMD_HELP, cbl));
		return( cb);
	}

	protected WbemPanel getCBElement( String text, String cmdToken, SRListener sl)
	{
		// Each button sits centred in a fixed 150x25 cell, and the button itself is 120x25.
		WbemPanel cPanel = new WbemPanel()
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension( 150, 25);
				return(d);
			}
		};

		FlowLayout lo = new FlowLayout();
		lo.setAlignment( FlowLayout.CENTER);
		cPanel.setLayout( lo);
		JButton jb = getCommandButton( text);
		jb.setActionCommand( cmdToken);
		jb.addActionListener( sl);
		cPanel.add( jb);
		return( cPanel);
	}

	protected JButton getCommandButton( String text)
	{
		JButton jb = new JButton( text)
		{
			public Dimension getPreferredSize()
			{
				Dimension d = new Dimension( 120, 25);
				return(d);
			}
		};
		return( jb);
	}

	protected JScrollPane getRLPanel()
	{
		// Each call creates a new list and model and replaces rList and rdm. Double-clicks on the
		// list go to SRListListener.
		rList = new JList();
		rdm = new DefaultListModel();
		rList.setModel( rdm);
		rList.addMouseListener( new SRListListener());
		JScrollPane rPanel = new JScrollPane( rList);
		return( rPanel);
	}

	/**
	 * The given model must be a DefaultListModel, or the cast throws ClassCastException. Nothing
	 * happens before getRLPanel has created rList.
	 */
	protected void setListModel( ListModel lm)
	{
		if( rList != null)
		{
			rList.setModel( lm);
			rdm = (DefaultListModel) lm;
		}
	}

	protected ListModel getListModel()
	{
		return( rdm);
	}

	private void listSelectAction( MouseEvent e)
	{
		// locationToIndex gives -1 on an empty list. Otherwise it gives the cell nearest the
		// click, even below the last row.
		int index = rList.locationToIndex( e.getPoint());
		Object d = null;
		BaseSRDataModel bdm = null;

		if( index != -1)
		{
			if( (d = rdm.getElementAt( index)) != null)
			{
				// The subclass loads the entry back into the input fields first. The radio button
				// matching the entry's data mode is then clicked, which enables the right panel
				// and updates tpSelection.
				setDMSelection( d);
				bdm = (compaq.ui.SelectRange.BaseSRDataModel)d;

				// Without radio buttons only the range mode exists, so no switching is needed.
				if( sjr2 == null)
					return;

				// data mode: 0 = greater than, 1 = range, otherwise less than
				if( bdm.getSelectedDataMode() == 1)
				{
					makeRGPanelAlive();
				}
				else if( bdm.getSelectedDataMode() == 0)
				{
					makeGTPanelAlive();
				}
				else
				{
					makeLTPanelAlive();
				}
			}
		}
	}

	public int getChoiceSelected()
	{
		return( tpSelection);
	}

	/**
	 * doClick fires the radio button's action event, so TopPanelJRListener does the enabling and
	 * the tpSelection update. These three methods need the radio buttons to exist.
	 */
	public void makeRGPanelAlive()
	{
		sjr2.grabFocus();
		sjr2.doClick();
	}

	public void makeGTPanelAlive()
	{
		sjr1.doClick();
		sjr1.grabFocus();
	}

	public void makeLTPanelAlive()
	{
		sjr3.grabFocus();
		sjr3.doClick();
	}

	private void addAction()
	{
		// The subclass builds the entry from the inputs of the active mode. isInputValid returns 0
		// when the input is valid, and -1 to -4 select a specific error message. Any other
		// non-zero code falls through and the entry is added.
		Object d = getDMInstance( tpSelection);
		BaseSRDataModel bdm = (compaq.ui.SelectRange.BaseSRDataModel)d;
		int inputCheck = bdm.isInputValid();

		if( inputCheck != 0)
		{
			if( inputCheck == -1)
			{
				messageBox("Input value is invalid.");
				return;
			}
			else if( inputCheck == -2)
			{
				messageBox("Input range is invalid.");
				return;
			}
			else if( inputCheck == -3)
			{
				messageBox("The \"From\" field is invalid.");
				return;
			}
			else if( inputCheck == -4)
			{
				messageBox("The \"To\" field is invalid.");
				return;
			}
		}

		int count = rdm.getSize();
		Object o = null;
		boolean matchedFlag = false;

		for( int i=0; i<count; i++)
		{
			o = rdm.getElementAt( i);

			// Duplicates are detected by equal toString text, not by object identity. For example,
			// a new entry whose text matches an existing row is rejected with a message.
			if( (o != null) && (o.toString().equals( d.toString())))
			{
				matchedFlag = true;
				break;
			}
		}

		if( !matchedFlag)
			rdm.addElement( d);
		else
		{
			messageBox( "Duplicate entry.");
		}
	}

	/** Display a message box.
	*/
	public void messageBox( String message)
	{
		// An empty message shows nothing. Otherwise the parent chain is walked up to the enclosing
		// Frame, which owns the dialog.
		if( message.length() > 0)
		{
			Vector dataModel = new Vector(4);
			dataModel.addElement( "OK");
			dataModel.addElement( "Error");
			dataModel.addElement( message);
			dataModel.addElement( new Integer( 210));

			Component tempO = (Component) this;
			
			while( !(tempO instanceof Frame))
			{
				tempO = tempO.getParent();
			}

			MessageDialog md = new MessageDialog( (Frame) tempO, dataModel);
			
			// The dialog is placed 10 pixels right of and 100 pixels below the panel's screen
			// position, which needs the panel to be showing.
			Point place = this.getLocationOnScreen();
			md.setLocation( place.x + 10, place.y + 100);
			md.setVisible( true);
		}
	}

	private void removeAction()
	{
		int index = -1;

		// This removes every selected row, one per pass. Each removal shifts the selection down,
		// and getSelectedIndex returns the lowest one left. For example, with rows 1 and 3
		// selected, row 1 goes first, then the old row 3, now at index 2.
		while( (index = rList.getSelectedIndex()) != -1)
			rdm.removeElementAt( index);
	}

	private void disableTPPortion( Container wp)
	{
		if( wp == null)
			return;

		// Walks the panel tree recursively. Labels stay enabled but turn grey, so their text stays
		// readable. Text fields are disabled with the caret moved to the start.
		wp.setEnabled( false);

		JLabel tl = null;
		String tx = null;
		Component[] comps = wp.getComponents();

		for( int i=0; i<comps.length; i++)
		{
			if( comps[i] instanceof Container)
			{
				// a JLabel is greyed out through its foreground color
				if( comps[i] instanceof JLabel)
				{
					tl = (JLabel) comps[i];
					tx = tl.getText();
					tl.setForeground( Color.gray);
					tl.setText( tx);
					tl.setEnabled( true);
				}
				else if( comps[i] instanceof JTextField)
				{
					JTextField jtf = (JTextField) comps[i];
					jtf.setCaretPosition( 0);
					jtf.setEnabled( false);
					jtf.updateUI();
				}
				else
				{
					comps[i].setEnabled( false);
				}

				disableTPPortion( (Container) comps[i]);
			}
		}
	}

	private void enableTPPortion( Container wp)
	{
		if( wp == null)
			return;

		// Mirrors disableTPPortion: labels turn black, and text fields and other components are
		// enabled again, recursively.
		wp.setEnabled( true);

		JLabel tl = null;
		String tx = null;
		Component[] comps = wp.getComponents();

		for( int i=0; i<comps.length; i++)
		{
			if( comps[i] instanceof Container)
			{
				// a JLabel is shown as enabled through its foreground color
				if( comps[i] instanceof JLabel)
				{
					tl = (JLabel) comps[i];
					tx = tl.getText();
					tl.setForeground( Color.black);
					tl.setText( tx);
					tl.setEnabled( true);
				}

				if( comps[i] instanceof JTextField)
				{
					JTextField jtf = (JTextField) comps[i];
					jtf.setEnabled( true);
					jtf.setCaretPosition( 0);
					jtf.updateUI();
				}
				else
				{
					comps[i].setEnabled( true);
				}

				enableTPPortion( (Container) comps[i]);
			}
		}
	}

	private void setupSCListener( Container wp, int selId)
	{
		if( wp == null)
			return;

		// Every label and text field nested in the panel gets a mouse-release listener, and text
		// fields also get a focus listener. Both switch the active mode to selId.
		SCListener scl = new SCListener( selId);
		SCFocusListener scf = new SCFocusListener( selId);
		Component[] comps = wp.getComponents();

		for( int i=0; i<comps.length; i++)
		{
			if( comps[i] instanceof Container)
			{
				if( (comps[i] instanceof JLabel) ||
						(comps[i] instanceof JTextField) )
				{
					comps[i].addMouseListener( scl);
				}

				if( comps[i] instanceof JTextField)
				{
					comps[i].addFocusListener( scf);
				}

				setupSCListener( (Container)comps[i], selId);
			}
		}
	}

	private void selectComponent( int selId)
	{
		// Does nothing when the mode is already active. Otherwise it clicks the matching radio
		// button, and an unknown id falls back to range. It is reached only from listeners set up
		// in the three-row layout, where the buttons exist.
		if( tpSelection == selId)
			return;

		switch( selId)
		{
			case 0:
				makeGTPanelAlive();
				break;

			case 1:
				makeRGPanelAlive();
				break;

			case 2:
				makeLTPanelAlive();
				break;

			default:
				makeRGPanelAlive();
		}
	}

	class SCFocusListener extends FocusAdapter
	{
		private int selId = 0;

		public SCFocusListener( int selId)
		{
			this.selId = selId;
		}

		/**
		 * Tabbing or clicking into a text field of an inactive panel makes that panel active.
		 */
		public void focusGained( FocusEvent e)
		{
			selectComponent( selId);
		}
	}

	class SCListener extends MouseAdapter
	{
		private int selId = 0;

		public SCListener( int selId)
		{
			this.selId = selId;
		}

		public void mouseReleased( MouseEvent e)
		{
			selectComponent( selId);
		}
	}

	// listener for the topPanel Radio buttons
	class TopPanelJRListener implements ActionListener
	{
		TopPanelJRListener(){}

		public void actionPerformed( ActionEvent e)
		{
			// The other two panels are disabled before the chosen one is enabled. tpSelection is
			// then set to the value that addAction passes to getDMInstance.
			if( e.getActionCommand().equals( CMD_GT))
			{
				disableTPPortion( rgPanel);
				disableTPPortion( ltPanel);
				enableTPPortion( gtPanel);
				tpSelection = 0;
			}
			else if( e.getActionCommand().equals( CMD_RG))
			{
				disableTPPortion( gtPanel);
				disableTPPortion( ltPanel);
				enableTPPortion( rgPanel);
				tpSelection = 1;
			}
			else if( e.getActionCommand().equals( CMD_LT))
			{
				disableTPPortion( gtPanel);
				disableTPPortion( rgPanel);
				enableTPPortion( ltPanel);
				tpSelection = 2;
			}
		}
	}

	class SRListListener extends MouseAdapter
	{
		public void mouseClicked( MouseEvent e)
		{
			// Only double-clicks load an entry. A single click just selects it for Remove.
			if( e.getClickCount() >= 2)
			{
				listSelectAction( e);
			}
		}
	}

	class SRListener implements ActionListener
	{
		SRListener(){}

		/**
		 * Add and Remove are handled here, while OK, Cancel and Help are left to the subclass. An
		 * unknown command is ignored.
		 */
		public void actionPerformed( ActionEvent e)
		{
			if( e.getActionCommand().equals( CMD_ADD))
			{
				addAction();
			}
			else if( e.getActionCommand().equals( CMD_REMOVE))
			{
				removeAction();
			}
			else if( e.getActionCommand().equals( CMD_OK))
			{
				performOKAction();
			}
			else if( e.getActionCommand().equals( CMD_CANCEL))
			{
				performCancelAction();
			}
			else if( e.getActionCommand().equals( CMD_HELP))
			{
				performHelpAction();
			}
		}
	}
}
