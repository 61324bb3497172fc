package compaq.ui.Utility;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The masked field in overwrite mode, as the IP range boxes, the event time criterion and the
 * task schedule use it: each typed key replaces the selected character and the next editable
 * position is selected; past the last one, focus moves to the next box.
 */
class CtrlFieldTest
{
	@ParameterizedTest
	@CsvSource({ "000, 1, 127, 127, true", "'10:30 AM, 12/17/2026', 4, 0945, '09:45 AM, 12/17/2026', false", "01, 3, 25, 25, true" })
	void typedKeysReplaceOneEditablePositionAfterAnother(String text, int type, String keys, String expected, boolean leaves) throws Exception
	{
		JFrame frame = new JFrame();
		CtrlField field = new CtrlField(text, type);
		JTextField next = new JTextField(5);
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setLayout(new FlowLayout());
			frame.getContentPane().add(field);
			frame.getContentPane().add(next);
			frame.pack();
			frame.setVisible(true);
			field.requestFocus();
		});
		for (int i = 0; i < 50 && !field.hasFocus(); i++)
			Thread.sleep(100);
		for (char c : keys.toCharArray())
			SwingUtilities.invokeAndWait(() -> {
				int code = KeyEvent.VK_0 + c - '0';
				long now = System.currentTimeMillis();
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, c));
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, c));
			});
		for (int i = 0; i < 20 && next.hasFocus() != leaves; i++)
			Thread.sleep(100);
		assertEquals(expected, field.getText());
		assertEquals(leaves, next.hasFocus());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
