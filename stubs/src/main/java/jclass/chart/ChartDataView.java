/*
 * Stand-in for KL Group JClass Chart: jclass.chart.ChartDataView, the data a chart draws: its
 * series, read from a data source, and the pie format.
 */
package jclass.chart;

import java.util.Vector;

public class ChartDataView
{
	Vector series = new Vector();
	JCPieChartFormat pieChartFormat = new JCPieChartFormat();
	JCChart chart;

	ChartDataView(JCChart chart)
	{
		this.chart = chart;
	}

	public JCPieChartFormat getPieChartFormat()
	{
		return pieChartFormat;
	}

	public void setDataSource(InputStreamDataSource source)
	{
		series = source.series;
		chart.changed();
	}

	public ChartDataViewSeries getSeries(int index)
	{
		return (ChartDataViewSeries)series.elementAt(index);
	}
}
