package com.zenbevo.admin.services;

/**
 * Holds one JDBC Resource of the context file: its name, the parts of its url, the user and
 * the pool limits.
 */
public class DatabaseEngineConnInfo {
	private String name;
	private String dbname;
	private String username;
	private String password;
	private String server;
	/**
	 * Kept as text, so no range or number check happens here.
	 */
	private String serverPort;
	/**
	 * The pool limits come from the Resource's maxActive, maxIdle and maxWait attributes and are 0
	 * until set.
	 */
	private int maxActive;
	private int maxIdle;
	private int maxWait;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDbname() {
		return dbname;
	}
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getServerPort() {
		return serverPort;
	}
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
	public int getMaxActive() {
		return maxActive;
	}
	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}
	public int getMaxIdle() {
		return maxIdle;
	}
	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}
	public int getMaxWait() {
		return maxWait;
	}
	public void setMaxWait(int maxWait) {
		this.maxWait = maxWait;
	}
	
}
