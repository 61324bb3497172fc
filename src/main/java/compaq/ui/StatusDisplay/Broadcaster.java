/*
 * Shows entries from a shared list one at a time: buttons at the east side choose back, pause or
 * forward and clear the shown entry, a yellow label reads "n of m", and an inner TextScroller
 * animates the text in the center. start() registers for interval-timer callbacks, starts the
 * scroller and launches a thread that polls the applet cache every ten seconds until the list
 * arrives; stop() undoes these and releases the list. Timer callbacks and buttons move current
 * over entries whose skip flag is clear, wrapping at either end, and pass the chosen entry to the
 * scroller.
 */
package compaq.ui.StatusDisplay;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.events.BroadcastEntry;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;
import compaq.datamodel.WbemListModel;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Broadcaster extends JPanel implements TimerListener, ListDataListener, Runnable {
	
	/**
	 * Upper bound for speed; the scroller sleeps 101 - speed milliseconds per tick, so 100 gives 1
	 * ms.
	 */
	public static final int MAX_SPEED = 100;
	
	/**
	 * The default of 60 makes the scroller tick every 41 ms (101 - 60).
	 */
	int				speed		= 60;
	
	JLabel			counter;
	JToggleButton		pause;
	JToggleButton		forward;
	JToggleButton		back;		
	JButton			clear;
	/**
	 * Fills the center of the panel and draws the current entry.
	 */
	TextScroller		broadcast;
	/**
	 * Set by the poller thread once the cached list arrives and null until then; the
	 * NullPointerException handlers below cover that window.
	 */
	WbemListModel		messages;
	
	
	/**
	 * Index into messages of the entry on screen, -1 when no unskipped entry exists.
	 */
	int				current			= -1;
	/**
	 * Zero-based rank of that entry among unskipped entries, shown as position+1 in the counter.
	 */
	int				position		= -1;
	/**
	 * Set when the panel is built; timerTriggered acts only once more than 20 seconds have passed
	 * since then.
	 */
	Date				last			= new Date();
	/**
	 * Unskipped count from the previous timer pass; starting at -1 lets the first pass show the
	 * empty text and also detect the first arrival.
	 */
	int				prevMsgCnt 		= -1;
	
	int				direction		= 1;		// positive is forward through the list, negative backward
	/**
	 * Mirrors the enabled state of all four buttons so messagesAvailable toggles them only on a
	 * change.
	 */
	boolean			buttonsEnabled	= false;
	boolean			hasStartedScolling = false;
	/**
	 * run() keeps polling only while this still names its own thread; stop() nulls it, and
	 * volatile makes that write visible to the poller.
	 */
	private volatile Thread	poller;
	
	
	public Broadcaster(Applet app)
	{
		// The second argument turns off double buffering for the panel.
		super(new BorderLayout(), false);
		
		createEastPanel(app);
		
		broadcast = new TextScroller();
		add(broadcast, BorderLayout.CENTER);
	}
	
	private void createEastPanel(Applet app) 
	{
		// Every image is loaded relative to the applet's code base; an exception anywhere in this
		// try stops the rest of the panel being built and added.
		URL codebase = app.getCodeBase();
		String strUrl = codebase.toString() + "img/en/label_notifications_en.jpg";				
		
		try {
			ImageIcon icon = new ImageIcon(new URL(strUrl));
			JButton image = new JButton(icon);
			
			image.setBackground(Color.black);
			image.setDisabledIcon(icon);
			image.setBorderPainted(false);
			image.setMargin(new Insets(0, 0, 0, 0));
			image.setEnabled(false);
			image.setFocusPainted(false);
			
			JPanel eastPanel = new JPanel(new BorderLayout(), false);
			eastPanel.setBackground(Color.black);
	 
			strUrl = codebase.toString() + "img/c4d.gif";
			icon = new ImageIcon(new URL(strUrl));
			forward = new JToggleButton(icon);
					
			strUrl = codebase.toString() + "img/c4u.gif";
			icon = new ImageIcon(new URL(strUrl));
			forward.setSelectedIcon(icon);
			
			strUrl = codebase.toString() + "img/forward_disabled.gif";  
			icon = new ImageIcon(new URL(strUrl));
			forward.setDisabledIcon(icon);
			
			forward.setFocusPainted(false);
			forward.setBackground(Color.black);
			forward.setBorderPainted(false);
			// Starts selected, matching the initial direction of 1.
			forward.setSelected(true);
			forward.setMargin(new Insets(0, 0, 0, 0));
			forward.setToolTipText("Move to the next notification");
				
			forward.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sets direction before moving so later timer-driven next() calls keep going
					// this way.
					direction = 1;
					advance();
				}
			});
		
			strUrl = codebase.toString() + "img/c2d.gif";
			icon = new ImageIcon(new URL(strUrl));
			back = new JToggleButton(icon);
					
			strUrl = codebase.toString() + "img/c2u.gif";
			icon = new ImageIcon(new URL(strUrl));
			back.setSelectedIcon(icon);
			
			strUrl = codebase.toString() + "img/back_disabled.gif";
			icon = new ImageIcon(new URL(strUrl));
			back.setDisabledIcon(icon);
				 
			back.setFocusPainted(false);
			back.setBackground(Color.black);
			back.setBorderPainted(false);
			back.setSelected(false);
			back.setMargin(new Insets(0, 0, 0, 0));
			back.setToolTipText("Move to the previous notification");
				
			back.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Later timer-driven next() calls will now step backward as well.
					direction = -1;
					retreat();
				}
			});
		
			strUrl = codebase.toString() + "img/c3d.gif";
			icon = new ImageIcon(new URL(strUrl));
			pause = new JToggleButton(icon);
			
			strUrl = codebase.toString() + "img/c3u.gif";
			icon = new ImageIcon(new URL(strUrl));
			pause.setSelectedIcon(icon);
			
			strUrl = codebase.toString() + "img/pause_disabled.gif";
			icon = new ImageIcon(new URL(strUrl));
			pause.setDisabledIcon(icon);
			 
			pause.setFocusPainted(false);
			pause.setBackground(Color.black);
			pause.setBorderPainted(false);
			pause.setSelected(false);
			pause.setMargin(new Insets(0, 0, 0, 0));
			pause.setToolTipText("Pause the event monitor");
			
			// Back, pause and forward are mutually exclusive, so the selected one shows the mode;
			// timerTriggered checks pause.isSelected() to hold the current entry.
			ButtonGroup bg = new ButtonGroup();
			bg.add(back);
			bg.add(pause);
			bg.add(forward);
					
			strUrl = codebase.toString() + "img/clear.gif";
			icon = new ImageIcon(new URL(strUrl));
			clear = new JButton(icon);
			 
			clear.setSelectedIcon(icon);
			
			strUrl = codebase.toString() + "img/clear_disabled.gif";
			icon = new ImageIcon(new URL(strUrl));
			clear.setDisabledIcon(icon);
			 
			clear.setFocusPainted(false);
			
			clear.setBackground(Color.black);
			clear.setBorderPainted(false);
				
			clear.setSelected(false);
			clear.setMargin(new Insets(0, 0, 0, 0));
			clear.setToolTipText("Remove this notification");
			
				
			clear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
						
					BroadcastEntry entry = null;
					// Marks the shown entry skipped rather than removing it from the model, so
					// counts and searches pass over it from now on.
					entry = (BroadcastEntry) messages.elementAt(current);
					if (!entry.getSkip()){
						entry.setSkip();   					
					}
							 
					// With nothing left, messagesAvailable has already reset the indexes, the
					// counter and the buttons.
					if (!messagesAvailable()) return;
		
					try {
						// Scans from the cleared slot itself without bumping position, so the next
						// unskipped entry inherits the cleared one's rank; e.g. entries A, B, C
						// with B cleared at position 1: C is found at index 2 and shown as 2 of 2.
						// Wrapping to index 0 resets the rank to 0.
						while (true) {
							if (current >= messages.size()) {
								current = 0;
								position = 0;
							}
							BroadcastEntry be = (BroadcastEntry) messages.elementAt(current);
		
							if (!be.getSkip()){
								setCounter();
								setBroadcast();
								return;  // found it						  
							}
							current++;
						}
					} catch (java.lang.NullPointerException npe){   // Concurrent modification may have made messages disappear, just ignore		   	
					}
				}
			});		
		
			// Buttons stay disabled until messagesAvailable finds an unskipped entry.
			disableButtons();
			
			// Place Objects In Panels
			Box topButtons = Box.createHorizontalBox();
			topButtons.setBackground(Color.black);
			topButtons.add(back);
			topButtons.add(pause);
			topButtons.add(forward);
			topButtons.add(clear);
			
			counter = new JLabel("                 ", JLabel.CENTER);  // padd the label with spaces
			counter.setForeground(Color.yellow); 
							
			eastPanel.add(topButtons, BorderLayout.NORTH);
			eastPanel.add(counter, BorderLayout.CENTER);
			eastPanel.add(image,BorderLayout.SOUTH);
	 
			add(eastPanel, BorderLayout.EAST);
		} catch (Exception e) {
			
		}
	}
//----------------------------------------------------------------------------
	public void start() {
		// Registration makes IntervalTimer call timerTriggered; the scroller thread and the poller
		// run independently of it.
		IntervalTimer.addTimerListener( this );
		broadcast.start();
		poller = new Thread( this, "Event Monitor" );
		poller.start();
	}
//----------------------------------------------------------------------------
	private void disableButtons() {
		forward.setEnabled(false);
		back.setEnabled(false);
		pause.setEnabled(false);
		clear.setEnabled(false);	
		buttonsEnabled = false;
	}
//----------------------------------------------------------------------------
	private void enableButtons() {
		forward.setEnabled(true);
		back.setEnabled(true);
		pause.setEnabled(true);
		clear.setEnabled(true);
		buttonsEnabled = true;
	}
//----------------------------------------------------------------------------
	public void run() {
		// Block until data model for this status display is completely transfered over the wire
		while( poller == Thread.currentThread() ){
			// Polls the applet cache under a fixed key; the loop ends when the list arrives, on
			// interruption, or once stop() has replaced poller.
			messages = (WbemListModel) WbemApplet.getCachedItem( "Broadcast", new Integer( 1 ) );
			
			if( messages != null ) break;
			
			try{
				Thread.sleep( 10000 );
			} catch( InterruptedException ie ) {
				break;
			}
		}
		// a list that arrived after stop() is released as stop() does
		if( messages != null && poller == null ) {
			WbemApplet.removeCachedItem("Broadcast",new Integer(1));
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
				41, new Integer(messages.getModelId())));
		}
	}
//----------------------------------------------------------------------------
	public void stop() {
		// The close event carries the list's model id, so it goes out only once the list arrived.
		IntervalTimer.removeTimerListener(this);			
		// Interrupting wakes the poller from its ten-second sleep so it exits; nulling poller also
		// ends its loop if it is between sleeps.
		if (poller != null) poller.interrupt();
		poller = null;
		// The cache entry is removed even if the list never arrived; the poller's exit path
		// repeats this for a list that arrives late.
		WbemApplet.removeCachedItem("Broadcast",new Integer(1));
		if (messages != null)
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, 
				41, new Integer(messages.getModelId())));	
		broadcast.stop();
	}
//----------------------------------------------------------------------------   
	public int getInterval() {
		return 4;
	}
//----------------------------------------------------------------------------   
	public void timerTriggered(TimerEvent e) {
	   // Once past the 20-second mark, each callback recounts unskipped entries and refreshes the
	   // counter, then calls next() unless pause is selected, when entries first appear (count
	   // going from 0 or -1 to above 0) or the scroller reports two complete passes. setText
	   // resets the pass count, so each entry gets two passes.
	   Date now = new Date();
	   if ((now.getTime() - last.getTime()) > 20000) {
		   	int curMsgCnt = setCounter();
		   	
		   	// if the first message has been added or the current message has been scrolled through twice
		    if ((prevMsgCnt <= 0 && curMsgCnt > 0) 
		   			||
		   	    (broadcast.scrolledThru() >= 2))	{
		   	    	if (!pause.isSelected())			
		   	    		next();
		    }
		    
		    prevMsgCnt = curMsgCnt;
	   }
	}
//----------------------------------------------------------------------------   
   public void intervalAdded(ListDataEvent e) {
   }
//----------------------------------------------------------------------------   
   public void intervalRemoved(ListDataEvent e) {
   }
//----------------------------------------------------------------------------   
   public void contentsChanged(ListDataEvent e) {
   }
//----------------------------------------------------------------------------   
 	public final void next() {
		// Direction is whatever the last back or forward click set; it starts at 1.
		if (direction > 0)
			advance();
		else
			retreat();
	}
//----------------------------------------------------------------------------   
	private synchronized int countMessages() {
		// Walks the whole model; throws NullPointerException while messages is still null, which
		// callers catch.
		int count = 0;
		for (Enumeration e = messages.elements(); e.hasMoreElements();) {
			 BroadcastEntry o = (BroadcastEntry) e.nextElement();
			 if (!o.getSkip())
			 	count++;
		}
		
		return count;
	}
//----------------------------------------------------------------------------			
	private boolean messagesAvailable() {
		// Besides answering, keeps UI state in step: on zero it sets current and position to -1
		// and refreshes the counter, and buttons are toggled only when buttonsEnabled says they
		// differ.
		try {
			if (countMessages() == 0) {	   
			   	current = -1;
			   	position = -1;
			   	setCounter();
				if (buttonsEnabled) disableButtons();
				return false;
			}
			else { // if empty buttons already disabled
				if (!buttonsEnabled) enableButtons();    		
				return true;
			}
		} catch (java.lang.NullPointerException npe){ // concurrent modification may pull data structure out from under this, just ignore this update
		   	setCounter();
			if (buttonsEnabled) disableButtons();
			return false;	   	    
		}
	}
//----------------------------------------------------------------------------			
	private int findMessage(int start, boolean forward) {
		// forward is currently unused; always scans towards the end of the list
		BroadcastEntry be;
			// Returns the first unskipped index at or after start, or -1 when none exists before
			// the end; the search does not wrap.
			for (int i=start; i<messages.size(); i++) {
				be = (BroadcastEntry) messages.elementAt(i);
				if (!be.getSkip()) return i;  // found it
			}  
			return -1; 
	}
//----------------------------------------------------------------------------   
	public final void advance() {
		// Returns early when no entry is unskipped, so the loop below has an entry to stop on.
		if (!messagesAvailable()) return;
		
		try {
			// find the next entry that hasn't been skipped		
			current++;
			// Steps from the entry after current and wraps past the end to index 0 with position
			// -1, so the increment on a hit yields rank 0. E.g. size 3, index 1 skipped, current 0
			// at rank 0: index 1 is passed over and index 2 becomes rank 1, shown 2 of 2; the next
			// advance wraps to index 0, rank 0.
			while (true) {
				if (current >= messages.size()) {
					current = 0;
					position = -1;
				}
				BroadcastEntry be = (BroadcastEntry) messages.elementAt(current);
				
				if (!be.getSkip()) {
					 position++;
					 setCounter();
					 setBroadcast();
					 return;  // found it						  
				}
				current++;
			}
		} catch (java.lang.NullPointerException npe) { // concurrent modification may pull data structure out from under this, just ignore this update
		}
	}
//----------------------------------------------------------------------------     	
	public final void retreat() {
		// Mirror of advance, walking toward index 0.
		if (!messagesAvailable()) return;
		
		try {		
			current--;
			while (true) {
				// Wrapping below 0 jumps to the last index and sets position to the unskipped
				// count, so the decrement on a hit gives the last rank; e.g. 3 unskipped entries:
				// position becomes 3, then 2, shown 3 of 3.
				if (current < 0) {
					current = messages.size()-1;
					position = countMessages();
				}
				BroadcastEntry be = (BroadcastEntry) messages.elementAt(current);
				if (!be.getSkip()) {
					position--;
					setCounter();
					setBroadcast();
					return;  // found it						  
				}
				current--;
			}
		} catch (java.lang.NullPointerException npe){ // concurrent modification may pull data structure out from under this, just ignore this update
		}
	}
//----------------------------------------------------------------------------   
	private final void setBroadcast() {
		// Copies the entry's label and contents into the scroller, which re-lays out the text and
		// wipes it in.
		try {
			BroadcastEntry entry = null;
			entry = (BroadcastEntry) messages.elementAt(current);
			broadcast.setText(entry.getLabel(), entry.getContents());
		} catch (java.lang.NullPointerException npe){ // concurrent modification may pull data structure out from under this, just ignore this update		   	
		}
	}
//----------------------------------------------------------------------------   
	private final int setCounter() {
		// Returns the unskipped count. At zero it blanks the counter and sets the empty text only
		// when prevMsgCnt is not already 0, so repeated timer passes don't restart the scroller's
		// wipe on the same empty text.
		try {
			int msgCnt = 0;
			String s;
			if ((msgCnt = countMessages()) == 0) { 
				if (prevMsgCnt != 0) {
					s = new String("");
					counter.setText(s);
					broadcast.setText("Empty", "The event monitor contains no entries.");					
				}
				return 0;
			}
	           
			// On screen the rank is one-based: position 0 with four unskipped entries reads 1 of
			// 4.
			s = new String(""+(position+1)+" of "+countMessages());
			counter.setText(s);
			
			return msgCnt;
		} catch (java.lang.NullPointerException npe){ // NULL pointer expected if messages have not arrived or have disappeared		   	
			String s = new String("");
			counter.setText(s);
			broadcast.setText("Empty", "The event monitor contains no entries.");
			return 0;
		}
		
	}
//----------------------------------------------------------------------------   
	final class TextScroller extends JComponent implements ActionListener, Runnable {
		/**
		 * Header drawn in bold at the top, with body text wrapped beneath it; setText replaces
		 * both together.
		 */
		String label;
		String message;
		/**
		 * Off-screen image holding the whole laid-out item, taller than the component (by 200
		 * pixels at first, or by the wrapped text height) so paint can copy a scrolled window of
		 * it.
		 */
		private Image backingStoreImage;
		int fontHeight;
		FontMetrics fm;
		/**
		 * False until prepare lays out the current text; paint shows black while it is false, and
		 * setText and setBounds clear it.
		 */
		boolean prepared;
		/**
		 * Set by the first paint; the scroller thread waits for it before touching the backing
		 * image.
		 */
		boolean started;
		int frame;
		/**
		 * Vertical offset of the body: 0 for each new item, one pixel lower per tick, and reset to
		 * the component height after a full pass.
		 */
		int scrollPosition;
		/**
		 * Horizontal wipe offset: set to the component width when a wipe starts and reduced to 0;
		 * paint shifts the image while it is positive.
		 */
		int xpos;
		Font labelFont;
		int previousHeight;
		/**
		 * Shadows the outer position: during prepare it is the label baseline, and it ends as the
		 * y just below the last body line, which Scroll uses to detect a finished pass.
		 */
		int position;
		/**
		 * Y below the label and its underline; paint keeps rows above it fixed while the body
		 * scrolls.
		 */
		int labelBottom;
		/**
		 * Wipe step in pixels per tick, set to (width - 10) / 50 by prepare; e.g. a width of 410
		 * gives 8.
		 */
		int  xspeed;
		/**
		 * Completed scroll passes over the current item, reset by setText.
		 */
		int scrolled;
		/**
		 * Set by setText; move switches to the wipe when it sees this during scrolling, and clears
		 * it when the wipe ends.
		 */
		boolean newItem;

		/**
		 * Swing timer that prepares pending text and repaints every six seconds, firing at once
		 * when started.
		 */
		Timer timer;
		Thread scroller;
		Animate animator;
		/**
		 * 1 while scrolling, 2 while wiping.
		 */
		int animatorType;
		Scroll scrollHolder;
		Wipe wiper;
 
	//----------------------------------------------------------------------------   
 		public TextScroller() {
			prepared = false;
			started = false;
			previousHeight = 100; // just start with something reasonable
			xspeed = 4;
			scrolled = 0;
			scrollHolder = null;
			wiper = null;
			label = "Loading";
			message = "Please wait while we load the event monitor";
			
			setBackground(Color.black);
			labelFont = new java.awt.Font("SansSerif", Font.BOLD, 12);
			timer = new Timer(6000, this);
			timer.setInitialDelay(0);
			timer.setCoalesce(true);
		}
	//----------------------------------------------------------------------------   
 		public int scrolledThru() {
 			return scrolled;
		}
	//----------------------------------------------------------------------------   
	    public void actionPerformed(ActionEvent e) {
			// Does nothing until a backing image exists, because prepare draws into it and needs
			// the font metrics measured alongside it.
			if (backingStoreImage == null) return;
			
			if (!prepared) prepare();
			repaint(1);
	    }
	//----------------------------------------------------------------------------   
	    public void start() {
	    	// Calls move() once so an animator exists before the timer and scroller thread start.
	    	move();
	    	timer.start();
	    	scroller = new Thread(this, "Event Monitor Scroller");
	    	scroller.start();
	    }

	    public void stop() {
	    	// Stopping the timer and interrupting the thread, which then returns from its sleep,
	    	// ends both animation sources.
	    	timer.stop();
	    	if (scroller != null) scroller.interrupt();
	    }
	    
	//----------------------------------------------------------------------------   
	    public void paint(Graphics g) {
			// The first paint creates the backing image 200 pixels taller than the component (100
			// by 100 if it has no size yet), measures the font from the on-screen Graphics and
			// sets started for the scroller thread.
			Dimension d = getSize();
			if (backingStoreImage == null) {
				started = true;
				if ((d.width != 0) && (d.height != 0)) {
					backingStoreImage = createImage(d.width, d.height+200);
					previousHeight = d.height+200;
				} else
					backingStoreImage = createImage(100, 100);
	
				Graphics t = backingStoreImage.getGraphics();
	
				t.setColor(Color.black);
				t.fillRect(0, 0, d.width, d.height + 200);
				fm = g.getFontMetrics();
				fontHeight = fm.getMaxAscent() + fm.getMaxDescent() 
					    + fm.getLeading() + 2;
				frame = fontHeight;
				t.dispose();
			}
			
	
			if (!prepared) {
		    		g.setColor(Color.black);
		    		g.fillRect(0,0,d.width,d.height);
		    		return;
			}
	
			// Wipe: copies the top screen-high part shifted sideways; e.g. width 400, xpos 100 and
			// direction 1 place the image at x -100, hiding its leftmost 100 pixels.
			if (xpos > 0) {
				// during a wipe the image is offset against the direction of travel
				int temp = -1 * direction * xpos;
				g.drawImage(backingStoreImage, 
						temp, 0, d.width + temp, d.height,
		    				0, 0, d.width, d.height, this);
				
			} else {
				
		    		// Scroll: the label strip is copied unmoved, then the body window is shifted
		    		// by scrollPosition.
		    		g.drawImage(backingStoreImage, 0, 0, d.width, labelBottom,		
		    			0, 0, d.width, labelBottom, this);		
	
		    		// A positive offset pushes the body down, leaving a gap under the label; e.g.
		    		// scrollPosition 30 draws source row labelBottom at screen row labelBottom +
		    		// 30.
		    		if (scrollPosition > 0) {
		    			g.drawImage(backingStoreImage, 0, labelBottom + scrollPosition, d.width, d.height,		
		    					0, labelBottom, d.width, d.height - scrollPosition, this);	
		    		} else {
		    			// A zero or negative offset reads the body from further down the image,
		    			// moving the text upward past the label.
		    			int loc = 0 - scrollPosition;
		    			g.drawImage(backingStoreImage, 0, labelBottom, d.width, d.height,		
		    					0, labelBottom + loc, d.width, loc + d.height, this);	
		    		}	
	    	    }
		}
	//----------------------------------------------------------------------------   
		public void setBounds(int x, int y, int w, int h) {
			// A size change throws away the backing image and the layout so the next paint or
			// scroller pass rebuilds them at the new size.
			Dimension size = getSize();
	
			if ((size.width != w) || (size.height != h)) {
				if (backingStoreImage != null) {
					backingStoreImage.flush();
				}
	
				backingStoreImage = null;
				prepared = false;
			}
	
			super.setBounds(x, y, w, h);
		}
	//----------------------------------------------------------------------------   
		public void run() {
				
			// Polls every 200 ms until the first paint; an interrupt during that wait ends the
			// thread.
			while (!started) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
					return;
				}
			};
			
			while(true) {
				// Rebuilds a backing image dropped by setBounds, here using font metrics from the
				// image's own Graphics.
				if (backingStoreImage == null) {
					Dimension d = getSize();
					if ((d.width != 0) && (d.height != 0)) {
						backingStoreImage = createImage(d.width, d.height + 200);
						previousHeight = d.height+200;
					} else
						backingStoreImage = createImage(100, 100);
	
					Graphics g = backingStoreImage.getGraphics();		
					g.setColor(Color.black);
					g.fillRect(0,0,d.width,d.height+200);			
					fm = g.getFontMetrics();
					fontHeight = fm.getMaxAscent() + fm.getMaxDescent() 
						    + fm.getLeading() + 2;
					frame = fontHeight;
					g.dispose();
						   
					if (!prepared)
						prepare();	
				}
	
				// New data hasn't been prepared yet
				if (!prepared) {
					// Until the text is prepared, each pass retries the layout; a
					// NullPointerException from it is ignored and the layout is retried on the
					// next pass.
					try {
						prepare();
					} catch (java.lang.NullPointerException npe){}
				} else      		   
					move();
			   		
				try {
					// Tick length is 101 - speed ms using the outer panel's speed, 41 ms by
					// default; interruption ends the thread.
					Thread.sleep(101 - speed);
				} catch (java.lang.InterruptedException ie) {
					return;
				}
			}
		}
	//----------------------------------------------------------------------------   
		private void move() {
	        // Chooses the animator on each tick: scroll by default; a new item during scrolling
	        // starts a wipe from the full width; once the wipe reaches 0, the reused scroll
	        // animator returns after a 10-tick pause.
	        if (animator == null) {
	         	animatorType = 1;
	         	if (scrollHolder == null) scrollHolder = new Scroll();
	         	animator = scrollHolder;
	         	animator.sleep(10);
	        }
	                        
			if (newItem && animatorType == 1) {
	          		animatorType = 2; 
	          		if (wiper == null) wiper = new Wipe();
	          			wiper.resetWipe();
	          		animator = wiper;
			}
			
			if (xpos == 0 && animatorType == 2) {
				newItem = false;
		          	animatorType = 1;
		          	if (scrollHolder == null) scrollHolder = new Scroll();
		          	animator = scrollHolder;
		          	animator.sleep(10);
			}
			
			animator.tick(); // do the work
		}	

		/**
		 * Lays out the current text into the backing image: breaks the message into lines that fit
		 * width - 12 pixels, grows the image if the lines plus one screen height exceed its
		 * height, then draws the label, its underline and the lines. Returns unprepared when the
		 * component has no width; synchronized with setText so the text cannot change mid-layout.
		 */
		public synchronized void prepare() {
			int width = getSize().width;
			
			if (width == 0) return;
			
			width = width - 10; // space at end of scrolling line
			xspeed = width / 50; 
			Vector lines = new Vector();
			StringBuffer line = new StringBuffer();
			// Delimiters come back as tokens: spaces are dropped and rejoined as single spaces,
			// and a newline ends the line.
			StringTokenizer tokenizer = new StringTokenizer(message, " \t\n\r", true);
			
			while(tokenizer.hasMoreTokens()) {
				String tok = tokenizer.nextToken();
				if (tok.equals(" ")) continue;
	
				if (tok.equals("\n")) {
					lines.addElement(line.toString());
					line = new StringBuffer();
				} 
				else if (fm.stringWidth(line.toString()+" "+tok) > width-2) {
			    		lines.addElement(line.toString());
			    		line = new StringBuffer();
			    		line.append(tok);
		  	    		line.append(" ");
				} else {
			    		line.append(tok);
			    		line.append(" ");
				}
			}
			
			if (line.length() > 0) lines.addElement(line.toString());
			
			int computedHeight = lines.size() * fontHeight;
	
			Dimension d = getSize();
	
			// Reallocates only to grow; e.g. 10 lines of 17 pixels on a component 100 high need
			// 270 rows.
			if (computedHeight + d.height > previousHeight) {
		    		if (backingStoreImage != null) {
		    			backingStoreImage.flush();
		    		}
	    
		    		backingStoreImage = createImage(d.width, computedHeight + d.height);
		    		previousHeight = d.height + computedHeight;
			}
	
			Graphics g = backingStoreImage.getGraphics();
	
			g.setColor(Color.black);
			g.fillRect(0,0,d.width, computedHeight + d.height + 200);
			// The label baseline sits one font height minus leading from the top; the grey line
			// four pixels below it, with black just above, underlines it.
			position = fm.getHeight() - fm.getLeading();
			g.setColor(Color.lightGray);
			g.drawLine(0,position+4, d.width-10,position + 4);
			g.setColor(Color.black);
			g.drawLine(0,position+3, d.width-10,position + 3);
	
			Font old = g.getFont();
	
			g.setFont(labelFont);
			g.setColor(Color.white);
			g.drawString(label,2,position);		
			g.setFont(old);
			// The body starts one fontHeight below the underline; after the loop, position is the
			// y just past the last line.
			labelBottom = position + 5;
			position = position + 4 + fontHeight;
			g.setColor(Color.white);
	
			for (Enumeration e = lines.elements() ; e.hasMoreElements() ;) {
	  		  	String aline = (String) e.nextElement();
		  		g.drawString(aline,2,position);
		  		position = position + fontHeight;
			}
	
			g.dispose();
			lines.removeAllElements();
			lines = null;
			prepared = true;
		}
	//----------------------------------------------------------------------------   
		public synchronized void setText(String label, String message) {
			// Resets the scroll offset and pass count and flags newItem, so the scroller thread
			// re-lays out the text and wipes it in.
			this.label = label;
			this.message = message;
			prepared = false;
			scrollPosition = 0;
			scrolled = 0;
			newItem = true;
		}
		
		abstract class  Animate {
			public Animate(){
			}
			
			/**
			 * Ticks left to wait before animate() runs again; tick() uses up one per call.
			 */
			int sleepTicks;
			
			public void sleep(int ticks) {
				sleepTicks = ticks;
			}
			
			public boolean tick() {
			    if (sleepTicks > 0) {
			    	sleepTicks--;
			    	return true;
			    }
			    
			    return animate();
			}
			
			public abstract boolean animate();
		}

		/**
		 * Slides a new item in sideways by lowering xpos by xspeed per tick, clamped at 0; e.g.
		 * width 410 with xspeed 8 takes 52 ticks.
		 */
		class Wipe extends Animate {
			public Wipe(){
				resetWipe();
			}
		
			public void resetWipe() {
				Dimension d = getSize();
				xpos = d.width;
			}
			
			public boolean animate() {	
		    	xpos = xpos - xspeed;
		    	
		    	if (xpos < 0) 
		    		xpos = 0; 
		    
		    	repaint(1); 
		    	sleep(0);
				
				if (xpos == 0) {
					return true; // finished for now
				
				} else {
					return false;
				}
			}
		}
	
		/**
		 * Moves the body up one pixel per tick; once the end of the text has moved above
		 * labelBottom, it restarts the body at the component's height and counts a pass.
		 */
		class Scroll extends Animate {	
			public boolean animate() {	
				Dimension d = getSize();
		    	scrollPosition--;
		    	if (scrollPosition+position < labelBottom) { // finished scrolling through item
					scrollPosition = d.height;
					++scrolled;
		    	}
		    				
				repaint(1);
				sleep(0);
				
				return true; // keep going until new item message shows up
			}
		}	
	}   
//----------------------------------------------------------------------------   
}
//**************************************************************************
