/*
 * Builds the e-mail page of the task wizard: a titled panel with instruction text above three
 * labelled text fields for To, Cc and Subject. A document listener on the To field runs
 * finishButtonWork after every edit. That method reports to the EmailButtonAdapter only when the
 * To field goes from empty to filled or back, and keeps the last reported state in finishEnabled.
 * Only edits made after setFinishEnabler reach the adapter. The getters and setters read and write
 * the fields' text directly.
 */
package compaq.ui.EMail;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.FilterDisplayer.TextDude;
import compaq.ui.OperationalWizard.FunctionConfigurator.email.EmailButtonAdapter;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;

/////////////////////////////////////////////////////////////////
// The e-mail page of the task wizard: the recipients and the
// subject of the mail the task sends. Finish (or Next) is on
// only while there is a recipient.
////////////////////////////////////////////////////////////////
public class EmailPanel extends WbemPanel
{
	///////////////////////////////////////////////////////////
	// strings
	///////////////////////////////////////////////////////////
	protected static final String INSTRUCTIONAL_TEXT = "Compaq Insight Manager XE can be configured to send an e-mail based on selected queries and a specified schedule.";
	protected static final String TO_LABEL		= "To:";
	protected static final String CC_LABEL		= "Cc:";
	protected static final String SUBJECT_LABEL	= "Subject:";

	///////////////////////////////////////////////////////////
	// the fields
	///////////////////////////////////////////////////////////
	protected JTextField	toAddress;
	protected JTextField	ccAddress;
	protected JTextField	subjectText;

	private EmailButtonAdapter finishEnabler = null;
	/**
	 * The last state reported to finishEnabler. It starts false, so a To field filled before the
	 * enabler is set is not reported until the field is edited again.
	 */
	private boolean finishEnabled = false;

	public EmailPanel()
	{
		super();
		this.setLayout(new BorderLayout());

		WbemPanel topPanel = new WbemPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
									"E-mail Configuration "));

		WbemPanel instructionTextContainer = new WbemPanel();
		instructionTextContainer.setLayout(new BorderLayout());
		TextDude instructionalText = new TextDude();
		instructionalText.setText(INSTRUCTIONAL_TEXT);
		instructionTextContainer.add(instructionalText, BorderLayout.NORTH);
		instructionTextContainer.add(new BufferPanel2(), BorderLayout.SOUTH);
		topPanel.add(instructionTextContainer, BorderLayout.NORTH);

		// All labels take the width of the longest, so the fields line up.
		int w = getLabelWidth(SUBJECT_LABEL);
		WbemPanel fieldPanel = new WbemPanel();
		// One row for each of the three label-and-field pairs, all of equal height.
		fieldPanel.setLayout(new GridLayout(3, 1));

		// Thirty columns set the field's preferred width, which the FlowLayout row keeps.
		toAddress = new JTextField(30);
		// Only the To field is watched, since only the recipient decides whether Finish is
		// allowed.
		toAddress.getDocument().addDocumentListener(new ToDocumentListener());
		fieldPanel.add(getLabelTextField(TO_LABEL, toAddress, w));

		ccAddress = new JTextField(30);
		fieldPanel.add(getLabelTextField(CC_LABEL, ccAddress, w));

		subjectText = new JTextField(30);
		fieldPanel.add(getLabelTextField(SUBJECT_LABEL, subjectText, w));

		topPanel.add(fieldPanel, BorderLayout.CENTER);
		this.add(topPanel, BorderLayout.NORTH);
	}

	/**
	 * @param enabler turns the wizard's Finish on and off; set it before the addresses, which
	 * then switch it
	 */
	public void setFinishEnabler(EmailButtonAdapter enabler)
	{
		finishEnabler = enabler;
	}

	public void setToAddress(String address)
	{
		toAddress.setText(address);
	}

	public String getToAddress()
	{
		return toAddress.getText();
	}

	public void setCcAddress(String address)
	{
		ccAddress.setText(address);
	}

	public String getCcAddress()
	{
		return ccAddress.getText();
	}

	public void setSubjectText(String subject)
	{
		subjectText.setText(subject);
	}

	public String getSubjectText()
	{
		return subjectText.getText();
	}

	public Dimension getPreferredSize()
	{
		// The preferred size is fixed, whatever the contents.
		return new Dimension(550, 350);
	}

	// Finish follows whether a recipient is entered; the adapter is told only of changes.
	private void finishButtonWork()
	{
		if (finishEnabler == null)
			return;

		// Example: typing "a" into an empty To field makes the length 1 while finishEnabled is
		// false, so the adapter gets true once. A second character changes nothing. Deleting back
		// to length 0 sends false once.
		if (toAddress.getDocument().getLength() > 0 && !finishEnabled)
		{
			finishEnabler.setFromToAddress(true);
			finishEnabled = true;
		}
		if (toAddress.getDocument().getLength() <= 0 && finishEnabled)
		{
			finishEnabler.setFromToAddress(false);
			finishEnabled = false;
		}
	}

	private int getLabelWidth(String text)
	{
		// This must be the same font that getLabelTextField puts on each label (bold Dialog 12),
		// or the measured width won't fit the drawn text.
		Font f = new Font("Dialog", Font.BOLD, 12);
		FontMetrics fm = this.getFontMetrics(f);
		return fm.stringWidth(text);
	}

	protected WbemPanel getLabelTextField(String labelData, JTextField fieldData, int lWidth)
	{
		JLabel tl = new JLabel(labelData);
		tl.setFont(new Font("Dialog", Font.BOLD, 12));
		tl.setForeground(Color.black);
		// The extra 30 pixels leave a gap between the label text and its field. The fixed height
		// of 20 keeps the rows even.
		tl.setPreferredSize(new Dimension(lWidth + 30, 20));
		WbemPanel tPanel = new WbemPanel();
		tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tPanel.add(tl);
		tPanel.add(fieldData);
		return tPanel;
	}

	class ToDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			finishButtonWork();
		}

		public void removeUpdate(DocumentEvent e)
		{
			finishButtonWork();
		}

		/**
		 * Attribute changes leave the length as it is, so this call never changes the reported
		 * state.
		 */
		public void changedUpdate(DocumentEvent e)
		{
			finishButtonWork();
		}
	}
}
