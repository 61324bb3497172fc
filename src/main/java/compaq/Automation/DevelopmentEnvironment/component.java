/*
 * Lightweight AWT component that stands for one AutomationComponent. It paints an icon with the
 * component's name beneath, shortened with an ellipsis when too wide, and asks for a fixed 60 by
 * 40 size. Hovering shows the name as a tip: the code walks up the container chain to the nearest
 * ToolTipPanel or ToolTipFrame and hands it coordinates summed along the way, and leaving hides
 * the tip. The name is fetched from the wrapped AutomationComponent on every call rather than kept
 * here.
 */
package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class component extends Component
{
    int width=60;
    int height=40;
    Image image;
    AutomationComponent theComponent;
    boolean workArea;
    String name;
    String tip;
    class TipMouseListener extends MouseAdapter
    {
        public void mouseEntered(MouseEvent me){
            showTip(me.getX(),me.getY());            
        }
        public void mouseExited(MouseEvent me){
            hideTip();
        }
    }
    
    public component(AutomationComponent ac)
    {
        // The icon is loaded from a folder under the working directory. Toolkit.getImage loads
        // lazily, so a missing file shows no icon rather than failing here.
        String PicPath = System.getProperty( "user.dir" ) + "\\com\\compaq\\Automation\\DevelopmentEnvironment\\Images";
        Toolkit tk = Toolkit.getDefaultToolkit();
        image= tk.getImage(PicPath + "\\"+"Pic8.gif");
        theComponent = ac;
        // Enter and exit events drive showTip and hideTip through the inner listener.
        addMouseListener(new TipMouseListener());
    }
    
    
    
    //**************************************************************************
    // Name: getName
    //
    // Description:
    //     This returns the name of the class that this component represents
    //*************************************************************************
    public String getName()
    {
        return theComponent.getComponentName();
    }
    
    
    public AutomationComponent getTheComponent()
    {
        return theComponent;
    }
    
    public Dimension getPreferredSize(){
        return new Dimension(width, height);
    }
    /**
     * Older AWT layout code calls the deprecated preferredSize, so it returns the same 60 by 40 as
     * getPreferredSize.
     */
    public Dimension preferredSize(){
        return new Dimension(width, height);
    }
    
    /**
     * The tip is the component name, so a null name suppresses the tip in showTip and updateTip.
     */
    public String getTip(){
        return getName();
    }    
    
    protected void showTip(int x, int y)
    {
	if (getTip() != null)
	{
            // The tip is drawn 25 pixels below the pointer. Each ancestor's location is then added
            // until the tip container is reached, which gives coordinates in that container's
            // space. Example: a pointer at (10,5), with this component at (100,50) inside a panel
            // at (20,20) inside a ToolTipFrame, gives x = 10+100+20 = 130 and y = 5+25+50+20 =
            // 100.
            y = y + 25;
	    Component ancestor = this;
	    while (ancestor != null && !(ancestor instanceof ToolTipPanel) && !(ancestor instanceof ToolTipFrame)) {
		x = x + ancestor.location().x;
		y = y + ancestor.location().y;
		ancestor = ancestor.getParent();
	    }
	    // If no tip container is found, the loop ends at null and nothing is shown.
	    if (ancestor instanceof ToolTipPanel) {
		((ToolTipPanel)ancestor).showTip(this,x,y,getTip());
	    } else if (ancestor instanceof ToolTipFrame) {
		((ToolTipFrame)ancestor).showTip(this,x,y,getTip());
	    }
	}
    }


    /**
     * Uses the same coordinate walk as showTip, but asks the container to move a tip that is
     * already shown.
     */
    protected void updateTip(int x, int y)
    {
	if (getTip() != null)
	{
            y = y + 25;
	    Component ancestor = this;
	    while (ancestor != null && !(ancestor instanceof ToolTipPanel) && !(ancestor instanceof ToolTipFrame)) {
		x = x + ancestor.location().x;
		y = y + ancestor.location().y;
		ancestor = ancestor.getParent();
	    }
	    if (ancestor instanceof ToolTipPanel) {
		((ToolTipPanel)ancestor).updateTip(this,x,y,getTip());
	    } else if (ancestor instanceof ToolTipFrame) {
		((ToolTipFrame)ancestor).updateTip(this,x,y,getTip());
	    }
	}
    }

    /**
     * Hiding needs only the container, so no coordinates are summed.
     */
    protected void hideTip()
    {
	Component ancestor = this;
	while (ancestor != null && !(ancestor instanceof ToolTipPanel) && !(ancestor instanceof ToolTipFrame)) {
	    ancestor = ancestor.getParent();
	}
	if (ancestor instanceof ToolTipPanel) {
	    ((ToolTipPanel)ancestor).hideTip(this);
	} else if (ancestor instanceof ToolTipFrame) {
	    ((ToolTipFrame)ancestor).hideTip(this);
        }
    }
    
    
    //**************************************************************************
    // Name: paint
    //
    // Description:
    //     This writes the icon for the component on the screen.
    //
    // Parameters:
    //     g The graphics object for this component
    //
    // Returns:
    //     void
    //*************************************************************************
    public void paint(Graphics g)
    {
        
        // The icon is drawn 9 pixels in from the left edge.
        g.drawImage(image,9,0,this);
        g.setColor(Color.black);
        Font titleFont = new Font("Dialog", Font.PLAIN , 9);
        FontMetrics fm = g.getFontMetrics();
        
        g.setFont(titleFont);
        
        String title = getName();
        
        // Names up to 60 pixels wide are drawn whole. Longer ones are shortened with an ellipsis.
        // Both are drawn at baseline 30.
        if(fm.stringWidth(title) <= 60){
            g.drawString(getName(),0,30);
        }
        else{
            g.drawString(getDotString((title),60),0,30);
        }    
    }
    
    
       
    //**************************************************************************
    // Name: getDotString
    //
    // Description:
    //     This formats the component names with elipses
    //
    // Parameters:
    //     title
    //     panwidth
    //
    // Returns:
    //     String
    //*************************************************************************
    public String getDotString(String title, int panwidth){
        String tempStr;
        int length, mid, count;
        boolean done;
        int min, max;
        int loc,w=0;
        // getGraphics returns null when the component is not displayable, so this must run only
        // once the component is on screen. The Graphics obtained here is disposed before
        // returning.
        Graphics g = getGraphics();
        FontMetrics fm=g.getFontMetrics();
        
        int blah=fm.charWidth('Z');
        
        tempStr = title;
        count= 0;
        loc = title.length();
        
        // There are three starting candidates: the whole title if it fits, the bare ellipsis if
        // even that is too wide, or otherwise the title minus its last three characters plus an
        // ellipsis.
        if ( w + fm.stringWidth(title) <= panwidth ) {
            done = true;
            
        } else {
            if ( fm.stringWidth("...") >= panwidth )  {
                tempStr = "...";
                done = true;
                System.out.println("In the really bad case!");
            } else {
                done = false;
                mid = tempStr.length() - 3;
                tempStr = title.substring(0,mid);
                //reduce the length of the string to when the size can fit in the width!
                tempStr = String.valueOf(tempStr).concat(String.valueOf("..."));
            }
            
            
        }
        min = panwidth - blah - 3;
        max = panwidth;
        // The loop accepts the first candidate strictly narrower than panwidth. Otherwise it
        // rebuilds the candidate from the title cut to loc characters plus an ellipsis, dropping
        // one character each pass. Example: with 10-pixel letters, 3-pixel dots and panwidth 60,
        // an 8-letter title is 80 wide, and the first guess (five letters plus the ellipsis, 59
        // wide) is returned. A title exactly panwidth wide also enters trimming, because the test
        // is strict.
        while ( loc > 0 )         {
            length = fm.stringWidth(tempStr);
            
            if ( length < panwidth ){
                break;
            }
            loc--;
            tempStr = String.valueOf(title.substring(0,loc)).concat(String.valueOf("..."));
        }
        g.dispose();
        return tempStr;
    }
}
