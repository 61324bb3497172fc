/*
 * A one-line AWT text field that caps typed input at a character limit and marks the cluster
 * settings as changed on every edit. Key presses compare the trimmed text length with the limit,
 * consume printable characters once it is reached, and record a caret position. Mouse presses also
 * record the caret and set a flag. textValueChanged then sets ClusterPanel's dirty flag, enables
 * its apply button and moves the caret back to the recorded position, one place to the left after
 * a backspace. Status messages go through the applet held in ClusterPanel.app1.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.applet.Applet;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigFieldClass extends TextField implements TextListener
{
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
   "CmUIClusterPanel");
  int keycount=0;
  private  int lastcaretposition;
  private  String lastvalue;
  private int limit;
	boolean firsttime = true;
	boolean backflag = false;
	boolean mouseflag = false;
	String temp;
	int templength;

	public ConfigFieldClass(String Defval, int limit)
	{
		super (""+Defval,limit);
		this.limit = limit;
		addTextListener(this);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				char c;
				c=evt.getKeyChar();

				TextField tf=(TextField) evt.getSource();
				keycount=tf.getText().trim().length();
				backflag=false;
				DebugOutput.log(deviceDebug,50,
					"ConfigFieldClass:keycount "+keycount);

				((Applet)ClusterPanel.app1).getAppletContext().showStatus("Done");
				// Length is measured on trimmed text, so surrounding spaces do not count; with
				// limit 8 and "abcdefgh" present, a ninth letter is consumed while Backspace, a
				// control character, still gets through.
				if (keycount >= limit)
				{
					if (!Character.isISOControl(c) && c != KeyEvent.CHAR_UNDEFINED)
					{
				 	evt.consume();
				 	((Applet)ClusterPanel.app1).getAppletContext().showStatus(
					 "Maximum number of characters entered !");
					}
				}
				else
				{
					lastcaretposition=tf.getCaretPosition();
				}
				// Backspace steps the saved caret back one place and sets backflag so that
				// textValueChanged keeps this position rather than reading the caret again.
				if (c=='\b')
				{
					lastcaretposition=lastcaretposition-1;
					backflag=true;
				}
			}
		});


		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				lastcaretposition=getCaretPosition();
				// mouseflag stops the first text change from moving the caret target to the end of
				// the default text.
				mouseflag=true;
				((Applet)ClusterPanel.app1).getAppletContext().showStatus("Done");
			}
		});

		lastvalue=""+Defval;
	}
	public void textValueChanged(TextEvent e)
	{
		TextField tf1=(TextField) e.getSource();
		if(firsttime)
		{
			// On the first change only, the caret target becomes the trimmed length plus one; for
			// a default of "abc" that is 4.
			keycount=tf1.getText().trim().length();
			if (!mouseflag) lastcaretposition=keycount+1;
			firsttime = false;
		}
		try
    {
			ClusterPanel.clus_isdirty = true;
			ClusterPanel.clus_applybutton.setEnabled(true);
			DebugOutput.log(deviceDebug,50,
										  "ConfigFieldClass.textValueChanged:" +
											tf1.getText().trim().length());
			temp = tf1.getText().trim();
			templength=tf1.getText().trim().length();
			// Only temp is cut to limit characters; the field's own text is left as it is.
			if (tf1.getText().length()>=limit)
			{
				temp=tf1.getText().substring(0,limit);
			}
			if(!backflag) lastcaretposition=tf1.getCaretPosition();
			DebugOutput.log(deviceDebug,50,
										  "ConfigFieldClass.textValueChanged:lastcaretposition :" +
											lastcaretposition);
			// A backspace at position 0 leaves -1, which setCaretPosition rejects with
			// IllegalArgumentException; the last catch swallows that and any other failure, so the
			// edit itself still stands.
			tf1.setCaretPosition (lastcaretposition);
			tf1.validate();
		}

		catch(NullPointerException ee)
		{
		}
		catch (IllegalStateException eee)
		{
		}
		catch (Exception e1) {}
	}
}
