/*
 * A two-value enum that chooses plain HTTP or HTTPS for navProtocol.
 */
package com.zenbevo.admin.services;

public enum NavProtocol {
	HTTP,
	HTTPS
}
