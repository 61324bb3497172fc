/*
 * Last wizard page for email settings. Run fills an EmailPanel with the to, cc and subject fields
 * decoded from the owning EmailFunctionConfigurator. Stop copies the panel's three fields into a
 * decoded copy and re-encodes it.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.ui.EMail.EmailPanel;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class EmailMaplePanelInfo extends MaplePanelInfo {
	EmailPanel emailPan;
	EmailButtonAdapter finishEnabler;
	boolean firstTime = true;

	public EmailMaplePanelInfo() {
		emailPan = new EmailPanel();
		setVisualElement(emailPan);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Email Configuration Panel");
	}

	public void Init(BaseEvent bE) {
		disableHelp();
		enableCancel();
		disableNext();
		disableFinish();
	}

	public void Run(BaseEvent bE) {
		if (firstTime) {
			// Built only once and kept in finishEnabler, since firstTime is cleared below; later
			// runs reuse the adapter the panel already holds.
			finishEnabler = new EmailButtonAdapter(getEnableButtonAdapter());
			emailPan.setFinishEnabler(finishEnabler);
			firstTime = false;
		}
		EmailFunctionConfigurator emailFC =
			(EmailFunctionConfigurator) getFunctionConfigurator();
		EmailConfigObject emailDataObject = emailFC.getDataObject();
		emailPan.setToAddress(emailDataObject.getToAddress());
		emailPan.setCcAddress(emailDataObject.getCCAddress());
		emailPan.setSubjectText(emailDataObject.getSubject());
	}

	public boolean Stop(BaseEvent bE) {
		EmailFunctionConfigurator emailFC =
			(EmailFunctionConfigurator) getFunctionConfigurator();
		// Decoding the stored object first keeps any of its fields that this page does not edit.
		EmailConfigObject emailDataObject = emailFC.getDataObject();
		emailDataObject.setToAddress(emailPan.getToAddress());
		emailDataObject.setCCAddress(emailPan.getCcAddress());
		emailDataObject.setSubject(emailPan.getSubjectText());
		emailFC.setDataObject(emailDataObject);
		return true;
	}

}
