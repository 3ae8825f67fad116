package com.zenbevo.admin.services;

/**
 * Holds what the admin file gives: the login and key of the panel, the path of the context
 * file, and the path of server.xml derived from catalina.base.
 */
public class ConfigurationBean {
	private String login;
	private String clave;
	/**
	 * Path of the context file; when the admin file leaves it empty, showing the panel fills it in
	 * and writes it back.
	 */
	private String path;
	/**
	 * Not read from the admin file but built from the catalina.base system property.
	 */
	private String pathServerXML;
	
	
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getClave() {
		return clave;
	}
	public void setClave(String clave) {
		this.clave = clave;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getPathServerXML() {
		return pathServerXML;
	}
	public void setPathServerXML(String pathServerXML) {
		this.pathServerXML = pathServerXML;
	}
	
}
