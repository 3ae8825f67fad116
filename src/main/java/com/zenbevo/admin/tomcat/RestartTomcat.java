package com.zenbevo.admin.tomcat;

import java.io.File;

public class RestartTomcat {
	/**
	 * Wait between stopping and starting, in milliseconds (15 seconds).
	 */
	public static final int tiempoEspera = 15000;
	private static String catalinaPath = "";
	/**
	 * Runs in a separate JVM so it survives the server it stops. args[0] is the catalina base path
	 * and is required, and its quotes are removed.
	 */
	public static void main(String[] args) {
		catalinaPath = args[0];
		catalinaPath = catalinaPath.replace("\"", "");
		
		String sSistemaOperativo = System.getProperty("os.name");
		if (sSistemaOperativo.toLowerCase().indexOf("windows")>-1) {			
			//First searchs if the server is a service = windows
			String serviceName = WindowsServices.GetTomcatServiceName();
			// An empty name means no running Tomcat service was found, so the scripts are used
			// instead.
			if (serviceName.isEmpty()){			
				//restart tomcat if its not a service
				RestartTomcat.restartWindows();				
			}
			else{
				//restart the service
				RestartTomcat.restartWindowsService(serviceName.trim());
			}
		}
		else
		{
			//Restart catalina - Linux
			RestartTomcat.restartLinux();
		}
		
		

	}
	
	private static void restartLinux(){		
		String catalinaBinPath = catalinaPath + File.separator + "bin";
		String pathShutdown = catalinaBinPath + File.separator + "shutdown.sh";
		String pathStart = catalinaBinPath + File.separator + "startup.sh";
		
		//Check if the files exists	
		File fStart = new File(pathStart);
		File fStop = new File(pathShutdown);
		if (fStart.exists() && fStop.exists()) {
			try {
				//Try to stop the catalina server
				Runtime.getRuntime().exec(new String[] { pathShutdown });		
				
				
				try {				
					//Kill all process that use catalina
					String[] cmds = { "bash", "-c", "ps aux | grep -ie org.apache.catalina.startup.Bootstrap | awk '{print $2}' | xargs kill -9" };  
					Runtime.getRuntime().exec(cmds);
				}
				catch(Exception e){					
					e.printStackTrace();
				}
							
				
				try {
					// Gives the stopped server time to release its port before startup runs.
					Thread.sleep(tiempoEspera);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				//Starts up the catalina server
				
				Runtime.getRuntime().exec(new String[] { pathStart });				 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Restart the catalina server
	 */
	private static boolean restartWindows() {
		boolean rpta = false;
		
		String catalinaBinPath = catalinaPath + File.separator + "bin";
		String pathShutdown = catalinaBinPath + File.separator + "shutdown.bat";
		String pathStart = catalinaBinPath + File.separator + "startup.bat";
		
		//Check if the files exists	
		File fStart = new File(pathStart);
		File fStop = new File(pathShutdown);
		if (fStart.exists() && fStop.exists()) {
			try {
				//Try to stop the catalina server
				Runtime.getRuntime().exec(new String[] { pathShutdown });
				
				try {
					Thread.sleep(tiempoEspera);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				//Starts up the catalina server
				Runtime.getRuntime().exec(new String[] { pathStart });
				rpta = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return rpta;
	}
	
	/**
	 * Restart the catalina service
	 */
	private static void restartWindowsService(String serviceName) {
		
		try{
		// Stops and starts the service that GetTomcatServiceName found.
		Runtime.getRuntime().exec(new String[] { "net", "stop", serviceName });
		Thread.sleep(tiempoEspera);
		Runtime.getRuntime().exec(new String[] { "net", "start", serviceName });
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
