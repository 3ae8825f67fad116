/*
 * Finds a Tomcat Windows service name by scanning each line that the "net start" command prints.
 * It returns an empty string when the OS is not Windows, when nothing matches, or when reading the
 * output fails. The returned line is not trimmed.
 */
package com.zenbevo.admin.tomcat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WindowsServices {
	public static String GetTomcatServiceName() {
		String os = System.getProperty("os.name").toLowerCase();
		String result = "";
		String serviceNo7 = "";
		String serviceNo = "";
		
		if (os.startsWith("windows"))
		{
		    try {
		        Process p = Runtime.getRuntime().exec("net start");
		        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		        String line = null;
		        while ((line = in.readLine()) != null) {
		            
		            // A line containing "tomcat7" ends the scan at once. Otherwise the last
		            // "tomcat" line that has a 7 is kept apart from the last one without.
		            if (line.toLowerCase().contains("tomcat7"))
		            {
		            	result = line;
		            	break;
		            }
		            if (line.toLowerCase().contains("tomcat")) 
		            {
		            	if (line.toLowerCase().contains("7"))
		            	{
		            		serviceNo7 = line;
		            	}
		            	else{
		            		serviceNo = line;
		            	}
		            }
		        }
		        
		        // When no "tomcat7" line was seen, a "7" line is preferred. For example, "Apache
		        // Tomcat 8" and "Tomcat 7 x" give "Tomcat 7 x".
		        if (result == "")
		        {
		        	if (serviceNo7.isEmpty())
		        	{
		        		result = serviceNo;
		        	}
		        	else
		        	{
		        		result = serviceNo7;
		        	}
		        }
		        in.close();
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		return result;
	}
}
