/*
 * Wraps a ViewSchedulePanel as the final wizard panel and drives its navigation buttons. The
 * constructor builds the panel and a logical connector whose MoveNext returns null, so no panel
 * follows this one. Each Run enables Cancel, disables Next and Finish, and starts the panel. It
 * then lets a shared finish enabler, built on the first Run, recheck Finish. Stop stops the panel.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel.PanelInfo;

import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ButtonEnableObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleConfigDataObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ViewSchedulePanel;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.wizard.EventSystem.BaseEvent;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import java.awt.Frame;

public class ViewSchedulePInfo extends MaplePanelInfo {
	
	ViewSchedulePanel pan;
	MyLogCon logCon;
	boolean checkState;
	ButtonEnableObject finishEnabler;
	boolean firstTime;
	boolean justScheduler;
	String opId;
   
	public ViewSchedulePInfo(Frame f, String opId, String fId, WbemApplet app) {
	   	checkState = false;
    	firstTime = true;
    	justScheduler = false;
		this.opId = opId;
		pan = new ViewSchedulePanel(f, opId, fId, app);
		logCon = new MyLogCon();
		logCon.source = this;
		setLogicalConnector(logCon);
		setVisualElement(pan);
    	setbDefaultData(false);
    	setCategory("View/Schedule Configuration Panel");
    	setLastPanel(true);
		}
	
	public void Init(BaseEvent bE) {}

	public boolean Stop(BaseEvent bE) {
		pan.stop();
		return true;
		} 
		
		
	public void Run(BaseEvent bE) {
    	// The enabler is built only on the first Run, so repeated visits reuse one instance;
    	// getButtonEnableAdapter returns null before that.
    	if (firstTime) {
			finishEnabler = new ButtonEnableObject(getEnableButtonAdapter());
			pan.setFinishEnabler(finishEnabler);
  			firstTime = false;
  			}
  		finishEnabler.setForceChange(true);
  		enableCancel();
		disableNext();
		// Finish starts disabled and is only re-enabled by the enabler's check after the panel has
		// started.
		disableFinish();
		pan.start();
		finishEnabler.checkButton();
		} // end run


	public void setViewScheduleConfigDataObject(ViewScheduleConfigDataObject vDO) {
		pan.setViewScheduleConfigDataObject(vDO);
		}
		
	public void startNow() {
		pan.startNow();
		}
		
	public ButtonEnableObject getButtonEnableAdapter() {
		return finishEnabler;
		}

	class MyLogCon extends LogicalConnector {

		public PanelInfo source;
    	
		public NavigationEvent MoveNext() {return null;}

	   	} // end MyLogCon
	
	public void setJustScheduler(boolean b) {
		justScheduler = b;
		pan.setJustScheduler(b);
		}


	}
