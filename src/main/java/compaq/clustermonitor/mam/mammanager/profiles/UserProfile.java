package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A user of the cluster monitor: one of the server's users. The user's monitoring scope has the
 * user's name.
 */
public class UserProfile implements Serializable
{
	String userName = null;

	/**
	 * @return the profile of the user, null if there is no such user
	 */
	public static UserProfile getProfile(String userName)
	{
		Connection con = null;
		PreparedStatement s = null;
		UserProfile profile = null;
		try
		{
			con = DatabaseManager.theDatabase.getConnection();
			s = con.prepareStatement("select UserName from users where UserName = ?");
			s.setString(1, userName);
			ResultSet rSet = s.executeQuery();
			if (rSet.next())
			{
				profile = new UserProfile();
				profile.userName = rSet.getString("UserName").trim();
			}
			rSet.close();
		}
		catch (SQLException e)
		{
			profile = null;
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
		return profile;
	}

	public String getName()
	{
		return userName;
	}
}
