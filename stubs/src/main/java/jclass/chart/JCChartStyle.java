/*
 * Stand-in for KL Group JClass Chart: the drawing style of a data series (only its fill).
 */
package jclass.chart;

public class JCChartStyle
{
	JCFillStyle fillStyle = new JCFillStyle();

	public JCFillStyle getFillStyle()
	{
		return fillStyle;
	}
}
