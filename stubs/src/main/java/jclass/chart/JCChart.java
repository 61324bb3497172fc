/*
 * Stand-in for KL Group JClass Chart (a commercial chart library no registry serves):
 * jclass.chart.JCChart, a component that draws its data view. The stand-in draws one chart type,
 * the pie: one slice per series (its first value), in the series' fill colour, seen from the
 * chart area's elevation with its depth as thickness and its rotation as the first slice's
 * start, and the series labels beside it. The type number and the triggers are kept only.
 */
package jclass.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class JCChart extends Component
{
	static final Color[] defaultColors = { Color.blue, Color.green, Color.yellow, Color.orange,
		Color.red, Color.cyan, Color.magenta, Color.pink, Color.gray, Color.white };

	int type;
	ChartCanvas header = new ChartCanvas();
	JCChartArea chartArea = new JCChartArea();
	ChartDataView dataView = new ChartDataView(this);
	EventTrigger[] triggers = new EventTrigger[4];
	boolean isBatched = false;

	public JCChart(int type)
	{
		this.type = type;
	}

	public ChartCanvas getHeader()
	{
		return header;
	}

	public JCChartArea getChartArea()
	{
		return chartArea;
	}

	public ChartDataView getDataView(int index)
	{
		return dataView;
	}

	public void setTrigger(int index, EventTrigger trigger)
	{
		triggers[index] = trigger;
	}

	/**
	 * While batched, changes are not drawn; ending the batch draws them.
	 */
	public void setIsBatched(boolean isBatched)
	{
		this.isBatched = isBatched;
		if (!isBatched)
			repaint();
	}

	void changed()
	{
		if (!isBatched)
			repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(200, 100);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		Color back = getBackground();
		Color text = (back == null || back.getRed() + back.getGreen() + back.getBlue() < 384) ? Color.white : Color.black;
		if (back != null)
		{
			g.setColor(back);
			g.fillRect(0, 0, d.width, d.height);
		}
		int top = 2;
		if (header.isShowing)
		{
			g.setColor(text);
			g.drawString(header.label.text, 2, fm.getAscent());
			top += fm.getHeight();
		}

		java.util.Vector series = dataView.series;
		double total = 0;
		for (int i = 0; i < series.size(); i++)
			total += slice((ChartDataViewSeries)series.elementAt(i));
		if (total <= 0)
			return;

		int labelWidth = 0;
		for (int i = 0; i < series.size(); i++)
		{
			ChartDataViewSeries s = (ChartDataViewSeries)series.elementAt(i);
			if (slice(s) > 0)
				labelWidth = Math.max(labelWidth, fm.stringWidth(s.label) + 16);
		}
		if (labelWidth > d.width / 2)
			labelWidth = 0;

		double elevation = Math.toRadians(Math.max(1, Math.min(90, chartArea.elevation)));
		int width = Math.min(d.width - labelWidth - 4, (int)((d.height - top - 2) / (Math.sin(elevation) + chartArea.depth / 100.0 * Math.cos(elevation))));
		if (width <= 0)
			return;
		int height = (int)(width * Math.sin(elevation));
		int thickness = (int)(width * chartArea.depth / 100.0 * Math.cos(elevation));

		// the sides first, darker, then the top
		for (int z = thickness; z >= 0; z--)
		{
			double angle = chartArea.rotation;
			for (int i = 0; i < series.size(); i++)
			{
				ChartDataViewSeries s = (ChartDataViewSeries)series.elementAt(i);
				double extent = 360.0 * slice(s) / total;
				if (extent <= 0)
					continue;
				Color c = color(s, i);
				g.setColor(z > 0 ? c.darker() : c);
				g.fillArc(2, top + z, width, height, (int)Math.round(angle), (int)Math.ceil(extent));
				angle += extent;
			}
		}

		int y = top + fm.getAscent();
		for (int i = 0; i < series.size() && labelWidth > 0; i++)
		{
			ChartDataViewSeries s = (ChartDataViewSeries)series.elementAt(i);
			if (slice(s) <= 0)
				continue;
			g.setColor(color(s, i));
			g.fillRect(width + 8, y - 8, 8, 8);
			g.setColor(text);
			g.drawString(s.label, width + 20, y);
			y += fm.getHeight();
		}
	}

	private double slice(ChartDataViewSeries s)
	{
		if (s.values.length == 0 || s.values[0] <= dataView.pieChartFormat.thresholdValue)
			return 0;
		return s.values[0];
	}

	private Color color(ChartDataViewSeries s, int i)
	{
		if (s.style.fillStyle.color != null)
			return s.style.fillStyle.color;
		return defaultColors[i % defaultColors.length];
	}
}
