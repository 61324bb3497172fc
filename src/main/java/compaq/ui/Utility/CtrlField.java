/*
 * Restricts a Swing text field to a fixed-layout value (a time, a date, a three-digit IP octet or
 * a day of month) that is edited in place, one character at a time. The constructor fills ht with
 * the editable caret positions of the chosen format. Each position maps to a LocationProperty
 * giving the characters allowed there, and unmapped positions are separators that navigation
 * skips. Every caret move the field does not make itself runs doWork, which selects the next
 * editable character, so a typed key overwrites one selected character instead of inserting. Key
 * handlers test the typed character against currentLP, first narrowing it or rewriting a
 * neighbouring digit where one digit limits another, and consume anything not allowed.
 */
package compaq.ui.Utility;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

public class CtrlField extends JTextField implements CaretListener
{
			
	public static final int TIME_DATE =0;
	public static final int IP_RANGE=1;
	public static final int TIME_DATE_SHORT =2;
	public static final int DAYS_IN_A_MONTH =3;
	public static final int TIME_DATE_NO_SECONDS =4;
	public static final int TIME_DATE_SHORT_NO_SECONDS =5;
	/**
	 * Upper bound of the position searches: getCurrentLP wraps from past it to 0, and
	 * getBackwardLP starts from it when the caret is at 0, so every format's positions must stay
	 * at or below it.
	 */
	protected static int MAX_FIELD_LENGTH = 30;
	
	/**
	 * Integer caret position to LocationProperty; a position with no entry is a fixed character
	 * that is never selected. It stays empty for an unknown format code.
	 */
	Hashtable ht = new Hashtable();	
	LocationProperty currentLP = null;
	/**
	 * Narrower range swapped in when an earlier digit limits this one: 0-2 for hour or month units
	 * after a leading '1', and 0-5 for IP tens or units after a leading '2'.
	 */
	LocationProperty spLP = null;
	LocationProperty sp1LP = null;
	/**
	 * These are the day-units rules chosen by checkAndSetLPMonth.
	 */
	LocationProperty spLPMonth = null;
	LocationProperty spLPFirstDigit = null;
   	/**
   	 * Raised while the field moves its own caret, so caretUpdate does not re-enter doWork.
   	 */
   	protected boolean settingCPFlag = false;
	protected boolean movingCPFlag = false;
	
	private int fType = -1;	// fType: the type of the format of this text field.	
	/**
	 * While set, doWork returns at once, so the caret events fired by setText and replaceSelection
	 * cannot reselect or move focus in the middle of an edit.
	 */
	private boolean CFHandling = false;	//  Whether Control Field is running its own  job.
	private boolean setTextFlag = false;	// Whether setText() is running.
	
	public CtrlField(String text)
	{
		this(text, 0);
	}
	
	/**
	 * An unrecognised fType leaves ht empty, so doWork always selects the first character and
	 * keyTyped checks nothing beyond requiring a selection.
	 */
	public CtrlField(String text, int fType)
	{
		super(text);
		this.fType = fType;
		addKeyListener(new CFKeyHandler());	// key listener for Up/Down/Left/Right/Backspace/Delete/Home/End keys.
		addCaretListener(this);
		
		switch (this.fType)
		{
			case 0 : timeDateStartup(); break;
			case 1 : ipRangeStartup(); break;
			case 2 : timeDateShortStartup(); break;
			case 3 : daysInAMonthStartup(); break;
			case 4 : timeDateStartup_NoSeconds(); break;
			case 5 : timeDateShortStartup_NoSeconds(); break;
			default: break;
		}
	}
	
	/**
	 * Hour at 0-1, minutes 3-4, seconds 6-7, am/pm letters 9-10, month 13-14, day 16-17, year
	 * 19-22. The default tens and units ranges are tightened per keystroke by handleDTKeys.
	 */
	private void timeDateStartup()
	{
		LocationProperty lp = new LocationProperty(0,'0','1'); //define HOUR		
		ht.put(new Integer(0),lp);
		sp1LP = new LocationProperty(0,'0','0');			
		lp = new LocationProperty(1,'1','9');
		ht.put(new Integer(1),lp);
		spLP = new LocationProperty(1,'0','2'); //define HOUR
		lp = new LocationProperty(3,'0','5'); //define MINUTES
		ht.put(new Integer(3),lp);
		lp = new LocationProperty(4,'0','9');		
		ht.put(new Integer(4),lp);
		lp = new LocationProperty(6,'0','5'); //define SECONDS		
		ht.put(new Integer(6),lp);
		lp = new LocationProperty(7,'0','9');		
		ht.put(new Integer(7),lp);
		Vector vl = new Vector(4);
		vl.addElement(new Character('a'));
		vl.addElement(new Character('A'));
		vl.addElement(new Character('p'));
		vl.addElement(new Character('P'));
		lp = new LocationProperty(9,vl);
		ht.put(new Integer(9),lp);
		vl = new Vector(2);
		vl.addElement(new Character('m'));
		vl.addElement(new Character('M'));
		lp = new LocationProperty(10,vl);
		ht.put(new Integer(10),lp);
		// define Month		
		lp = new LocationProperty(13,'0','1');
		ht.put(new Integer(13),lp);		
		lp = new LocationProperty(14,'1','9');
		ht.put(new Integer(14),lp);		
		// define Day
		lp = new LocationProperty(16,'0','3');
		ht.put(new Integer(16),lp);		
		lp = new LocationProperty(17,'0','9');
		ht.put(new Integer(17),lp);
		spLPFirstDigit = new LocationProperty(1, '1', '9');
		spLPMonth = new LocationProperty(1, '0', '1');
		// define Year		
		lp = new LocationProperty(19,'1','9');
		ht.put(new Integer(19),lp);		
		lp = new LocationProperty(20,'0','9');
		ht.put(new Integer(20),lp);		
		lp = new LocationProperty(21,'0','9');
		ht.put(new Integer(21),lp);		
		lp = new LocationProperty(22,'0','9');
		ht.put(new Integer(22),lp);		
	}
        
	/**
	 * The same layout without seconds moves every later position three lower: am/pm at 6-7, month
	 * 10-11, day 13-14 and year 16-19.
	 */
	private void timeDateStartup_NoSeconds()
	{
		LocationProperty lp = new LocationProperty(0,'0','1'); //define HOUR		
		ht.put(new Integer(0),lp);
		sp1LP = new LocationProperty(0,'0','0');			
		lp = new LocationProperty(1,'1','9');
		ht.put(new Integer(1),lp);
		spLP = new LocationProperty(1,'0','2'); //define HOUR
		lp = new LocationProperty(3,'0','5'); //define MINUTES
		ht.put(new Integer(3),lp);
		lp = new LocationProperty(4,'0','9');		
		ht.put(new Integer(4),lp);
		Vector vl = new Vector(4);
		vl.addElement(new Character('a'));
		vl.addElement(new Character('A'));
		vl.addElement(new Character('p'));
		vl.addElement(new Character('P'));
		lp = new LocationProperty(6,vl);
		ht.put(new Integer(6),lp);
		vl = new Vector(2);
		vl.addElement(new Character('m'));
		vl.addElement(new Character('M'));
		lp = new LocationProperty(7,vl);
		ht.put(new Integer(7),lp);
		// define Month		
		lp = new LocationProperty(10,'0','1');
		ht.put(new Integer(10),lp);		
		lp = new LocationProperty(11,'1','9');
		ht.put(new Integer(11),lp);		
		// define Day
		lp = new LocationProperty(13,'0','3');
		ht.put(new Integer(13),lp);		
		lp = new LocationProperty(14,'0','9');
		ht.put(new Integer(14),lp);
		spLPFirstDigit = new LocationProperty(1, '1', '9'); 	
		spLPMonth = new LocationProperty(1, '0', '1');	
		// define Year		
		lp = new LocationProperty(16,'1','9');
		ht.put(new Integer(16),lp);		
		lp = new LocationProperty(17,'0','9');
		ht.put(new Integer(17),lp);		
		lp = new LocationProperty(18,'0','9');
		ht.put(new Integer(18),lp);		
		lp = new LocationProperty(19,'0','9');
		ht.put(new Integer(19),lp);		
	}
	
	/**
	 * Hundreds 0-2, tens and units 0-9; handleIPRangeKeys swaps in spLP after a leading '2'.
	 */
	private void ipRangeStartup()
	{
		LocationProperty lp = new LocationProperty(0,'0','2');
		ht.put(new Integer(0),lp);		
		lp = new LocationProperty(1,'0','9');
		ht.put(new Integer(1),lp);		
		spLP = new LocationProperty(1,'0','5');
		lp = new LocationProperty(2,'0','9');		
		ht.put(new Integer(2),lp);		
	}
	
	/**
	 * Only positions 0-10 have entries, so the searches never select the date positions that
	 * handleDTKeys also checks.
	 */
	private void timeDateShortStartup()
	{
		LocationProperty lp = new LocationProperty(0,'0','1'); //define HOUR		
		ht.put(new Integer(0),lp);
		sp1LP = new LocationProperty(0,'0','0');			
		lp = new LocationProperty(1,'1','9');
		ht.put(new Integer(1),lp);
		spLP = new LocationProperty(1,'0','2'); //define HOUR
		lp = new LocationProperty(3,'0','5'); //define MINUTES
		ht.put(new Integer(3),lp);
		lp = new LocationProperty(4,'0','9');		
		ht.put(new Integer(4),lp);
		lp = new LocationProperty(6,'0','5'); //define SECONDS		
		ht.put(new Integer(6),lp);
		lp = new LocationProperty(7,'0','9');		
		ht.put(new Integer(7),lp);
		Vector vl = new Vector(4);
		vl.addElement(new Character('a'));
		vl.addElement(new Character('A'));
		vl.addElement(new Character('p'));
		vl.addElement(new Character('P'));
		lp = new LocationProperty(9,vl);
		ht.put(new Integer(9),lp);
		vl = new Vector(2);
		vl.addElement(new Character('m'));
		vl.addElement(new Character('M'));
		lp = new LocationProperty(10,vl);
		ht.put(new Integer(10),lp);

	}
	
	private void timeDateShortStartup_NoSeconds()
	{
		LocationProperty lp = new LocationProperty(0,'0','1'); //define HOUR		
		ht.put(new Integer(0),lp);
		sp1LP = new LocationProperty(0,'0','0');			
		lp = new LocationProperty(1,'1','9');
		ht.put(new Integer(1),lp);
		spLP = new LocationProperty(1,'0','2'); //define HOUR
		lp = new LocationProperty(3,'0','5'); //define MINUTES
		ht.put(new Integer(3),lp);
		lp = new LocationProperty(4,'0','9');		
		ht.put(new Integer(4),lp);
		Vector vl = new Vector(4);
		vl.addElement(new Character('a'));
		vl.addElement(new Character('A'));
		vl.addElement(new Character('p'));
		vl.addElement(new Character('P'));
		lp = new LocationProperty(6,vl);
		ht.put(new Integer(6),lp);
		vl = new Vector(2);
		vl.addElement(new Character('m'));
		vl.addElement(new Character('M'));
		lp = new LocationProperty(7,vl);
		ht.put(new Integer(7),lp);

	}
	
	/**
	 * Day tens 0-3 and units 0-9, narrowed by handleDMKeys.
	 */
	private void daysInAMonthStartup()
	{
		LocationProperty lp = new LocationProperty(0,'0','3');	
		ht.put(new Integer(0),lp);		
		lp = new LocationProperty(1,'0','9');
		ht.put(new Integer(1),lp);
		spLPFirstDigit = new LocationProperty(1, '1', '9'); 	
		spLPMonth = new LocationProperty(1, '0', '1');		
	}

	public Dimension getPreferredSize()
  	{
		if (fType == 1)
		    return new Dimension(30, 25);
		else if (fType == 2)
		    return new Dimension(85, 25);
		else if (fType == 3)
		    return new Dimension(20, 25);
		else if (fType == 4)
		    return new Dimension(135, 25);
		else if (fType == 5)
		    return new Dimension(70, 25);
		else
		    return new Dimension(150, 25);
	}
	
	public void caretUpdate(CaretEvent e) 
	{        
		// ignore caret moves made by this field itself
		if (!settingCPFlag && !movingCPFlag)
		{
			doWork();
		}		
	}
	
	//Whenever the component gets or loses focus, the caret position should be at first character. Hence set the same.
	public void processFocusEvent(FocusEvent e)
	{
		if (e.getID() == FocusEvent.FOCUS_GAINED)
		{
			setCaretPosition(0);
			doWork();
		}
		if (e.getID() == FocusEvent.FOCUS_LOST)
		{
			setCaretPosition(0);
		}
		super.processFocusEvent(e);
	}
	
	/**
	 * Setting the caret to i+1 and then moving it back to i leaves the dot at i with one character
	 * selected. getCaretPosition therefore returns the index of the character about to be
	 * overwritten, which is what the key handlers test. Example: a caret at 2 in TIME_DATE finds 3
	 * and selects it.
	 */
	private void doWork()
	{
		if(CFHandling) return;
		
		int k = getCaretPosition();
		String ts = getText();	
		if (k >= ts.length()) 
		{					
			if(!setTextFlag)
			{
				transferFocus();							
			}			
			return;
		}
		
		int i = getCurrentLP();
		
		//increasing the index of current location by 1 since the actual location will be one being increased after this method call
		{
			settingCPosition(i+1);
			movingCPosition(i);			
		}
	}
	
	private void doBackwardWork()
	{
		int i = getBackwardLP();
		settingCPosition(i+1);
		movingCPosition(i);
	}
	
	/**
	 * Scans upward from the caret for the first position with an entry, wrapping after
	 * MAX_FIELD_LENGTH. Reaching 0 ends the scan even without an entry, so an empty ht yields 0
	 * with a null currentLP. Example: in TIME_DATE a scan from 23 passes 23-30 and returns 0.
	 */
	private int getCurrentLP()
	{
		int i = getCaretPosition();
		LocationProperty cLoc = null;

		while (cLoc == null)
		{
			if (i > MAX_FIELD_LENGTH) i = 0;
			Integer oi = new Integer(i);
			cLoc = (LocationProperty) ht.get(oi);
			if (i == 0) break;			
			if (cLoc == null) i++;			
			else	break;
		}
		currentLP = cLoc;
     		return i;	
	}
	
	/**
	 * Starts one before the caret and scans downward. From caret 3 it checks 2, then returns 1;
	 * from caret 0 it starts at 30 and returns the highest editable position, 22 in TIME_DATE.
	 */
	private int getBackwardLP()
	{
		int i = getCaretPosition();		
		LocationProperty cLoc = null;
		i--;		
		if (i < 0) i = MAX_FIELD_LENGTH;

		while (cLoc == null)
		{
			if (i > MAX_FIELD_LENGTH) i = 0;
			Integer oi = new Integer(i);
			cLoc = (LocationProperty) ht.get(oi);
			if (i == 0) break;			
			if (cLoc == null) i--;			
			else	break;
		}
		currentLP = cLoc;
     	return i;	
	}
	
	private void settingCPosition(int i)
	{
		settingCPFlag = true;		
		setCaretPosition(i);
		settingCPFlag = false;
	}

	private void movingCPosition(int i)
	{
		movingCPFlag = true;		
		moveCaretPosition(i);
		movingCPFlag = false;
	}
    	
	/**
	 * Reads the tens digit while its units digit is selected; after a '1' the units may only be
	 * 0-2, giving 10-12.
	 */
	private void checkAndSetLP(int pos)
	{
		String ts = getText();
		char c = ts.charAt(pos);

		if (c == '1') currentLP = spLP; // define HOUR
	}
	
	/**
	 * After a '3' the day units may only be 0-1 (30, 31), and after a '0' only 1-9. Any other tens
	 * digit keeps the entry from ht.
	 */
	private void checkAndSetLPMonth(int pos)
	{
		String ts = getText();
		char c = ts.charAt(pos);

		if (c == '3') currentLP = spLPMonth;
		if (c == '0') currentLP = spLPFirstDigit;
	}

	/**
	 * Runs before a new tens digit is accepted. A units digit above maxVal becomes '0', so hour
	 * '09' with '1' typed into the tens ends as '10', not '19'. Moving the caret back to the tens
	 * position fires a caret event, and doWork then selects that character again for the typed key
	 * to overwrite.
	 */
	private void resetFieldToZero(int pos, int maxVal)
	{
		String ts = getText();
		char c = ts.charAt(pos);

		if (c <= maxVal) return;
		char[] tc = ts.toCharArray();
		tc[pos] = '0';
		ts = new String(tc);
		setCtrlFieldText(ts);
		moveCaretPosition(pos-1);
	}
	
	/**
	 * Same repair for a '0' typed into the tens: units '0' becomes '1', giving 01 instead of 00.
	 */
	private void resetFieldToOne(int pos)
	{
		String ts = getText();
		char c = ts.charAt(pos);

		if (c > '0') return;
		char[] tc = ts.toCharArray();
		tc[pos] = '1';
		ts = new String(tc);
		setCtrlFieldText(ts);
		moveCaretPosition(pos-1);
	}

	private void setCtrlFieldText(String text)
	{
		CFHandling = true;
		setText(text);
		CFHandling = false;
	}
	
	/**
	 * cp is the selected character: 0/1 hour, 13/14 month, 16/17 day. Each pair is narrowed or
	 * repaired before the typed character is tested. A consumed event never reaches
	 * replaceSelection, so the text stays unchanged. Example: '3' at 16 with day units '7' gives
	 * '30'.
	 */
	private void handleDTKeys(KeyEvent e)
	{
		char c = e.getKeyChar();

		int cp = getCaretPosition();
		if (cp == 1 || cp == 14)
			checkAndSetLP(cp - 1);

		if ((cp == 0 || cp == 13) && c == '1')
			resetFieldToZero(cp + 1, '2');
		
		if (cp == 17)
			checkAndSetLPMonth(cp - 1);
		
		if ((cp == 16) && c == '3')
			resetFieldToZero(cp + 1, '1');	
			
		if ((cp == 0 || cp == 13 || cp == 16) && c == '0')
			resetFieldToOne(cp + 1);				

		// not value in the current location field ??
		if (currentLP != null && !currentLP.isLPValue(c))
		{
			e.consume();	
			return;
		}
	}

	private void handleDTKeys_NoSeconds(KeyEvent e)
	{
		char c = e.getKeyChar();

		int cp = getCaretPosition();
		if (cp == 1 || cp == 11)
			checkAndSetLP(cp - 1);

		if ((cp == 0 || cp == 10) && c == '1')
			resetFieldToZero(cp + 1, '2');
		
		if (cp == 14)
			checkAndSetLPMonth(cp - 1);
		
		if ((cp == 13) && c == '3')
			resetFieldToZero(cp + 1, '1');	
			
		if ((cp == 0 || cp == 10 || cp == 13) && c == '0')
			resetFieldToOne(cp + 1);				

		// not value in the current location field ??
		if (currentLP != null && !currentLP.isLPValue(c))
		{
			e.consume();	
			return;
		}
	}

	private void handleDMKeys(KeyEvent e)
	{
		char c = e.getKeyChar();

		int cp = getCaretPosition();
		if (cp == 1)
			checkAndSetLPMonth(cp - 1);
			
		if (cp == 0 && c == '3')
			resetFieldToZero(cp + 1, '1');	
			
		if (cp == 0 && c == '0')
			resetFieldToOne(cp + 1);

		// not value in the current location field ??
		if (currentLP != null && !currentLP.isLPValue(c))
		{
			e.consume();	
			return;
		}
	}

	/**
	 * Applies the 0-255 limits digit by digit. A '2' typed as hundreds zeroes tens and units if
	 * either exceeds '5', so '149' becomes '100' and then '200'. With hundreds '2' or more, the
	 * tens take spLP and units above '5' become '0'; with '25' in front, the units take spLP.
	 */
	private void handleIPRangeKeys(KeyEvent e)
	{
		char c = e.getKeyChar();	
		int cp = getCaretPosition();
		if (cp == 0 && c == '2')
		{
			String ts = getText();
			char c1 = ts.charAt(1);
			char c2 = ts.charAt(2);

			if (c1 > '5' || c2 > '5')
			{
				char[] tc = ts.toCharArray();
				tc[1] = '0';
				tc[2] = '0';
				ts = new String(tc);
				setCtrlFieldText(ts);
				moveCaretPosition(0);
			}
		}
                
		if (cp == 1)
		{
			String ts = getText();
			char c1 = ts.charAt(0);
			char c2 = ts.charAt(2);
			if (c1 >= '2')
			{
				currentLP = spLP;
				if (c2 > '5')
				{
					char[] tc = ts.toCharArray();
					tc[2] = '0';
					ts = new String(tc);
					setCtrlFieldText(ts);
					moveCaretPosition(1);
					currentLP = spLP;
				}
			}
		}

		if (cp == 2)
		{
			String ts = getText();
			char c1 = ts.charAt(0);
			char c2 = ts.charAt(1);

			if (c1 >= '2' && c2 >= '5')
				currentLP = spLP;
		}

		if (currentLP != null && !currentLP.isLPValue(c))
		{
			e.consume();
			return;
		}
	}

	/**
	 * The flag lets doWork skip transferFocus when new text leaves the caret at its end.
	 */
	public void setText(String text)
	{
		setTextFlag = true;
		super.setText(text);
		setTextFlag = false;
	}

	/**
	 * A typed key replaces the selected character: the removal and the insertion each move the
	 * caret, and doWork must see only the caret after the new character, so that it selects the
	 * next editable position.
	 */
	public void replaceSelection(String content)
	{
		CFHandling = true;
		super.replaceSelection(content);
		CFHandling = false;
		// If the caret now sits at the end of the text, doWork moves focus to the next component.
		doWork();
	}

class CFKeyHandler extends KeyAdapter
{
	public void keyPressed(KeyEvent e) 
	{
		int kc = e.getKeyCode();	
		e.getKeyChar();	
		
		// Delete would remove characters from the fixed layout, so these four keys are swallowed.
		if (kc == KeyEvent.VK_UP || kc == KeyEvent.VK_DELETE || kc == KeyEvent.VK_END || kc == KeyEvent.VK_DOWN)
			e.consume();
						
		// Handle right arrow key.
		if (kc == KeyEvent.VK_RIGHT)
		{			
			
			int i = getCaretPosition();
			int j = getText().length()-1;
			// On the last character Right is ignored; otherwise stepping past the selection and
			// running doWork skips separators, for example from 1 to 3 in TIME_DATE.
			if(i >= j)
			{				
				e.consume();
			}
			else
			{
				setCaretPosition(i + 1);
				doWork();				
				e.consume();				
			}
		}
		
		// Handle left arrow/backspace key.
		if (kc == KeyEvent.VK_LEFT || kc == KeyEvent.VK_BACK_SPACE)
		{		
			// Backspace only moves the selection back and removes nothing.
			doBackwardWork();			
			e.consume();				
 		}		
		
		// Handle HOME key.
		if (kc == KeyEvent.VK_HOME)
		{
			setCaretPosition(0);	
			doWork();
			e.consume();				
		}		
	}	
	
	/**
	 * Typing is allowed only over a selection, so it cannot lengthen the text. An allowed
	 * character then reaches replaceSelection through the default typing action.
	 */
	public void keyTyped(KeyEvent e)
	{
		String ts = getSelectedText();				
		// typed keys are ignored when nothing is selected
		if(ts == null)
		{
			e.consume();
			return;
		}
		
		if (fType == TIME_DATE || fType == TIME_DATE_SHORT)			
			handleDTKeys(e);
		else if (fType == IP_RANGE)
			handleIPRangeKeys(e);
		else if (fType == DAYS_IN_A_MONTH)
			handleDMKeys(e);
		else if (fType == TIME_DATE_NO_SECONDS || fType == TIME_DATE_SHORT_NO_SECONDS)			
			handleDTKeys_NoSeconds(e);
	}
	
}

	class LocationProperty
	{
		final int RANGE_CHECK = 0;
		final int LIST_CHECK = 1;
		
		int location = 0;
		char minValue = 0;
		char maxValue = 1;
    		int lpType = RANGE_CHECK; 
		Vector list = new Vector(1);

		public LocationProperty(int caretLoc,char minValue,char maxValue)
		{
			location = caretLoc;
			this.minValue = minValue;					
			this.maxValue = maxValue;					
			lpType = RANGE_CHECK;
		}

		public LocationProperty(int caretLoc,Vector list)
		{
			location = caretLoc;
			this.lpType = LIST_CHECK;
			this.list = list;
		}
 
		/**
		 * The range test compares char codes, so '7' passes '0'..'9' but fails '0'..'5'. The list
		 * test uses Character equality, so 'a' and 'A' are separate entries.
		 */
		public boolean isLPValue(char c)
		{
			if (getLPType() == RANGE_CHECK)
			{
				if (c <= maxValue && c >= minValue)
					return true;
				return false;
			}
			if (getLPType() == LIST_CHECK)
			{
				Character ch = new Character(c);
				return list.contains(ch);
			}
			return false;
		}

		public char getMinValue()
		{
			return minValue;
		}

		public char getMaxValue()
		{
			return maxValue;
		}

		public int getLPType()
		{
			return lpType;
		}

		public Vector getList()
		{
			return list;
		}
	}
}
