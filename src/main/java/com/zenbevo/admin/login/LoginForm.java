package com.zenbevo.admin.login;

import org.apache.struts.action.ActionForm;

/**
 * Form holding the login and key typed on the login page.
 */
public class LoginForm extends ActionForm {

	private static final long serialVersionUID = 1L;
	private String login;
	/**
	 * Filled from the request parameter clave, the name under which the login page posts the key.
	 */
	private String clave;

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

}
