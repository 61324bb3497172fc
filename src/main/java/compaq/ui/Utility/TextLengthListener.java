package compaq.ui.Utility;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** This class listens to a text box and prevents users from typing in a text string longer than the
defined limit.  It is meant to be used with a JTextField.  Use it like this:
<pre>
sampleTextfield.addKeyListener(new TextLengthListener(15));
</pre>
This example shows how to create a Listener instance and associate it with a text widget in one
statement.  It is probably less confusing to create the listener before trying to do that.  The
listener can then also be removed again:
<pre>
TextLengthListener myListener = new TextLengthListener(15);
textComponent1.addKeyListener(myListener)

...

textComponent1.removeKeyListener(myListener);
</pre>
*/
public class TextLengthListener extends KeyAdapter
{
	/**
	 * Default limit of 70 characters; the no-argument constructor sets the same value.
	 */
	int textLength = 70;

	/** Constructor to use if we're using the default length.  This is the default length to use.*/
	public TextLengthListener()
	{
		textLength=70;
	}

	/** Constructor to use if we want to set this listener to use a custom length.*/
	public TextLengthListener(int length)
	{
		textLength = length;
	}

	/** keyTyped
		Here we check to see if the length of the data in this component is less than the
		userDefinedLength.  If so, we allow the data to continue on, otherwise we consume it.
		note that there is no return value.  This function is here just to take care
		of the requirements of the KeyListener.
	*/
	public void keyTyped(KeyEvent keyEvent)
	{
		checkOutDoc(keyEvent);
	}
	
	/** When the key is pressed, the document is checked as well.*/
	public void keyPressed(KeyEvent keyEvent)
	{
			checkOutDoc(keyEvent);
	}

	/** checkOutDoc checks the document.*/
	public void keyReleased(KeyEvent keyEvent)
	{
		checkOutDoc(keyEvent);
	}

	/**
	 * Shared by typed, pressed and released events; only typed events are consumed once the document
	 * already holds textLength characters. With a limit of 15 the sixteenth character is blocked,
	 * and a limit of zero or less blocks every key not exempted below.
	 */
	public void checkOutDoc(KeyEvent keyEvent)
	{
		// For KEY_TYPED events the key code is VK_UNDEFINED, so typed events never match the
		// exempt keys and are judged on length alone.
		int keyCode = keyEvent.getKeyCode();

		//editing and navigation keys are always let through
		if (keyCode != KeyEvent.VK_DELETE 
			&& keyCode != KeyEvent.VK_BACK_SPACE
			&& keyCode != KeyEvent.VK_HOME
			&& keyCode != KeyEvent.VK_END
			&& keyCode != KeyEvent.VK_LEFT 
			&& keyCode != KeyEvent.VK_RIGHT 
			&& keyCode != KeyEvent.VK_SHIFT)
		{	Component originalComponent = keyEvent.getComponent();
			if (originalComponent instanceof JComponent)
			{	
				// The whole document length counts, so once the field is full, typing over
				// selected text is blocked as well.
				Document doc = ((JTextField)keyEvent.getComponent()).getDocument();
				if (doc.getLength() > (textLength-1) && keyEvent.getID() == KeyEvent.KEY_TYPED)
				{
					 keyEvent.consume();
				}
			}
		}
		
	}

	/**
	 * Takes effect on the next key event; text that is already longer is not trimmed.
	 */
	public void setTextLength(int length)
	{
		textLength = length;
	}
	
	public int getTextLength()
	{
		return textLength;
	}
	
}
