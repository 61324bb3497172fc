/*
 * Stand-in for KL Group JClass Chart: jclass.chart.JCChartArea, the plot area. Rotation, depth and
 * elevation (degrees, percent of the pie's size, degrees) shape the drawn pie.
 */
package jclass.chart;

public class JCChartArea
{
	JCAxis xAxis = new JCAxis();
	int rotation = 0;
	int depth = 0;
	int elevation = 90;

	public JCAxis getXAxis(int index)
	{
		return xAxis;
	}

	public void setRotation(int degrees)
	{
		rotation = degrees;
	}

	public void setDepth(int percent)
	{
		depth = percent;
	}

	public void setElevation(int degrees)
	{
		elevation = degrees;
	}
}
