/*
 * Stand-in for KL Group JClass Chart: the text of a chart header.
 */
package jclass.chart;

public class JCChartLabel
{
	String text = "";

	/**
	 * @param text the text
	 * @param isHtml kept for the caller; the stand-in draws plain text
	 */
	public void setText(String text, boolean isHtml)
	{
		this.text = text;
	}
}
