package compaq.ui.AppLaunch;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import compaq.datamodel.ALModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.baseapplet.WbemPanel;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/////////////////////////////////////////////////////////////////
// The main panel in the wizard. Simply referenced and used. 
////////////////////////////////////////////////////////////////
public class  AppLaunch extends WbemPanel
{
	
	///////////////////////////////////////////////////////////////
	// Background color of the panel
	///////////////////////////////////////////////////////////////
	protected Color bColor = Color.lightGray;
	
	///////////////////////////////////////////////////////////
	// more strings
	///////////////////////////////////////////////////////////
	protected static final String INSTRUCTIONAL_TEXT = "Compaq Insight Manager XE can be configured to launch an application based on selected queries and a specified schedule.";
	protected static final String EXE_LABEL	 	  	 = "Executable Full Path & Name:";
	protected static final String PARAM_LABEL	 = "Parameter(s):";
	protected static final String VARIABLE = "Variable:";	
	protected static final String VALUE = "Value:";
	
	
	////////////////////////////////////////////////////////////////////////
	// The work strings for the custom variable stuff
	////////////////////////////////////////////////////////////////////////
	protected static final String CMD_OK		= "OK";
	protected static final String CMD_SET		= "SET";
	protected static final String CMD_DELETE	= "DELETE";		
	
	//
	///////////////////////////////////////////////////////////
	// Little text fields for our use
	///////////////////////////////////////////////////////////
	protected JTextField 	appName;
	protected JTextField 	exeName;
	protected JTextField 	paramInfo;
	protected JTextField 	CVChangePanel_varName;
	protected JTextField 	CVChangePanel_valName;
	
	///////////////////////////////////////////////////////////
	// Needed for the environment variable table
	///////////////////////////////////////////////////////////
	protected DefaultTableModel alDM = null;
	protected JTable alTable = null;

	
	//
	////////////////////////////////////////////////////////////
	// Main constructor for the thing... Builds the magic panel
	////////////////////////////////////////////////////////////
	//
	private EnableButtonAdapter buttonHandle = null;
	private boolean nextButtonEnabled = false;
	public AppLaunch()
	{
		super();
		nextButtonEnabled= false;
		buttonHandle = null; // make sure not set ahead of time
		this.setLayout(new BorderLayout());
		
		//
		//////////////////////////////////////////////////////////
		// Grab what the back ground color is ( we gotta have it )
		//////////////////////////////////////////////////////////
		this.bColor = this.getBackground();
		
		///////////////////////////////////////////////////////////
		// Add the top panel of our sweet little details...
		///////////////////////////////////////////////////////////
		this.add(getTopPanel(),BorderLayout.NORTH);
		
		///////////////////////////////////////////////////////////
		// Add the Custom variable panels.... 
		///////////////////////////////////////////////////////////
		this.add(getCVPanel(),BorderLayout.CENTER);
	}	

	
	public void setButtonAdapter(EnableButtonAdapter bAdp)
	{
		buttonHandle = bAdp;
	}
	

	/////////////////////////////////////////////////////////////
	// Need the ability to extract the model data... Easy...
	/////////////////////////////////////////////////////////////
	public ALModel getALModel()
	{
		// A new model is built on each call, so later edits in the panel do not change a model
		// already returned.
		ALModel alSets = new ALModel();
		// The application name is always sent as an empty string; only the path, parameters and
		// variable table come from the panel.
		alSets.setApplicationName("");
		alSets.setFullPathExecutableName(exeName.getText());
		alSets.setParameterInformation(paramInfo.getText());
		alSets.setEVTable(getEVStringArray());
		return(alSets);
	}
	
	public void setALModel(ALModel defaultData)
	{
		ALModel alSets = defaultData;
		
		if ( alSets == null )
			return;
		
		// handle standard data
		String tData = alSets.getFullPathExecutableName();
		if ( tData != null )
		{
			exeName.setText(tData);
			// setText already notifies ExeDocumentListener; the flag in nextButtonWork makes this
			// extra call a no-op when the state did not change.
			nextButtonWork();
		}
		
		tData = alSets.getParameterInformation();
		if ( tData != null )
			paramInfo.setText(tData);
		
		// handle custom variables....
		String[] tStrings = alSets.getEVTable();
		String stringValue = null;
		StringTokenizer varInfo = null;
		int i;
		Vector row;
		Vector data = new Vector(5);
		
		// Null entries are skipped, which matches getEVStringArray writing null for rows with
		// fewer than two cells.
		for (int j = 0; j < tStrings.length; j++)
		{
			if (tStrings[j] == null)
				continue;
			// Each entry is split at the first "=", so "A=b=c" loads as A / b=c and "A=" loads
			// as A with an empty value. An entry with no "=" is dropped with the message below.
			int eq = tStrings[j].indexOf('=');
			try
			{
				if ( eq < 0 )
					throw new NoSuchElementException();
				row = new Vector(2);
				row.addElement(tStrings[j].substring(0, eq));
				row.addElement(tStrings[j].substring(eq + 1));
				data.addElement(row);
			}
			catch ( NoSuchElementException e )
			{
				System.out.println("setALModel error - input custom variable list invalid");
			}
		}
		
		Vector cNames = new Vector(2);
		cNames.addElement( new String("Variable"));
		cNames.addElement( new String("Value"));
		// setDataVector replaces every row and the column names, so the names here must stay
		// "Variable" and "Value" as in getCVTablePanel.
		if (alDM != null )
			alDM.setDataVector(data, cNames);
		else
		{
			System.out.println("Error, applaunch CV table and data model not set when setALModel() is called.");
		}
	}
	
	
	/////////////////////////////////////////////////////////////
	// get the 'ever desired' preferred size of ourselves
	/////////////////////////////////////////////////////////////
	public Dimension getPreferredSize()
	{
		return new Dimension(550,350);
	}

//////////////////////////////////////////////////////////////////
// Little function to make the Environment var strings
//////////////////////////////////////////////////////////////////
private String [] getEVStringArray()
{
	// Each row is joined as name=value, so ["PATH", "C:\bin"] becomes "PATH=C:\bin"; the array
	// length always equals the row count.
	Vector v = alDM.getDataVector();
	
	String[] s = new String[ v.size() ];
	for ( int i = 0; i < v.size(); i++ )
	{
		String tempS = null;
		Vector tempV = (Vector) v.elementAt(i);
		if ( tempV.size() >= 2 ) // var = val
		{
			tempS = tempV.elementAt(0) + "=" + tempV.elementAt(1);
		}
		s[i] = tempS;
	}
	
	
	return (s);
}


	/////////////////////////////////////////////////////////////
	// Build that cool top panel
	/////////////////////////////////////////////////////////////
	//
	protected WbemPanel getTopPanel()
	{
		WbemPanel topPanel = new WbemPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
									"Application Launch Configuration "));
		//
		//////////////////////////////////
		// Add a sub panel
		//////////////////////////////////
		topPanel.add(getAEPPanel(), BorderLayout.NORTH);
		//
		return(topPanel);
	}



	protected WbemPanel getAEPPanel()
	{

		//
		//////////////////////////////////////
		// Build our business panel
		//////////////////////////////////////
		//
		WbemPanel aepPanel = new WbemPanel();
		aepPanel.setLayout(new BorderLayout());
		
		//////////////////////////////////////
		// add some text...
		//////////////////////////////////////
		//
		WbemPanel instructionTextContainer = new WbemPanel(); // container
		instructionTextContainer.setLayout(new BorderLayout());
		
		//
		//////////////////////////////////////
		// use me a little class...
		//////////////////////////////////////
		//
		TextDude instructionalText = new TextDude();
		instructionalText.setText(INSTRUCTIONAL_TEXT);
		instructionTextContainer.add(instructionalText,BorderLayout.NORTH);
		instructionTextContainer.add(new BufferPanel2(),BorderLayout.SOUTH);
		aepPanel.add(instructionTextContainer, BorderLayout.NORTH);
		//
		String paramRequest = PARAM_LABEL;
		int w;
		// Both rows use the width of the executable label, so the parameter field starts at the
		// same x as the executable field.
		w = getLabelWidth(EXE_LABEL);
		
		exeName = new JTextField (30);
		exeName.getDocument().addDocumentListener(new ExeDocumentListener());
		aepPanel.add(getLabelTextField(EXE_LABEL, exeName, w), BorderLayout.CENTER);
		//		
		paramInfo = new JTextField (30);
		aepPanel.add ( getLabelTextField(paramRequest, paramInfo, w), BorderLayout.SOUTH );
		////////////////////////////////////////////////////////////////////////////
		//
		return(aepPanel);
	}
	
	
	// Enables or disables the wizard's Next button depending on whether an executable name is entered
	private void nextButtonWork()
	{
		// With no adapter the flag stays unchanged; setButtonAdapter does not sync it, so the Next
		// button follows exeName only from the next edit on.
		if (buttonHandle == null)
			return;
		
		// nextButtonEnabled tracks what was last sent to the adapter, so enableNext and
		// disableNext fire only on a change between empty and non-empty, never twice in a row.
		if ( exeName.getDocument().getLength() > 0 && ! nextButtonEnabled )
		{
			buttonHandle.enableNext();
			nextButtonEnabled = true;
		}
		if ( exeName.getDocument().getLength() <= 0 && nextButtonEnabled )
		{
			buttonHandle.disableNext();
			nextButtonEnabled = false;
		}
	}
	
	
	//////////////////////////////////////////////////////////
	// Helper function called in constructors. 
	// given a label name, return it's length in pixels
	// (useful on what to set the label panel width to)
	/////////////////////////////////////////////////////////
	private int getLabelWidth(String text)
	{
		
		// Same font as getALLabel uses, so the measured width matches the label as drawn.
		Font f = new Font("Dialog",Font.BOLD,12);
	
		FontMetrics fm =
		this.getFontMetrics(f);
		int w = fm.stringWidth(text);
		return(w);
	}
	


	//////////////////////////////////////////////////////////
	// Helper function called in constructors. 
	// abstracts out the whole label and adjacent dohicky function
	/////////////////////////////////////////////////////////
	protected WbemPanel getLabelTextField ( String labelData, 
											JTextField fieldData, int lWidth )
	{
		JLabel tl = getALLabel(labelData,lWidth);
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.LEFT);
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(lo);
		tPanel.add(tl);
		tPanel.add(fieldData);
		return ( tPanel );
	}


	/////////////////////////////////////////////////////
	//  contructor etc. Used to build labels
	//////////////////////////////////////////////////
	protected JLabel getALLabel(String text, int lWidth)
	{
		int width = lWidth;
		Font f = new Font("Dialog",Font.BOLD,12);
	
		JLabel jl = new WidthLabel(width,this,text);
		jl.setFont(f);
		jl.setForeground(Color.black);
		return(jl);
	}
	
	/////////////////////////////////////////////////
	// finally, the overially set width label from above
	// note- increase the size you see here if you
	//		have any possible chance of long named variables
	/////////////////////////////////////////////////
	//

	static class WidthLabel extends JLabel
	{
		private final int labelWidth;
		// primary constructor function needs a label string.. 
		public Dimension getPreferredSize()
		{
			// Width is the measured text plus 30 px of padding; height is fixed at 20.
			return new Dimension(labelWidth+ 30,20);
		}
		
		WidthLabel(int width, AppLaunch owner, String text)
		{
			super(text);

			this.labelWidth = width;
		}
	}
	/////////////////////////////////////////////////////////
	// Builds the midle panel. consists of the
	// custom variable table, and the custom variable
	// work panel
	////////////////////////////////////////////////////////
	protected WbemPanel getCVPanel()
	{
		WbemPanel cvPanel = new EVPanel();
		cvPanel.setLayout(new BorderLayout());
		cvPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
									"Environment Variables "));
		
		// add some content...
		cvPanel.add(getCVTablePanel(),	BorderLayout.CENTER	);
		cvPanel.add(getCVChangePanel(),	BorderLayout.SOUTH	);
		return(cvPanel);
	}
	
	
	//
	////////////////////////////////////////////////////////////////
	// table of items goes in the midle
	////////////////////////////////////////////////////////////////
	//
	protected JScrollPane getCVTablePanel()
	{
		Vector cNames = new Vector(2);
		
		cNames.addElement( new String("Variable"));
		cNames.addElement( new String("Value"));
		
		Vector data = new Vector(5);
		
		DefaultTableModel dataModel = new EVTableModel(data,cNames);
		JTable table = new JTable(dataModel);
		
		TableColumn c = table.getColumn(dataModel.getColumnName(0));
		
		//////////////////////////////////////////////
		// Change the header renderer so it looks cooler
		//
		TableCellRenderer cr = null;
		// One renderer instance serves both column headers; it makes a fresh label on every call,
		// so sharing it is fine.
		c.setHeaderRenderer(cr = new VariableHeaderRenderer());
		c.setMinWidth(3);
		c = table.getColumn(dataModel.getColumnName(1));
		c.setHeaderRenderer(cr);
		
		table.setGridColor(Color.white);
		
		/////////////////////////////////////////////
		// Time to work the selection listener spiffing
		//
		// first make a default select model
		DefaultListSelectionModel selList = new DefaultListSelectionModel();
		// Add the adapter
		selList.addListSelectionListener(new MTSelListener());
		selList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		table.setSelectionModel(selList);
		
		JScrollPane cvtPanel = new JScrollPane(table);
		
		// These two fields are set only here; getALModel, setALModel, setVariableFields and the
		// Set and Delete handlers all read them, so the table has to be built before any of them
		// runs.
		alTable = table;
		alDM = dataModel;
		
		///////////////////////////////////////////
		return(cvtPanel);
	}
	

	protected WbemPanel getCVChangePanel()
	{
		WbemPanel cvcPanel = new ChangePanel();
		// Three rows: variable name, value, and the Set/Delete buttons.
		cvcPanel.setLayout(new GridLayout(3,1));
		
			// do a +/- of fun panel to muck with the data...
		CVChangePanel_varName = new JTextField(30);
		
		// Both change rows use the width of the Variable label, so their text fields line up.
		int w = getLabelWidth(VARIABLE);
		
		cvcPanel.add ( getLabelTextField(VARIABLE, CVChangePanel_varName, w));
		
		CVChangePanel_valName = new JTextField(30);
		cvcPanel.add ( getLabelTextField(VALUE, CVChangePanel_valName, w));

		// Get a button panel	
		cvcPanel.add(getSDPanel());
		return(cvcPanel);
	}
	
	
	//
	///////////////////////////////////////////////////////////
	// buidl after the change panel...
	///////////////////////////////////////////////////////////
	//
	protected WbemPanel getSDPanel()
	{
		//
		////////////////////////////////////////////////////////
		// Set and Delete buttons, both handled by one command listener
		////////////////////////////////////////////////////////
		//
		WbemPanel cPanel = new ButtonPanel ();
		FlowLayout lo = new FlowLayout();
		lo.setAlignment(FlowLayout.RIGHT);
		cPanel.setLayout(lo);
		
		// equip them with a command listener..
		CPListener jHandle = new CPListener();
		
		JButton cSet = getCommandButton("Set");
		cSet.setActionCommand(CMD_SET);
		cSet.addActionListener(jHandle);
		cPanel.add(cSet);
		///////////////
		// Delete button
		cSet = getCommandButton("Delete");
		cSet.setActionCommand(CMD_DELETE);
		cSet.addActionListener(jHandle);
		cPanel.add(cSet);
		
		return(cPanel);
	}
	
	
	
	
	
	
	protected JButton getCommandButton(String text)
	{
		JButton jb = new CommandButton(text);
		return(jb);
	}
	
	
	
	protected void setVariableFields(int row)
	{
		Object o = ( alDM.getValueAt(row,0));
		CVChangePanel_varName.setText(o.toString());
		o = alDM.getValueAt(row,1);
		CVChangePanel_valName.setText(o.toString());
	}
	
	protected void updateEV()
	{
		///////////////////////////////////////////////
		// Now the variables name
		///
		String varName = CVChangePanel_varName.getText();
		if ( varName == null )
			return;
		// An empty name is ignored, but an empty value is stored; such a row is written as "NAME="
		// and is read back by setALModel with an empty value.
		if ( varName.length() == 0 )
			return;
		
		String valName = CVChangePanel_valName.getText();
		if ( valName == null )
			valName = new String("");
			
		////////////////////////////////////////////////
		// Go look to see if var is already in table via linear search
		int count = alDM.getRowCount();
		Object o;
		boolean found = false;
		for (int i = 0; i < count; i++)
		{
			o = alDM.getValueAt(i,0);
			// Names match ignoring case: setting "path" when "PATH" exists replaces the value and
			// keeps the existing spelling "PATH". This keeps names unique ignoring case as long as
			// rows are added only here.
			if ( varName.equalsIgnoreCase(o.toString()))
			{
				alDM.setValueAt(valName,i,1);
				found = true;
				break;
			}
		}
		
		if ( ! found )
		{
			Vector rowData = new Vector(2);
			rowData.addElement(new String(varName));
			rowData.addElement(new String(valName));
			alDM.addRow(rowData);
		}
	}


	protected void deleteEV()
	{
		///////////////////////////////////////////////
		// Now the variables name
		///
		
		String varName = CVChangePanel_varName.getText();
		if ( varName == null )
			return;
		if ( varName.length() == 0 )
			return;
		
		String valName = CVChangePanel_valName.getText();
		if ( valName == null )
			valName = new String("");
			
		////////////////////////////////////////////////
		// Go look to see if var is already in table via linear search
		int count = alDM.getRowCount();
		Object o;
		for (int i = 0; i < count; i++)
		{
			o = alDM.getValueAt(i,0);
			// Only the first case-insensitive match is removed; the value field plays no part in
			// the match.
			if ( varName.equalsIgnoreCase(o.toString()))
			{
				alDM.removeRow(i);
				break;
			}
		}
	}
	
	class CommandButton extends JButton
	{
		public CommandButton(String text)
		{
			super(text);
		}
		
		public Dimension getPreferredSize()
		{
			// A fixed size keeps the Set and Delete buttons the same width whatever their text.
			return new Dimension(120,25);
		}
	
	}

	 // local classes
	 ////////////////////////////////////////////////////////
	 // For table selections. takes care of filling in
	 // changable values
	 ///////////////////////////////////////////////////////
	 //
	 class MTSelListener
	 implements ListSelectionListener
	 {
		public void valueChanged(ListSelectionEvent e)
		{
			// Events during a drag are ignored so the fields are filled once, when the selection
			// settles.
			if ( ! e.getValueIsAdjusting())
			{
				DefaultListSelectionModel selectionList = (DefaultListSelectionModel)e.getSource();
				// The table allows only single selection, so the minimum index is the selected
				// row; it is -1 when nothing is selected.
				int curSelection = selectionList.getMinSelectionIndex();
				if ( curSelection >= 0 )
				{
					setVariableFields(curSelection);
				}
			}
		}
	}
	 //
	 ////////////////////////////////////////////////////////////
	 // little class to make the look pretty	 
	 ////////////////////////////////////////////////////////////
	 //
	 class VariableHeaderRenderer
	 implements TableCellRenderer
	 {
		public Component getTableCellRendererComponent(JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column)
		{
			JLabel jl = new BorderedMapleLabel(value.toString());
			jl.setHorizontalAlignment(JLabel.LEFT);
			jl.setForeground(Color.black);
			return(jl);
		}
	 	
	 }
	 class EVTableModel
	 extends DefaultTableModel
	 {
	 	/**
	 	 * Cells cannot be edited in place, so every change goes through updateEV or deleteEV and
	 	 * their matching rules.
	 	 */
	 	public boolean isCellEditable(int rowIndex, int columnIndex)
	 	{
	 		return (false);
	 	}
	 	
	 	EVTableModel(Vector data, Vector names)
	 	{
	 		super(data,names);
	 	}
	 }
	 
	 ////////////////////////////////////////////////////////////////
	 // Used to make sure the label has a dividor line to the left)
	 ////////////////////////////////////////////////////////////////
	 //
	 class BorderedMapleLabel
	 extends JLabel
	 {
		 
		 ////////////////////////////////////////////////////////////
		 // Override the insets so that the label will look
		 // separated from the table on it's right	 
		 ///////////////////////////////////////////////////////////
		 //
		 public BorderedMapleLabel(String text)
		 {
		 	super(text);
		 }
		 
		 public Insets getInsets()
		 {
		 	Insets insets = super.getInsets();
		 	// 3 px added on each side keeps the header text clear of the divider drawn in paint.
		 	insets.left += 3;
		 	insets.right += 3;
		 	insets.top += 3;
		 	insets.bottom += 3;
		 	return insets;
		 }
		 
		 ///////////////////////////////////////////////////////// 
		 // Now a paint() override to draw the divider
		 /////////////////////////////////////////////////////
		 public void paint(Graphics g)
		 {
		 	super.paint(g);
		 	g.setColor(Color.gray);
		 	// A gray vertical line at x = 0, full height, is the divider on the header's left
		 	// edge.
		 	g.drawLine(0,0,0,this.getHeight());
		 }
	 }
	
	 
	class EVPanel
	extends WbemPanel
	{
		// constructor is default
		public Dimension getPreferredSize()
		{
			return new Dimension(540,200);
		}
	}
	 
	class ChangePanel
	extends WbemPanel
	{
		// constructor is default
		public Dimension getPreferredSize()
		{
			// 90 px gives each of the three grid rows 30 px, the same height ButtonPanel asks for.
			return new Dimension(500,90+0);
		}
	}
	 
	class ButtonPanel
	extends WbemPanel
	{
		// constructor is default
		public Dimension getPreferredSize()
		{
			return new Dimension(518,30);
		}
	}
		////////////////////////////////////////////////
		// Specialized listnener for the CP stuff
		/////////////////////////////////////////////////////////
		//
	class CPListener
	implements ActionListener
	{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equals(	CMD_SET	))
				{
					updateEV();
				}
				else
				if (e.getActionCommand().equals(	CMD_DELETE	))
				{
					deleteEV();
				}
				///////////////////////////////////////////////
				// Now we must notify the table
				// that it is time to reflect changes in
				// the data structure. We do this by passing it
				// a TableModelEvent
				///////////////////////////////////////////////////
				//
				//	Clear the selection first
				alTable.clearSelection();
				CVChangePanel_varName.setText("");
				CVChangePanel_valName.setText("");
				
				// This event marks the whole table as changed, so all rows are redrawn after an
				// add, update or delete.
				alTable.tableChanged(new TableModelEvent(alDM));
			}
		}
		
	 class ExeDocumentListener implements DocumentListener
	 {
		 public void changedUpdate(DocumentEvent d)
		 {
		 }
		 	
			public void insertUpdate(DocumentEvent d)
			{
				// After an insert the length is always above 0, so this can only enable Next.
				nextButtonWork();
			}
			
			public void removeUpdate(DocumentEvent d)	
			{
				// Next is disabled only at length 0, so a removal that leaves text cannot change
				// the state and is not passed on.
				if (d.getDocument().getLength() == 0)
					nextButtonWork();
			}

	 }
}
