/*
 * A multi-line AWT text area, with a vertical scrollbar only and zero row and column hints, that
 * caps typed input at a character limit and marks the cluster settings as changed. Key presses
 * check the trimmed text length against the limit, consume printable non-action keys once it is
 * reached, and record the caret position. A mouse press records the caret and sets a flag.
 * textValueChanged sets ClusterPanel's dirty flag, enables its apply button and restores the
 * recorded caret, one place left after a backspace.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.applet.Applet;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ConfigTextArea extends TextArea implements TextListener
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

  public ConfigTextArea(String Defval, int limit)
  {
    super(""+Defval,0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
    this.limit=limit;
    addTextListener(this);
    addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent evt)
        {
          char c;
          c=evt.getKeyChar();

          TextArea tf=(TextArea)evt.getSource();
          keycount=tf.getText().trim().length();
					backflag=false;
					DebugOutput.log(deviceDebug,50,
						"ConfigTextArea: keycount "+keycount);

          ((Applet)ClusterPanel.app1).getAppletContext().showStatus("Done");
          if (keycount>=limit)
          {
            // Control characters and action keys such as arrows and function keys still pass at
            // the limit, so the user can move around and delete.
            if(!Character.isISOControl(c) && !evt.isActionKey())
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
					// Backspace moves the saved caret back one and sets backflag so
					// textValueChanged does not overwrite it with the live caret.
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
					// The flag keeps the first text change from moving the caret target past the
					// end of the default text.
					mouseflag=true;
          ((Applet)ClusterPanel.app1).getAppletContext().showStatus("Done");
        }
      });

      lastvalue=""+Defval;
    }
    public void textValueChanged(TextEvent e)
    {
      TextArea tf1=(TextArea) e.getSource();

			if (firsttime)
			{
       	// Unlike keyPressed, this counts untrimmed length, so trailing newlines and spaces are
       	// included; "ab\n" gives a target of 4.
       	keycount=tf1.getText().length();
				if (!mouseflag) lastcaretposition=keycount+1;
       	firsttime = false;
			}
      try
      {
				ClusterPanel.clus_isdirty = true;

				ClusterPanel.clus_applybutton.setEnabled(true);
				temp = tf1.getText();
				templength=tf1.getText().length();
				// Only temp is cut to the limit; the text in the area is not changed here.
				if (tf1.getText().length()>=limit)
				{
					 temp=tf1.getText().substring(0,limit);
				}
				if(!backflag)	lastcaretposition=tf1.getCaretPosition();
				// A caret of -1, from a backspace at the start, makes setCaretPosition throw
				// IllegalArgumentException, which the final catch discards along with other
				// failures.
				tf1.setCaretPosition (lastcaretposition);
				tf1.validate();
      }

      catch(NullPointerException ee)
      {
      }
      catch (IllegalStateException eee)
      {
      }
      catch (Exception e1){}
    }
}
