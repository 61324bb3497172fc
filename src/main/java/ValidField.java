/*
 * Checks a text value against the rule for one of five field kinds chosen by the integer
 * constants, returning false when a rule fails and throwing for an unknown kind. Tokenizing with
 * the forbidden characters returned as tokens lets a single token count reject any value
 * containing one of them.
 */
import java.util.StringTokenizer;

public class ValidField {
	
	public static final int SERVER_NAME = 1;
	public static final int PROGRAM_FOLDER = 2;
	public static final int USER_NAME = 3;
	public static final int PASSWORD = 4;
	public static final int INT_GT0 = 5;

	public ValidField() {
	}

	public static boolean isValid(String input, int fldType)
	throws Exception {
		boolean val = true;
		try {
		    if (fldType==SERVER_NAME) {         //  Server Name
				StringTokenizer st = new StringTokenizer(input,"\\\"/[]:;|=,+*?<>",true);
				// Only a single token that is not itself a forbidden character passes: "srv01" is
				// valid, while "a:b" gives three tokens and ":" alone is a delimiter token.
				if (st.countTokens() > 1 || (st.hasMoreTokens() && "\\\"/[]:;|=,+*?<>".indexOf(st.nextToken()) >= 0)) val = false;
				if (input.length() > 15) val = false;
				if (input.length() < 1) val = false;
		    }
		    else if (fldType==PROGRAM_FOLDER) { //  Program Folder
				StringTokenizer st = new StringTokenizer(input,"\\/:|=*?<>",true);
				if (st.countTokens() > 1 || (st.hasMoreTokens() && "\\/:|=*?<>".indexOf(st.nextToken()) >= 0)) val = false;
				if (input.length() > 255) val = false;
				if (input.length() < 1) val = false;
		    }
		    else if (fldType==USER_NAME) {      //  User Name
				StringTokenizer st = new StringTokenizer(input,"\\/:|=*?<>",true);
				if (st.countTokens() > 1 || (st.hasMoreTokens() && "\\/:|=*?<>".indexOf(st.nextToken()) >= 0)) val = false;
				if (input.length() > 20) val = false;
				if (input.length() < 1) val = false;
		    }
		    else if (fldType==PASSWORD) {       //  Password
		    	// Length is the only check, so an empty password is valid.
		    	if (input.length() > 14) val = false;
		    }
		    else if (fldType==INT_GT0) {        //  Integer greater than zero
		    	int i = -1;
				if (input.length() < 1) val = false;
		    	try {
		    		i = Integer.parseInt(input);
		    		if (i<1) val = false;
		    	}
		    	catch (Exception ex) {
					val = false;
		    	}
		    }
		    else {
		    	throw new Exception("Field Validator not found");
		    }
		} catch (Exception e) {
		    throw new Exception("isValid Error: "+e.getMessage());
		}
		return val;
	}
}
