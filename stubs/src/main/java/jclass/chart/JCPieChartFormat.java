/*
 * Stand-in for KL Group JClass Chart: jclass.chart.JCPieChartFormat. The stand-in's pie leaves out
 * the series whose value is not above the threshold value; the method is kept only.
 */
package jclass.chart;

public class JCPieChartFormat
{
	int thresholdMethod;
	double thresholdValue;

	public void setThresholdMethod(int method)
	{
		thresholdMethod = method;
	}

	public void setThresholdValue(double value)
	{
		thresholdValue = value;
	}
}
