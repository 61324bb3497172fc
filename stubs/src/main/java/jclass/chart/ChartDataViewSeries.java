/*
 * Stand-in for KL Group JClass Chart: one data series of a ChartDataView, its label, values and
 * style.
 */
package jclass.chart;

public class ChartDataViewSeries
{
	String label;
	double[] values;
	JCChartStyle style = new JCChartStyle();

	ChartDataViewSeries(String label, double[] values)
	{
		this.label = label;
		this.values = values;
	}

	public JCChartStyle getStyle()
	{
		return style;
	}
}
