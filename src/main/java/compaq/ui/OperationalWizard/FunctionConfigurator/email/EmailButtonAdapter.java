package compaq.ui.OperationalWizard.FunctionConfigurator.email;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

/**
 * Lets the e-mail page go on only once it has a recipient: the page reports whether its To
 * field holds an address, and Finish (Next while more pages follow) is set to match.
 */
public class EmailButtonAdapter
{
	EnableButtonAdapter buttonAdapter;

	public EmailButtonAdapter(EnableButtonAdapter buttonAdapter)
	{
		this.buttonAdapter = buttonAdapter;
	}

	public void setFromToAddress(boolean hasAddress)
	{
		if (hasAddress)
			buttonAdapter.enableFinish();
		else
			buttonAdapter.disableFinish();
	}
}
