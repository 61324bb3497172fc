/*
 * Builds a two-step setup window. A card layout shows either a database connection form or a
 * configuration form. Below it, a lower section holds a status label above a button row, and that
 * row is swapped to match the shown card. The constructor sizes the frame and calls displayFrame,
 * which builds the panels once and starts on the connection card. displayConnectScreen and
 * displayConfigureScreen flip the card and swap the button rows, so they rely on displayFrame
 * having run. Public getters expose the buttons and text fields; this class attaches no listeners
 * itself.
 */
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

public class InsightXeDbInstallFrame extends JFrame
{

  private JPanel                        mainPanel         = null;  
  private JPanel                        statusPanel       = null;  
  private JPanel                        btnPanel          = null;  


  private JButton                       exit1Btn;
  private JButton                       next1Btn;
  private JButton                       previous1Btn;
  private JButton                       exit2Btn;
  private JButton                       previous2Btn;
  private JButton                       installBtn;
  private CardLayout                    flipCard;
  private JPanel                        flipPanel;

  private JLabel                        statusLabel;

  private final int                     NO_DISPLAYER            = 0;
  private final int                     CONNECTION_PANEL        = 1;
  private final int                     CONFIGURATION_PANEL     = 2;

  /**
   * While this is NO_DISPLAYER, displayFrame builds the components; it is set to CONNECTION_PANEL
   * afterwards.
   */
  private int                           currentFrame            = NO_DISPLAYER;

  private JPanel                        connectPanel            = null;
  private JPanel                        configurePanel          = null;

  private JPanel                        lowerSection            = null;
  private JPanel                        statusSection           = null;
  private JPanel                        connectBtnPanel         = null;
  private JPanel                        configureBtnPanel       = null;

  private JTextField                    txtOdbcDsn              = null;
  private JTextField                    txtSqlServer            = null;
  private JTextField                    txtSqlUsr               = null;
  private JPasswordField                txtSqlPwd               = null;

  private JTextField                    txtDbDeviceFile         = null;
  private JTextField                    txtLogDeviceFile        = null;
  private JTextField                    txtDbSize               = null;
  private JTextField                    txtLogSize              = null;

  public InsightXeDbInstallFrame()
  {
    currentFrame      = NO_DISPLAYER;
    connectPanel      = null;
    configurePanel    = null;

    // init sets the size, title and layout before displayFrame fills the content pane.
    init();
    displayFrame();
  }

  public void init()
  {
    setSize(new Dimension(450,265));
    setTitle("Compaq Insight Manager XE Database Install");
    getContentPane().setLayout(new BorderLayout());
  }

  public void displayFrame()
  {
    getContentPane().setLayout(new BorderLayout());

    // Because currentFrame is set to CONNECTION_PANEL at the end, later calls do not build or add
    // the panels again.
    if(currentFrame == NO_DISPLAYER)
    {
      mainPanel = new JPanel();

      flipCard = new CardLayout();
      mainPanel.setLayout(flipCard);

      connectPanel = getConnectionPanel();
      // "Connect" and "Configure" are the card keys that the display methods pass to
      // CardLayout.show.
      mainPanel.add(connectPanel, "Connect");

      configurePanel = getConfigurationPanel();
      mainPanel.add(configurePanel, "Configure");

      statusSection = new StatusPanel();
      // The status label sits in the top row, and an empty panel fills the bottom row.
      statusSection.setLayout(new GridLayout(2,1));
      statusSection.add(statusLabel = getStatusLabelResult());
      statusSection.add(new JPanel());

      lowerSection = new LowerSectionPanel();
      lowerSection.setLayout(new BorderLayout());
      lowerSection.add(statusSection, BorderLayout.NORTH);

      // Both button rows are built here, but only the connect row is placed. The display methods
      // swap rows in the CENTER slot of lowerSection.
      connectBtnPanel   = getConnectBtnPanel();
      configureBtnPanel = getConfigureBtnPanel();

      lowerSection.add(connectBtnPanel, BorderLayout.CENTER);
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(lowerSection, BorderLayout.SOUTH);

      // The Previous buttons exist only after their panel getters have run, so this call must come
      // after them. The first step has no earlier screen to return to.
      getPrevious1Btn().setEnabled(false);
    }

    currentFrame = CONNECTION_PANEL;
  }

    class StatusPanel extends JPanel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(400, 40);
      }
    }

    class LowerSectionPanel extends JPanel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(400, 80);
      }
    }

  public void displayConnectScreen()
  {
    CardLayout cf = getFlipCard();
    // Returns early when displayFrame has not yet built the card layout.
    if (cf == null)
        return;

    cf.show(getFlipPanel(), "Connect");
    getPrevious1Btn().setEnabled(false);
    getSqlServer().requestFocus();
    getSqlServer().setCaretPosition(0);
    // A BorderLayout CENTER slot holds one component, so the configure row is removed before the
    // connect row goes in. Removing a component that is not a child does nothing.
    lowerSection.remove(configureBtnPanel);
    lowerSection.add(connectBtnPanel, BorderLayout.CENTER);
    // Adding or removing children of a shown container does not lay it out again, so it is
    // invalidated, validated and repainted.
    lowerSection.invalidate();
    lowerSection.validate();
    lowerSection.repaint();
  }

  public void displayConfigureScreen()
  {
    CardLayout cf = getFlipCard();
    if (cf == null)
        return;

    cf.show(getFlipPanel(), "Configure");
    // On the configure step, Previous leads back to the connection card, so it is enabled.
    getPrevious2Btn().setEnabled(true);
    getDbDeviceFile().requestFocus();
    getDbDeviceFile().setCaretPosition(0);
    lowerSection.remove(connectBtnPanel);
    lowerSection.add(configureBtnPanel, BorderLayout.CENTER);
    lowerSection.invalidate();
    lowerSection.validate();
    lowerSection.repaint();
  }

  public JPanel           getStatusPanel(){ return statusPanel; }
  public JButton          getExit1Btn(){ return exit1Btn; }
  public JButton          getExit2Btn(){ return exit2Btn; }
  public JButton          getNext1Btn(){ return next1Btn; }
  public JButton          getInstallBtn(){ return installBtn; }
  public JButton          getPrevious1Btn(){ return previous1Btn; }
  public JButton          getPrevious2Btn(){ return previous2Btn; }
  public JLabel           getStatusLabel(){ return statusLabel; }
  /**
   * Builds the row and its Previous, Next and Exit buttons on the first call and caches it. Those
   * button getters return null until this has run.
   */
  public JPanel           getConnectBtnPanel()
  {
    if(connectBtnPanel != null)
      return connectBtnPanel;

    connectBtnPanel = new JPanel();
    connectBtnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    exit1Btn      = getCommandButton("Exit");
    next1Btn      = getCommandButton("Next");
    previous1Btn  = getCommandButton("Previous");

    connectBtnPanel.add(getPrevious1Btn());
    connectBtnPanel.add(getNext1Btn());
    connectBtnPanel.add(getExit1Btn());

    return connectBtnPanel;
  }

  /**
   * Builds and caches the configure row in the same way, with Previous, Install and Exit buttons.
   */
  public JPanel           getConfigureBtnPanel()
  {
    if(configureBtnPanel != null)
      return configureBtnPanel;

    configureBtnPanel = new JPanel();
    configureBtnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    exit2Btn      = getCommandButton("Exit");
    installBtn    = getCommandButton("Install");
    previous2Btn  = getCommandButton("Previous");

    configureBtnPanel.add(getPrevious2Btn());
    configureBtnPanel.add(getInstallBtn());
    configureBtnPanel.add(getExit2Btn());

    return configureBtnPanel;
  }

  /**
   * Creates and returns a new status label.
   */
  public JLabel   getStatusLabelResult()
  {
    // Each call replaces statusLabel with a new label, so getStatusLabel returns the most recently
    // created one.
    statusLabel = new StatusLabel();
    return statusLabel;
  }

    class StatusLabel extends JLabel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(400, 25);
      }
    }

  /**
   * Returns connection information panel.
   */
  private JPanel getConnectionPanel()
  {
    JPanel jp = new ConnectionPanel();

    // Four rows, each holding a label and a 25-column field. The fields are kept in members so the
    // getters can read what was typed; the password field masks its input.
    jp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Database connection "));
    jp.setLayout(new GridLayout(4,1));

    txtOdbcDsn      = new JTextField(25);
    jp.add(getLabelTextField("SQL ODBC Datasource", txtOdbcDsn, 110));
    txtSqlServer    = new JTextField(25);
    jp.add(getLabelTextField("SQL Server Name", txtSqlServer, 110));
    txtSqlUsr       = new JTextField(25);
    jp.add(getLabelTextField("SQL User Name", txtSqlUsr, 110));
    txtSqlPwd       = new JPasswordField(25);
    jp.add(getLabelTextField("SQL Password", txtSqlPwd, 110));

    return jp;
  }

    class ConnectionPanel extends JPanel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(400, 140);
      }
    }

  public JTextField       getOdbcDsn(){ return txtOdbcDsn; }
  public JTextField       getSqlServer(){ return txtSqlServer; }
  public JTextField       getSqlUsr(){ return txtSqlUsr; }
  public JPasswordField   getSqlPwd(){ return txtSqlPwd; }

  private JPanel getConfigurationPanel()
  {
    JPanel jp = new ConfigurationPanel();

    // Uses the same four-row layout as the connection form, for the database and log files and
    // their sizes in megabytes.
    jp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Configuration information"));
    jp.setLayout(new GridLayout(4,1));

    txtDbDeviceFile   = new JTextField(25);
    jp.add(getLabelTextField("SQL Database File", txtDbDeviceFile, 110));
    txtDbSize         = new JTextField(25);
    jp.add(getLabelTextField("SQL Database Size (MB)", txtDbSize, 110));
    txtLogDeviceFile  = new JTextField(25);
    jp.add(getLabelTextField("SQL Log File", txtLogDeviceFile, 110));
    txtLogSize        = new JTextField(25);
    jp.add(getLabelTextField("SQL Log Size (MB)", txtLogSize, 110));

    return jp;
  }

    class ConfigurationPanel extends JPanel
    {
      public Dimension  getPreferredSize()
      {
        return new Dimension(400, 140);
      }
    }

  public JTextField getDbDeviceFile(){ return txtDbDeviceFile; }
  public JTextField getLogDeviceFile(){ return txtLogDeviceFile; }
  public JTextField getDbSize(){ return txtDbSize; }
  public JTextField getLogSize(){ return txtLogSize; }

  /**
   * Returns a label/textField panel.
   * @param labelData String
   * @param fieldData JTextField
   * @param lWidth int
   */
  private JPanel getLabelTextField(String labelData, JTextField fieldData, int lWidth)
  {
    JLabel tl = getALLabel(labelData, lWidth);
    JPanel tPanel = new JPanel();
    // A left-aligned FlowLayout keeps the fixed-width label and its field on one line, so the
    // fields in a form line up.
    tPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    tPanel.add(tl);
    tPanel.add(fieldData);

    return tPanel;
  }

  /**
   * Returns a generic label.
   * @param text String
   * @param lWidth int
   */
  private JLabel getALLabel(String text, int lWidth)
  {
    int w  = lWidth;
    Font f = new Font("Dialog", Font.BOLD, 12);

    // FieldLabel adds 30 to the requested width, so the 110 passed by every caller gives a label
    // preferred at 140 by 20.
    JLabel jl = new FieldLabel(w, this, text);
    jl.setFont(f);
    jl.setForeground(Color.black);

    return jl;
  }

  static class FieldLabel extends JLabel
  {
    final int width;
    public Dimension  getPreferredSize()
    {
      return new Dimension(width + 30, 20);
    }

    FieldLabel(int width, InsightXeDbInstallFrame owner, String text)
    {
      super(text);
      this.width = width;
      this.owner = owner;
    }
    final InsightXeDbInstallFrame owner;
  }

  /**
   * Returns a generic command button.
   * @param text String
   */
  protected JButton getCommandButton(String text)
  {
      // Each command button reports 100 by 25 as its preferred size, so the buttons in a row
      // match.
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

  /**
   * Returns the CardLayout manager to flip
   * in the different panels (Connection or Configuration panels).
   * This allows for the switching between panels in the main panel.
   */
  protected CardLayout getFlipCard()
  {
          // Null until displayFrame has built the main panel, which the display methods check for.
          return flipCard;
  }

  /**
   * Returns the main panel for the GUI.
   */
  protected JPanel getFlipPanel()
  {
          return mainPanel;
  }

}
