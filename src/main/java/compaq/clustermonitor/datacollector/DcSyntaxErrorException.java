package compaq.clustermonitor.datacollector;

/** 
 * Exception which might be thrown if there is a Syntax error in oids and
 * request types
 *
 * @see  Dc
 */
public class DcSyntaxErrorException extends Exception {
	
	public DcSyntaxErrorException() {

	}

	/**
	 * Dc.MakeReplyObject throws this with a message naming the bad oid, index or group count.
	 */
	public DcSyntaxErrorException(String msg) {
		super(msg);
	}

}
