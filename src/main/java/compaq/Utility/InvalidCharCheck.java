/*
 * Checks text for a fixed set of characters and escapes them. checkString rejects any string that
 * holds one of them. transformIn swaps each such character for its entry in convert, and
 * transformOut turns those entries back into characters. sqlSafeThis separately pairs up single
 * quotes.
 */
package compaq.Utility;

import java.util.StringTokenizer;

public class InvalidCharCheck{
/**
 * The three arrays are parallel: index i refers to the same character in invalidChars, convert and
 * htmlChars, so any new character needs an entry in all three.
 */
static final char[] invalidChars={'<', '>', '"', '&', '\'','_','#','+','|','%'};
static final String[] convert={"&lt;", "&gt;", "&quot", "&amp;", "''","_","#","+","&bar;","%"};
static final String[] htmlChars={"&lt;", "&gt;", "&quot", "&amp;", "'","_","#","+","|","%"};
/**
 * Returns false at the first listed character found, so an empty string passes.
 */
public static  boolean checkString(String st){
	for (int i=0;i<invalidChars.length;i++){
		char c=invalidChars[i];
		if(st.indexOf(c)>=0)return false;
	}
	return true;
}
/**
 * Joins htmlChars into one string so the list of forbidden characters can be shown in a page.
 */
public static String getInvalidCharsHtmlReady(){
	StringBuffer sb=new StringBuffer();
		for (int i=0;i<htmlChars.length;i++){
			sb.append(htmlChars[i]);
			}
	return sb.toString();
	}
	public static String getInvalidCharsNonHtml(){
	StringBuffer sb=new StringBuffer();
		for (int i=0;i<invalidChars.length;i++){
			sb.append(invalidChars[i]);
			}
	return sb.toString();
	}
/**
 * Makes a single pass and replaces each character by convert at the same index. For example, a<b
 * becomes a&lt;b and ' becomes ''. Entries that map to themselves pass through unchanged.
 */
public static String transformIn(String st){
boolean replaceFlag;
char c;
String replace;
StringBuffer work=new StringBuffer();
char cStr;
for (int j=0;j<st.length();j++){
	replaceFlag=false;
	cStr=st.charAt(j);
	for (int i=0;i<invalidChars.length;i++){
		c=invalidChars[i];
		if (c==cStr){
			replaceFlag=true;
			replace=convert[i];
			work.append(replace);
			break;
			}
		}
	if(!replaceFlag){
		work.append(cStr);
		}
	}
return work.toString();
}
/**
 * Runs one pass per table entry: every occurrence of convert[i] is replaced by invalidChars[i],
 * and the rebuilt string is the input for entry i+1. For example, a&lt;b becomes a<b in the pass
 * for i=0.
 */
public static String transformOut(String st){
int start;
int  loc;
boolean transformedFlag;
StringBuffer work=new StringBuffer();
String replace;
char c;
String s;
String transformedStr;
start=0;
transformedStr=st;
for (int i=0;i<invalidChars.length;i++){
	c=invalidChars[i];	
	replace=convert[i];
	transformedFlag=false;
	start=0;
	while(true){
		loc=transformedStr.indexOf(replace,start);
		if(loc==-1){
			break;
			}
	else
			transformedFlag=true;
			s=transformedStr.substring(start,loc);
			work.append(s);
			work.append(c);
			// Scanning resumes after the matched text, so overlapping matches are not found.
			start=loc+replace.length();

			}
			if (transformedFlag){
				transformedFlag=false;
				// Appends whatever follows the last match.
				if(start<transformedStr.length()){
						work.append(transformedStr.substring(start));
						}
				transformedStr=work.toString();
				work.setLength(0);
				}
			}
return transformedStr;
}
public static String sqlSafeThis(String s){
	// a single quote not followed by another one is doubled,
	// so that quotes in the result come in pairs

	if(s==null)return s;
	// With returnDelims set to true, each quote is its own token. A single token means the string
	// has no quote, or is only a quote, and it is returned as it is.
	java.util.StringTokenizer sTok = new java.util.StringTokenizer(s, "'", true);
	int nNumberOfTokens = sTok.countTokens();
	if (nNumberOfTokens > 1)
	{
		StringBuffer wrkStr = new StringBuffer();
		boolean quoteFlag = false;

		for (int i=0; i<nNumberOfTokens;i++)
		{
			String tokenStr = sTok.nextToken();

			if (tokenStr.equals("'"))
			{
				// quoteFlag marks a quote that is still unpaired. A second quote closes the pair,
				// and text after a lone quote gets an extra quote first. For example, tokens it,
				// ', s produce it''s.
				if (quoteFlag==false)
				{
					quoteFlag = true;
					wrkStr.append(tokenStr);
				}
				else
				{
					quoteFlag = false;
					wrkStr.append(tokenStr);
				}
			}
			else
			{
				if (quoteFlag)
				{
					quoteFlag = false;
					wrkStr.append("'");
				}
				wrkStr.append(tokenStr);
			}
		}
		// A lone quote at the very end is doubled as well.
		if (quoteFlag)
			wrkStr.append("'");
		return wrkStr.toString();
	}
		return s;
	}

	}
