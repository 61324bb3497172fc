/*
 * Stand-in for KL Group JClass Chart: an axis of the chart area. Its annotation method is kept
 * only; the stand-in draws pies, which have no axes.
 */
package jclass.chart;

public class JCAxis
{
	int annotationMethod;

	public void setAnnotationMethod(int method)
	{
		annotationMethod = method;
	}
}
