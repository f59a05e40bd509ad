/*
 * Opens Firebird JDBC connections and keeps each one that connects in a static list in creation
 * order, so other classes fetch them by index; the table models use index 0. The constructor loads
 * the driver, connects through the native URL with user, password, role and lc_ctype NONE, and
 * turns auto-commit off before registering the instance. A failed connect is only printed, and
 * that instance stays out of the list with a null connection. With auto-commit off, writes stay
 * pending until executeQuery commits or rollback discards them, and closeAll closes every
 * registered connection.
 */
package model;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FBCon {
	private Driver d = null;
	private Connection c = null;

	/**
	 * Only instances whose connect succeeded are added, so index n is the n-th successful
	 * connection, not the n-th constructor call.
	 */
	private static List<FBCon> lst = new ArrayList<FBCon>();

	public FBCon(String db, String user, String pwd, String rol) {
		try {
			// Loading the class lets the driver register itself with DriverManager; if it is
			// missing, only a message is printed and getDriver below then fails with an
			// SQLException.
			Class.forName("org.firebirdsql.jdbc.FBDriver");
			System.out.println("FBCon: FBDriver cargado!");
		} catch (ClassNotFoundException e) {
			System.err.println(
					"FBCon: Firebird " + "JCA-JDBC driver not found in class path");
			System.err.println(e.getMessage());
		}
		try {
			System.out.println("FBCon: Me conecto!");
			// db is appended unchanged after the native-protocol prefix.
			String databaseURL = "jdbc:firebirdsql:native:" + db;
			d = DriverManager.getDriver(databaseURL);
			System.out.println("FBCon: Firebird " + "JCA-JDBC driver version "
					+ d.getMajorVersion() + "." + d.getMinorVersion() + " registered "
					+ "with driver manager.");
			Properties connp = new Properties();
			connp.put("user", user);
			connp.put("password", pwd);
			connp.put("role", rol);
			connp.put("lc_ctype", "NONE");
			c = d.connect(databaseURL, connp);
			System.out.println("FBCon:" + databaseURL);
			System.out.println("FBCon: Connection established.");
			c.setAutoCommit(false);
			System.out.println("FBCon: Auto-commit is disabled.");
			lst.add(this);
		} catch (SQLException e) {
			// Walks the chain of linked exceptions so that every message is printed, not only the
			// first.
			SQLException e2 = e;
			do {
				System.err.println("FBCon: Error sql: " + e2.getMessage());
				e2 = e2.getNextException();
			} while (e2 != null);
		}
	}

	public Connection getConnection() {
		return c;
	}

	public static FBCon getFBCon(int n) {
		// Throws IndexOutOfBoundsException when fewer than n+1 connections have been registered.
		return lst.get(n);
	}

	public static Connection getConnection(int n) {
		FBCon f = lst.get(n);
		if (f != null)
			return f.getConnection();
		else
			return null;
	}

	/**
	 * The statement is left open; passing the result set to close(ResultSet) closes both.
	 */
	public ResultSet getResultSet(String query) throws SQLException {
		Statement ss = getConnection().createStatement();
		ResultSet rs = ss.executeQuery(query);
		return rs;
	}

	/**
	 * Despite its name, this runs an update statement, commits it and returns the affected row
	 * count; the statement is closed even if the update or commit throws.
	 */
	public int executeQuery(String query) throws SQLException {
		Statement st = getConnection().createStatement();
		try {
			return executeQuery(st, query);
		} finally {
			close(st);
		}
	}

	public int executeQuery(Statement st, String query) throws SQLException {
		int n = st.executeUpdate(query);
		// Commits everything pending on the connection, not only this statement, because
		// auto-commit is off.
		getConnection().commit();
		return n;
	}

	public void close(Statement ss) {
		try {
			ss.close();
		} catch (SQLException e) {
			System.err.println("FBCon.close(Statement): Error sql: " + e.getMessage());
		}
	}

	public void close(ResultSet rs) {
		try {
			// The statement is fetched before the result set is closed.
			Statement ss = rs.getStatement();
			rs.close();
			ss.close();
		} catch (SQLException e) {
			System.err.println("FBCon.close(ResultSet): Error sql: " + e.getMessage());
		}
	}

	/**
	 * Discards everything pending on this connection since the last commit.
	 */
	public void rollback() {
		try {
			c.rollback();
		} catch (SQLException e) {
			System.err.println("FBCon.rollback(): Error sql: " + e.getMessage());
		}
	}

	public void close() {
		try {
			c.close();
		} catch (SQLException e) {
			System.err.println("FBCon.close(): Error sql: " + e.getMessage());
		}
	}

	public static void closeAll() {
		for (FBCon f: lst) {
			f.close();
		}
	}
}
