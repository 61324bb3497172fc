/*
 * Serializable holder for two boolean flags, each boxed and null until its setter runs.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator;

import java.io.Serializable;

public class TestData implements Serializable
{
	Boolean state1 = null;
	Boolean state2 = null;

	public TestData()
	{
	}

	public void setState1(boolean b)
	{
		state1 = new Boolean(b);
	}

	public void setState2(boolean b)
	{
		state2 = new Boolean(b);
	}

	/**
	 * Calling this before setState1 throws, because unboxing the null field fails.
	 */
	public boolean getState1()
	{
		return state1.booleanValue();
	}

	public boolean getState2()
	{
		return state2.booleanValue();
	}
}
