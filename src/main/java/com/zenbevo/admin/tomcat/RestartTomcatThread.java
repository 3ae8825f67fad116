/*
 * Starts a separate JVM that runs RestartTomcat's main, passing the quoted catalina.base directory
 * as its argument.
 */
package com.zenbevo.admin.tomcat;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

public class RestartTomcatThread implements Runnable {

	@Override
	public void run() {
		String catalinaBase = System.getProperty("catalina.base");
		URL path = RestartTomcat.class.getProtectionDomain().getCodeSource().getLocation();
		String sPath = URI.create(path.toString()).getPath();
		// Cuts at the first "classes" and appends it again, so /app/WEB-INF/classes/x/ becomes
		// /app/WEB-INF/classes.
		sPath = sPath.substring(0, sPath.indexOf("classes"));
		sPath += "classes";
		
		// Package.toString gives "package com.zenbevo.admin.tomcat", and removing the prefix
		// leaves the bare package name.
		String pack = RestartTomcatThread.class.getPackage().toString();
		pack = pack.replaceAll("package ", "");
		pack += ".RestartTomcat";
		
		String[] command = { "java", "-cp", sPath, pack, "\"" + catalinaBase + "\"" };
		
		//Execute the restartTomcat to another process
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

}
