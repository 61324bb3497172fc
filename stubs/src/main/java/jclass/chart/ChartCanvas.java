/*
 * Stand-in for KL Group JClass Chart: jclass.chart.ChartCanvas as the chart's header, a line of
 * text drawn above the plot while it is showing.
 */
package jclass.chart;

public class ChartCanvas
{
	boolean isShowing = true;
	JCChartLabel label = new JCChartLabel();

	public void setIsShowing(boolean isShowing)
	{
		this.isShowing = isShowing;
	}

	public JCChartLabel getLabel()
	{
		return label;
	}
}
