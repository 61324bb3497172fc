/*
 * Draws one horizontal usage bar for a disk or CPU. It shows a name at the left, a bordered bar
 * filled to the current percentage, then the percent text and a size label, with triangle markers
 * above the bar for the warning and critical thresholds and below it for their resets. Every
 * constructor ends in init, which clamps the thresholds, fixes the component size and builds the
 * hit shapes. paintComponent draws from the fields on each repaint, and contains switches the
 * tooltip to the value of whichever marker lies under the pointer.
 */
package compaq.clustermonitor.ui.cmx;

import borland.jbcl.layout.XYLayout;

import javax.swing.JComponent;
import javax.swing.UIManager;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.NumberFormat;

public class CmxStatusBar extends JComponent {

  private int minBar = 0;
  private int maxBar = 100;

  /**
   * Thresholds and resets are percentages of the bar, 0..100 after init; markers are placed by
   * them directly, not relative to minBar and maxBar.
   */
  private int warningThreshold = 60;
  private int criticalThreshold = 80;

  private int warningReset = 50;
  private int criticalReset = 70;

  private int valueBar = 50;

  private String resourceName = "";
  private String resourceSize = "";

  private Color color = null;

  /**
   * Column widths in pixels, laid out left to right as name, gap, bar, gap, percent text, gap,
   * size; with these defaults the bar spans x 20..200, the percent text starts at 205 and the size
   * text at 240.
   */
  private int resNameWidth = 15;
  private int barWidth = 180;
  private int percentTextWidth = 30;
  private int resSizeWidth = 60;

  private int gap = 5;
  private int barHeight = 15;

  /**
   * Triangle markers are 8 wide and 6 tall, filling the strips above and below the bar.
   */
  private int dmdHeight = 6;
  private int dmdWidth = 8;

  private FontMetrics fm;
  private int constOffset;
  private int fontheight;
  private Dimension size;
  private Polygon thisComp;
  /**
   * Remembers which marker the pointer was last over, so contains only resets the tooltip when the
   * pointer moves to a different marker or leaves all of them.
   */
  private boolean onWarn    = false;
  private boolean onCrit    = false;
  private boolean onWarnr   = false;
  private boolean onCritr   = false;
  private Rectangle warnRect;
  private Rectangle critRect;
  private Rectangle warnRRect;
  private Rectangle critRRect;

  private String statusSt;

  XYLayout xYLayout1 = new XYLayout();

  /**
   * Keeps the field defaults: no name, value 50 in 0..100 and a null colour, so the fill is picked
   * from the thresholds at paint time; a failed look-and-feel change is printed and init still
   * runs.
   */
  public CmxStatusBar(){
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) {
      e.printStackTrace();
    }
    init();
  }

  /**
   * Reads value, label and per-resource thresholds from a DiskElem when cmxName is DISK, or from a
   * CpuElem when it is CPU; any other name keeps the defaults. The colour comes from resStatus for
   * the same key: 200 green, 400 yellow, 500 light orange, anything else blue. So color is never
   * null here and the threshold-based fallback in drawPercentString is not used.
   */
  public CmxStatusBar(String cmxName, Object resElement, NodeThresholds thresholds, InternalStatus resStatus){

    if(cmxName.equals("DISK")){

      minBar = 0;
      maxBar = 100;
        
      DiskElem disk = (DiskElem)resElement;
      valueBar = disk.getPercentUsed();
      resourceName = disk.getDriveLetter();

      int diskSize = (disk.getDiskSize());

      // The size is divided by 1000 and shown with up to three decimals, so 250000 becomes "of
      // 250GB" and, in an English locale, 1500 becomes "of 1.5GB".
      double dSize = (diskSize / 1000.0);

      NumberFormat nfSize = NumberFormat.getInstance();
      nfSize.setMaximumFractionDigits(3);

      resourceSize = "of ".concat(nfSize.format(dSize)).concat("GB");       
    
      if (resStatus.getStatusFor(disk.getDriveLetter()) == 200){
        color = Color.green;
      }else if (resStatus.getStatusFor(disk.getDriveLetter()) == 400){
        color = Color.yellow;
      }else if (resStatus.getStatusFor(disk.getDriveLetter()) == 500){
        color = new Color(255,173,132);
      }else{
        color = Color.blue;
      }
      warningThreshold = thresholds.getWarning(disk.getDriveLetter());
      criticalThreshold = thresholds.getCritical(disk.getDriveLetter());
      warningReset = thresholds.getWarningReset(disk.getDriveLetter());
      criticalReset = thresholds.getCriticalReset(disk.getDriveLetter());
    }
    if(cmxName.equals("CPU")){
      minBar = 0;
      maxBar = 100;

      CpuElem cpu = (CpuElem)resElement;

      valueBar = cpu.getCpuUtil();
      resourceSize = "";
      // The CPU index as text serves both as the label and as the key for the status and threshold
      // lookups; no size label is shown.
      String tempRes = String.valueOf(cpu.getCpuIndex());
      resourceName = tempRes;
    
      if (resStatus.getStatusFor(tempRes) == 200){
        color = Color.green;
      }else if (resStatus.getStatusFor(tempRes) == 400){
        color = Color.yellow;
      }else if (resStatus.getStatusFor(tempRes) == 500){
        color = new Color(255,173,132);
      }else{
        color = Color.blue;
      }
      warningThreshold = thresholds.getWarning(tempRes);
      criticalThreshold = thresholds.getCritical(tempRes);
      warningReset = thresholds.getWarningReset(tempRes);
      criticalReset = thresholds.getCriticalReset(tempRes);
    }
    init();
  }

    /**
     * Sets only the range and thresholds; an exception from init is printed and the component
     * keeps whatever init had set up to that point.
     */
    public CmxStatusBar(int min, int max, int warnThreshold, int critThreshold,
                             int wReset, int cReset) {
        try {
            warningThreshold = warnThreshold;
            criticalThreshold = critThreshold;
            warningReset = wReset;
            criticalReset = cReset;
            minBar = min;
            maxBar = max;
            init();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before painting or contains, since it creates size, the font offsets, the bar shape
     * and the marker rectangles those use.
     */
    private void init() {
        warningThreshold = validateThreshold(warningThreshold);
        criticalThreshold = validateThreshold(criticalThreshold);
        warningReset = validateThreshold(warningReset);
        criticalReset = validateThreshold(criticalReset);
        // A reversed range becomes min..min+100, e.g. 50..20 becomes 50..150.
        if(minBar > maxBar) {
            maxBar = minBar + 100;
        }
        // Critical must sit right of warning: warning 90 with critical 85 moves critical to 91.
        // This runs after clamping, so warning 100 yields critical 101; the resets follow the same
        // rule.
        if(warningThreshold >= criticalThreshold) {
            criticalThreshold = warningThreshold + 1;
        }
        if(warningReset >= criticalReset) {
            criticalReset = warningReset + 1;
        }

        // With the defaults this is 305 by 27 pixels: 15+5+60+5+180+5+30+5 wide and 6+15+6 high.
        size = new Dimension(resNameWidth + gap + resSizeWidth + gap + 
                             barWidth + gap + percentTextWidth + gap,
                             dmdHeight + barHeight + dmdHeight);
        xYLayout1.setHeight(size.height);
        xYLayout1.setWidth(size.width);
        setSize(size);
        setLayout(xYLayout1);
        fm = Toolkit.getDefaultToolkit().getFontMetrics(UIManager.getFont("Label.font"));
        fontheight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
        // Baseline offset for text in the bar row: the tallest ascent plus half the leading, added
        // to dmdHeight so text starts level with the bar's top.
        constOffset = (fm.getMaxAscent() + (fm.getLeading() >> 1));
        setToolTipText("Status Bar");
        // Hit area for contains: the bar's column from x 20 to 200 over the full height, markers
        // included; the name and text columns fall outside it.
        thisComp = new Polygon();
        thisComp.addPoint(resNameWidth + gap, 0);
        thisComp.addPoint(resNameWidth + gap + barWidth, 0);
        thisComp.addPoint(resNameWidth + gap + barWidth, barHeight + dmdHeight * 2 -1);
        thisComp.addPoint(resNameWidth + gap, barHeight + dmdHeight * 2 -1);
        // A threshold maps to bar x. For example, 60% gives 20 + 180*60/100 = 128, so the hover
        // box spans x 124..131. These boxes are computed here and again whenever a threshold or
        // reset setter runs.
        updateMarkerRects();
        int percent = (int)((float)(valueBar - minBar) * 100.0 / (float)(maxBar - minBar));
        statusSt = new String("Status Bar");
    }

    /**
     * Clamps to 0..100, e.g. -5 gives 0 and 120 gives 100.
     */
    private int validateThreshold(int percent) {
        if(percent < 0) return 0;
        else if(percent > 100) return 100;
        else return percent;
    }

    /**
     * Besides answering the hit test, this updates the tooltip. The boxes are checked in a fixed
     * order, so where two overlap the warning threshold wins, then critical, then the two resets.
     */
    public boolean contains(int x, int y) {
        if(warnRect.contains(new Point(x, y))) {
            if(!onWarn) {
                setToolTipText("Minor = ".concat(String.valueOf(warningThreshold)).concat("%"));
                onWarn = true;
                onCrit = false;
                onWarnr = false;
                onCritr = false;
            }
        } else if(critRect.contains(new Point(x, y))) {
            if(!onCrit) {   
                setToolTipText("Major = ".concat(String.valueOf(criticalThreshold)).concat("%"));
                onWarn = false;
                onCrit = true;
                onWarnr = false;
                onCritr = false;
            }
        } else if(warnRRect.contains(new Point(x, y))) {
            if(!onWarnr) {      
                setToolTipText("Minor Reset = ".concat(String.valueOf(warningReset)).concat("%"));
                onWarn = false;
                onCrit = false;
                onWarnr = true;
                onCritr = false;
            }
        } else if(critRRect.contains(new Point(x, y))) {
            if(!onCritr) {      
                setToolTipText("Major Reset = ".concat(String.valueOf(criticalReset)).concat("%"));
                onWarn = false;
                onCrit = false;
                onWarnr = false;
                onCritr = true;
            }
        } else {
            // Leaving all markers restores the generic text only once, on the first move off a
            // marker.
            if(onWarn || onCrit || onWarnr || onCritr) {      
                setToolTipText(statusSt);
                onWarn = false;
                onCrit = false;
                onWarnr = false;
                onCritr = false;        
            }
        }

      if(thisComp.contains(new Point(x, y))) {
            return true;
        } else {
        return false;
        }
    }

  /**
   * Draws the name, the bar outline and the size label in black, then the fill with its percent
   * text, and the markers last so they sit on top.
   */
  protected void paintComponent(Graphics g){
    super.paintComponent(g);

    g.setColor(UIManager.getColor("Label.foreground"));
    g.setFont(UIManager.getFont("Label.font"));
    
    // paint the resource name

	g.setColor(Color.black);
    g.drawString(resourceName, 0, dmdHeight + constOffset);

    
    // now draw the graph with a black bounding

    g.drawRect((resNameWidth + gap), dmdHeight, barWidth, barHeight);
    
    // write the resource size stuff

    g.drawString(resourceSize, (resNameWidth + gap + barWidth + gap + percentTextWidth + gap), dmdHeight + constOffset);

    // percentage string
    drawPercentString(g);

    // now draw the diamonds
    drawDiamonds(g);
  }

  /**
   * The percent is the value's share of minBar..maxBar, truncated: value 45 in 0..200 gives 22%.
   */
  private void drawPercentString(Graphics g){
  
    // calculate the percentage right now ....

    int percent = (int)(
    (float)(valueBar - minBar) * 100.0 / (float)(maxBar - minBar)
    );

    String percentText = String.valueOf(percent).concat(String.valueOf("%"));

    // draw the percentText after the bar

    g.drawString(percentText, resNameWidth + gap + barWidth + gap, dmdHeight + constOffset);

    
    // Only runs when no color was given. The default is chosen again on every paint.
    Color fill = color;
    if (fill == null){
      // we got null... so give default colors (based on percent util)
      if (percent < warningThreshold){
        fill = Color.green;
      }else if (percent >= warningThreshold && percent < criticalThreshold){
        fill = Color.yellow;
      }else{
        fill = new Color(255,173,132);
      }
    }
    
    // paint the color with the specified color
    g.setColor(fill);
    // The fill starts one pixel inside the outline, and its width is the percent of 180 minus one,
    // truncated: 22% gives 38 pixels.
    g.fillRect((resNameWidth + gap+1), dmdHeight + 1, (int)(barWidth * percent / 100.0 - 1), barHeight-1);
  }

  /**
   * A marker's x is 20 plus the percent of 180 in integer arithmetic, e.g. critical 80 gives 164.
   * Threshold markers hang from y 0 to the bar's top as a black outline with a fill inset by one
   * pixel, yellow for warning and light orange for critical. Reset markers point up from the bar's
   * bottom and are filled black. The x values match updateMarkerRects, so tooltips follow the
   * drawn triangles.
   */
  void drawDiamonds(Graphics g){
     Polygon warningTr  = new Polygon();
    Polygon criticalTr = new Polygon();
    Polygon warningBdr  = new Polygon();
    Polygon criticalBdr = new Polygon();

    Polygon wResetTr = new Polygon();
    Polygon cResetTr = new Polygon();

    int xCoord = resNameWidth + gap + barWidth * warningThreshold / 100;

    // triangle for warning threshold    
    warningBdr.addPoint(xCoord, dmdHeight);
    warningBdr.addPoint(xCoord - dmdWidth / 2, 0);
    warningBdr.addPoint(xCoord + dmdWidth / 2, 0);
	g.setColor(Color.black);
	g.drawPolygon(warningBdr);
    warningTr.addPoint(xCoord, dmdHeight - 1);
    warningTr.addPoint(xCoord - dmdWidth / 2 + 1 , 1);
    warningTr.addPoint(xCoord + dmdWidth / 2 - 1, 1);
	g.setColor(Color.yellow);
	g.fillPolygon(warningTr);
    
    // triangle for critical threshold
    xCoord = resNameWidth + gap + barWidth * criticalThreshold / 100;
    criticalBdr.addPoint(xCoord, dmdHeight);
    criticalBdr.addPoint(xCoord - dmdWidth / 2, 0);
    criticalBdr.addPoint(xCoord + dmdWidth / 2, 0);
	g.setColor(Color.black);
	g.drawPolygon(criticalBdr);
    criticalTr.addPoint(xCoord, dmdHeight - 1);
    criticalTr.addPoint(xCoord - dmdWidth/2 + 1, 1);
    criticalTr.addPoint(xCoord + dmdWidth/2 - 1, 1);
	g.setColor(new Color(255,173,132));
	g.fillPolygon(criticalTr);

	g.setColor(Color.black);
    // triangle below the bar for warning reset threshold
    xCoord = resNameWidth + gap + barWidth * warningReset / 100;
    wResetTr.addPoint(xCoord, dmdHeight + barHeight);
    wResetTr.addPoint(xCoord - dmdWidth/2, dmdHeight + barHeight + dmdHeight);
    wResetTr.addPoint(xCoord + dmdWidth/2 , dmdHeight + barHeight + dmdHeight);
	g.fillPolygon(wResetTr);

    // triangle below the bar for critical reset threshold
    xCoord = resNameWidth + gap + barWidth * criticalReset / 100;
    cResetTr.addPoint(xCoord, dmdHeight + barHeight);
    cResetTr.addPoint(xCoord - dmdWidth/2, dmdHeight + barHeight + dmdHeight);
    cResetTr.addPoint(xCoord + dmdWidth/2, dmdHeight + barHeight + dmdHeight);
	g.fillPolygon(cResetTr);
  }

  /**
   * Returns the Dimension built in init, so init must have run first.
   */
  public Dimension getPreferredSize(){
    return size;
  }

  public Dimension getMinimumSize(){
    return getPreferredSize();
  }
  
  // property functions for the bar itself

  public void setBarColor(Color clr){
    this.color = clr;
  }

  public Color getBarColor(){
    return this.color;
  }

  public void setResourceName(String name){
    resourceName = name;
  }

  public String getResourceName(){
    return resourceName;
  }

  public void setResourceSize(String size){
    resourceSize = size;
  }

  public String getResourceSize(){
    return resourceSize;
  }

  /**
   * Stores the value as given, without init's clamping or ordering, and moves the matching hover
   * box; the triangle moves at the next repaint. The other three threshold and reset setters
   * behave the same way.
   */
  public void setWarningThreshold(int threshold){
    warningThreshold = threshold;
    updateMarkerRects();
  }

  public int getWarningThreshold(){
    return warningThreshold;
  }

  public void setCriticalThreshold(int threshold){
    criticalThreshold = threshold;
    updateMarkerRects();
  }

  public int getCriticalThreshold(){
    return criticalThreshold;
  }

  public void setWarningReset(int reset){
    warningReset = reset;
    updateMarkerRects();
  }

  public int getWarningReset(){
    return warningReset;
  }

  public void setCriticalReset(int reset){
    criticalReset = reset;
    updateMarkerRects();
  }

  /**
   * Rebuilds four 8 by 6 hover boxes centred on each marker's x; threshold boxes cover y 0..5
   * above the bar and reset boxes y 21..26 below it.
   */
  private void updateMarkerRects(){
    int xCoord = resNameWidth + gap + barWidth * warningThreshold / 100;
    warnRect = new Rectangle(xCoord - dmdWidth / 2,  0, dmdWidth, dmdHeight);
    xCoord = resNameWidth + gap + barWidth * criticalThreshold / 100;
    critRect = new Rectangle(xCoord - dmdWidth / 2,  0, dmdWidth, dmdHeight);
    xCoord = resNameWidth + gap + barWidth * warningReset / 100;
    warnRRect = new Rectangle(xCoord - dmdWidth / 2, dmdHeight + barHeight, dmdWidth, dmdHeight);
    xCoord = resNameWidth + gap + barWidth * criticalReset / 100;
    critRRect = new Rectangle(xCoord - dmdWidth / 2, dmdHeight + barHeight, dmdWidth, dmdHeight);
  }

  public int getCriticalReset(){
    return criticalReset;
  }

  /**
   * Clamps to minBar..maxBar, e.g. 250 in 0..200 becomes 200; no repaint is requested here.
   */
  public void setValue(int value){
    valueBar = value;
    if (valueBar < minBar)
      valueBar = minBar;
    else if (valueBar > maxBar){
      valueBar  = maxBar;
    }
  }

  public int getValue(){
    return valueBar;
  }

  /**
   * Changing either end of the range does not re-clamp the stored value.
   */
  public void setMaximum(int max){
    maxBar = max;
  }

  public int getMaximum(){
    return maxBar;
  }

  public void setMinimum(int min){
    minBar = min;
  }

  public int getMinimum(){
    return minBar;
  }
}
