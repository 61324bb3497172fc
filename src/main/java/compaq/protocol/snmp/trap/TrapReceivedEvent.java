package compaq.protocol.snmp.trap;

import compaq.Automation.AutomationEvent;

public class TrapReceivedEvent	extends AutomationEvent	{

       String trapData;


				/**
				* Creates the event for the given source and trap data.
				*
				*/
				public TrapReceivedEvent(Object source, String data)
								{
								super(source);
								trapData = data;
								}



				/**
				* @return the trap received event id
				*/
				public int getEventId()		{
								// Listeners subscribe by this id. TrapReceivedEventListener
								// registers and removes itself with the same 24, so the two must
								// change together.
								return  24;
								}



				/**
				* @return the trap data
				*/
				public String getTrapData()     {
								return trapData;
								}
}
