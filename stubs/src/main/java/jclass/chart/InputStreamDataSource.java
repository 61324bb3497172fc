/*
 * Stand-in for KL Group JClass Chart: jclass.chart.InputStreamDataSource, chart data read from a
 * text stream:
 *   ARRAY '<name>' <series> <points>
 *   <point label> <x value>             (once per point)
 *   '<series label>' <value> ...         (one line per series, one value per point)
 * Labels are in single quotes, values are numbers.
 */
package jclass.chart;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

public class InputStreamDataSource
{
	Vector series = new Vector();

	public InputStreamDataSource(InputStream in) throws IOException
	{
		StreamTokenizer t = new StreamTokenizer(new InputStreamReader(in));
		t.quoteChar('\'');
		t.nextToken();
		if (!"ARRAY".equals(t.sval))
			throw new IOException("chart data: ARRAY expected");
		t.nextToken();
		int seriesCount = (int)number(t);
		int points = (int)number(t);
		for (int i = 0; i < 2 * points; i++)
			t.nextToken();
		for (int s = 0; s < seriesCount; s++)
		{
			t.nextToken();
			String label = t.sval;
			double[] values = new double[points];
			for (int p = 0; p < points; p++)
				values[p] = number(t);
			series.addElement(new ChartDataViewSeries(label, values));
		}
	}

	private static double number(StreamTokenizer t) throws IOException
	{
		if (t.nextToken() != StreamTokenizer.TT_NUMBER)
			throw new IOException("chart data: number expected at line " + t.lineno());
		return t.nval;
	}
}
