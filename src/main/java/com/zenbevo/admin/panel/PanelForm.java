package com.zenbevo.admin.panel;

import org.apache.struts.action.ActionForm;

/**
 * Form holding the context, data source and server connector settings
 * shown and edited in the administration panel.
 */
public class PanelForm extends ActionForm {

	/**
	 * ActionForm is Serializable; a fixed id keeps earlier serialized forms readable while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String docBase;
    private String path;
    private String workDir;
    
    /**
     * Unset int fields here, maxActiveSessions and every pool limit, start at 0.
     */
    private boolean reloadable = false;
    private int maxActiveSessions;
    
    /**
     * Three groups with the same eight settings each, one per database. Ports are held as text and
     * pool limits as int, so only the limits go through Struts number conversion when the form is
     * populated.
     */
    private String ssDbname;
    private String ssUser;
    private String ssPassword;
    private String ssServer;
    private String ssServerPort;
    private int ssMaxActive;
    private int ssMaxIdle;
    private int ssMaxWait;

    private String pgDbname;
    private String pgUser;
    private String pgPassword;
    private String pgServer;
    private String pgServerPort;
    private int pgMaxActive;
    private int pgMaxIdle;
    private int pgMaxWait;
    
    private String  orDbname;
    private String  orUser;
    private String  orPassword;
    private String  orServer;
    private String  orServerPort;
    private int orMaxActive;
    private int orMaxIdle;
    private int orMaxWait;
    
    /**
     * Connector values start with these defaults and keep them whenever populating the form does
     * not set them.
     */
    private boolean enableLookups = true;
    private int acceptCount = 100;
    private int socketBuffer = 8192;
    private int maxThreads = 200;
    private boolean deployOnStartup = true;
    private int connectionTimeout = 60000;
    private int maxHttpHeaderSize = 8192;
    private String navProtocol;
    /**
     * When null, empty or "autom" with SSL on, PanelAction.save replaces both keystoreFile and
     * keystorePass with the generated keystore's path and password.
     */
    private String keystoreFile;
    private String keystorePass;
    /**
     * SSL starts off, so no keystore is generated unless the submitted form turns it on.
     */
    private boolean sslEnabled = false;	
    private int port = 8080;
    /**
     * Starts as an empty string rather than null, so the getter returns null only after an
     * explicit setLinuxRootPassword(null).
     */
    private String linuxRootPassword="";
    

    /**
     * @return Returns the reloadable.
     */
    public boolean isReloadable() {
        return reloadable;
    }
    /**
     * @param reloadable The reloadable to set.
     */
    public void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
    }
  
    /**
     * @return Returns the docBase.
     */
    public String getDocBase() {
        return docBase;
    }
    /**
     * @param docBase The docBase to set.
     */
    public void setDocBase(String docBase) {
        this.docBase = docBase;
    }
    
    /**
     * @return Returns the path.
     */
    public String getPath() {
        return path;
    }
    /**
     * @param path The path to set.
     */
    public void setPath(String path) {
        this.path = path;
    }      

    /**
     * @return Returns the maximum active sessions.
     */
    public int getMaxActiveSessions() {
        return maxActiveSessions;
    }
    /**
     * @param maximum active sessions to set.
     */
    public void setMaxActiveSessions(int maxActiveSessions) {
        this.maxActiveSessions = maxActiveSessions;
    }
    
    /**
     * @return Returns the working directory
     */
    public String getWorkDir() {
        return workDir;
    }
    /**
     * @param set working directory.
     */
    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }  
 
    /**
     * @return Returns the sqlserver database name.
     */
    public String getSsDbname() {
        return ssDbname;
    }
    /**
     * @param set sqlserver database name.
     */    
    public void setSsDbname(String Dbname) {
        this.ssDbname = Dbname;
    }     
    /**
     * @return Returns the postgreSql database name.
     */
    public String getPgDbname() {
        return pgDbname;
    }
    /**
     * @param set postgreSql database name.
     */    
    public void setPgDbname(String Dbname) {
        this.pgDbname = Dbname;
    }   
    /**
     * @return Returns the Oracle database name.
     */
    public String getOrDbname() {
        return orDbname;
    }
    /**
     * @param set Oracle database name.
     */    
    public void setOrDbname(String Dbname) {
        this.orDbname = Dbname;
    }      
    /**
     * @return Returns sqlserver User.
     */
    public String getSsUser() {
        return ssUser;
    }
    /**
     * @param set sqlserver User.
     */ 
    public void setSsUser(String User) {
        this.ssUser = User;
    }  
    /**
     * @return Returns postgreSql User.
     */
    public String getPgUser() {
        return pgUser;
    }
    /**
     * @param set postgreSql User.
     */ 
    public void setPgUser(String User) {
        this.pgUser = User;
    }      
    
    /**
     * @return Returns Oracle User.
     */
    public String getOrUser() {
        return orUser;
    }
    /**
     * @param set Oracle User.
     */ 
    public void setOrUser(String User) {
        this.orUser = User;
    }      
    
    /**
     * @return Returns  sqlserver Server.
     */
    public String getSsServer() {
        return ssServer;
    }
    /**
     * @param set sqlserver Server.
     */ 
    public void setSsServer(String Server) {
        this.ssServer = Server;
    } 
    /**
     * @return Returns PostgreSql Server.
     */
    public String getPgServer() {
        return pgServer;
    }
    /**
     * @param set  PostgreSql Server.
     */ 
    public void setPgServer(String Server) {
        this.pgServer = Server;
    }   
    
    /**
     * @return Returns Oracle Server.
     */
    public String getOrServer() {
        return orServer;
    }
    /**
     * @param set Oracle Server.
     */ 
    public void setOrServer(String Server) {
        this.orServer = Server;
    }      
    /**
     * @return Returns sqlserver Password.
     */
    public String getSsPassword() {
        return ssPassword;
    }
    /**
     * @param sqlServer Password.
     */ 
    public void setSsPassword(String Password) {
        this.ssPassword = Password;
    }     
    
    /**
     * @return Returns  postgreSql  Password.
     */
    public String getPgPassword() {
        return pgPassword;
    }
    /**
     * @param  PostgreSql Password.
     */ 
    public void setPgPassword(String Password) {
        this.pgPassword = Password;
    }    
    
    /**
     * @return Returns  Oracle  Password.
     */
    public String getOrPassword() {
        return orPassword;
    }
    /**
     * @param Oracle Password.
     */ 
    public void setOrPassword(String Password) {
        this.orPassword = Password;
    }        
    
    /**
     * @return Returns sqlserver ServerPort.
     */
    public String getSsServerPort() {
        return ssServerPort;
    }
    /**
     * @param set sqlserver ServerPort.
     */ 
    public void setSsServerPort(String ServerPort) {
        this.ssServerPort = ServerPort;
    }      
    
    /**
     * @return Returns postgreSql ServerPort.
     */
    public String getPgServerPort() {
        return pgServerPort;
    }
    /**
     * @param set postgreSql ServerPort.
     */ 
    public void setPgServerPort(String ServerPort) {
        this.pgServerPort = ServerPort;
    }  
    /**
     * @return Returns Oracle ServerPort.
     */
    public String getOrServerPort() {
        return orServerPort;
    }
    /**
     * @param set Oracle ServerPort.
     */ 
    public void setOrServerPort(String ServerPort) {
        this.orServerPort = ServerPort;
    }      

    /**
     * @return Returns the enableLookups.
     */
    public boolean getEnableLookups() {
        // Uses get rather than is; JavaBeans introspection accepts either for a boolean property,
        // so form binding and JSP access still find it.
        return enableLookups;
    }
    /**
     * @param enableLookups The enableLookups to set.
     */
    public void setEnableLookups(boolean enableLookups) {
        this.enableLookups = enableLookups;
    }    
   
    /**
     * @return Returns the deployOnStartup.
     */
    public boolean getDeployOnStartup() {
        return deployOnStartup;
    }
    /**
     * @param deployOnStartup The deployOnStartup to set.
     */
    public void setDeployOnStartup(boolean deployOnStartup) {
        this.deployOnStartup = deployOnStartup;
    }      
    /**
     * @return Returns the acceptCount.
     */
    public int getAcceptCount() {
        return acceptCount;
    }
    /**
     * @param acceptCount The acceptCount to set.
     */
    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }        
    /**
     * @return Returns the socketBuffer.
     */
    public int getSocketBuffer() {
        return socketBuffer;
    }
    /**
     * @param socketBuffer The socketBuffer to set.
     */
    public void setSocketBuffer(int socketBuffer) {
        this.socketBuffer = socketBuffer;
    }      
    /**
     * @return Returns the maxThreads.
     */
    public int getMaxThreads() {
        return maxThreads;
    }
    /**
     * @param maxThreads The maxThreads to set.
     */
    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }            
    /**
     * @return Returns the connectionTimeout.
     */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }
    /**
     * @param connectionTimeout The connectionTimeout to set.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }           
    /**
     * @return Returns the maxHttpHeaderSize.
     */
    public int getMaxHttpHeaderSize() {
        return maxHttpHeaderSize;
    }
    /**
     * @param maxHttpHeaderSize The maxHttpHeaderSize to set.
     */
    public void setMaxHttpHeaderSize(int maxHttpHeaderSize) {
        this.maxHttpHeaderSize = maxHttpHeaderSize;
    }           
    /**
     * @return Returns the navProtocol.
     */
    public String getNavProtocol() {
        return navProtocol;
    }
    /**
     * @param navProtocol The navProtocol to set.
     */
    public void setNavProtocol(String navProtocol) {
        this.navProtocol = navProtocol;
    }           
    /**
     * @return Returns the keystoreFile.
     */
    public String getKeystoreFile() {
        // PanelAction matches this value against null, the empty string and "autom" to decide
        // whether to generate a keystore.
        return keystoreFile;
    }
    /**
     * @param keystoreFile The keystoreFile to set.
     */
    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }          
    /**
     * @return Returns the keystorePass.
     */
    public String getKeystorePass() {
        return keystorePass;
    }
    /**
     * @param keystorePass The keystorePass to set.
     */
    public void setKeystorePass(String keystorePass) {
        this.keystorePass = keystorePass;
    }          

    /**
     * @return Returns whether SSL is enabled.
     */
    public boolean getSslEnabled() {
    	// PanelAction calls this name directly, so renaming it to isSslEnabled would also require
    	// changing that call.
    	return this.sslEnabled;
    }

    /**
     * @param sslEnabled Whether SSL is enabled.
     */
	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}                   
    /**
     * @return Returns the port.
     */
    public int getPort() {
    	return port;
    }
    /**
     * @param port The port to set.
     */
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
	 * The pool limit setters accept any int, zero and negatives included; no range is checked
	 * here.
	 */
	public int getSsMaxIdle() {
		return ssMaxIdle;
	}
	public void setSsMaxIdle(int ssMaxIdle) {
		this.ssMaxIdle = ssMaxIdle;
	}
	public int getPgMaxIdle() {
		return pgMaxIdle;
	}
	public void setPgMaxIdle(int pgMaxIdle) {
		this.pgMaxIdle = pgMaxIdle;
	}
	public int getOrMaxIdle() {
		return orMaxIdle;
	}
	public void setOrMaxIdle(int orMaxIdle) {
		this.orMaxIdle = orMaxIdle;
	}
	public int getSsMaxActive() {
		return ssMaxActive;
	}
	public void setSsMaxActive(int ssMaxActive) {
		this.ssMaxActive = ssMaxActive;
	}
	public int getPgMaxActive() {
		return pgMaxActive;
	}
	public void setPgMaxActive(int pgMaxActive) {
		this.pgMaxActive = pgMaxActive;
	}
	public int getOrMaxActive() {
		return orMaxActive;
	}
	public void setOrMaxActive(int orMaxActive) {
		this.orMaxActive = orMaxActive;
	}
	public int getSsMaxWait() {
		return ssMaxWait;
	}
	public void setSsMaxWait(int ssMaxWait) {
		this.ssMaxWait = ssMaxWait;
	}
	public int getPgMaxWait() {
		return pgMaxWait;
	}
	public void setPgMaxWait(int pgMaxWait) {
		this.pgMaxWait = pgMaxWait;
	}
	public int getOrMaxWait() {
		return orMaxWait;
	}
	public void setOrMaxWait(int orMaxWait) {
		this.orMaxWait = orMaxWait;
	}

    
}
