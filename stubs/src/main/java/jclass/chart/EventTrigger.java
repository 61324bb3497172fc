/*
 * Stand-in for KL Group JClass Chart: jclass.chart.EventTrigger, which user action (modifier keys
 * and mouse) starts which chart interaction. The stand-in keeps it; its chart has no interactions.
 */
package jclass.chart;

public class EventTrigger
{
	public int modifiers;
	public int action;

	public EventTrigger(int modifiers, int action)
	{
		this.modifiers = modifiers;
		this.action = action;
	}
}
