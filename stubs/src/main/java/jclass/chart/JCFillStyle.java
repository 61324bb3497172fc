/*
 * Stand-in for KL Group JClass Chart: the fill style of a data series, its colour.
 */
package jclass.chart;

import java.awt.Color;

public class JCFillStyle
{
	Color color;

	public void setColor(Color color)
	{
		this.color = color;
	}
}
