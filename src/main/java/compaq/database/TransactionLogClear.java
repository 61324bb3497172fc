package compaq.database;

/**
 * Keeps count of the connections that have a transaction open: MapleConnection.setAutoCommit
 * adds one when it turns auto-commit off and removes it when it turns it back on. The transaction
 * log may be cleared only while the count is 0.
 */
public class TransactionLogClear
{
	static int transactionUsers = 0;

	public static synchronized void setNewTransactionUser()
	{
		transactionUsers++;
	}

	/**
	 * Never takes the count below 0.
	 */
	public static synchronized void removeNewTransactionUser()
	{
		if (transactionUsers > 0)
			transactionUsers--;
	}
}
