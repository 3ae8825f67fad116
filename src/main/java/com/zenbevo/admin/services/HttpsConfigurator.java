package com.zenbevo.admin.services;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class HttpsConfigurator {
	public static final String K_nameKeystore = "tomcatks";
	public static final String K_keyPass = "KEYSTORE_PASSWORD";
	
	/**
	 * Returns true when the keystore already exists or keytool was started without an exception.
	 * Keytool's exit code is never checked.
	 */
	public static boolean CreateKeystore(String fullpathKeystore, String keyPass, String linuxRootPassword) {
		boolean rpta = false;
		
		String java_home = System.getProperty("java.home");
		String java_bin = java_home + File.separator + "bin";
		String[] commandInstruct = null;
		String sSistemaOperativo = System.getProperty("os.name");
		
		
		//Command to create keystore in windows
		if (sSistemaOperativo.toLowerCase().indexOf("windows")>-1) {
			  commandInstruct = new String[] {
					  java_bin + File.separator + "keytool",
					  "-genkey", "-keypass", keyPass, "-storepass", keyPass,
					  "-keystore", fullpathKeystore,
					  "-alias", "tomcat", "-dName", "CN=AR", "-keyalg", "RSA"
					};
		}
		
        //Process Create
		File fKestore = new File(fullpathKeystore);
		
		// An existing file is reused as is. Its passwords and alias are never checked.
		if (!fKestore.exists()) {
			try {
				//Try to create the keystore
				Process pb;
				if (sSistemaOperativo.toLowerCase().indexOf("windows")>-1) {				
					 pb = Runtime.getRuntime().exec(commandInstruct);
					 
				}
				else{
					
					// Sudo with -S reads the password from stdin, so it must be written before
					// reading output. An empty password still sends a bare newline.
					//Arguments are passed without a shell; sudo reads the password from stdin
					String[] cmd = {
							  "sudo",
							  "-S",
							  java_bin + File.separator + "keytool",
							  "-genkey", "-keypass", keyPass, "-storepass", keyPass,
							  "-keystore", fullpathKeystore,
							  "-alias", "tomcat", "-dName", "CN=AR", "-keyalg", "RSA"
							};
			
					pb = Runtime.getRuntime().exec(cmd);
					OutputStream stdin = pb.getOutputStream();
					stdin.write((linuxRootPassword + "\n").getBytes());
					stdin.close();
					
				}
				
				//Print the output of the keytool command
				BufferedReader input = new BufferedReader(new InputStreamReader(pb.getInputStream()));
				String line;
				       
				 // Only stdout is drained. Blocks until keytool closes its output.
				 while ((line = input.readLine()) != null) {
				     System.out.println(line);
				 }
				                                            
				 input.close();
				 rpta = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			//The keystore already exists
			rpta = true;
		}
		
		
		return rpta;
	}
}
