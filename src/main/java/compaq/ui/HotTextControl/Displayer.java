package compaq.ui.HotTextControl;

import javax.swing.JComponent;

import compaq.ui.LayoutManagers.BulletinLayout;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Displayer is used display strings and Hot Links.
 * THe class is like a terminal.
 * Hot Links are Special objects that when clicked execute a frame.
 * User input is no supported.
 **/


public class Displayer extends WbemPanel
{
  /**
   * Pen position: each item goes at (currX, currY), with y as the top of the line. Each print
   * advances currX by the measured width, and each line end adds LINEHEIGHT and returns x to
   * STARTX. Strings are never wrapped.
   */
  public static final int LINEHEIGHT = 15;
  public static final int STARTY = 3;
  public static final int STARTX = 3;
  private int currX = STARTX;
  private int currY = STARTY;
  private Vector stringVector = new Vector(100);
  private Font font;
  private boolean doOnce = true;
  
  /**
     Create a Displayer Object.
     */    
  public Displayer()
	{
	  super();
	  font = new Font("Dialog", Font.PLAIN, 10);
	  setLayout(new BulletinLayout());
	}
  
  
  /** 
      Display a Hot Link.
      Hot links will be properly incremented
      and locaded on the Displayer.
      @param hotLink - the HotLink to be displayed.
      */
  public void print(HotLink hotLink) 
	{
	  // The width comes from getPreferredSize, which is 0 while the link has no Graphics. In that
	  // case the pen does not move past the link.
	  JComponent c = addHotLink(hotLink);
	  currX += c.getPreferredSize().width;
	  invalidate();
	  validate();
	}
  
  
  /** 
      Display a Hot Link followed by an end of line.
      Hot links will be properly incremented
      and locaded on the Displayer.
      @param hotLink - the HotLink to be displayed.
      */
  public void println(HotLink hotLink) 
	{
	  addHotLink(hotLink);
	  currX = STARTX;
	  currY += LINEHEIGHT;
	  invalidate();
	  validate();
	}
  
  
  /** 
      Display a Hot Link and a Tab.
      Hot links will be properly incremented
      and locaded on the Displayer.
      @param hotLink - the HotLink to be displayed.
      */
  public void printTab(HotLink hotLink)
	{
	  printTab();
	  print(hotLink);
	}
  
  
  /** 
      Display a String.
      The printing of the String will be commensed
      when paint() of Displayer is called.
      The String's location will be properly incremented,
      no need to make those calculations yourself.
      @param str - String to be printed on the Displayer.
      */
  public void print(String str)
	{
	  // getGraphics returns null until the panel is displayable, so printing a string before then
	  // throws.
	  Graphics g = getGraphics();
	  String printString = str;
	  StringObj strObj = new StringObj();
	  strObj.setString(printString);
	  strObj.setStartLocation(currX, currY);
	  strObj.setFont(new Font("Dialog", Font.PLAIN, 10));
	  // The string is drawn later by paint. Here only its width is measured, so the next item
	  // starts right after it.
	  stringVector.addElement(strObj);
	  FontMetrics fm = g.getFontMetrics(strObj.getFont());
	  int w = fm.stringWidth(str);
	  currX += w;
	  // dispose
	  g.dispose();
	}
  
  
  /** 
      Display a String, followed by an end of line.
      The printing of the String will be commensed
      when paint() of Displayer is called.
      The String's location will be properly incremented,
      no need to make those calculations yourself.
      @param str - String to be printed on the Displayer.
      */
  public void println(String str) { print(str); println(); }
  
  
  /** 
      This will cause an End Of Line
      */
  public void println() { currY += LINEHEIGHT; currX = STARTX; }
  
  
  /** 
      This will cause a Tab
      */
  public void printTab() { print("     "); }
  
  
  /** 
      This will cause a Tab and then
      a String to be displayed.
      @param str - String to be printed on the Displayer.
      */
  public void printTab(String str)  { printTab();	print(str); }
  
  
  /** 
      Display a String Object to be displayed.
      The printing of the String object will be commensed
      when paint() of Displayer is called.
      The String object's location will be properly incremented,
      no need to make those calculations yourself.
      @param strOb - StringObj to be printed on the Displayer.
      */
  public void print(StringObj strOb)
	{
	  Graphics g = getGraphics();
	  // Whatever start point the StringObj had is replaced by the current pen position. A
	  // StringObj with no font gets Dialog 10.
	  strOb.setStartLocation(currX, currY);
	  stringVector.addElement(strOb);
	  if (strOb.getFont() == null)
		strOb.setFont(new Font("Dialog", Font.PLAIN, 10));
	  FontMetrics fm = g.getFontMetrics(strOb.getFont());
	  int w = fm.stringWidth(strOb.getString());
	  currX += w;
	  // dispose
	  g.dispose();
	}
  
  
  /** 
      Display a String Object to be displayed, followed by an end of line.
      The printing of the String object will be commensed
      when paint() of Displayer is called.
      The String object's location will be properly incremented,
      no need to make those calculations yourself.
      @param strOb - StringObj to be printed on the Displayer.
      */
  public void println(StringObj strOb) 
	{
	  print(strOb);
	  println();
	}
  
  
  /** 
      This will cause a Tab and then
      a String Object to be displayed.
      @param strOb - StringObj to be printed on the Displayer.
      */
  public void printTab(StringObj strOb) 
	{
	  printTab();
	  print(strOb);
	}
  
  
  /**
     Paints the Displayer when repaint() is called.
     */
  public void paint(Graphics g)
	{
	  Dimension size = getSize();
	  g.setColor(getBackground());
	  g.fillRect(0, 0, size.width, size.height);
	  
	  // validate() sets doOnce back to true, and this block calls validate(), so the size check
	  // runs on every paint.
	  if (doOnce)
		{
		  Component componentArray[] = getComponents();
		  // Links are restored to their full text and trimmed again, so they grow back when the
		  // panel gets wider.
		  checkSizeOfComponents(componentArray);
		  doOnce = false;
		  invalidate();
		  validate();
		}
	  
	  // display all graphics
	  super.paint(g);
		// display all the strings
	  int s;
	  // Strings are drawn after the child components, in black and in the order printed, so they
	  // appear on top of any link in the same place.
	  s = stringVector.size();
	  g.setColor(Color.black);
	  StringObj strObj;    
	  Point startLoc;
	  for (int i = 0;i < s;i++)
		{
		  strObj = (StringObj)stringVector.elementAt(i);
		  startLoc = strObj.getPrintStart();
		  g.setFont(strObj.getFont());
		  g.drawString(strObj.getString(), startLoc.x, startLoc.y);
		} 
	  
	}
  
  
  /**
     Validates the Displayer and has the hot links
     resized on the next paint.
     */
  public void validate()
	{
	  super.validate();
	  doOnce = true;
	}
  
  /**
     Removes all strings and hot links
     and resets the print position.
     */
  public void removeAll()
	{
	  stringVector.removeAllElements();
	  super.removeAll();
	  currX = STARTX;
	  currY = STARTY;
	  repaint();
	}
  
  private JComponent addHotLink(HotLink hLink)
	{
	  // A link without a parent container gets this Displayer, which the click handler uses to
	  // place the hot frame.
	  if (hLink.getParentContainer() == null)
		hLink.setParentContainer(this);
	  JComponent hotLinkComponent = new HotLinkComponent(hLink);
	  super.add(hotLinkComponent);
	  // The link draws its text at y 11 and strings are drawn at currY + 9, so moving the link up
	  // by 2 puts both on the same baseline.
	  hotLinkComponent.setLocation(currX, currY - 2);
	  return hotLinkComponent;
	}
  
  private void checkSizeOfComponents(Component componentArray[])
	{
	  HotLinkComponent hotLinkComp = null;
	  Component comp;
	  int diff, start;
	  Dimension d, compDimension;
	  d = getSize();
	  
	  for (int i = 0;i < componentArray.length;i++)
		{
		  comp = componentArray[i];
		  if (comp instanceof HotLinkComponent)
			{
			  hotLinkComp = (HotLinkComponent)comp;
		  // Restore the full text first, so the width below is measured on the untrimmed text.
		  hotLinkComp.setStr(hotLinkComp.getOriginalString());
			  
			  start = hotLinkComp.getLocation().x;
			  compDimension = hotLinkComp.getPreferredSize();
			  // Example: panel width 200, link at x 150 and preferred width 80 give a diff of -30,
			  // so the link is cut to fit 50 pixels.
			  diff = (d.width - start) - compDimension.width;
			  
			  if (diff < 0)
				{
				  hotLinkComp.trimToSize(d.width - start);
				}
			} // end if
		} // done going through array
	}
  
  /********************************************************************************/
  /******************************HOTLINKCOMPONENT**********************************/
  /********************************************************************************/
  class HotLinkComponent extends JComponent
	{
	  final Displayer owner;
	  HotLink theHotLink;
	  private HotAdapter hotListener;
	  private Font font;
	  private String originalString;
	  private FontMetrics fm;
	  private boolean componentEnabled;
	  
	  public HotLinkComponent(HotLink hLink)
		{
		  owner = Displayer.this;
		  
		  hotListener = new HotAdapter();
		  componentEnabled = true;
		  
		  theHotLink = hLink;
		  originalString = hLink.getStr();
		  font = new Font("Dialog", Font.PLAIN, 10);
		  
		  enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		  addMouseListener(hotListener);
		  addMouseMotionListener(hotListener);
		}
	  
	  public void setStr(String str)
		{
		  theHotLink.setStr(str);
		}
	  
	  public String getOriginalString()
		{
		  return originalString;
		}
	  
	  /**
	   * The original text must have at least 4 characters, or substring throws. If the text minus
	   * its last four characters plus "..." already fits within x - 3, that shorter text is used.
	   */
	  public void trimToSize(int x)
		{
		  int end;

		  fm = getFontMetrics(font);
		//first see if original string will fit
		  end = originalString.length() - 1;
		  String subStr = originalString.substring(0, end-3) + "...";
		  if (fm.stringWidth(subStr) >= x - 3)
		snip(0, end-1, x);
		  else
		theHotLink.setStr(subStr);
		  
		  invalidate();
		  validate();
		}
	  
	  // binary search for a truncated string that fits into x pixels
	  public void snip(int head, int tail, int x)
		{
		  // Binary search over the cut point mid; below 3 only "..." is kept. It stops once the
		  // text is no wider than x and at most 10 pixels short of it, or once head and tail are
		  // adjacent. Example: head 0 and tail 20
		  // give mid 10, which tries the first 7 characters plus "...".
		  int mid = (head + tail) / 2;
		  String subStr = originalString.substring(0, Math.max(mid - 3, 0)) + "...";
		  if (tail - head > 1 && fm.stringWidth(subStr) > x)
			{
		  snip(head, mid, x);
			}
		  else if (tail - head > 1 && fm.stringWidth(subStr) < x && (x - fm.stringWidth(subStr) > 10))
			{
		  snip(mid, tail, x);
			}
		  else
			{
		  theHotLink.setStr(subStr); 
			}
		}
	  
	  /**
	   * The old AWT name returns the same size, so both sizing paths agree.
	   */
	  public Dimension preferredSize()
	{
		  return getPreferredSize();
		}
	  
	  public Dimension getPreferredSize()
	{
		  // a couple of extra lines.
		  int w = 0, h = 0;
		  // Without a Graphics the size comes out as 0 by 2.
		  Graphics g = this.getGraphics();
		  
		  if (g != null)
			{
		  FontMetrics fm = g.getFontMetrics(font);
		  w = fm.stringWidth(theHotLink.getStr());
		  h = fm.getHeight();
			  
		  g.dispose();
			}
		  
		  // The extra 2 pixels leave room for the underline drawn at y 13.
		  return new Dimension(w, h + 2);
		}
	  
	  public void paint(Graphics g)
	{
		  super.paint(g);
		  
		  Dimension s = getPreferredSize();

		  
		  g.setFont(font);
		  g.setColor(Color.blue);
		  g.drawString(theHotLink.getStr(), 0, 11);
		  g.drawLine(0, 13, s.width, 13);
		}
	  
	  public void setEnabled(boolean b)
	{
		  super.setEnabled(b);
		  // The mouse handler checks this flag, not isEnabled().
		  componentEnabled = b;
		}
	  
	  /***********************************************/
	  /********************HotAdapter*****************/
	  /***********************************************/
	  class HotAdapter extends MouseAdapter implements MouseMotionListener
		{
		  final HotLinkComponent owner;
		  Cursor hand;
		  Cursor def;
		  Cursor wait;
		  boolean engage;
		  Component comp;
		  Dimension dim;
		  HotAdapter()
		{
			  owner = HotLinkComponent.this;
			  
			  hand = new Cursor(Cursor.HAND_CURSOR);
			  def = new Cursor(Cursor.DEFAULT_CURSOR);
			  wait = new Cursor(Cursor.WAIT_CURSOR);
			  engage = false;
			}
		  
		  public void mousePressed(MouseEvent mE)
		{
			  if (owner.componentEnabled)
				{
			  comp = mE.getComponent();
			  dim = comp.getSize();
			  engage = true;
				}
			}
		  
		  public void mouseReleased(MouseEvent mE)
		{
			  if (owner.componentEnabled)
				{
			  Component comp2 = mE.getComponent();

			  // A click counts only if press and release hit the same link and the last drag, if
			  // any, ended inside it.
			  if ((comp != null) && engage && (comp == comp2))
				{
					// The link must have both a hot frame and a parent container. addHotLink
					// supplies only the parent.
					owner.setCursor(wait);
					Point p = 
					owner.theHotLink.getParentContainer().getLocationOnScreen();
					if (p.y > 246)
					p.y = 206;
					owner.theHotLink.getHotFrame().setLocation(p.x + 40, p.y);
					owner.theHotLink.getHotFrame().setVisible(true);
					owner.setCursor(def);
				}
			  comp = null;
			  engage = false;
				}
			}
		  
		  public void mouseEntered(MouseEvent mE)
		{
			  if (owner.componentEnabled)
				{
			  owner.setCursor(hand);
				}
			}
		  
		  public void mouseExited(MouseEvent mE)
		{
			  if (owner.componentEnabled)
				{
			  owner.setCursor(def);
				}
			}
		  
		  public void mouseMoved(MouseEvent mE) { };
		  
		  public void mouseDragged(MouseEvent mE)
		{
			  if (owner.componentEnabled)
				{
			  int x = mE.getX();
			  int y = mE.getY();
			  
			  // The bounds are recorded in mousePressed. Dragging out clears engage, and dragging
			  // back in sets it again.
			  if ((x > 0) && (y > 0) && (x < dim.width) && (y < dim.height))
				{
				  engage = true;
				  comp.setCursor(hand);  
				}
			  else
				{
				  engage = false;
				  comp.setCursor(def);
				}
				}
			  
			}
		} // end HotAdapter
	} // end HotLinkComponent
} // end Displayer
