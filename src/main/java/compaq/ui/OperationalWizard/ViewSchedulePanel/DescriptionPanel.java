package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.HotTextControl.Displayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class DescriptionPanel extends Displayer {
	private Vector sentenceVector;
	private Sentence titleSentence;
	/**
	 * Set when the first sentences are loaded. The next paint clears it and runs draw once, so
	 * later paints do not rebuild the displayer.
	 */
	private boolean initialized;
	ButtonEnableObject finishEnabler;


	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		DescriptionPanel()
	//
	// Description:
	//		Inherits Displayer				
	///////////////////////////////////////////////////////////////////////////////////////////
	public DescriptionPanel() {
		super();
		initialized = false;
		sentenceVector = new Vector(10);
		setBackground(Color.white);
	}
		
   	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setButtonAdapter(...)
	//
	// Description:
	//		Sets the object that enables or disables the Finish button.
	//				
	///////////////////////////////////////////////////////////////////////////////////////////	
	public void setButtonAdapter(ButtonEnableObject finish) {
		this.finishEnabler = finish;	
		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		(public) setTitle(...)
	//
	// Description:
	//		Sets the title sentence shown as the first line of the panel.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
    public void setTitle(String text) {
	
		StringObj titleStr = new StringObj(text);
		titleStr.setFont(new Font("SansSerif", Font.BOLD, 14));
		
      	titleSentence = new Sentence(titleStr, null);
		
    }
	

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		(public) initializeDescriptionPanel(...)
	//
	// Description:
	//		Takes title panel and adds it to the vector.
	//		Once the sentence vector has been constructed we repaint the panel..		
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	 public void initializeDescriptionPanel(Vector initVector) {
    	
		int num = initVector.size();

		for (int i=0; i < num; i++) {
			
			// The title goes in only when the vector is empty, so it always sits at index 0 and
			// drawList prints it without a tab. An empty initVector adds nothing, not even the
			// title, and leaves initialized false.
			if (sentenceVector.isEmpty()) {
				sentenceVector.addElement(titleSentence);
				initialized = true;
			}
			sentenceVector.addElement((Sentence)initVector.elementAt(i));
		}
		// Only a repaint is requested here; the actual draw happens in paint, driven by the
		// initialized flag.
		repaint();
    }
		
    public void flushSentenceVector() {
    	sentenceVector.removeAllElements();
    }

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		(public) addSentence(...)
	//
	// Description:
	//		This method adds a sentence (a StringObj and a HotLink) to the sentenceVector.
	//		Before adding it, if the vector is empty, we add the title sentence to vector,
	//		then we add the sentence.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
    public void addSentence(Sentence sentence) {
    	// Same title rule as initializeDescriptionPanel: the title is present only while at least
    	// one other sentence is.
    	if (sentenceVector.isEmpty())
			sentenceVector.addElement(titleSentence);
	
		sentenceVector.addElement(sentence);	
		draw();
	}

    public void removeSentence(Sentence sentence) {
    	removeSentence(sentence, sentenceVector);
    }

	public Dimension preferredSize() {
		return getPreferredSize();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		(public) getPreferredSize(...)
	//
	// Description:
	//		This method returns the dimension of the panel as an instance of the
	//		Dimension class, the size will be increased for every row that needs
	//		to be added.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	public Dimension getPreferredSize() {
		// Height is (size + 1) * 15, with a minimum of 50. For example, a title plus 3 sentences
		// gives size 4, so 5 rows and 75 pixels. An empty vector gives 1 row, 15 pixels, raised to
		// 50.
		int num = sentenceVector.size() - 1;
		if (num >= 0) {
			num++;
		} else {
			num = 0;
		}
		num = num + 1; // add a dimension for the title
		int h = num * 15;
		if (h < 50) {
			h = 50;
		}
		return new Dimension(300, h);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		(public) draw(...)
	//
	// Description:
	//		First we remove everything from the Displayer (empty it),
	//		then we call the drawList method to put everything
	//		added to the vector onto the panel, then check whether Finish can be enabled.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
    public void draw() {
    	// The displayer is emptied first so drawList starts fresh rather than appending to earlier
    	// output.
    	removeAll();
   		drawList(sentenceVector);
   		// checkSaveButton reaches finishEnabler whenever the vector is non-empty. setButtonAdapter
   		// must therefore be called before any sentence is drawn, or this throws.
   		checkSaveButton();
    }
  	
  	public void paint(Graphics g) {
  		super.paint(g);
  		   		
  		if (initialized) {
	  		initialized = false;
    		draw();
    	}
    	
    }

    private void removeSentence(Sentence sentence, Vector dataVector) {
   		dataVector.removeElement(sentence);
		// only the title is left
		if (dataVector.size() == 1) {
			// Emptying the vector lets the next addSentence put the title back at index 0 instead
			// of keeping a lone title.
			dataVector.removeAllElements();
		}
		draw();
    }

    private void drawList(Vector list){
    	int num = list.size();
   		for (int i=0; i < num; i++) {
	   		Sentence sent = (Sentence) list.elementAt(i);
    		StringObj strObj = sent.getStringObj();
			HotLink hotLink = sent.getHotLink();
			// The first row is printed flush; every later row is indented with a tab.
			if (i == 0) {
				print(strObj);
			} else {
				printTab(strObj);
			}
			if (hotLink == null) {
				println();
			} else {
				println(hotLink);
			}
    	}
		// A trailing blank line is printed only when at least one row was drawn.
		if (num > 0) {
			println();
		}			
    }
		
	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		checkSaveButton()
	//
	// Description:
	//	When Sentences are added/removed from the sentenceVector 
	//  we validate if the save button can be active.
	///////////////////////////////////////////////////////////////////////////////////////
	private void checkSaveButton() {
	
		boolean enableSave = true;
		boolean didIt = false;
    	int num = sentenceVector.size();
   
   		for (int i=0; i < num; i++) {
   			
   			// didIt stays false for an empty vector, so fromBottom is then left unchanged rather
   			// than being reported as true.
   			didIt = true;
   			
	   		Sentence sent = (Sentence) sentenceVector.elementAt(i);
    		// Sentences without a hot link, such as the title, never block Finish. Every
    		// hot-linked sentence must be selected.
    		if (sent.getHotLink() != null) {
    						
				if (sent.isSelected() == false) {
					enableSave = false;
				}
			}
		}

		if (didIt == true) {
			
			if (enableSave == true) {
				finishEnabler.setFromBottom(true);
			} else if (enableSave == false) {
				finishEnabler.setFromBottom(false);
			}	
		}
	}	
}
