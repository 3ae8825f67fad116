/*
 * Lists the three database engines as fixed enum constants.
 */
package com.zenbevo.admin.services;

public enum DatabaseEngine {
	Oracle,
	PostGres,
	SqlServer
}
