/*
 * Loads one stored SNMP trap and its varbinds from a JDBC database and renders them as
 * newline-separated text. initDbValues runs a fixed chain of steps, and each reads what earlier
 * steps left in the fields: the trap row gives the varbind count and definition id, the varbind
 * rows give OIDs and values, the definition rows give MIB ids, and mibItems gives names, syntax,
 * enum counts and instance counts. Instance objects are then built, resolved, described and
 * valued, after which enum numbers and OID values are turned into text. The per-varbind Vectors
 * are parallel and indexed by position i, which matches varbind_number i+1. Instance objects sit
 * in one flat Vector in varbind order, and displayTrap walks it using the per-varbind instance
 * counts.
 */
package compaq.protocol.snmp.trap;

import compaq.OperationalGroup.NoticeObject;
import compaq.api.ApiUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class TrapDisplayObject
{
	String trapReceived;
	String trapSource;
	String trapDescription;
	/**
	 * Per-varbind description strings, parallel to trapVbValueTbl; setVarbindEnumValues may append
	 * extra entries past trapVbCount's original value.
	 */
	Vector trapVbDescTbl;
	Vector trapVbValueTbl;
	/**
	 * MIB ids read from trapVarbinds, one per varbind position that had a row, as Integer.
	 */
	Vector trapVbRecTbl;
	Vector trapVbOidTbl;
	/**
	 * Instance count per varbind as Integer; the instances of varbind i start in
	 * trapVbInstanceObjTbl at the sum of the counts before i.
	 */
	Vector trapVbInstanceTbl;
	Vector trapVbInstanceObjTbl;
	Vector trapVbEnumTbl;
	Vector trapVbMibNameTbl;
	Vector trapVbMibSyntaxTbl;
	/**
	 * Static, so it is shared by every instance: it maps an OID value string to the MIB name that
	 * scanVbMibSyntaxTbl resolved for it, and later lookups skip the database.
	 */
	static Hashtable oidTbl;
	/**
	 * Bounds most per-varbind loops; it is set from varbind_rec_count and can grow in
	 * setVarbindEnumValues.
	 */
	int trapVbCount;
	/**
	 * The query methods treat -1 as "no record" and return false; the field's default value is 0,
	 * not -1.
	 */
	int trapDbRec;
	int trapDbDefinitionId;
	int trapNoticeId;
	/**
	 * Static syntax id of OBJECT_IDENTIFIER; 0 means it has not been looked up yet.
	 */
	static int nSyntaxOID;
	/**
	 * 1-based position of the varbind whose value is read as a bit mask of enum flags; 0 turns
	 * this off.
	 */
	int bitmapVbElement;
	NoticeObject notice_Object;

	public TrapDisplayObject()
	{
		trapReceived = null;
		trapSource = null;
		trapDescription = null;
		// Initial capacity 4, growing by 2 elements at a time.
		trapVbDescTbl = new Vector(4, 2);
		trapVbValueTbl = new Vector(4, 2);		
		trapVbRecTbl = new Vector(4, 2);
		trapVbOidTbl = new Vector(4, 2);
		trapVbInstanceTbl = new Vector(4, 2);
		trapVbInstanceObjTbl = new Vector(4, 2);
		trapVbEnumTbl = new Vector(4, 2);
		trapVbMibNameTbl = new Vector(4, 2);
		trapVbMibSyntaxTbl = new Vector(4, 2);
		bitmapVbElement = 0;
		// The first object constructed creates the shared cache, and later ones reuse it.
		if (oidTbl == null)
			oidTbl = new Hashtable();
	}
	public TrapDisplayObject(NoticeObject nObject)
	{
		this();
		this.notice_Object = nObject;
	}
	public NoticeObject getNoticeObject()
	{
		return notice_Object;
	}
	public void setBitmapVbElement(int element)
	{
		bitmapVbElement = element;
	}
	public int getBitmapVbElement()
	{
		return bitmapVbElement;
	}
	public void setTrapReceived(String time)
	{
		trapReceived = time;
	}
	public String getTrapReceived()
	{
		return trapReceived;
	}
	public void setTrapSource(String source)
	{
		trapSource = source;
	}
	public String getTrapSource()
	{
		return trapSource;
	}
	public void setTrapDescription(String desc)
	{
		trapDescription = desc;
	}
	public String getTrapDescription()
	{
		return trapDescription;
	}
	/**
	 * Replaces an existing entry; Vector throws ArrayIndexOutOfBoundsException if idx is not below
	 * the current size.
	 */
	public void setTrapVbDesc(String desc, int idx)
	{
		trapVbDescTbl.setElementAt(desc, idx);
	}
	public void setTrapVbDesc(String desc)
	{
		trapVbDescTbl.addElement(desc);
	}
	public String getTrapVbDesc(int index)
	{
		String wrkStr;
		wrkStr = (String)trapVbDescTbl.elementAt(index);
		return wrkStr;
	}
	public void setTrapVbValue(String value, int idx)
	{
		trapVbValueTbl.setElementAt(value, idx);
	}
	public void setTrapVbValue(String value)
	{
		trapVbValueTbl.addElement(value);
	}
	public String getTrapVbValue(int index)
	{
		String wrkStr;
		wrkStr = (String)trapVbValueTbl.elementAt(index);
		return wrkStr;
	}
	/**
	 * Only appends, so OIDs must be added in varbind order to line up with the value table.
	 */
	public void setTrapVbOid(String oid)
	{
		trapVbOidTbl.addElement(oid);
	}
	public String getTrapVbOid(int index)
	{
		String oidStr;
		oidStr = (String)trapVbOidTbl.elementAt(index);
		return oidStr;
	}
	public void setTrapDbRec(int recId)
	{
		trapDbRec = recId;
	}
	public int getTrapDbRec()
	{
		return trapDbRec;
	}
	public void setTrapDbDefinitionRec(int recId)
	{
		trapDbDefinitionId = recId;
	}
	public int getTrapDbDefinitionId()
	{
		return trapDbDefinitionId;
	}
	public void setTrapNoticeId(int id)
	{
		trapNoticeId = id;
	}
	public int getTrapNoticeId()
	{
		return trapNoticeId;
	}
	public void setTrapVbCount(int count)
	{
		trapVbCount = count;
	}
	public int getTrapVbCount()
	{
		return trapVbCount;
	}
	public Integer getVbInstanceCount(int index)
	{
		return (Integer)trapVbInstanceTbl.elementAt(index);
	}
	public void setVbInstanceCount(Integer instanceCount)
	{
		trapVbInstanceTbl.addElement(instanceCount);
	}
	public InstanceObject getVbInstanceObject(int index)
	{
		return (InstanceObject)trapVbInstanceObjTbl.elementAt(index);
	}
	public void setVbInstanceObject(InstanceObject obj)
	{
		trapVbInstanceObjTbl.addElement(obj);
	}
	/**
	 * Fills the OID and value tables from trapVarbindData with one query per varbind number from 1
	 * to trapVbCount. It needs trapDbRec and trapVbCount from getTrapDataRecord. A missing row
	 * adds nothing, so the two tables can end up shorter than trapVbCount. Any exception stops the
	 * loop and returns false, and the entries added so far stay in place.
	 */
	public boolean getTrapVbDataRecord(Connection con)
	{
		int i;
		int rtnInt;
		String rtnStr;
		boolean retStatus = true;
		if (trapDbRec == -1)
			return false;
		try
		{
			for (i = 0; i < trapVbCount; i++)
			{
				Statement queryStmt;
				queryStmt = con.createStatement();
				try
				{
					// The statement is closed in the finally block even when this query throws.
					ResultSet rs = queryStmt.executeQuery("SELECT trap_rec_id, varbind_number, varbind_oid, value_in_hex, value FROM trapVarbindData WHERE trap_rec_id = "
						.concat(String.valueOf(trapDbRec)).concat(String.valueOf(" AND varbind_number = ")).concat(String.valueOf(i + 1)));
					if (rs.next())
					{
						rtnInt = rs.getInt("trap_rec_id");
						rtnInt = rs.getInt("varbind_number");
						rtnStr = rs.getString("varbind_oid");
						setTrapVbOid(rtnStr);
						rtnInt = rs.getInt("value_in_hex");
						rtnStr = rs.getString("value");
						setTrapVbValue(rtnStr);
					}
					rs.close();
				}
				finally
				{
					queryStmt.close();
				}
			}
		}
		catch(SQLException err)
		{
			retStatus = false;
		}
		catch(Exception ex)
		{
			retStatus = false;
		}
		return retStatus;
	}
	/**
	 * Reads the trap's definition id, notice id and varbind count. If no row matches, the fields
	 * keep their old values and the method still returns true.
	 */
	public boolean getTrapDataRecord(Connection con)
	{
		int rtnInt;
		boolean retStatus = true;
		if (trapDbRec == -1)
			return false;
		try
		{
			Statement queryStmt;
			queryStmt = con.createStatement();
			ResultSet rs = queryStmt.executeQuery("SELECT rec_id, trap_id, notice_id, varbind_rec_count FROM trapData WHERE rec_id = "
				.concat(String.valueOf(trapDbRec)));
			if (rs.next())
			{
				rtnInt = rs.getInt("rec_id");
				trapDbDefinitionId = rs.getInt("trap_id");
				trapNoticeId = rs.getInt("notice_id");
				trapVbCount = rs.getInt("varbind_rec_count");
			}
			rs.close();
			queryStmt.close();
		}
		catch(SQLException err)
		{
			retStatus = false;
		}
		catch(Exception ex)
		{
			retStatus = false;
		}
		return retStatus;
	}
	/**
	 * Appends the MIB id of each varbind of the trap definition. Positions with no row add
	 * nothing, and the first exception ends the loop with false.
	 */
	public boolean getVarbindMibRecords(Connection con)
	{
		int i;
		int rtnInt;
		int nVarbindMibId;
		Integer mibInteger;
		boolean retStatus = true;
		if (trapDbDefinitionId == -1)
			return false;
		for (i = 0; i < trapVbCount; i++)
		{
			try
			{
				Statement queryStmt = con.createStatement();
				ResultSet rs = queryStmt.executeQuery("SELECT trap_id, varbind_number, varbind_mib_id FROM trapVarbinds WHERE trap_id = "
					.concat(String.valueOf(trapDbDefinitionId)).concat(String.valueOf(" AND varbind_number = ")).concat(String.valueOf(i + 1)));
				if (rs.next())
				{
					rtnInt = rs.getInt("trap_id");
					rtnInt = rs.getInt("varbind_number");
					nVarbindMibId = rs.getInt("varbind_mib_id");
					mibInteger = new Integer(nVarbindMibId);
					trapVbRecTbl.addElement(mibInteger);
				}
				rs.close();
				queryStmt.close();
			}
			catch(SQLException err)
			{
				retStatus = false;
				break;
			}
			catch(Exception ex)
			{
				retStatus = false;
				break;
			}
		}
		return retStatus;
	}
	/**
	 * Reads trapVbRecTbl and trapVbOidTbl by position, so getTrapVbDataRecord and
	 * getVarbindMibRecords must run first. An index past either Vector throws, and the catch turns
	 * that into false. For each mibItems row it appends the name, syntax, enum count and instance
	 * count, then creates one InstanceObject per instance.
	 */
	public boolean getVarbindInstanceCounts(Connection con)
	{
		int i;
		int j;
		int nMibId;
		int nSyntaxId;
		int nEnumCount;
		int nInstanceCount;
		Integer mibInteger;
		Integer syntaxId;
		Integer enumCount;
		Integer instanceCount;
		boolean retStatus = true;
		String mibNameStr;
		String varbindOidStr;
		for (i = 0; i < trapVbCount; i++)
		{
			try
			{
				mibInteger = (Integer)trapVbRecTbl.elementAt(i);
				varbindOidStr = (String)trapVbOidTbl.elementAt(i);
				if (mibInteger != null)
				{
					InstanceObject instanceObj;
					Statement queryStmt = con.createStatement();
					ResultSet rs = queryStmt.executeQuery("SELECT mib_id, mib_name, syntax_id, enum_count, instance_count FROM mibItems WHERE mib_id = "
						.concat(String.valueOf(mibInteger)));
					if (rs.next())
					{
						nMibId = rs.getInt("mib_id");
						mibNameStr = rs.getString("mib_name");
						nSyntaxId = rs.getInt("syntax_id");
						// A null mib_name throws NullPointerException here, which the catch below
						// turns into false.
						mibNameStr = mibNameStr.trim();
						nEnumCount = rs.getInt("enum_count");
						nInstanceCount = rs.getInt("instance_count");
						trapVbMibNameTbl.addElement(mibNameStr);
						syntaxId = new Integer(nSyntaxId);
						trapVbMibSyntaxTbl.addElement(syntaxId);
						enumCount = new Integer(nEnumCount);
						trapVbEnumTbl.addElement(enumCount);
						instanceCount = new Integer(nInstanceCount);
						trapVbInstanceTbl.addElement(instanceCount);
						// Example: instance_count 2 creates two objects with instance indexes 1
						// and 2, each recording the varbind OID and a total of 2.
						for (j = 0; j < nInstanceCount; j++)
						{
							instanceObj = new InstanceObject();
							instanceObj.setBaseMibId(nMibId);
							instanceObj.setInstanceIndex(j + 1);
							instanceObj.setVarbindOid(varbindOidStr);
							instanceObj.setNumberOfInstances(nInstanceCount);
							trapVbInstanceObjTbl.addElement(instanceObj);
						}
					}
					rs.close();
					queryStmt.close();
				}
			}
			catch(SQLException err)
			{
				retStatus = false;
				break;
			}
			catch(Exception ex)
			{
				retStatus = false;
				break;
			}
		}
		return retStatus;
	}
	/**
	 * Builds one description per varbind from its trimmed MIB name through ApiUtility.getAString.
	 * If there are fewer names than trapVbCount, elementAt throws and the exception leaves this
	 * method, to be caught in initDbValues.
	 */
	public boolean getVarbindDescData()
	{
		int i;
		String mibNameStr;
		String vbValueStr;
		for (i = 0; i < trapVbCount; i++)
		{
			mibNameStr = (String)trapVbMibNameTbl.elementAt(i);
			// A null entry is given the placeholder name "Error" before the lookup.
			if (mibNameStr == null)
				mibNameStr = "Error";
			vbValueStr = ApiUtility.getAString("mib", mibNameStr, "mibDesc", "en", mibNameStr);
			trapVbDescTbl.addElement(vbValueStr);
		}
		return true;
	}
	/**
	 * For each instance, looks up mibIndexes by the varbind's MIB id and the 1-based index number
	 * to get the MIB id of that index object. Instances with no row keep mibId 0.
	 */
	public boolean setVarbindInstanceMibIds(Connection con)
	{
		int i;
		int nMibId;
		int nIndexNumber;
		int nIndexMibId;
		InstanceObject instanceObj;
		boolean retStatus = true;
		for (i = 0; i < trapVbInstanceObjTbl.size(); i++)
		{
			try
			{
				instanceObj = (InstanceObject)trapVbInstanceObjTbl.elementAt(i);
				nMibId = instanceObj.getBaseMibId();
				nIndexNumber = instanceObj.getInstanceIndex();
				Statement queryStmt = con.createStatement();
				ResultSet rs = queryStmt.executeQuery("SELECT mib_id, index_number, index_mib_id FROM mibIndexes WHERE mib_id = "
					.concat(String.valueOf(nMibId)).concat(String.valueOf(" AND index_number = ")).concat(String.valueOf(nIndexNumber)));
				if (rs.next())
				{
					nMibId = rs.getInt("mib_id");
					nIndexNumber = rs.getInt("index_number");
					nIndexMibId = rs.getInt("index_mib_id");
					instanceObj.setMibId(nIndexMibId);
					trapVbInstanceObjTbl.setElementAt(instanceObj, i);
				}
				rs.close();
				queryStmt.close();
			}
			catch(SQLException err)
			{
				retStatus = false;
				break;
			}
			catch(Exception ex)
			{
				retStatus = false;
				break;
			}
		}
		return retStatus;
	}
	/**
	 * Gives each instance the name and syntax id of its index MIB from mibItems, then its syntax
	 * type name from trapSyntaxTypes.
	 */
	public boolean getVarbindInstanceMibNames(Connection con)
	{
		boolean retStatus = true;
		int i;
		int j;
		int nMibId;
		int nSyntaxId;
		String mibNameStr;
		String syntaxIdStr;
		Integer mibInteger;
		Integer syntaxId;
		InstanceObject instanceObj;
		for (i = 0; i < trapVbInstanceObjTbl.size(); i++)
		{
			try
			{
				instanceObj = (InstanceObject)trapVbInstanceObjTbl.elementAt(i);
				nMibId = instanceObj.getMibId();
				mibInteger = new Integer(nMibId);
				if (mibInteger != null)
				{
					Statement queryStmt = con.createStatement();
					ResultSet rs = queryStmt.executeQuery("SELECT mib_id, mib_name, syntax_id FROM mibItems WHERE mib_id = "
												.concat(String.valueOf(mibInteger)));
					// -1 marks "no mibItems row", and in that case the syntax-type query below is
					// skipped.
					j = -1;
					if (rs.next())
					{
						nMibId = rs.getInt("mib_id");
						mibNameStr = rs.getString("mib_name");
						j = rs.getInt("syntax_id");
						mibNameStr = mibNameStr.trim();
						instanceObj.setMibName(mibNameStr);
						instanceObj.setSyntaxId(j);
						trapVbInstanceObjTbl.setElementAt(instanceObj, i);
					}
					rs.close();
					queryStmt.close();
					if (j != -1)
					{
						syntaxId = new Integer(j);
						queryStmt = con.createStatement();
						rs = queryStmt.executeQuery("SELECT syntax_id, syntax_type FROM trapSyntaxTypes WHERE syntax_id = "
												.concat(String.valueOf(syntaxId)));
						if (rs.next())
						{
							nSyntaxId = rs.getInt("syntax_id");
							syntaxIdStr = rs.getString("syntax_type");
							syntaxIdStr = syntaxIdStr.trim();
							instanceObj.setSyntaxIdStr(syntaxIdStr);
							trapVbInstanceObjTbl.setElementAt(instanceObj, i);
						}
						rs.close();
						queryStmt.close();
					}
				}
			}
			catch(SQLException err)
			{
				retStatus = false;
				break;
			}
			catch(Exception ex)
			{
				retStatus = false;
				break;
			}
		}
		return retStatus;
	}
	/**
	 * Same lookup as getVarbindDescData, but it stores the result on each instance object instead
	 * of in a per-varbind table.
	 */
	public boolean setVarbindInstanceDescData()
	{
		int i;
		String mibNameStr;
		String vbValueStr;
		InstanceObject instanceObj;

		for (i = 0; i < trapVbInstanceObjTbl.size(); i++)
		{
			instanceObj = (InstanceObject)trapVbInstanceObjTbl.elementAt(i);
			mibNameStr = instanceObj.getMibName();
			if (mibNameStr == null)
				mibNameStr = "Error";
			vbValueStr = ApiUtility.getAString("mib", mibNameStr, "mibDesc", "en", mibNameStr);
			instanceObj.setDescription(vbValueStr);
			trapVbInstanceObjTbl.setElementAt(instanceObj, i);
		}
		return true;
	}
	/**
	 * Sets each instance's value to the OID component that holds its index. The last
	 * numberOfInstances components of the varbind OID are taken as the index values, in order.
	 */
	public boolean setVarbindInstanceValueData()
	{
		int i;
		int j;
		int k;
		int nIndex;
		int nNumberOfInstances;
		int periodCount;
		char wrkChar;
		String varbindOid;
		String wrkStr;
		String syntaxIdStr;
		long[] ipArray;
		long[] ipMask;
		long ipAddr;
		Long ipLong;
		String tmpStr;
		int nShift;
		InstanceObject instanceObj;

		for (i = 0; i < trapVbInstanceObjTbl.size(); i++)
		{
			instanceObj = (InstanceObject)trapVbInstanceObjTbl.elementAt(i);
			varbindOid = instanceObj.getVarbindOid();
			nNumberOfInstances = instanceObj.getNumberOfInstances();
			nIndex = instanceObj.getInstanceIndex();
			periodCount = 0;
			wrkStr = "";
			for (j = 0; j < varbindOid.length(); j++)
			{
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.')
				{
					periodCount++;
				}
			}
			// Example: OID "1.2.3.4.5" has 4 periods. With 2 instances, index 1 gives 4-(2-1)=3,
			// so the value starts after the 3rd period and is "4"; index 2 gives 4, so the value
			// is "5". If the result is 0 or below, the countdown never reaches 0 and the value is
			// "".
			periodCount = periodCount - (nNumberOfInstances - nIndex);
			for (j = 0; j < varbindOid.length(); j++)
			{
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.')
				{
					--periodCount;
					if (periodCount == 0)
					{
						// Steps past the period so that copying starts at the first digit of the
						// component.
						j++;
						break;
					}
				}
			}
			for (; j < varbindOid.length(); j++)
			{
				wrkChar = varbindOid.charAt(j);
				if (wrkChar == '.')
					break;
				wrkStr = wrkStr.concat(String.valueOf(wrkChar));
			}
			instanceObj.setValue(wrkStr);
			//
			//	Check for IP Address type.  This code converts internet numbers
			//	from a decimal longword value to nnn.nnn.nnn.nnn format.
			//
			syntaxIdStr = instanceObj.getSyntaxIdStr();
			if (syntaxIdStr != null)
			{
				if (syntaxIdStr.equals("IPAddress"))
				{
					ipArray = new long[4];
					ipMask = new long[4];
					ipMask[0] = 0xff000000;
					ipMask[1] = 0xff0000;
					ipMask[2] = 0xff00;
					ipMask[3] = 0xff;
					tmpStr = instanceObj.getValue();
					tmpStr = tmpStr.trim();
					// A value that is not a decimal number makes new Long throw
					// NumberFormatException, which is not caught here but is caught in
					// initDbValues.
					ipLong = new Long(tmpStr);
					ipAddr = ipLong.longValue();
					nShift = 24;
					// Takes bytes from highest to lowest; for example, 3232235777 becomes
					// 192.168.1.1.
					for (k = 0; k < 4; k++)
					{
						ipArray[k] = (ipAddr & ipMask[k]);
						ipArray[k] >>= nShift;
						nShift = nShift - 8;
					}
					tmpStr = String.valueOf(ipArray[0]).concat(String.valueOf(".")).concat(String.valueOf(ipArray[1]))
							.concat(String.valueOf(".")).concat(String.valueOf(ipArray[2])).concat(String.valueOf(".")).concat(String.valueOf(ipArray[3]));
					instanceObj.setValue(tmpStr);
				}
			}
			trapVbInstanceObjTbl.setElementAt(instanceObj, i);
		}
		return true;
	}
	/**
	 * For each varbind with a nonzero enum count, replaces its numeric value with the enum_text
	 * from mibEnumXrefs for that MIB id. The loop bound is the enum table's size, which appending
	 * does not change, so varbinds added here are not revisited. Any exception ends the whole pass
	 * and returns false.
	 */
	public boolean setVarbindEnumValues(Connection con)
	{
		int i;
		int j;
		int k;
		int nFirstInstance = 0;
		int nEnums;
		int nValue;
		int rtnInt;
		int nVbCount;
		String value;
		String enumTextStr;
		String vbDesc;
		InstanceObject io;
		Integer valueInt;
		Integer mibIdInt;
		Integer numberOfEnums;
		Integer instanceCount;
		boolean retStatus = true;

		try
		{
			for (i = 0; i < trapVbEnumTbl.size(); i++)
			{
				numberOfEnums = (Integer)trapVbEnumTbl.elementAt(i);
				nEnums = numberOfEnums;
				if (nEnums != 0)
				{
					mibIdInt = (Integer)trapVbRecTbl.elementAt(i);
					value = (String)trapVbValueTbl.elementAt(i);
					// The stored value must parse as an int, or the exception ends the whole pass.
					valueInt = new Integer(value);
					nValue = valueInt.intValue();
					if ((bitmapVbElement != 0) && (i == bitmapVbElement - 1))
					{
						int nOriginalValue = nValue;
						int mask = 1;
						int index = 0;
						vbDesc = " ";
						instanceCount = null;
						io = null;
						// Tests every bit position and looks up each set bit by its weight. For
						// example, value 5 leads to lookups for 1 and 4. Bit 31 gives
						// Integer.MIN_VALUE as the looked-up value.
						for (j = 0; j < 32; j++)
						{
							nValue = nOriginalValue;
							nValue = nValue & mask;
							mask = mask << 1;
							if (nValue != 0)
							{
								valueInt = new Integer(nValue);
								Statement queryStmt = con.createStatement();
								ResultSet rs = queryStmt.executeQuery("SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE mib_id = "
									.concat(String.valueOf(mibIdInt)).concat(String.valueOf(" AND enum_value = ")).concat(String.valueOf(valueInt)));
								if (rs.next())
								{
									rtnInt = rs.getInt("mib_id");
									rtnInt = rs.getInt("enum_index");
									rtnInt = rs.getInt("enum_value");
									enumTextStr = rs.getString("enum_text");
									enumTextStr = enumTextStr.trim();
									// The first matched flag replaces the value at position i. It
									// also records the description, the instance count and the
									// offset of varbind i's first instance, which is the sum of
									// the counts before i.
									if (index == 0)
									{
										instanceCount = (Integer)trapVbInstanceTbl.elementAt(i);
										for (k = 0; k < i; k++)
											nFirstInstance += ((Integer)trapVbInstanceTbl.elementAt(k)).intValue();
										if (instanceCount.intValue() == 0)
											io = null;
										else
											io = (InstanceObject)trapVbInstanceObjTbl.elementAt(nFirstInstance);
										vbDesc = (String)trapVbDescTbl.elementAt(i);
										trapVbValueTbl.setElementAt(enumTextStr, i);
									}
									else
									{
										// Each further matched flag becomes a new varbind appended
										// at the end with the same description and instance count.
										// The trap's count is raised by one so that displayTrap's
										// parallel walk stays aligned.
										nVbCount = getTrapVbCount();
										++nVbCount;
										setTrapVbCount(nVbCount);
										trapVbValueTbl.addElement(enumTextStr);
										trapVbDescTbl.addElement(vbDesc);
										trapVbInstanceTbl.addElement(instanceCount);
										if (io != null)
										{
											// Appends the same instance object references again,
											// so that the running offset in displayTrap finds a
											// full set of instances for the new varbind.
											for (k = 0; k < instanceCount.intValue(); k++)
												trapVbInstanceObjTbl.addElement(trapVbInstanceObjTbl.elementAt(nFirstInstance + k));
										}
									}
									index++;
								}
								rs.close();
								queryStmt.close();
							}
						}
					}
					else
					{
						Statement queryStmt = con.createStatement();
						ResultSet rs = queryStmt.executeQuery("SELECT mib_id, enum_index, enum_value, enum_text FROM mibEnumXrefs WHERE mib_id = "
							.concat(String.valueOf(mibIdInt)).concat(String.valueOf(" AND enum_value = ")).concat(String.valueOf(valueInt)));
						if (rs.next())
						{
							rtnInt = rs.getInt("mib_id");
							rtnInt = rs.getInt("enum_index");
							rtnInt = rs.getInt("enum_value");
							enumTextStr = rs.getString("enum_text");
							enumTextStr = enumTextStr.trim();
							trapVbValueTbl.setElementAt(enumTextStr, i);
						}
						rs.close();
						queryStmt.close();
					}
				}
			}
		}
		catch(SQLException err)
		{
			retStatus = false;
		}
		catch(Exception ex)
		{
			retStatus = false;
		}
		return retStatus;
	}
	/**
	 * Replaces an instance with an empty InstanceObject when its "description value" text equals
	 * that of some varbind, or that of an earlier instance. An empty object has a null
	 * description, so displayTrap skips it, and each position stays filled, so the offsets remain
	 * valid. Any exception stops the pass silently. initDbValues does not call this method.
	 */
	public void removeRedundantData()
	{
		int i;
		int k;
		int nSize;
		String wrkStr;
		String instanceStr;
		String instanceRootStr;
		String varbindStr;
		InstanceObject instanceObj;
		try
		{
			for (i = 0; i < trapVbDescTbl.size(); i++)
			{
				varbindStr = (String)trapVbDescTbl.elementAt(i);
				wrkStr = (String)trapVbValueTbl.elementAt(i);
				// String.valueOf turns a null description into the text "null" before the
				// comparison.
				varbindStr = String.valueOf(varbindStr).concat(String.valueOf(" ")).concat(String.valueOf(wrkStr));
				nSize = trapVbInstanceObjTbl.size();
				for (k = 0; k < nSize; k++)
				{
					instanceObj = getVbInstanceObject(k);
					instanceStr = instanceObj.getDescription();
					if (instanceStr != null)
					{
						wrkStr = instanceObj.getValue();
						instanceStr = instanceStr.concat(String.valueOf(" ")).concat(String.valueOf(wrkStr));
						instanceStr = instanceStr.trim();
						varbindStr = varbindStr.trim();
						if (varbindStr.equals(instanceStr))
						{
							instanceObj = new InstanceObject();
							trapVbInstanceObjTbl.setElementAt(instanceObj, k);
						}
					}
				}
			}
			nSize = trapVbInstanceObjTbl.size();
			for (i = 0; i < nSize; i++)
			{
				instanceObj = getVbInstanceObject(i);
				instanceRootStr = instanceObj.getDescription();
				if (instanceRootStr != null)
				{
					wrkStr = instanceObj.getValue();
					instanceRootStr = instanceRootStr.concat(String.valueOf(" ")).concat(String.valueOf(wrkStr));
					for (k = i + 1; k < nSize; k++)
					{
						instanceObj = getVbInstanceObject(k);
						instanceStr = instanceObj.getDescription();
						if (instanceStr != null)
						{
							wrkStr = instanceObj.getValue();
							instanceStr = instanceStr.concat(String.valueOf(" ")).concat(String.valueOf(wrkStr));
							instanceStr = instanceStr.trim();
							instanceRootStr = instanceRootStr.trim();
							if (instanceRootStr.equals(instanceStr))
							{
								instanceObj = new InstanceObject();
								trapVbInstanceObjTbl.setElementAt(instanceObj, k);
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
	public String buildLowAsn(String asnStr, int nLimit)
	{
		int nCount = 0;
		String wrkStr = "";
		for (int i = 0; i < asnStr.length(); i++)
		{
			char wrkChar = asnStr.charAt(i);
			if (wrkChar == '.')
				nCount++;
			if (nCount == nLimit)
				break;
			wrkStr = wrkStr.concat(String.valueOf(wrkChar));
		}
		return wrkStr;
	}
	/**
	 * For varbinds whose syntax is OBJECT_IDENTIFIER, replaces the OID value with a MIB name taken
	 * from the cache or from a prefix search of mibItems. Any exception ends the pass silently,
	 * leaving the replacements made so far.
	 */
	public void scanVbMibSyntaxTbl(Connection con)
	{
		int i;
		int j;
		int nWrkInt;
		int nPeriodCount;
		int nMibNameCount;
		int nOrigLen;
		int nNewLen;
		char wrkChar;
		String varbindOidStr;
		String mibNameStr;
		String wrkStr;
		Integer syntaxId;
		boolean bFoundFlag;
		try
		{
			if (nSyntaxOID == 0)
			{
				Statement queryStmt = con.createStatement();
				ResultSet rs = queryStmt.executeQuery("SELECT syntax_id FROM trapSyntaxTypes WHERE syntax_type = 'OBJECT_IDENTIFIER'");
				if (rs.next())
				{
					nSyntaxOID = rs.getInt("syntax_id");
				}
				rs.close();
				queryStmt.close();
				// If the lookup finds nothing, the method returns without changes, and the next
				// call tries the lookup again because the field is still 0.
				if (nSyntaxOID == 0)
					return;
			}
			for (i = 0; i < trapVbMibSyntaxTbl.size(); i++)
			{
				bFoundFlag = false;
				mibNameStr = null;
				syntaxId = (Integer)trapVbMibSyntaxTbl.elementAt(i);
				nWrkInt = syntaxId;
				if (nWrkInt == nSyntaxOID)
				{
					varbindOidStr = (String)trapVbValueTbl.elementAt(i);
					if (oidTbl != null)
					{
						mibNameStr = (String)oidTbl.get(varbindOidStr);
						if (mibNameStr != null)
							bFoundFlag = true;
					}
					if (!bFoundFlag)
					{
						nPeriodCount = 0;
						for (j = 0; j < varbindOidStr.length(); j++)
						{
							wrkChar = varbindOidStr.charAt(j);
							if (wrkChar == '.')
								nPeriodCount++;
						}
						wrkStr = varbindOidStr;
						while (nPeriodCount > 0)
						{
							// the OID prefix comes from received trap data, so it is bound as a parameter
							PreparedStatement queryStmt = con.prepareStatement("SELECT mib_name FROM mibItems WHERE mib_oid LIKE ?");
							queryStmt.setString(1, wrkStr.concat(String.valueOf("%")));
							ResultSet rs = queryStmt.executeQuery();
							nMibNameCount = 0;
							mibNameStr = "";
							while (rs.next())
							{
								mibNameStr = rs.getString("mib_name");
								nMibNameCount++;
								// Reading stops at the second row, because two rows already mean
								// the prefix is ambiguous.
								if (nMibNameCount > 1)
									break;
							}
							rs.close();
							queryStmt.close();
							if (nMibNameCount > 1)
								break;
							else
							{
								if (nMibNameCount == 1)
								{
									mibNameStr = mibNameStr.trim();
									bFoundFlag = true;
									nOrigLen = varbindOidStr.length();
									nNewLen = wrkStr.length();
									if (nOrigLen > nNewLen)
									{
										if (nNewLen > 0)
										{
											wrkStr = varbindOidStr.substring(nNewLen, nOrigLen);
											mibNameStr = mibNameStr.concat(String.valueOf(wrkStr));
										}
									}
									if (oidTbl != null)
										oidTbl.put(varbindOidStr, mibNameStr);
									break;
								}
								// Since nPeriodCount has not been decremented yet, this drops the
								// last component of the prefix just searched.
								wrkStr = buildLowAsn(varbindOidStr, nPeriodCount);
							}
							nPeriodCount--;
						}
					}
					if (bFoundFlag)
					{
						if (mibNameStr != null)
							trapVbValueTbl.setElementAt(mibNameStr, i);
					}
				}
			}
		}
		catch(SQLException err)
		{
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * Runs the load steps in the order their table dependencies need and returns at the first step
	 * that reports false. The OID-name scan comes last and its outcome does not affect the result.
	 * Exceptions thrown by steps that do not catch their own turn into false here.
	 */
	public boolean initDbValues(Connection con)
	{
		boolean retStatus = false;
		try
		{
			retStatus = getTrapDataRecord(con);
			if (!retStatus)
				return retStatus;
			retStatus = getTrapVbDataRecord(con);
			if (!retStatus)
				return retStatus;
			retStatus = getVarbindMibRecords(con);
			if (!retStatus)
				return retStatus;
			retStatus = getVarbindInstanceCounts(con);
			if (!retStatus)
				return retStatus;
			retStatus = getVarbindDescData();
			if (!retStatus)
				return retStatus;
			retStatus = setVarbindInstanceMibIds(con);
			if (!retStatus)
				return retStatus;
			retStatus = getVarbindInstanceMibNames(con);
			if (!retStatus)
				return retStatus;
			retStatus = setVarbindInstanceDescData();
			if (!retStatus)
				return retStatus;
			retStatus = setVarbindInstanceValueData();
			if (!retStatus)
				return retStatus;
			retStatus = setVarbindEnumValues(con);
			if (!retStatus)
				return retStatus;
			scanVbMibSyntaxTbl(con);
		}
		catch(Exception ex)
		{
			retStatus = false;
		}
		return retStatus;
	}
	/**
	 * Output is the trap description, then for each varbind a description line and a value line,
	 * followed by the description and value lines of each of its instances whose description is
	 * not null. A null trap description prints as "null".
	 */
	public String displayTrap()
	{
		int i;
		int j;
		int nInstanceCount;
		int nPrevIdx;
		String wrkStr;
		String retStr;
		Integer instanceCount;
		InstanceObject instanceObj;
		retStr = String.valueOf(trapDescription);
		retStr = retStr.concat(String.valueOf("\n"));
		nPrevIdx = 0;
		for (i = 0; i < trapVbDescTbl.size(); i++)
		{
			wrkStr = (String)trapVbDescTbl.elementAt(i);
			retStr = retStr.concat(String.valueOf(wrkStr)).concat(String.valueOf("\n"));
			wrkStr = (String)trapVbValueTbl.elementAt(i);
			retStr = retStr.concat(String.valueOf(wrkStr)).concat(String.valueOf("\n"));
			// Throws if a varbind has no instance-count entry, for example when its mibItems row
			// was missing.
			instanceCount = getVbInstanceCount(i);
			nInstanceCount = instanceCount.intValue();
			for (j = 0; j < nInstanceCount; j++)
			{
				instanceObj = getVbInstanceObject(nPrevIdx + j);
				wrkStr = instanceObj.getDescription();
				if (wrkStr != null)
				{
					retStr = retStr.concat(String.valueOf(wrkStr)).concat(String.valueOf("\n"));
					wrkStr = instanceObj.getValue();
					retStr = retStr.concat(String.valueOf(wrkStr)).concat(String.valueOf("\n"));
				}
			}
			// Keeps the running offset into the flat instance list in step with the per-varbind
			// counts.
			nPrevIdx += nInstanceCount;
		}
		return retStr;
	}
	/**
	 * One index component of a table varbind. baseMibId is the varbind's own MIB id, and mibId,
	 * mibName and syntax describe the index object found for instanceIndex. The value is the
	 * matching OID component, shown in dotted form for IPAddress syntax. A fresh object with a
	 * null description is what removeRedundantData uses to hide an entry.
	 */
	public class InstanceObject
	{
		int baseMibId;
		int mibId;
		int enumCount;
		int instanceIndex;
		int numberOfInstances;
		int syntaxId;
		String description;
		String value;
		String varbindOid;
		String mibName;
		String syntaxIdStr;

		public InstanceObject()
		{
			description = null;
			value = null;
			varbindOid = null;
			mibName = null;
			syntaxIdStr = null;
		}
		
		public void setDescription(String desc)
		{
			this.description = desc;
		}
		public String getDescription()
		{
			return this.description;
		}
		public void setValue(String val)
		{
			this.value = val;
		}
		public String getValue()
		{
			return this.value;
		}
		public void setVarbindOid(String oid)
		{
			this.varbindOid = oid;
		}
		public String getVarbindOid()
		{
			return this.varbindOid;
		}
		public void setMibName(String name)
		{
			this.mibName = name;
		}
		public String getMibName()
		{
			return this.mibName;
		}
		public void setMibId(int mib)
		{
			this.mibId = mib;
		}
		public int getMibId()
		{
			return this.mibId;
		}
		public void setEnumCount(int count)
		{
			this.enumCount = count;
		}
		public int getEnumCount()
		{
			return this.enumCount;
		}
		public void setBaseMibId(int mibId)
		{
			this.baseMibId = mibId;
		}
		public int getBaseMibId()
		{
			return this.baseMibId;
		}
		public void setInstanceIndex(int index)
		{
			this.instanceIndex = index;
		}
		public int getInstanceIndex()
		{
			return this.instanceIndex;
		}
		public void setNumberOfInstances(int total)
		{
			this.numberOfInstances = total;
		}
		public int getNumberOfInstances()
		{
			return this.numberOfInstances;
		}
		public void setSyntaxId(int id)
		{
			this.syntaxId = id;
		}
		public int getSyntaxId()
		{
			return this.syntaxId;
		}
		public void setSyntaxIdStr(String idStr)
		{
			this.syntaxIdStr = idStr;
		}
		public String getSyntaxIdStr()
		{
			return this.syntaxIdStr;
		}
	}
}
