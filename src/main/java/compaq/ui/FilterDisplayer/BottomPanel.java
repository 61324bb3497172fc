/*
 * Renders a plain-text summary of filter criteria as an include section and an exclude section.
 * Each key passed to registerViewType gets its own include and exclude sentence vectors, plus a
 * subtitle sentence that is inserted at the front when the first sentence arrives. draw rebuilds
 * all the text from these tables and then pushes a save-button decision into the
 * ButtonEnableObject. Title strings, the button adapter and each key's registration must be in
 * place before sentences are added or drawn.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.HotTextControl.Displayer;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BottomPanel extends Displayer {
	private Sentence includeTitleSentence;
	private Sentence excludeTitleSentence;
	private ButtonEnableObject saveButtonAdapter;
	private boolean initialized = false;
	
	/**
	 * Maps a view-type key to its sentences; when the vector is non-empty, element 0 is the
	 * subtitle.
	 */
	Hashtable inclusionSentenceHash = new Hashtable();
	Hashtable exclusionSentenceHash = new Hashtable();
	Hashtable subTitleHash = new Hashtable();
	Hashtable subTitleExcludeHash = new Hashtable();
	public BottomPanel() {
		super();

		this.setBackground(Color.white);


	}
	
	public void setSaveButtonAdapter(ButtonEnableObject adapter) {
		saveButtonAdapter = adapter;
	}

	public void setInclusionString(String s){
		StringObj includeTitle = new StringObj(s);
		includeTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		includeTitleSentence = new Sentence(includeTitle,null);
	}
	
	public void setExclusionString(String s) {
		StringObj excludeTitle = new StringObj(s);
		excludeTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		excludeTitleSentence = new Sentence(excludeTitle,null);
	}
	
	/**
	 * Registering a key again replaces its vectors and drops any sentences already added for it.
	 */
	public void registerViewType(Object key, String viewType) {	
		Vector viewTypeIncludeSentenceVector = new Vector(10);
		Vector viewTypeExcludeSentenceVector = new Vector(10);
		StringObj viewTypeTitle = new StringObj(viewType);
		Sentence viewTypeTitleSentence = new Sentence(viewTypeTitle,null);
		StringObj viewTypeExcludeTitle = new StringObj(viewType);
		Sentence viewTypeTitleSentenceExclude = new Sentence(viewTypeExcludeTitle,null);
		subTitleHash.put(key,viewTypeTitleSentence);
		subTitleExcludeHash.put(key,viewTypeTitleSentenceExclude);
		inclusionSentenceHash.put(key,viewTypeIncludeSentenceVector);
		exclusionSentenceHash.put(key,viewTypeExcludeSentenceVector);
	}
	
	public void initializeBottomPanel() {
		initialized = true;
	}
	
	/**
	 * Unlike addInclusionSentence this does not redraw; the first paint after
	 * initializeBottomPanel draws everything.
	 */
	public void addInitialInclusionSentence(Sentence sentence,Integer viewType){
		Vector sentenceVector = (Vector) inclusionSentenceHash.get(viewType);
		if(sentenceVector.isEmpty()) {
			sentenceVector.addElement((Sentence)subTitleHash.get(viewType));
		}
		sentenceVector.addElement(sentence);
	}
	
	public void addInclusionSentence(Sentence sentence, Integer viewType) {
		Vector sentenceVector = (Vector) inclusionSentenceHash.get(viewType);
		if(sentenceVector.isEmpty()) {
			sentenceVector.addElement((Sentence)subTitleHash.get(viewType));
		}
		sentenceVector.addElement(sentence);
		draw();
	}

	public void removeInclusionSentence(Sentence sentence,Integer viewType) {
		Vector sentenceVector = (Vector) inclusionSentenceHash.get(viewType);
		sentenceVector.removeElement(sentence);
		// A size of one means only the subtitle is left, so the section for this key disappears.
		if(sentenceVector.size() == 1) {
			sentenceVector.removeAllElements();
		}
		draw();

	}

	public void addInitialExclusionSentence(Sentence sentence,Integer viewType){
		Vector sentenceVector = (Vector) exclusionSentenceHash.get(viewType);
		if(sentenceVector.isEmpty()) {
			sentenceVector.addElement((Sentence)subTitleExcludeHash.get(viewType));
		}
		sentenceVector.addElement(sentence);
	}
	
	
	public void addExclusionSentence(Sentence sentence,Integer viewType) {
		Vector sentenceVector = (Vector) exclusionSentenceHash.get(viewType);
		if(sentenceVector.isEmpty()) {
			sentenceVector.addElement((Sentence)subTitleExcludeHash.get(viewType));
		}
		sentenceVector.addElement(sentence);
		draw();
	}

	public void removeExclusionSentence(Sentence sentence,Integer viewType) {
		Vector sentenceVector = (Vector) exclusionSentenceHash.get(viewType);
		sentenceVector.removeElement(sentence);
		if(sentenceVector.size() == 1) {
			sentenceVector.removeAllElements();
		}
		draw();
	}

	/**
	 * Counts one 15 pixel line per sentence (subtitles included), per section title and per blank
	 * line after each non-empty list; a subtitle plus two sentences gives 3 + 1 + 1 = 5 lines, or
	 * 75 pixels. The height is never below 50.
	 */
	public Dimension getPreferredSize() {
		int numInclude = 0;
		int numExclude = 0;
		int numKey = 0;
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector = (Vector) inclusionSentenceHash.get(tempKey);
			numInclude = numInclude + sentenceVector.size();
			if(sentenceVector.size() > 0) // it will have a title
				numKey++;
		}
		keyEnum = exclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector = (Vector) exclusionSentenceHash.get(tempKey);
			numExclude = numExclude + sentenceVector.size();
			if(sentenceVector.size() > 0) // it will have a title
				numKey++;
		}
		int numTitle = 1;
		if(numExclude > 0)
			numTitle = 2;
		int totalLines =numInclude+numExclude+numTitle+numKey;
		int h = totalLines*15;
		if(h < 50)
			h = 50;
		return new Dimension(300,h);
	}
	/**
	 * True as soon as any vector in the table has an entry.
	 */
	public boolean needTitle(Hashtable table){
		Enumeration keyEnum = table.keys();
		boolean need = false;
		while(keyEnum.hasMoreElements() && !need) {
			Object key = keyEnum.nextElement();
			Vector v = (Vector) table.get(key);
			if(!v.isEmpty())
				need = true;
		}
		return need;		
	}
	
	public void draw() {
		// Clears earlier output so each draw starts from empty; Hashtable key order is
		// unspecified, so the order of view types can vary.
		removeAll();
		boolean needTitle = needTitle(inclusionSentenceHash);
		if(needTitle) {
			StringObj strObj = includeTitleSentence.getStringObj();
			println(strObj);
		}
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =(Vector) inclusionSentenceHash.get(tempKey);
			drawList(sentenceVector);
		}
		needTitle = needTitle(exclusionSentenceHash);
		if(needTitle) {
			StringObj strObj = excludeTitleSentence.getStringObj();
			println(strObj);
		}
		keyEnum = exclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector =(Vector) exclusionSentenceHash.get(tempKey);
			drawList(sentenceVector);
		}
		checkSaveButton();

	}
	
	public void paint(Graphics g) {
		super.paint(g);
		// Draws once after initializeBottomPanel, then clears the flag so later repaints do not
		// rebuild the text.
		if(initialized) {
			initialized = false;
			draw();
		}

	}
	private void drawList(Vector list) {
		int num = list.size();
		StringObj strObj;
		Sentence sent;
		HotLink hotLink;
		for(int i = 0; i < num;i++) {
				
			sent = (Sentence) list.elementAt(i);
			strObj = sent.getStringObj();
			hotLink = sent.getHotLink();
			printTab();
			// The subtitle gets one tab, the first sentence two, and each later one a tab plus a
			// bold italic AND marker.
			if(i == 1) {
				printTab();
			}
			if(i > 1){
				StringObj orStrObj = new StringObj("AND     ");
				orStrObj.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD | java.awt.Font.ITALIC, 10));
				printTab(orStrObj);
			}
			print(strObj);
			// Sentences with a hot link print the link and end the line; the rest end the line
			// right after their text.
			if(hotLink != null) {
				println(hotLink);
				if(!sent.isSelected()) {
					boolean enableSave = false;
				}
			} else
				println();	
		}
		// A blank line follows each non-empty list, matching the extra line counted in
		// getPreferredSize.
		if(num > 0)
			println();
	}
	/**
	 * Save is allowed only while every sentence that carries a hot link is selected.
	 */
	private void checkSaveButton() {
		boolean enableSave = true;
		boolean didIt = false;
		Enumeration keyEnum = inclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector = (Vector) inclusionSentenceHash.get(tempKey);
			int num = sentenceVector.size();
			for(int i = 0; i < num; i++){
				didIt = true;
				Sentence sent = (Sentence) sentenceVector.elementAt(i);
				if(sent.getHotLink() != null) {
					if(!sent.isSelected())
						enableSave = false;
				}
			}
		}
		keyEnum = exclusionSentenceHash.keys();
		while(keyEnum.hasMoreElements()) {
			Integer tempKey = (Integer) keyEnum.nextElement();
			Vector sentenceVector = (Vector) exclusionSentenceHash.get(tempKey);
			int num = sentenceVector.size();
			for(int i = 0; i < num; i++){
				didIt = true;
				Sentence sent = (Sentence) sentenceVector.elementAt(i);
				if(sent.getHotLink() != null) {
					if(!sent.isSelected())
						enableSave = false;
				}
			}
		}
		// With no sentences at all the button's bottom flag is left unchanged.
		if(didIt) {
			if(enableSave)
				saveButtonAdapter.setFromBottom(true);
			else if(!enableSave)
				saveButtonAdapter.setFromBottom(false);
		}
		
	}

}
