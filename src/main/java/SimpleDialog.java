/*
 * Builds a small centered Swing dialog that holds a placeholder message label and one or two
 * fixed-size buttons, chosen by the dialog type. The constructor builds the panels through
 * getMainPanel, then fixes the dialog's size and position. Callers set the text and add their own
 * handlers through the getters. The completed flag is shared by the OK handlers, the
 * window-closing handler and waitForCompletion, which polls it.
 */
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SimpleDialog extends JDialog  {




  private JPanel     pnlMain;
  private JPanel     pnlMsg;
  private JPanel     pnlBtn;
  private JButton    btn1;
  private JButton    btn2;
  private JLabel     msg;

  /**
   * MESSAGE_ONLY gets an OK button that closes the dialog, CONFIRMATION gets OK and Cancel with no
   * handlers attached here, and MESSAGE_NOACTION gets a bare OK button.
   */
  public final static int  MESSAGE_ONLY      = 0;
  public final static int  CONFIRMATION      = 1;
  public final static int  MESSAGE_NOACTION  = 2;
  
  private int          dialogType = MESSAGE_ONLY; 
  /**
   * Lets the anonymous listeners dispose the dialog, since inside them this refers to the
   * listener.
   */
  protected SimpleDialog sd;

  private boolean     completed = false;

  public SimpleDialog(Frame frame, String title, boolean modal, int _dialogType)
  {
    super(frame, title, modal);
    sd = this;
    dialogType = _dialogType;
    completed = false;
//     Fill the dialog window with a suitable user interface.
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(getMainPanel(), BorderLayout.CENTER);
    pack();
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the window lets waitForCompletion return for every dialog type.
        completed = true;
      }
    });

//     Position the dialog window in the center of the screen.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Replaces the size that pack chose. On a 1920 by 1080 screen the dialog is placed at (825,
    // 465).
    setSize(new Dimension(270,150));
    Dimension frameSize = getSize();
    if(frameSize.height > screenSize.height)
      frameSize.height = screenSize.height;
    if(frameSize.width > screenSize.width)
      frameSize.width = screenSize.width;
    setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
  }

  public void waitForCompletion()
  {
    // Polls once a second. completed is set by the OK handlers added for MESSAGE_ONLY dialogs
    // and by closing the window.
    while(!completed)
    {
      try {Thread.currentThread().sleep(1000); } catch (Exception e) {}
    }
  }
    
  public JPanel getMainPanel()
  {
    pnlMain = new JPanel(new BorderLayout());
    btn1 = getCommandButton("OK");

    if( dialogType == MESSAGE_ONLY )
    {
      btn1.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          completed = true;
          sd.dispose();
        }
      });
      btn1.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent ke)
        {
           int kc = ke.getKeyCode();
           // Enter marks completion and then clicks the button, which runs the OK listener above
           // and disposes the dialog.
           if(kc== ke.VK_ENTER)
           {
              completed = true;
              btn1.doClick();
            }
        }
      });
    }
    
    if( dialogType == CONFIRMATION )
    {
      // btn2 stays null for the other types, so getBtn2 returns null for them.
      btn2 = getCommandButton("Cancel");
    }


    pnlMsg = new JPanel(new BorderLayout());
    msg=new JLabel("Msg Here");
    pnlMsg.add(msg, BorderLayout.CENTER);

    pnlBtn = new JPanel(new FlowLayout());
    pnlBtn.add(btn1);
    if(dialogType == CONFIRMATION) 
    {
      pnlBtn.add(btn2);
    }

    pnlMain.add(pnlMsg, BorderLayout.CENTER);
    pnlMain.add(pnlBtn, BorderLayout.SOUTH);

    return pnlMain;
  }

  public JButton  getBtn1()  { return btn1; }
  public JButton  getBtn2()  { return btn2; }
  public JLabel   getMessage()  { return msg;  }

  protected JButton getCommandButton(String text)
  {
    JButton jb = new JButton(text)
    {
       // Every command button reports 80 by 25, so FlowLayout gives OK and Cancel the same size
       // whatever their text.
       public Dimension getPreferredSize()
       {
           return new Dimension(80,25);
       }
    };
    return jb;
  };


}
