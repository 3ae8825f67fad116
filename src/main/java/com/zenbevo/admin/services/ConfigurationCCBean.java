/*
 * A plain mutable holder with no logic of its own: ConfigurationService.readXMLCCConfiguration
 * returns one filled from a context file, and SaveCCConfiguration(bean, path) writes its values
 * into the file at path. Fields start at null, 0 or false until a setter runs.
 */
package com.zenbevo.admin.services;

/**
 * Holds the settings of the administered application's context file: the Context attributes,
 * the Manager's maxActiveSessions and the three JDBC connections.
 */
public class ConfigurationCCBean {
	private String docBase;
	private String workDir;
	private String path;
	/**
	 * Read from the maxActiveSessions attribute of the Context's Manager element; saving the
	 * defaults over a file holding 5 reads back as 30.
	 */
	private int maxActiveSessions;
	/**
	 * Read from the Context's reloadable attribute; stays false until set.
	 */
	private boolean reloadable;
	/**
	 * In the tests these three are filled from the Resource elements named jdbc/cronosSqlServer,
	 * jdbc/cronosPostgreSQL and jdbc/cronosOracle, and are null until set.
	 */
	private DatabaseEngineConnInfo databaseEngineConnInfoSQLServer;
	private DatabaseEngineConnInfo databaseEngineConnInfoPostgres;
	private DatabaseEngineConnInfo databaseEngineConnInfoOracle;
	
	
	public String getDocBase() {
		return docBase;
	}
	public void setDocBase(String docBase) {
		this.docBase = docBase;
	}
	public String getWorkDir() {
		return workDir;
	}
	public void setWorkDir(String workDir) {
		this.workDir = workDir;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getMaxActiveSessions() {
		return maxActiveSessions;
	}
	public void setMaxActiveSessions(int maxActiveSessions) {
		this.maxActiveSessions = maxActiveSessions;
	}
	public boolean isReloadable() {
		return reloadable;
	}
	public void setReloadable(boolean reloadable) {
		this.reloadable = reloadable;
	}
	public DatabaseEngineConnInfo getDatabaseEngineConnInfoSQLServer() {
		return databaseEngineConnInfoSQLServer;
	}
	public void setDatabaseEngineConnInfoSQLServer(DatabaseEngineConnInfo databaseEngineConnInfoSQLServer) {
		this.databaseEngineConnInfoSQLServer = databaseEngineConnInfoSQLServer;
	}
	public DatabaseEngineConnInfo getDatabaseEngineConnInfoPostgres() {
		return databaseEngineConnInfoPostgres;
	}
	public void setDatabaseEngineConnInfoPostgres(DatabaseEngineConnInfo databaseEngineConnInfoPostgres) {
		this.databaseEngineConnInfoPostgres = databaseEngineConnInfoPostgres;
	}
	public DatabaseEngineConnInfo getDatabaseEngineConnInfoOracle() {
		return databaseEngineConnInfoOracle;
	}
	public void setDatabaseEngineConnInfoOracle(DatabaseEngineConnInfo databaseEngineConnInfoOracle) {
		this.databaseEngineConnInfoOracle = databaseEngineConnInfoOracle;
	}
	
}
