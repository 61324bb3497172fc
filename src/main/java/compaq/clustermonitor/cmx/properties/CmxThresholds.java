package compaq.clustermonitor.cmx.properties;

import java.io.Serializable;

/**
 * The four threshold values of a resource, in percent, as entered: a resource enters the
 * warning state at the warning value and leaves it at or below the warning reset, enters the
 * critical state at the critical value and leaves it at or below the critical reset.
 */
public class CmxThresholds implements Serializable
{
	private String warningReset;
	private String warning;
	private String criticalReset;
	private String critical;

	public CmxThresholds(String warningReset, String warning, String criticalReset, String critical)
	{
		this.warningReset = warningReset;
		this.warning = warning;
		this.criticalReset = criticalReset;
		this.critical = critical;
	}

	public String getWarning()
	{
		return warning;
	}

	public String getWarningReset()
	{
		return warningReset;
	}

	public String getCritical()
	{
		return critical;
	}

	public String getCriticalReset()
	{
		return criticalReset;
	}

	public int getIntWarning()
	{
		return Integer.parseInt(warning.trim());
	}

	public int getIntWarningReset()
	{
		return Integer.parseInt(warningReset.trim());
	}

	public int getIntCritical()
	{
		return Integer.parseInt(critical.trim());
	}

	public int getIntCriticalReset()
	{
		return Integer.parseInt(criticalReset.trim());
	}

	/**
	 * Checks that every value is a number from 0 to 100 and that warning reset &lt; warning &lt;
	 * critical, warning reset &lt;= critical reset &lt; critical.
	 *
	 * @return 0 if the values are valid, otherwise the field to correct: 1 the warning, 2 the
	 * warning reset, 3 the critical reset
	 */
	public int isDataValid()
	{
		int w, wr, c, cr;
		try
		{
			w = getIntWarning();
		}
		catch (RuntimeException e)
		{
			return 1;
		}
		try
		{
			wr = getIntWarningReset();
		}
		catch (RuntimeException e)
		{
			return 2;
		}
		try
		{
			cr = getIntCriticalReset();
		}
		catch (RuntimeException e)
		{
			return 3;
		}
		try
		{
			c = getIntCritical();
		}
		catch (RuntimeException e)
		{
			return 1;
		}
		if (w < 0 || w > 100 || c < 0 || c > 100 || w >= c)
			return 1;
		if (wr < 0 || wr >= w)
			return 2;
		if (cr < wr || cr >= c)
			return 3;
		return 0;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof CmxThresholds))
			return false;
		CmxThresholds t = (CmxThresholds)obj;
		return same(warningReset, t.warningReset) && same(warning, t.warning)
			&& same(criticalReset, t.criticalReset) && same(critical, t.critical);
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public String toString()
	{
		return "Warning = " + warning + ", warning reset = " + warningReset + ", critical = "
			+ critical + ", critical reset = " + criticalReset + "\n";
	}
}
