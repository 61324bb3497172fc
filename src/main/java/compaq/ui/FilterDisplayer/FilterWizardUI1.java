/*
 * Builds a query-filter editor panel from a tree model and turns the chosen inclusion and
 * exclusion criteria into a FilterBuilder that is sent out in a save request event. The
 * constructor stores the caller's context and creates the buttons and bottom panel. buildUI then
 * reads labels, view types and two groups of criteria from the tree, and createGroup wires each
 * criterion to a reflectively created dialog and records it through addItem. Checkbox listeners
 * keep the selected-criteria vectors and the bottom panel's sentences in step, and they report to
 * a shared ButtonEnableObject together with the name-field listener. On save, the name is checked,
 * getFilterBuilder walks the selected vectors in order to emit tables, columns and nested where
 * clauses, and the result is fired to InterconnectEngine.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.OperationalWizard.ViewSchedulePanel.PortPanel;
import compaq.ui.Utility.TextLengthListener;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The selected vectors and the two description hashes are the shared state: buildUI seeds them,
 * the checkbox listeners change them, and getFilterBuilder and SaveListener read them.
 */
public class FilterWizardUI1 extends JPanel
{
	// Static constants
	
	public static final int INCLUDE = 0;
	/**
	 * Passed as clusionNum to createGroup and addItem; addItem treats any value other than INCLUDE
	 * as EXCLUDE.
	 */
	public static final int EXCLUDE = 1;
	
	// each of these vectors will contain CheckboxObject objects
	
	Vector inclusionVector = new Vector(10);
	/**
	 * Hold every criterion in tree order, whether or not it is checked; the TopPanels build their
	 * checkboxes from these, and getCheckboxObject searches them by label.
	 */
	Vector exclusionVector = new Vector(10);
	
	/**
	 * Hold the checked criteria in the order they became checked: pre-checked ones in tree order
	 * from buildUI, then each newly checked one appended. getFilterBuilder depends on this order
	 * to decide which criterion gets no trailing AND.
	 */
	Vector selectedIncludeCheckboxVector = new Vector(10);
	Vector selectedExcludeCheckboxVector = new Vector(10);	
	
	/**
	 * Map a criterion's checkbox string to its Sentence; a duplicate label replaces the earlier
	 * Sentence, although both CheckboxObjects stay in the vector.
	 */
	Hashtable descriptionHash = new Hashtable();
	Hashtable exclusionDescriptionHash = new Hashtable();
	
	// Strings for the appropriate fields of the UI	
	
	String bottomTitle;
	String bottomTitle2;
	JLabel label2;
	
	String filterString;
	String filterNameString;
	String saveString;
	String cancelString;
	String inclusionString;
	String exclusionString;
	String descriptionString;
	String queryNameString;
	String criteriaTitleString;
	String queryConfigTitle;
	
    // The various pieces of the UI
	
	JButton cancelButton;
	JButton saveButton;
	JLabel filterLabel;
	JTextField filterNameField;
	
	SaveListener saveAdapter = new SaveListener();
	CancelListener cancelAdapter = new CancelListener();
    /**
     * Created in the constructor rather than here because it needs buttonEnableAdapter, which
     * exists only once saveButton has been made.
     */
    DialogOpenCloseListener dialogOpenCloseAdapter;
	CheckBoxListener eventAdapter = new CheckBoxListener();
	CheckBoxListener2 exclusionAdapter = new CheckBoxListener2();
	Frame parentFrame;
	TopPanel inclusionPanel;
	TopPanel exclusionPanel;
	BottomPanel bottomPanel;
	PortPanel topViewport = new PortPanel();
	PortPanel bottomViewport = new PortPanel();
	JScrollPane sp1 = new JScrollPane();
	ScrollPane sp2 = new ScrollPane();
	JScrollPane exclusionSp = new JScrollPane();
	JScrollPane sp3 = new JScrollPane();
	JPanel buttonPanel = new JPanel();
	JPanel bPan = new JPanel();
	JPanel filterLabelPan = new JPanel();
	JPanel namePanel = new JPanel();
	TextDude nameTextArea = new TextDude();
	JPanel nameFillInPanel = new JPanel();
	JPanel criteriaSelectionPanel = new JPanel();
	TextDude criteriaTextArea = new TextDude();
	JPanel descriptionPanel = new JPanel();
	TextDude descriptionTextArea = new TextDude();
	BufferPanel buff = new BufferPanel();
	BufferPanel buff2 = new BufferPanel();
	BufferPanel buff3 = new BufferPanel();    
	JTabbedPane tabPane = new JTabbedPane();
	
	/**
	 * Context passed in by the caller and copied unchanged into the FilterInfoObject on save;
	 * SaveListener replaces a null viewId with the text "NULL".
	 */
	TreeModel dataModel = null;
	String viewId = null;
	String catagory = null;
	String publicId = null;
	String viewType = null;
	WbemApplet app;
	/**
	 * Receives the separate enable signals from the name field, the checkboxes, the bottom panel
	 * and the dialog listener for the single save button.
	 */
	ButtonEnableObject buttonEnableAdapter;
	TextAdapter nameListener = new TextAdapter();
	TextLengthListener textLengthAdapter = new TextLengthListener();
	TextDude saveMessagePanel = new TextDude();
	Closer hotDialogXAdapter = new Closer();
	/**
	 * Built at the end of buildUI because its message text is assembled there; SaveListener shows
	 * it when the name fails InvalidCharCheck.
	 */
	MessageDialog invalidNameErrorMessage;
	
	/* Constructor for this class */
	
	public FilterWizardUI1(Frame pFrame, WbemApplet app, TreeModel dataModel, String viewId, String catagory, String publicId, String viewType)
	{
		// These fields must be set before buildUI runs, because createGroup gives parentFrame to
		// each dialog and hot link, and the error dialog is built on it.
		this.parentFrame = pFrame;
		this.app = app;
		this.dataModel = dataModel;
		this.viewId = viewId;
		this.catagory = catagory;
		this.publicId = publicId;
		this.viewType = viewType;
		
		this.setLayout(new BorderLayout());
		
		// The panels, buttons and name field are created before buildUI because buildUI registers
		// view types and initial sentences on bottomPanel and sets the button and field text.
		inclusionPanel = new TopPanel();
	    exclusionPanel = new TopPanel();
		
		saveButton = new JButton();		
		// Save starts disabled and is enabled through buttonEnableAdapter. When viewId is anything
		// other than "0" it is enabled at once, without waiting for a name or a checked box.
		saveButton.setEnabled(false);
		saveButton.addActionListener(saveAdapter);
		
		buttonEnableAdapter = new ButtonEnableObject(saveButton);
		if (!viewId.equals("0"))
			buttonEnableAdapter.enableButton();
		dialogOpenCloseAdapter = new DialogOpenCloseListener(app, buttonEnableAdapter);
		cancelButton = new JButton();
		cancelButton.addActionListener(cancelAdapter);		
		bottomPanel = new BottomPanel();
		bottomPanel.setSaveButtonAdapter(buttonEnableAdapter);
		filterNameField = new JTextField();
		// Attached before buildUI, so the setText of the stored filter name in buildUI already
		// fires insertUpdate and can turn on the name half of the save state.
		filterNameField.getDocument().addDocumentListener(nameListener);
		filterNameField.addKeyListener(textLengthAdapter);
		filterNameField.setColumns(10);		
		filterLabel = new JLabel();
		label2 = new JLabel();
		
		// buildUI fills inclusionVector and exclusionVector and reads the bottom titles and tab
		// names, so the TopPanels, bottom titles and tabs must all come after it.
		buildUI(dataModel);
	    inclusionPanel.buildUI(inclusionVector, eventAdapter);
	    exclusionPanel.buildUI(exclusionVector, exclusionAdapter);
		bottomPanel.setInclusionString(bottomTitle);
		bottomPanel.setExclusionString(bottomTitle2);
		// Runs after buildUI has already added the initially checked sentences to bottomPanel.
		bottomPanel.initializeBottomPanel();
		
		sp3.setViewportView(bottomPanel);
		sp3.setBackground(Color.white);
		// Scrolls 15 pixels per arrow step instead of the default single pixel; the same setting
		// is applied to each of the three scroll panes.
		sp3.getVerticalScrollBar().setUnitIncrement(15);
		sp1.setViewportView(inclusionPanel);
		sp1.setBackground(Color.white);
		sp1.getVerticalScrollBar().setUnitIncrement(15);
		exclusionSp.setViewportView(exclusionPanel);
		exclusionSp.setBackground(Color.white);
		exclusionSp.getVerticalScrollBar().setUnitIncrement(15);		        		        
		nameFillInPanel.setLayout(new BorderLayout());
		nameFillInPanel.add(nameTextArea, BorderLayout.WEST);
		nameFillInPanel.add(filterNameField, BorderLayout.CENTER);
		namePanel.setLayout(new BorderLayout());
		namePanel.add(nameFillInPanel, BorderLayout.SOUTH);		
		filterLabelPan.setLayout(new BorderLayout());
		filterLabelPan.add(namePanel, BorderLayout.CENTER);
		filterLabelPan.add("South", buff3);
		bPan.add(saveButton);
		bPan.add(cancelButton);		
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(bPan, "North");		        
		// Tab 0 is inclusion and tab 1 is exclusion, which the two setBackgroundAt calls below
		// rely on.
		tabPane.addTab(inclusionString, sp1);
		tabPane.addTab(exclusionString, exclusionSp);	
		tabPane.setBackgroundAt(0, Color.white);
		tabPane.setBackgroundAt(1, Color.white);
		criteriaSelectionPanel.setLayout(new BorderLayout());
		criteriaSelectionPanel.add(criteriaTextArea, BorderLayout.NORTH);
		criteriaSelectionPanel.add(tabPane, BorderLayout.CENTER);		
		topViewport.add("North", filterLabelPan);
		topViewport.add("Center", criteriaSelectionPanel);
		topViewport.add("South", buff);		
		bottomViewport.setLayout(new BorderLayout());
		bottomViewport.add(descriptionTextArea, BorderLayout.NORTH);
		bottomViewport.add("Center", sp3);				
	
		// Name and criteria sit at the top, the description sentences fill the centre, and the
		// buttons are at the bottom.
		this.add("North", topViewport);
		this.add("Center", bottomViewport);
		this.add("South", buttonPanel);
	} 
	
	/**
	 * Lays out the direct children again and then the three spacer panels, which sit deeper in the
	 * tree, before repainting.
	 */
	public void validateAll()
	{
		int numChildren = this.getComponentCount();
		for (int i=0; i<numChildren; i++)
		{
			this.getComponent(i).invalidate();
			this.getComponent(i).validate();
		}
		buff.invalidate();
		buff.validate();
		buff2.invalidate();
		buff2.validate();		
		buff3.invalidate();
		buff3.validate();		
		this.repaint();
		return;
	}

	/**
	 * Takes away the "Saving query" notice that SaveListener adds under the buttons.
	 */
	public void removeSaveMessage()
	{
		buttonPanel.remove(saveMessagePanel);
	}

    public void setParentFrame(Frame f)
    {
    	parentFrame=f;
    }

    public void setDataModel(TreeModel tm)
    {
    	dataModel=tm;
    }

	/**
	 * Emits, for each checked inclusion criterion in selection order, its tables, return columns,
	 * optional link join and a parenthesised group of its conditions. Then, for each checked
	 * exclusion criterion, it emits either negated conditions or a NOT IN subquery. A criterion
	 * with no conditions adds no where group.
	 */
	public FilterBuilder getFilterBuilder()
	{
		Vector includeTableList = new Vector(1);
		Vector excludeTableList = new Vector(1);		
		Vector tableNameVector = new Vector(10);
		FilterBuilder filterBuilder = new FilterBuilder();
		// Becomes true once any inclusion criterion adds conditions, and is what allows the AND
		// between the inclusion and exclusion parts further down.
		boolean isThereWhereConditions = false;
		
		for (int i=0; i<selectedIncludeCheckboxVector.size(); i++) 
		{
			CheckboxObject cbObj = (CheckboxObject)selectedIncludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence)descriptionHash.get(cbObj.getCheckboxString());
			CriteriaDataObject theDataObject = sent.getSelectedDataObject();		
			
			// add tables to the filtering builder
			
			includeTableList = theDataObject.getFromTables();			

			// Adds each table the first time it appears in any inclusion criterion, comparing
			// names case-insensitively, so "Events" and "EVENTS" count as one table.
			for (int j=0; j<includeTableList.size(); j++)
			{
				String tableName = (String)includeTableList.elementAt(j);
				boolean isThere = false;
				for (int pos=0; pos<tableNameVector.size(); pos++)
				{
					try
					{
						String tb = (String)tableNameVector.elementAt(pos);
						if (tb.equalsIgnoreCase(tableName))
						{
							isThere = true;
							break;
						}
					}
					catch (Exception ex)
					{}
				}
				if (!isThere)
				{
					// The table goes both to the builder and to tableNameVector, so later
					// inclusion and exclusion criteria do not add it again.
					filterBuilder.addTable((String)includeTableList.elementAt(j));
					tableNameVector.addElement((String)includeTableList.elementAt(j));
				}
			}
			// Return columns are added as given, with no check for repeats across criteria.
			Vector list = theDataObject.getSelectedColumnNames();

			// add return values to the filtering builder

			for (int j=0; j<list.size(); j++) 
			{
				filterBuilder.addReturnValue((String)list.elementAt(j), false);
			}

			// if necessary, add the table joins

	    if (theDataObject.getLinkTables())
				filterBuilder.addWhereClause(theDataObject.getLinkTableQuery(), "AND");
			
			// add where clauses to the filtering builder

			list = theDataObject.getWhereConditions();

      // Opens this criterion's condition group; the matching ")" is emitted in whichever of the
      // three branches below applies.
      if (list.size() != 0)
      {
          filterBuilder.addWhereClause("(", " ");
				isThereWhereConditions = true;
      }
			
			// Stops one short of the end: each earlier condition is followed by its own join
			// value, while the last condition is emitted below with " " and closes the group.
			for (int j=0; j<list.size()-1; j++)
			{
				SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j);
				String whereClause = sqlWhereObject.getWhereString();
				String booleanValue = sqlWhereObject.getJoinValue();				
				filterBuilder.addWhereClause(whereClause, booleanValue);
			}

			if (list.size() != 0)
			{
              				// add join value at end of criteria
				// figure out whether or not to use SQL join value, or add another join if necessary				

				if (i == selectedIncludeCheckboxVector.size() - 1)
				{
					SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
					String whereClause = sqlWhereObject.getWhereString();
					filterBuilder.addWhereClause(whereClause, " ");
                    filterBuilder.addWhereClause(")", " ");
				}
				else
				{
					// only need to tack an AND on the end if the next criteria in the list is really used.
					// If the next one is "all event types", it won't be anything applied to the database,
					// and thus no AND should be added.
					
					String testCriteriaName = ((CheckboxObject)selectedIncludeCheckboxVector.elementAt(i+1)).getCriteriaName();					
					// Example: with [A, B, CriteriaByAllEventTypes] checked, A at i=0 closes with
					// AND because size-2 is 1, while B at i=1 closes with " " because the
					// following "all" criterion is the final one.
					if ( (testCriteriaName.equals("CriteriaByAllEventTypes") || testCriteriaName.equals("CriteriaAllDevice") ) && (i == selectedIncludeCheckboxVector.size()-2) )
					{
				    				SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
				    				String whereClause = sqlWhereObject.getWhereString();
				    				filterBuilder.addWhereClause(whereClause, " ");									
                                    filterBuilder.addWhereClause(")", " ");
					}
									    									    
					else
					{
				    				SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
				    				String whereClause = sqlWhereObject.getWhereString();
				    				filterBuilder.addWhereClause(whereClause, " ");									
                                    filterBuilder.addWhereClause(")", "AND");
					}
				}
			}			
		}

    // Next, look for exclusion criteria to apply
                                    
    if ( selectedExcludeCheckboxVector.size() > 0 && selectedIncludeCheckboxVector.size() > 0 && isThereWhereConditions)
    {
        // Example: if only CriteriaAllDevice is included and it adds no conditions, the flag stays
        // false and no dangling AND comes before the exclusions.
        filterBuilder.addWhereClause(" ", "AND");
    }
    
    // Exclusion criteria without link tables add their tables to the main query and negate each
    // condition. Those with link tables instead build a NOT IN subquery over their own tables.
    for (int i=0; i<selectedExcludeCheckboxVector.size(); i++)
    {
			CheckboxObject cbObj = (CheckboxObject)selectedExcludeCheckboxVector.elementAt(i);
			Sentence sent = (Sentence)exclusionDescriptionHash.get(cbObj.getCheckboxString());
			CriteriaDataObject theDataObject = sent.getSelectedDataObject();

			if (!theDataObject.getLinkTables())
			{
		    				// add tables to the filtering builder				    			
		    				excludeTableList = theDataObject.getFromTables();				    			
		    				for (int j=0; j<excludeTableList.size(); j++)
		    				{
		    					String tableName = (String)excludeTableList.elementAt(j);											
		                                        // Exclusion tables are matched against the tables
		                                        // already added with exact, case-sensitive equality and
		                                        // are recorded in tableNameVector.
		                                        if ( !tableNameVector.contains(tableName) )
		                                        {
		    						filterBuilder.addTable(tableName);
		    						tableNameVector.addElement(tableName);
		                                        }
		    				}
				    							    			
		    				// add return values to the filtering builder				    				
		    				Vector list = theDataObject.getSelectedColumnNames();				    				

		    				for (int j=0; j<list.size(); j++)
		    				{
		    					filterBuilder.addReturnValue((String)list.elementAt(j), false);
		    				}
				    				    				
		    				// if necessary, add the table joins
				    				    				
		    				if (theDataObject.getLinkTables())
		    					filterBuilder.addWhereClause(theDataObject.getLinkTableQuery(), "AND");							
				    				
		    				// add where clauses to the filtering builder				    				
		    				
		    				list = theDataObject.getWhereConditions();

                            // Opens the outer group for this criterion's negated conditions; the
                            // last condition's closing pieces end it.
                            if (list.size() != 0)
                            {
                                filterBuilder.addWhereClause("(", " ");
                            }
				    				
		    				// Each earlier condition is wrapped in its own NOT and parentheses and
		    				// followed by "AND ", so with conditions [x, y] both x and y are
		    				// negated separately and ANDed, whatever their join values.
		    				for (int j=0; j<list.size()-1; j++)
		    				{
		    					filterBuilder.addWhereClause("(", "NOT");
                                                        filterBuilder.addWhereClause("(", "");
                                                        SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j);
                                                        String whereClause = sqlWhereObject.getWhereString();
                                                        sqlWhereObject.getJoinValue();
                                                        filterBuilder.addWhereClause(whereClause, ")");
                                                        filterBuilder.addWhereClause(")", " ");
                                                        filterBuilder.addWhereClause("AND ", " ");
		    				}
		    				
		    				// add join value at end of criteria				    				
		    				// figure out whether or not to use SQL join value, or add another join if necessary
                            if (list.size() != 0)
                            {
                                // The last condition closes its own two levels and the outer
                                // group. The three branches differ only in the final join: nothing
                                // for the last criterion, " " before a final "all" criterion, and
                                // "AND" otherwise.
                                if (i == selectedExcludeCheckboxVector.size() - 1)
    		    			{
		        				filterBuilder.addWhereClause("(", "NOT");
		        				filterBuilder.addWhereClause("(", "");
                                                SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
                                                String whereClause = sqlWhereObject.getWhereString();
	    					        filterBuilder.addWhereClause(whereClause, ")");			    		
                                                filterBuilder.addWhereClause(")", "");
                                                filterBuilder.addWhereClause(")", " ");
		    				    			}
		    			else
		    			{						    				    				
		    				    			// only need to tack an AND on the end if the next criteria in the list is really used
		    				    			// If the next one is "all event types", it won't be anything applied to the database,
		    				    			// and thus no AND should be added.				    				    			
		    				    				
		    				    			String testCriteriaName = ((CheckboxObject)selectedExcludeCheckboxVector.elementAt(i+1)).getCriteriaName();
								if ( (testCriteriaName.equals("CriteriaByAllEventTypes") || testCriteriaName.equals("CriteriaAllDevice")) && (i == selectedExcludeCheckboxVector.size()-2) )
		    				    			{
		        					filterBuilder.addWhereClause("(", "NOT");
                                                                filterBuilder.addWhereClause("(", "");
                                                                SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
                                                                String whereClause = sqlWhereObject.getWhereString();
	    					        filterBuilder.addWhereClause(whereClause, ")");
                                                                filterBuilder.addWhereClause(")", "");
                                                                filterBuilder.addWhereClause(")", " ");		    				    				    				
		    				    			}
								else
		    				    			{
		        					filterBuilder.addWhereClause("(", "NOT");
                                                                filterBuilder.addWhereClause("(", "");
                                                                SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
                                                                String whereClause = sqlWhereObject.getWhereString();
	    					        filterBuilder.addWhereClause(whereClause, ")");
                                                                filterBuilder.addWhereClause(")", "");
                                                                filterBuilder.addWhereClause(")", "AND");		    				    				    				
		    				    			}
				    			    				    			
		    				    		}
                                    }
                            }
               			else
				 {

		                                  // Need a special nested query to accomodate linking tables
				    				    				    				    				
		                                  filterBuilder.addWhereClause("( ", theDataObject.getLinkColumnOutside());
				    				
		                                  filterBuilder.addWhereClause(" not in ", "( select ");
				    				
		                                  filterBuilder.addWhereClause(theDataObject.getLinkColumnInside(), " from ");

		                                  excludeTableList = theDataObject.getFromTables();				    			
		    				
		    				// The subquery's tables are written comma-separated, so [T1, T2] gives
		    				// "T1", ", ", "T2". They are not added to the outer table list or to
		    				// tableNameVector.
		    				for (int j=0; j<excludeTableList.size(); j++)
		    				{
							String tableName = (String)excludeTableList.elementAt(j);
                                                                    
		    						if (j > 0)
		    							filterBuilder.addWhereClause(", ", "");
		    						
                                                                    filterBuilder.addWhereClause(tableName, " ");
		    				}
		                                    filterBuilder.addWhereClause("where", " ");
				    				    			
		    				// add where clauses to the filtering builder				    				
		    				
		    				Vector list = theDataObject.getWhereConditions();
				    				
				    			if (list.size() != 0)
				    			{
		                                        filterBuilder.addWhereClause("(", " ");
		                                        isThereWhereConditions = true;
		    				}
				    				
		    				// Inside the subquery the conditions keep their own join values, as in
		    				// the inclusion path.
		    				for (int j=0; j<list.size() - 1; j++)
		    				{
		    					SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(j);
		    					
		    					String whereClause = sqlWhereObject.getWhereString();
		    					
		    					String booleanValue = sqlWhereObject.getJoinValue();					
		    					
		    					filterBuilder.addWhereClause(whereClause, booleanValue);
		    				}

		    				// close the nested query; join with AND unless this is the last exclusion criteria
				    				    			
		    				if (list.size() != 0)
		    				{
		    					// The last condition closes the condition group, then "))" closes
		    					// the subquery and the NOT IN group, three levels in all.
		    					if (i == selectedExcludeCheckboxVector.size() - 1)
		    	    			{
			        				SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);			    			
			        				String whereClause = sqlWhereObject.getWhereString();
		                                                filterBuilder.addWhereClause(whereClause, ") ");
		                                        filterBuilder.addWhereClause("))", "");
		    					}						    				    				
				    			
		    					else
		    					{				    					
		    					String testCriteriaName = ((CheckboxObject)selectedExcludeCheckboxVector.elementAt(i+1)).getCriteriaName();
		    					
		    					// When more exclusion criteria follow, ")))" closes the same three
		    					// levels at once and joins the next criterion with AND, unless the
		    					// next one is an "all" criterion that is also the last selected.
		    					SQLWhereObject sqlWhereObject = (SQLWhereObject)list.elementAt(list.size()-1);
		    					
			    				
		    					if ( (testCriteriaName.equals("CriteriaByAllEventTypes") || testCriteriaName.equals("CriteriaAllDevice")) && (i == selectedExcludeCheckboxVector.size()-2) )
		    					{
				    				String whereClause = sqlWhereObject.getWhereString();
                                                                    filterBuilder.addWhereClause(whereClause, " ");
			    				filterBuilder.addWhereClause(")))", " ");
		    					}
		    					else
		    					{
				    				String whereClause = sqlWhereObject.getWhereString();
                                                                    filterBuilder.addWhereClause(whereClause, " ");
			    				filterBuilder.addWhereClause(")))", "AND");	    				    				
		    					}
				    			    				    			
		    					}
		    				}
		    			}
		  }
    	
    	
    	return filterBuilder;
	}
	
	/* This method is used to create the UI for this class */
	
	public void buildUI(TreeModel dataModel)
	{
    	Enumeration childEnum = null;
    	String checkboxString = null;
    	Sentence sentence = null;
    	String hotDialogClassName = null;
    	DefaultMutableTreeNode tagNode = null;
    	String instructionString = null;
    	String errorString = null;
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)dataModel.getRoot();
    	filterNameString = (String)root.getUserObject();
    	DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)root.getFirstChild();
		UIBundle myBundle = (UIBundle)currNode.getUserObject();
		saveString = myBundle.getString("FilterStrings_StaticStrings_saveString");
		cancelString = myBundle.getString("FilterStrings_StaticStrings_cancelString");
		filterString = myBundle.getString("FilterStrings_StaticStrings_filterString");
		inclusionString = myBundle.getString("FilterStrings_StaticStrings_inclusionString");
		exclusionString = myBundle.getString("FilterStrings_StaticStrings_exclusionString");
		descriptionString = myBundle.getString("FilterStrings_StaticStrings_descrString");
		bottomTitle = myBundle.getString("FilterStrings_StaticStrings_includeString");
		bottomTitle2 = myBundle.getString("FilterStrings_StaticStrings_excludeString");
		// These two titles are fixed English text, while the other labels come from the bundle.
		queryNameString = "Query Name";
		criteriaTitleString = "Query Criteria Selection";
		queryConfigTitle = myBundle.getString("FilterStrings_StaticStrings_dialogTitle");
  		// Steps by sibling position, so the tree's child order must match the order above.
  		currNode = (DefaultMutableTreeNode)root.getChildAfter(currNode); // should be viewTypeNode		
  		Vector viewTypeVector = (Vector)currNode.getUserObject();
  		
  		for (int i=0; i<viewTypeVector.size(); i++)
  		{
  			ViewTypeObject vtObj = (ViewTypeObject)viewTypeVector.elementAt(i);
  			Integer viewType = vtObj.getViewType();
  			String viewTitleName = vtObj.getViewTypeTitle();
  			bottomPanel.registerViewType(viewType, viewTitleName);
  		}
  		
  		currNode = (DefaultMutableTreeNode)root.getChildAfter(currNode); // should be inclusionGroup node 
    	childEnum = currNode.children();
    	tagNode = currNode;
    	
    	// Criteria already marked checked in the tree are added to the selected list and shown in
    	// the bottom panel at once, so an existing query opens with its conditions in place.
    	while (childEnum.hasMoreElements())
    	{
    		currNode = (DefaultMutableTreeNode)childEnum.nextElement();    		
    		CheckboxObject cBoxObject = (CheckboxObject)currNode.getUserObject();
    		checkboxString = cBoxObject.getCheckboxString();
    		currNode = (DefaultMutableTreeNode)currNode.getFirstChild();    		
    		sentence = (Sentence)currNode.getUserObject();    		    		   			
    		currNode = currNode.getNextSibling();
    		hotDialogClassName = (String)currNode.getUserObject();    		    		  		  		
    		currNode = currNode.getNextSibling();
    		instructionString = (String)currNode.getUserObject();    		    		    		
    		currNode = currNode.getNextSibling();
    		errorString = (String)currNode.getUserObject();    		    		    		
    		createGroup(cBoxObject, sentence, hotDialogClassName, instructionString, errorString, INCLUDE);    		
    		if (cBoxObject.getCheckState())
    		{
    			selectedIncludeCheckboxVector.addElement(cBoxObject);    			
    			bottomPanel.addInitialInclusionSentence(sentence, cBoxObject.getViewType());
    		}    
    	}
    	
    	// Steps from tagNode, the inclusion group, because currNode has moved down into that
    	// group's children.
    	currNode = (DefaultMutableTreeNode)root.getChildAfter(tagNode);
    	childEnum = currNode.children();    	
    	tagNode = currNode;    	
    	while ( childEnum.hasMoreElements() )
    	{
    		currNode = (DefaultMutableTreeNode)childEnum.nextElement();    		
    		CheckboxObject cBoxObject = (CheckboxObject)currNode.getUserObject();    		
    		checkboxString = cBoxObject.getCheckboxString();
    		currNode = (DefaultMutableTreeNode)currNode.getFirstChild();
    		sentence = (Sentence)currNode.getUserObject();    		
    		currNode = currNode.getNextSibling();
    		hotDialogClassName = (String)currNode.getUserObject();    		
    		currNode = currNode.getNextSibling();
    		instructionString = (String)currNode.getUserObject();    		
    		currNode = currNode.getNextSibling();
    		errorString = (String)currNode.getUserObject();    		
    		createGroup(cBoxObject, sentence, hotDialogClassName, instructionString, errorString, EXCLUDE);    		
	    	if (cBoxObject.getCheckState())
	    	{
	    		selectedExcludeCheckboxVector.addElement(cBoxObject);
	    		bottomPanel.addInitialExclusionSentence(sentence, cBoxObject.getViewType());
	    	}
    	}    	
    	saveButton.setLabel(saveString);
    	cancelButton.setLabel(cancelString);
    	// Fires the name listener, which enables the name half of the save state when the stored
    	// name is not blank.
    	filterNameField.setText(filterNameString);	    		    		    		    		    		
	    filterLabel.setText(filterString);
	    label2.setText(descriptionString);
	    label2.setFont(new Font("SansSerif", Font.BOLD, 14));	    
	    TitledBorder titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), queryNameString);	    
	    titleBorder.setTitleFont(new Font("Dialog", Font.BOLD, 10));
	    namePanel.setBorder(titleBorder);	    
	    nameTextArea.setText("Please enter a name for this query: ");
	    nameTextArea.invalidate();
	    nameTextArea.validate();
	    namePanel.invalidate();
	    namePanel.validate();
	    titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), criteriaTitleString);	    
	    titleBorder.setTitleFont(new Font("Dialog", Font.BOLD, 10));
	    criteriaSelectionPanel.setBorder(titleBorder);	    		    
	    criteriaTextArea.setText("Please select the Inclusion and/or Exclusion criteria for this query.");	    
	    titleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), descriptionString);
	    titleBorder.setTitleFont(new Font("Dialog", Font.BOLD, 10));
	    bottomViewport.setBorder(titleBorder);
	    descriptionTextArea.setText("This query has the following Inclusion and Exclusion conditions.  The hyperlinked text should be used to configure the individual query criteria.");	    
	    saveMessagePanel.setText("Saving query, please wait...");
	    	    
	    // The dialog data is four entries: button text, title, a message that lists the characters
	    // InvalidCharCheck rejects, and the number 250.
	    Vector invalidNameDataObject = new Vector(4);        
		invalidNameDataObject.addElement("OK");
		invalidNameDataObject.addElement("Invalid Query Name");
		invalidNameDataObject.addElement("Invalid query name. Query names may not contain " + InvalidCharCheck.getInvalidCharsNonHtml() + " .  Please choose another query name.");
		invalidNameDataObject.addElement(new Integer(250));
	    invalidNameErrorMessage = new MessageDialog(parentFrame, invalidNameDataObject);

	    this.invalidate();
	    this.validate();
	}

	// Method that creates a new group from the information passed in.
		    	
    	public void createGroup(CheckboxObject cBoxObject, Sentence theSentence, String hotDialogClassName, String instructionString, String errorString, int clusionNum)
	{							
		HotDialog hotFrame = instantiateHotDialog(hotDialogClassName);

		if (hotFrame instanceof CriteriaDialog)
			((CriteriaDialog)hotFrame).setText(instructionString, cBoxObject.getCheckboxString(), errorString);

		// The adapter ties the criteria data back to its sentence and to bottomPanel.
		PopTopAdapter popTopAdapter = new PopTopAdapter();
		popTopAdapter.setTargetSentence(theSentence);
		popTopAdapter.setTargetBottom(bottomPanel);
		// The criteria data starts with gotten-data false and is linked to both the adapter and
		// the dialog; when createCriteriaDataObject returns null, this step is skipped.
		CriteriaDataObject cDO = theSentence.createCriteriaDataObject();
		if (cDO != null)
		{
			cDO.setPopTopAdapter(popTopAdapter);
			cDO.setHotDialog(hotFrame);
			cDO.setGottenData(false);
		}
		
		if (hotFrame != null)
		{
			hotFrame.setTitle(queryConfigTitle);
			hotFrame.setCriteriaDataObject(cDO);		
			HotLink theHotLink = theSentence.getHotLink();			
			theHotLink.setHotFrame(hotFrame);
			theHotLink.setParentContainer(parentFrame);							
			// Both listeners are shared by all dialogs. Closer casts the closing window to
			// HotDialog, which holds because only HotDialogs are given it.
			hotFrame.addOpenCloseListener(dialogOpenCloseAdapter);
			hotFrame.addWindowListener(hotDialogXAdapter);
		}
		
		addItem(cBoxObject, theSentence, clusionNum);					
    }
    	
    	/*
    	Method that adds a particular descriptive sentence object and a particular
    	CheckBoxObject to the appropriate internal data structures for later use.
    	*/
    	
    	public void addItem(CheckboxObject cBoxObject, Object sentence, int clusionNum)
    	{		
    		if (clusionNum == INCLUDE)
    		{
    			inclusionVector.addElement(cBoxObject);
    			descriptionHash.put(cBoxObject.getCheckboxString(), sentence);
    		}    		
    		else
    		{			
    			exclusionVector.addElement(cBoxObject);
    			exclusionDescriptionHash.put(cBoxObject.getCheckboxString(), sentence);			
    		}    		
    	}
    	
    	/* Method that gets the CheckboxObject object associated with the key String */
    	
    	public CheckboxObject getCheckboxObject(Vector theVector, String key)
    	{		
    		CheckboxObject cbObj = null;
        	boolean done = false;
        	int i=0, size = theVector.size();
        	while (!done)
        	{
        		if (i < size)
        		{
        			cbObj = (CheckboxObject)theVector.elementAt(i);
        			if (key.equals(cbObj.getCheckboxString()))
        				done = true;
        			else
        				i++;
        		}
        		else
        		{
        			done = true;
        			cbObj = null;
        		}
        	}		
    		return cbObj;
    	}
    	
    	/* 
    	Method that dynamically instantiates a HotDialog-derived class based on the class name
    	passed in as a String object.
    	*/
    	
    	public HotDialog instantiateHotDialog(String className)
    	{
    		if (className.equals("null"))
    			return null;
    		else
    		{
    			try
    			{
    				boolean thisOne = false;
    				Class c = Class.forName(className);
    				Constructor[] constrArray = c.getConstructors();
    				Class[] paramClassArray;
    				int i=0;
    				// Looks for a public constructor whose single parameter type is named exactly
    				// java.awt.Frame; a constructor taking a Frame subclass does not match.
    				while ( !thisOne && i<constrArray.length )
    				{
    					paramClassArray = constrArray[i].getParameterTypes();
    					if (paramClassArray.length > 1)
    						i++;
    					else if (paramClassArray[0].getName().equals("java.awt.Frame"))
    						thisOne = true;
    					else
    						i++;    						    					
    				}
    				Object[] paramArray = new Object[1];
    				paramArray[0] = parentFrame; // constructors has one parameter.  That parameter must be a Frame object.
    				// If no constructor matches, i equals the array length here and the index
    				// exception falls to the catch. The catch also covers an unknown class, a
    				// failing constructor and a class that is not a HotDialog, and each of these
    				// returns null.
    				return (HotDialog)(constrArray[i].newInstance(paramArray));
    			}
    			catch (Exception e)
    			{
    				System.out.println("No class def found for " + className + " in FilterWizardUI1.instantiateHotDialog()");
    				return null;
    			}
    		}     		
    	}
    	
    	// Method that returns fixed insets for this component
    	
    	public Insets getInsets()
    	{
    			return new Insets(5,5,5,5);
    	}
    	
    	
    	/*
    	Class that extends the ItemListener interface and acts as an event
    	adapter for item events on check boxes.  When a checkbox is checked
    	on or off, display to the BottomPanel object is updated accordingly.
    	*/
    	
    	public class CheckBoxListener implements ItemListener
    	{
    		public void itemStateChanged(ItemEvent iE)    		
    		{
    			JCheckBox cb = (JCheckBox)iE.getItem();    			
    			String key = cb.getText();    			
    			CheckboxObject cbObj = getCheckboxObject(inclusionVector, key);    			    			
    			int state = iE.getStateChange();    			
    			// A checked box is appended to the selected list, so it comes last in the
    			// generated query until it is unchecked.
    			if (state == ItemEvent.SELECTED)
    			{
    				cbObj.setCheckState(true);    				
    				selectedIncludeCheckboxVector.addElement(cbObj);    				
    				getBottomPanel().addInclusionSentence((Sentence)descriptionHash.get(key), cbObj.getViewType());    				
    				// The bottom panel's content has changed size, so its scroll pane is laid out
    				// again to show or remove the sentence.
    				sp3.doLayout();
    				sp3.invalidate();
    				sp3.validate();
    				buttonEnableAdapter.setFromCheckBox(true);
    			}
    			else
    			{
    				cbObj.setCheckState(false);    				
    				selectedIncludeCheckboxVector.removeElement(cbObj);    				
    				Sentence sent = (Sentence)descriptionHash.get(key);
    				// The sentence is reset before it is removed, so checking the box again starts
    				// from the reset sentence.
    				sent.reset();
    				getBottomPanel().removeInclusionSentence(sent, cbObj.getViewType());
    				sp3.doLayout();
    				sp3.invalidate();
    				sp3.validate();    			
    				int s = selectedIncludeCheckboxVector.size();
                    int s2 = selectedExcludeCheckboxVector.size();
                    // Clears the checkbox half of the save state only when no inclusion or
                    // exclusion criterion is left checked.
                    if (s == 0 && s2 == 0)
    					buttonEnableAdapter.setFromCheckBox(false);    					
    			}    				
    		}
            
            
    	}
    	
    	/*
    	Class that extends the ItemListener interface and acts as an event
    	adapter for item events on check boxes.  When a checkbox is checked
    	on or off, display to the BottomPanel object is updated accordingly.
    	*/
    	
    	public class CheckBoxListener2 implements ItemListener
    	{
    		public void itemStateChanged(ItemEvent iE)    		
    		{
    			JCheckBox cb = (JCheckBox)iE.getItem();    			
    			String key = cb.getText();    			
    			CheckboxObject cbObj = getCheckboxObject(exclusionVector, key);    			    			
    			int state = iE.getStateChange();    			
    			if (state == ItemEvent.SELECTED)
    			{
    				cbObj.setCheckState(true);    				
    				selectedExcludeCheckboxVector.addElement(cbObj);    				
    				getBottomPanel().addExclusionSentence((Sentence)exclusionDescriptionHash.get(key), cbObj.getViewType());    				
    				sp3.doLayout();
    				sp3.invalidate();
    				sp3.validate();
    				buttonEnableAdapter.setFromCheckBox(true);
    			}
    			else
    			{
    				cbObj.setCheckState(false);    				
    				selectedExcludeCheckboxVector.removeElement(cbObj);    				
    				Sentence sent = (Sentence)exclusionDescriptionHash.get(key);
    				sent.reset();
    				getBottomPanel().removeExclusionSentence(sent, cbObj.getViewType());
    				sp3.doLayout();
    				sp3.invalidate();
    				sp3.validate();    			
    				int s = selectedIncludeCheckboxVector.size();
                    int s2 = selectedExcludeCheckboxVector.size();
                    if (s == 0 && s2 == 0)
    					buttonEnableAdapter.setFromCheckBox(false);    					
    			}    				
    		}
    	}
    	
    /* Method that returns the save button for this UI */
    	
    	public JButton getSaveButton()
    	{
    		return saveButton;
    	}
	
	/* Method that returns the cancel button for this UI */	
	
	public JButton getCancelButton()
	{
		return cancelButton;
	}
	
	/* Method that returns the filter name for this UI */	
	
	public String getFilterName()
	{
		return filterNameField.getText();
	}
	
	/* Method that returns the BottomPanel instance for this UI */
	
	public BottomPanel getBottomPanel()
	{
		return bottomPanel;
	}
	
	/* Class that extends the ActionListener interface and acts as an action listener
	   for the save button */
	
	public class SaveListener implements ActionListener
	{
		/**
		 * Disables the whole applet first. It is enabled again here only after a bad name, so
		 * after a valid save the controls stay disabled unless reEnablePanel or the applet enables
		 * them.
		 */
		public void actionPerformed(ActionEvent aE)
		{
			WbemApplet.setAllEnabled(false, app);
			filterNameString = (filterNameField.getText()).trim();
			if (!InvalidCharCheck.checkString(filterNameString))
			{
				Point p = getLocationOnScreen();
	            // The error dialog is placed 100 pixels right of and 90 pixels below this panel's
	            // top-left corner on screen.
	            invalidNameErrorMessage.setLocation(p.x+100, p.y+90);
	            invalidNameErrorMessage.setVisible(true);										
				WbemApplet.setAllEnabled(true, app);
			}
			else
			{
				buttonPanel.add(saveMessagePanel, BorderLayout.SOUTH);
				invalidate();
				validate();
				// The save payload holds the FilterInfoObject first, then one
				// InstanceDefinitionObject per checked inclusion criterion (flag true), then one
				// per exclusion criterion (flag false), each in selection order.
				Vector returnVector = new Vector(20);
				FilterBuilder fBuilder = getFilterBuilder();
				System.out.println("In FilterWizardUI1.saveActionListener: My sql command is: " + fBuilder.toString());
				if (viewId == null)
					viewId = "NULL";
				FilterInfoObject fIO = new FilterInfoObject(viewId, filterNameString, fBuilder, catagory, publicId, viewType);				    			
				returnVector.addElement(fIO);
				for (int i=0; i<selectedIncludeCheckboxVector.size(); i++)
				{
					CheckboxObject cbObj = (CheckboxObject)selectedIncludeCheckboxVector.elementAt(i);
					Sentence sent = (Sentence)descriptionHash.get(cbObj.getCheckboxString());
					InstanceDefinitionObject defObj = new InstanceDefinitionObject(filterNameString, cbObj.getCriteria_id(), true, sent.getSelectedDataObject());
					returnVector.addElement(defObj);
				}
				for (int i=0; i<selectedExcludeCheckboxVector.size(); i++)
				{
					CheckboxObject cbObj = (CheckboxObject)selectedExcludeCheckboxVector.elementAt(i);
					Sentence sent = (Sentence)exclusionDescriptionHash.get(cbObj.getCheckboxString());
					InstanceDefinitionObject defObj = new InstanceDefinitionObject(filterNameString, cbObj.getCriteria_id(), false, sent.getSelectedDataObject());
					returnVector.addElement(defObj);
			    }
				for (int i=0; i<returnVector.size(); i++)
				{
					returnVector.elementAt(i);
				}
				// Fired with this panel's parent as the source and the request name
				// "compaq.Filter.FilterSaveRequest".
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(getParent(), "compaq.Filter.FilterSaveRequest", returnVector));				
				System.out.println("Firing save event from FilterWizardUI1");
			}				
		}		
	}
	
	/* Class that extends the ActionListener interface and acts as the event adapter
	   for the cancel button */
	
	public class CancelListener implements ActionListener
	{
		public CancelListener()
		{
		}
		/**
		 * Disables the applet and hands control back through finishReturn, without building or
		 * saving anything.
		 */
		public void actionPerformed(ActionEvent aE)
		{
			WbemApplet.setAllEnabled(false, app);			
			app.finishReturn();			
		}		
	}
	
	/**
	 * Keeps filterNameString as the trimmed field text and reports to buttonEnableAdapter whether
	 * the name is usable. Whitespace-only names count as empty.
	 */
	public class TextAdapter implements DocumentListener {

		/**
		 * Left empty because plain text fields do not report text changes through this method.
		 */
		public void changedUpdate(DocumentEvent dE)
		{}
		
		/**
		 * Only turns the name half on; a whitespace-only insert leaves the earlier state as it
		 * was.
		 */
		public void insertUpdate(DocumentEvent dE)
		{			
			 filterNameString = (filterNameField.getText()).trim();
			 if (!filterNameString.equals(""))
				buttonEnableAdapter.setFromName(true);
		}

	    /**
	     * Turns the name half off when the field becomes empty or only whitespace is left.
	     */
	    public void removeUpdate(DocumentEvent dE)
		{
			 Document doc = dE.getDocument();
			 if (doc.getLength() == 0)
				buttonEnableAdapter.setFromName(false);			 
			 else
			 {
				 filterNameString = (filterNameField.getText()).trim();		 
				 if (filterNameString.equals(""))
					buttonEnableAdapter.setFromName(false);
			 }			
		}
	}			

	/**
	 * Sets both buttons enabled directly, without going through buttonEnableAdapter. Removing and
	 * then adding nameListener leaves it registered whether or not it was before.
	 */
	public void reEnablePanel()
	{
		saveButton.setEnabled(true);
		cancelButton.setEnabled(true);
		filterNameField.getDocument().removeDocumentListener(nameListener);
		filterNameField.getDocument().addDocumentListener(nameListener);
	}	
}
