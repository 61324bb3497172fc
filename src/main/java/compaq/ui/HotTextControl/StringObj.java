package compaq.ui.HotTextControl;

import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;

/**
 * Holds text, a font and a top-left start point. The fields are public and can be changed
 * directly.
 */
public class StringObj implements Serializable
{
  public String string;
  public Point startLocation;
  public Font font;

  static final long serialVersionUID = -8971501158416370011L;
  
  public StringObj() { ; }
  public StringObj(String str)
    {
      string = str;
    }
  
  public void setString(String str)
    { string = str; }
  public void setStartLocation(Point p)
    { startLocation = p; }
  public void setStartLocation(int x, int y) 
    { startLocation = new Point(x, y); }
  public void setFont(Font f) 
    { font = f; }
  public String getString()
    { return string; }
  public Point getStartLocation()
    { return startLocation; }
  /** 
      Get the starting x,y
      point to print the string on.
      Use this method when printing the string.
      @return - OK starting point to print a string
      */
  public Point getPrintStart() 
    {
      // Returns a copy, so callers can move it without changing the stored start. Adding 9 moves
      // the top of the line down to the text baseline.
      Point p = new Point(startLocation.x, startLocation.y);
      p.y += 9;
      return p; 
    }
  public Font getFont()
    { return font; }
}
