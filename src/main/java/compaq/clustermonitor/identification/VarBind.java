/*
 * Parses one variable binding from a shared tokenizer by taking five tokens in order: oid, type,
 * length, one discarded token, then value.
 */
package compaq.clustermonitor.identification;

import java.util.StringTokenizer;

class VarBind {

    public String oid     = null;
    public String type    = null;
    public String length  = null;
    public String value   = null;


    public VarBind(StringTokenizer responseBuf) {
        // Tokenize them
        oid     = responseBuf.nextToken();
        type    = responseBuf.nextToken();
        length  = responseBuf.nextToken();
        responseBuf.nextToken();  // skip the next token
        value  = responseBuf.nextToken();
    }

}
