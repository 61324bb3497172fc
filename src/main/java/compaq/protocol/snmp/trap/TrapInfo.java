/*
 * Holds one parsed SNMP trap as strings. Header fields go through plain setters and getters, and
 * three parallel vectors hold each varbind's type, name and value at the same index. Callers fill
 * the object first and read it afterwards. The stored varbind count is kept apart from the
 * vectors' sizes.
 */
package compaq.protocol.snmp.trap;

import java.util.Vector;

public class TrapInfo
{
    String trapEnterprise;
    String trapAddress;
    String trapGenericId;
    String trapSpecificId;
    String trapTime;
    String trapCommunity;
    /**
     * The filler sets this explicitly rather than deriving it from the vectors, so readers that
     * loop up to it rely on it matching the number of entries stored.
     */
    int trapVarbindCount;
    /**
     * Initial capacity 4, growing by 2; each of the three vectors holds one entry per varbind at
     * the same position.
     */
    Vector trapVarbindType = new Vector(4, 2);
    Vector trapVarbindName = new Vector(4, 2);
    Vector trapVarbindValue = new Vector(4, 2);


    public void setTrapEnterprise( String trapEnterpriseStr ) {
	 trapEnterprise = trapEnterpriseStr;
    }

    public String getTrapEnterprise()	{
	return trapEnterprise;
    }

    public void setTrapAddress( String trapAddressStr ) {
	 trapAddress = trapAddressStr;
    }

    public String getTrapAddress() {
	return trapAddress;
    }

    public void setTrapGenericId( String trapGenericIdStr ) {
	trapGenericId = trapGenericIdStr;
    }

    public String getTrapGenericId() {
	return trapGenericId;
    }

    public void setTrapSpecificId ( String trapSpecificIdStr ) {
	trapSpecificId = trapSpecificIdStr;
    }

    public String getTrapSpecificId() {
	return trapSpecificId;
    }


    public void setTrapTime( String trapTimeStr ) {
	trapTime = trapTimeStr;
    }

    public String getTrapTime() {
	return trapTime;
    }

    public void setTrapCommunity( String trapCommunityStr ) {
	trapCommunity = trapCommunityStr;
    }

    public String getTrapCommunity() {
	return trapCommunity;
    }

    public void setTrapVarbindCount( int count ) {
	trapVarbindCount = count;
    }

    public int getTrapVarbindCount() {
	return trapVarbindCount;
    }


    public void setTrapVarbindType( String vType, int nIndex ) {
	// insertElementAt shifts later entries up, so filling indices in order 0, 1, 2 simply appends;
	// an index above the current size throws ArrayIndexOutOfBoundsException.
	trapVarbindType.insertElementAt( vType, nIndex );
    }

    public String getTrapVarbindType( int nIndex ) {
	return (String) trapVarbindType.elementAt( nIndex );
    }

    public void setTrapVarbindName( String vName, int nIndex ) {
	trapVarbindName.insertElementAt( vName, nIndex );
    }

    public String getTrapVarbindName( int nIndex ) {
	return (String) trapVarbindName.elementAt( nIndex );
    }

    public void setTrapVarbindValue( String vValue, int nIndex ) {
	trapVarbindValue.insertElementAt( vValue, nIndex );
    }

    public String getTrapVarbindValue( int nIndex ) {
	return (String) trapVarbindValue.elementAt( nIndex );
    }

}
