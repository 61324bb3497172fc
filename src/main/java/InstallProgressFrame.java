/*
 * Shows a fixed-size progress window with a status label, a progress bar running from 0 to 100 and
 * a Cancel button. The constructor builds the progress panel and the command panel once. The
 * components are public fields with getters, so other code sets the text and value and handles the
 * button. Clicking the title bar close box does nothing, so the window stays open until code
 * closes it.
 */
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;

public class InstallProgressFrame extends JFrame
{
  public  JLabel          statusLabel         = null;
  public  JButton         cancelButton        = null;

  public  JProgressBar    progressBar         = null;

  public InstallProgressFrame()
  {
    setSize(new Dimension(630,150));
    setResizable(false);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setTitle("Compaq Insight Manager XE Database Install");
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(getProgressPanel(), BorderLayout.CENTER);
    getContentPane().add(getCommandPanel(), BorderLayout.SOUTH);
  }

  private JPanel getProgressPanel()
  {
    JPanel jp = new ProgressPanel();

    jp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
                 "Database Install In Progress  "));
    // Two equal rows: the status text sits above the progress bar.
    jp.setLayout(new GridLayout(2,1));

    jp.add(getStatusArea());
    jp.add(getProgressBarPanel());

    return jp;
  }

    class ProgressPanel extends JPanel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(580, 80);
      }
    }

  private JLabel getStatusArea()
  {
    statusLabel = new StatusArea();
    statusLabel.setForeground(Color.black);
    return statusLabel;
  }

    class StatusArea extends JLabel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(580, 25);
      }
    }

  private JPanel getCommandPanel()
  {
    JPanel jc = new JPanel();
    jc.setLayout(new FlowLayout(FlowLayout.CENTER));

    cancelButton      = getCommandButton("Cancel");
    jc.add(cancelButton);

    return jc;
  }

  public JLabel  getStatusLabel(){ return statusLabel; }
  public JButton getCancelButton(){ return cancelButton; }

  /**
   * Returns a generic command button.
   * @param text String
   */
  protected JButton getCommandButton(String text)
  {
      return new CommandButton(text);
  }

    class CommandButton extends JButton
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(100, 25);
      }

      CommandButton(String text)
      {
        super(text);
      }
    }

  protected JPanel getProgressBarPanel()
  {
    JPanel pp = new JPanel();

    pp.setBorder(BorderFactory.createEtchedBorder());
    pp.setLayout(new FlowLayout());

    progressBar = new ProgressBar();
    progressBar.setValue(0);
    progressBar.setMinimum(0);
    // With a range of 0 to 100, the value can be shown directly as the percentage that paint
    // draws.
    progressBar.setMaximum(100);

    pp.add(progressBar);

    return pp;
  }

    class ProgressBar extends JProgressBar
    {
      public Dimension  getPreferredSize()
      {
        // Keeps the look-and-feel height but fixes the width at 580 to match the status line.
        return new Dimension(580, super.getPreferredSize().height);
      }

      public void paint(Graphics g)
      {
        // The standard bar is painted first, so the text lands on top of it.
        super.paint(g);

        // draw the percentage roughly centered over the bar
        String tempStr = "" + this.getValue() + "%";
        g.setColor(Color.black);

        // The position comes from the preferred size, not the actual bounds. With width 580, x is
        // 580/2 - 10 = 280, and y is half the height plus 5, used as the text baseline.
        int w = this.getPreferredSize().width;
        int h = this.getPreferredSize().height;

        w=w/2 - 10;
        h=h/2 + 5;

        g.drawString(tempStr, w, h);
      }
    }

  public JProgressBar getProgressBar(){ return progressBar; }
}
