/*
 * Holds one broadcast notice: its type, id and text, plus a skip flag that can be set but never
 * cleared. Equality compares the notice id alone, while the hash uses the notice type. getLabel
 * turns the type into display text through a cached resource bundle.
 */
package compaq.OperationalGroup.events;

import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.util.Vector;

public class BroadcastEntry implements Serializable {
	Vector elements = new Vector();
	int noticeType;
	int noticeId;
	String text;
	boolean skip;
	
	
	public BroadcastEntry(int ntype, int id, String c) {
		noticeType = ntype;
		noticeId = id;
		text = c;
		skip = false;
	}
	
	
	public boolean getSkip() {
		return skip;	
	}
	
	public void setSkip() {
		skip = true;
	}
	
	
	
	public int getType() {
		return noticeType;
	}
	
	public int getNoticeId() {
		return noticeId;	
	}
	
	public String getLabel() {
		UIBundle bundle = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache", "NoticeType_en");
		String result = null;
		// The type number becomes the key string, so type 3 looks up key "3" with the attribute
		// "label".
		result = bundle.getString("NoticeType",""+noticeType,"label");
		return result;
	}
	
	public String getContents() {
		return text;
	}
	
	public boolean equals(Object test) {
		try {
			// Only noticeId is compared; an argument of another class fails this cast and the
			// method returns false.
			BroadcastEntry c = (BroadcastEntry)test;
			if (noticeId == c.noticeId) return true;
		} catch (ClassCastException cce) {
		
		}
		return false;
	}
	
	
	
	/**
	 * The hash uses only the type, so in hashed collections two entries with the same id are found
	 * as equal only when their types also match.
	 */
	public int hashCode() {
		return noticeType;  // hope they aren't totally random		
	}
	
}
