package compaq.ui.StatusDisplay;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.Devices.DeviceStatusType;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Label;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import jclass.chart.ChartCanvas;
import jclass.chart.ChartDataView;
import jclass.chart.EventTrigger;
import jclass.chart.InputStreamDataSource;
import jclass.chart.JCChart;
import jclass.chart.JCChartArea;
import jclass.chart.JCPieChartFormat;

/*
 *   Pie chart of the global device status counts.
 */
public class StatusPanel extends Container {

    /* ********************************************
		Class Variables 
     ********************************************** */
    
    					// chart components
    JCChart c;					
	/**
	 * Switches between the pie chart card and the "No Statuses" label card.
	 */
	CardLayout layout;
	Label noStatusValues;
	/**
	 * Records the visible card so the pie is shown again only after the label was.
	 */
	boolean showingPie;

    /* ********************************************
		Constructors:
     ********************************************** */
     	
	public StatusPanel() {
		super();
		setBackground(Color.black);
		layout = new CardLayout();

		setLayout(layout);

		try {
		//Construct the JCChart...type pie....
		c = new JCChart (11);

		//Hide the header and set its title.
    	((jclass.chart.ChartCanvas)c.getHeader()).setIsShowing(false);
		c.getHeader().getLabel().setText("Status Display",false);


		// Set the x-axis annotation method.
		c.getChartArea().getXAxis(0).setAnnotationMethod(3);
        
        //Get the data view.
        ChartDataView cDataView = c.getDataView(0);
        
        //Get the pie chart format 
        JCPieChartFormat pChartFormat = cDataView.getPieChartFormat();
		//Set the threshold method and value.
		pChartFormat.setThresholdMethod(0);
		pChartFormat.setThresholdValue(0.0);  
        
		//Set the event trigger 0.
		JCChartArea cArea = c.getChartArea();
		c.setTrigger(0,new EventTrigger(0,0));
		cArea.setRotation(50);
		cArea.setDepth (20);
		cArea.setElevation (50);		
		add(c,"piechart");
		// The pie card is visible until data with no positive count arrives.
		layout.show(this,"piechart");
		showingPie = true;

		// Create a label to be used if there are no status values when setting the data model.
		noStatusValues = new Label("No Statuses");
		noStatusValues.setBackground(Color.black);
		noStatusValues.setForeground(Color.white);
		add(noStatusValues,"nostati");

		} catch (Exception e){
			e.printStackTrace(System.out);
		}
    }


    /*
     * setDataModel - build a string based on the tree model and fill the graph with it.
     *
     */
	public void setDataModel(DefaultTreeModel tModel) {

		// Each child's user object must be a DeviceStatusType.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tModel.getRoot();

		Integer size = new Integer(rootNode.getChildCount());
		// Chart data as text: a header giving the child count, a "'' 1.0" line, then one line per
		// status of quoted label with count and the count. Two statuses with counts 3 and 1 add
		// "'L1 3' 3" and "'L2 1' 1". The header count must match the lines, so every child is
		// appended, zero counts included.
		StringBuffer theString = new StringBuffer("ARRAY 'Legend' "+size.toString()+" 1\n'' 1.0");

		Vector colorVector = new Vector(10);

		UIBundle statusBundle = (UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "StatusStrings_en") ;
		DeviceStatusType stat;
		boolean validStatus = false;
		for(int i = 0; i < rootNode.getChildCount(); i++) {
			stat = (DeviceStatusType) ((DefaultMutableTreeNode) tModel.getChild(rootNode,i)).getUserObject();
			int count = stat.getGlobalCount();
			if (count > 0) {
				validStatus = true;
			}
			Color col = stat.getColor();
			String label = stat.getLabel(statusBundle);
			theString.append("\n'");
			theString.append(label);
			theString.append(" ");
			theString.append(Integer.toString(count));
			theString.append("' ");
			theString.append(Integer.toString(count));
			// Colours are stored in series order, so index j matches series j.
			colorVector.addElement(col);
		}

		// Batching holds chart updates until data and colours are both set.
		c.setIsBatched(true);
		try {
		c.getDataView(0).setDataSource( new InputStreamDataSource( new ByteArrayInputStream( theString.toString().getBytes())));

		// now change the colors.
		// The order of the colors here is important..it's the order of the pie slices.
		// The index is the index to the data series and the color change is applied to its fill style.
		// Process each color and set it.
		for(int j = 0; j < colorVector.size(); j++) {
			ChartDataView data = c.getDataView(0);
			data.getSeries(j).getStyle().getFillStyle().setColor((Color) colorVector.elementAt(j));
		}

		} catch (Exception e) {}

		c.setIsBatched(false);
		
		// If no count is positive the label replaces the pie.
		if(!validStatus) {
			showingPie = false;
			layout.show(this,"nostati");
		} else if (!showingPie) {
			showingPie = true;
			layout.show(this,"piechart");
		}
	}
	

	

	}
