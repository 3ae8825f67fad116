/*
 * Holds the server connector settings as a mutable bean whose fields start with built-in defaults.
 * Callers read and change them through getter and setter pairs. relaxedQueryChars has only a
 * getter, so it always keeps its initial value. The keystore fields and navProtocol have no
 * default and stay null until their setters run.
 */
package com.zenbevo.admin.services;

public class ConfigurationServerBean {
	private boolean enableLookups = true;
	private int acceptCount = 100;
	private int socketBuffer = 8192;
	private int maxThreads = 200;
	private boolean deployOnStartup = true;
	private int connectionTimeout = 60000;
	private int maxHttpHeaderSize = 8192;
	/**
	 * Nothing in this class fills the keystore path and password, so reading them before
	 * setKeystoreFile or setKeystorePass returns null.
	 */
	private String keystoreFile;
	private String keystorePass;
	private int port = 8080;
	private String relaxedQueryChars = "[,]";
	/**
	 * There is no default protocol, so getNavProtocol returns null until setNavProtocol is called.
	 */
	private NavProtocol navProtocol;
	private String linuxRootPassword = "";
	
	
	public boolean getEnableLookups() {
		return enableLookups;
	}
	public void setEnableLookups(boolean enableLookups) {
		this.enableLookups = enableLookups;
	}
	public int getAcceptCount() {
		return acceptCount;
	}
	public void setAcceptCount(int acceptCount) {
		this.acceptCount = acceptCount;
	}
	public int getSocketBuffer() {
		return socketBuffer;
	}
	public void setSocketBuffer(int socketBuffer) {
		this.socketBuffer = socketBuffer;
	}
	public int getMaxThreads() {
		return maxThreads;
	}
	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}
	public boolean getDeployOnStartup() {
		return deployOnStartup;
	}
	public void setDeployOnStartup(boolean deployOnStartup) {
		this.deployOnStartup = deployOnStartup;
	}
	public int getConnectionTimeout() {
		return connectionTimeout;
	}
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}
	public int getMaxHttpHeaderSize() {
		return maxHttpHeaderSize;
	}
	public void setMaxHttpHeaderSize(int maxHttpHeaderSize) {
		this.maxHttpHeaderSize = maxHttpHeaderSize;
	}
	public NavProtocol getNavProtocol() {
		return navProtocol;
	}
	public void setNavProtocol(NavProtocol navProtocol) {
		this.navProtocol = navProtocol;
	}
	public String getKeystoreFile() {
		return keystoreFile;
	}
	public void setKeystoreFile(String keystoreFile) {
		this.keystoreFile = keystoreFile;
	}
	public String getKeystorePass() {
		return keystorePass;
	}
	public void setKeystorePass(String keystorePass) {
		this.keystorePass = keystorePass;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setLinuxRootPassword(String linuxRootPassword) {
		this.linuxRootPassword = linuxRootPassword;
	}
	public String getLinuxRootPassword() {
		return linuxRootPassword;
	}
	/**
	 * With no matching setter, this always returns the initial value, and bean-binding code cannot
	 * change it.
	 */
	public String getRelaxedQueryChars() {
		return relaxedQueryChars;
	}
	
}
