/*
 * Reads, creates and rewrites the XML files behind an admin panel: its own settings file, a
 * servlet context file with one JDBC Resource per database engine, and the Tomcat server.xml.
 * readXMLConfiguration comes first, because it yields the path of the context file and of
 * server.xml that the other read and save methods take as arguments. The read methods fill beans
 * from DOM attributes. The Panel* and *ToPanelForm methods copy those beans to and from a
 * PanelForm. The Save* methods parse the file again, overwrite or add attributes, and write the
 * whole document back over the same file.
 */
package com.zenbevo.admin.services;

import com.zenbevo.admin.panel.PanelForm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless holder of static helpers; each call builds its own DOM parser and transformer, so
 * nothing is shared between calls.
 */
public class ConfigurationService {

	/**
	 * Fixed file names: the admin settings file, looked up in the directory passed to
	 * readXMLConfiguration, and the default names of the context file and server.xml built under
	 * catalina.base.
	 */
	public static final String K_fileConf = "ccadminconf.xml";
	public static final String K_fileConfCC = "cronoscontrol.xml";
	public static final String K_fileConfServer = "server.xml";


	/**
	 * Parses the admin settings file in absoluteDiskPath and takes the first login, clave and path
	 * elements. Any exception is swallowed, so the caller gets a bean with only the fields set
	 * before the failure, and possibly none of them.
	 */
	public static ConfigurationBean readXMLConfiguration(String absoluteDiskPath) {
		String login;
		String clave;
		String pathconf;
	    DocumentBuilderFactory dbf = 
	        DocumentBuilderFactory.newInstance();
		ConfigurationBean result = new ConfigurationBean();
		// For example, "/opt/app/WEB-INF" becomes "/opt/app/WEB-INF/ccadminconf.xml" on a system
		// whose separator is "/".
		String fileConfAdmin = absoluteDiskPath + File.separator+ K_fileConf;
		try {					    
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileConfAdmin);
			
		    NodeList loginn = doc.getElementsByTagName("login");
		    NodeList claven = doc.getElementsByTagName("clave");
		    NodeList pathconfn = doc.getElementsByTagName("path");
		    // Login and clave read the first child node's text, so each element must contain text;
		    // an empty element has no child and ends the method through the catch.
		    login = loginn.item(0).getFirstChild().getTextContent();
		    clave = claven.item(0).getFirstChild().getTextContent();
	        result.setLogin(login);
	        result.setClave(clave);
	        // Path reads the element's own text instead of its first child, so an empty path
	        // element yields "" and reaches the fallback below instead of failing.
	        pathconf = pathconfn.item(0).getTextContent();
	        File f = new File(pathconf);	        
	        // The server.xml path is derived from catalina.base on every call, whatever the
	        // settings file says.
	        String tomcatHome =  System.getProperty("catalina.base");
	        result.setPathServerXML(tomcatHome + File.separator + "conf" + File.separator + K_fileConfServer);
	        // fall back to the default Tomcat context file and persist it
	        if (pathconf.isEmpty() || !f.exists()) {
	        	// With catalina.base "/srv/tomcat" this gives
	        	// "/srv/tomcat/conf/Catalina/localhost/cronoscontrol.xml" on a system using "/".
	        	pathconf = tomcatHome + File.separator
	        			+ "conf" + File.separator + "Catalina" + File.separator
	        			+ "localhost" + File.separator
	        			+ K_fileConfCC;     
	        	// The new path replaces the element's text, which may be empty.
	        	pathconfn.item(0).setTextContent(pathconf);
	            // Serialises the modified DOM over the settings file, so later calls find the
	            // fallback path already stored and skip this branch.
	            TransformerFactory transformerFactory = TransformerFactory.newInstance();
	            Transformer transformer = transformerFactory.newTransformer();
	            DOMSource source = new DOMSource(doc);
	            StreamResult result1 = new StreamResult(new File(fileConfAdmin));
	            transformer.transform(source, result1);	            
	        }
	        // Set only after a possible write-back, so a failure while saving leaves the bean's
	        // path unset.
	        result.setPath(pathconf);
		} catch (Exception e) {
			
		}
		// The result is never null, but its fields may be null if parsing failed.
		return result;
	}
	
	/**
	 * Creates the context file with default content when it does not exist, then parses it into a
	 * ConfigurationCCBean. Parse or attribute errors are printed, and the partly filled bean is
	 * returned.
	 */
	public static ConfigurationCCBean readXMLCCConfiguration(String fileCCConfiguration, String absoluteDiskPath) {
		File f = new File(fileCCConfiguration);		
		// The result of creating the file is ignored; if creation failed, the parse below throws
		// and the catch handles it.
		if (!f.exists()) {
			CreateCCConfiguration(fileCCConfiguration, absoluteDiskPath);
		}
	    DocumentBuilderFactory dbf = 
        DocumentBuilderFactory.newInstance();
		ConfigurationCCBean result = new ConfigurationCCBean();
		try {					    
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileCCConfiguration);
			
		    // If several Context elements exist, each one overwrites the bean's fields, so the
		    // last one wins.
		    NodeList context = doc.getElementsByTagName("Context");
		    for (int j=0; j< context.getLength();j++) {
		    	Node prop = context.item(j);
				NamedNodeMap attr = prop.getAttributes();
				// Each Context is expected to carry path, docBase, workDir and reloadable; a
				// missing one gives a null node and ends the read through the catch.
				if (attr!=null) {				
					Node p = attr.getNamedItem("path");
					Node p1 = attr.getNamedItem("docBase");
					Node p2 = attr.getNamedItem("workDir");
					Node pR = attr.getNamedItem("reloadable");
					result.setPath(p.getNodeValue());
					result.setDocBase(p1.getNodeValue());
					result.setWorkDir(p2.getNodeValue());
					// Only the text "true", in any letter case, makes the context reloadable; any
					// other value gives false.
					result.setReloadable(pR.getNodeValue().toLowerCase().equals("true"));
				}				
				// Child nodes include whitespace text nodes; matching on the node name skips them,
				// because their name is "#text".
				NodeList nodes = prop.getChildNodes();
				for (int i=0; i< nodes.getLength();i++) {
					Node resource = nodes.item(i);
					NamedNodeMap attrib= resource.getAttributes();
					if (resource.getNodeName().equals("Manager")) {
						Node p = attrib.getNamedItem("maxActiveSessions");
				        result.setMaxActiveSessions(Integer.parseInt(p.getNodeValue()));
					}
					else if (resource.getNodeName().equals("Resource")) {
						Node p = attrib.getNamedItem("name");
						DatabaseEngineConnInfo cnn = new DatabaseEngineConnInfo();
				        cnn.setName(p.getNodeValue());
				        // The connection object is stored in the bean before its other fields are
				        // set; the bean holds the same reference, so the values filled in below
				        // still reach it. A Resource whose name matches none of the three is
				        // parsed but not stored.
				        if (cnn.getName().equals("jdbc/cronosSqlServer"))
				            result.setDatabaseEngineConnInfoSQLServer(cnn);				        
				        else if (cnn.getName().equals("jdbc/cronosOracle"))
				        	result.setDatabaseEngineConnInfoOracle(cnn);
				        else if (cnn.getName().equals("jdbc/cronosPostgreSQL"))
				        	result.setDatabaseEngineConnInfoPostgres(cnn);
				        p = attrib.getNamedItem("username");
				        cnn.setUsername(p.getNodeValue());
				        p = attrib.getNamedItem("password");
				        cnn.setPassword(p.getNodeValue());
				        p = attrib.getNamedItem("url");
				        // The name must already be set, because analizeUrl picks its parsing rule
				        // from it.
				        analizeUrl(p.getNodeValue(), cnn);
				        
				        p = attrib.getNamedItem("maxIdle");
				        // Integer.parseInt throws on a non-numeric value, which aborts the rest of
				        // the read.
				        cnn.setMaxIdle(Integer.parseInt(p.getNodeValue()));
				        p = attrib.getNamedItem("maxActive");
				        cnn.setMaxActive(Integer.parseInt(p.getNodeValue()));
				        p = attrib.getNamedItem("maxWait");
				        cnn.setMaxWait(Integer.parseInt(p.getNodeValue()));				         
					}
				}
		    }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}


	/**
	 * Writes a default context file. The docBase is derived from the admin application's own path,
	 * the workDir from catalina.base, and three Resource entries are written with fixed settings.
	 * Returns false only if the file cannot be opened or UTF-8 is unsupported.
	 */
	private static boolean CreateCCConfiguration(String fileCCConfiguration, String absoluteDiskPathOrig) {
		PrintWriter writer;
		try {
			// replaceFirst takes a regular expression; neither pattern contains special
			// characters, so they match literally. For example, "/srv/webapps/CCAdmin/WEB-INF"
			// becomes "/srv/webapps/CC/WEB-INF" here, and then "/srv/webapps/CC/" after the next
			// line.
			String absoluteDiskPath = absoluteDiskPathOrig.replaceFirst("CCAdmin", "CC");
			absoluteDiskPath = absoluteDiskPath.replaceFirst("WEB-INF", "");
	        String tomcatHome =  System.getProperty("catalina.base");
			String workDir = tomcatHome + File.separator 
					+ "work" + File.separator + "Catalina" + File.separator
					+ "localhost" + File.separator
					+ "CC" ;

						
			// PrintWriter truncates an existing file; callers reach this only when the file is
			// absent.
			writer = new PrintWriter(fileCCConfiguration, "UTF-8");
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			writer.println("<Context docBase=\"" + absoluteDiskPath + "\" path=\"/cronoscontrol\" reloadable=\"false\" workDir=\"" + workDir + "\">");
			writer.println("<Manager maxActiveSessions=\"30\"/>");
			writer.println("");
			writer.println("<Resource driverClassName=\"com.microsoft.sqlserver.jdbc.SQLServerDriver\" maxActive=\"4\" maxIdle=\"2\" maxWait=\"5000\" name=\"jdbc/cronosSqlServer\" password=\"masterkey\" scope=\"Shareable\" type=\"javax.sql.DataSource\" url=\"jdbc:sqlserver://localhost:1433;database=Cronos\" username=\"SYSDBA\"/>");
			writer.println("");
			writer.println("<Resource driverClassName=\"oracle.jdbc.driver.OracleDriver\" maxActive=\"4\" maxIdle=\"2\" maxWait=\"5000\" name=\"jdbc/cronosOracle\" password=\"masterkey\" scope=\"Shareable\" type=\"javax.sql.DataSource\" url=\"jdbc:oracle:thin:@127.0.0.1:1521:XE\" username=\"SYSDBA\"/>");
			writer.println("");
			writer.println("<Resource driverClassName=\"org.postgresql.Driver\" maxActive=\"4\" maxIdle=\"2\" maxWait=\"5000\" name=\"jdbc/cronosPostgreSQL\" password=\"masterkey\" scope=\"Shareable\" type=\"javax.sql.DataSource\" url=\"jdbc:postgresql://localhost:5432/cronos\" username=\"postgres\"/>");
			writer.println("");
			writer.println("</Context>");
			writer.close();
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Walks Server, then Service, then the Service's children. It reads the first Connector's
	 * settings and deployOnStartup from Host elements inside Engine. Absent numeric attributes get
	 * the fixed defaults below. Errors are printed, and the bean is returned as far as it was
	 * filled.
	 */
	public static ConfigurationServerBean readXMLServerConfiguration(String fileServerConfiguration) {
	    DocumentBuilderFactory dbf = 
        DocumentBuilderFactory.newInstance();
		ConfigurationServerBean result = new ConfigurationServerBean();
		try {					    
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileServerConfiguration);
			
			// Only the document's top-level children are checked, so a Server element that is not
			// the root is never found.
			NodeList nodesR = doc.getChildNodes();
			for (int i=0; i< nodesR.getLength();i++) {
				Node propR = nodesR.item(i);
				if (!propR.getNodeName().equals("Server"))
					continue;
				NodeList nodesS = propR.getChildNodes();
				for (int n=0; n< nodesS.getLength();n++) {
					Node propS = nodesS.item(n);
					if (!propS.getNodeName().equals("Service"))
						continue;
					NodeList nodesSv = propS.getChildNodes();			
					for (int j=0; j< nodesSv.getLength();j++) {
						Node prop = nodesSv.item(j);
						NamedNodeMap attr = prop.getAttributes();
						if (prop.getNodeName().equals("Connector")) {
							// only the first connector is read
							if (attr!=null && result.getNavProtocol() == null ) {
						        Node p = attr.getNamedItem("port");
						        Node p2 = attr.getNamedItem("enableLookups");
								Node p3 = attr.getNamedItem("acceptCount");
								Node p4 = attr.getNamedItem("maxThreads");
								Node p5 = attr.getNamedItem("maxHttpHeaderSize");
								Node p6 = attr.getNamedItem("connectionTimeout");
								// Any SSLEnabled value other than the exact text "false" selects
								// HTTPS, including "FALSE" or an empty string.
								String ssl  = "false";
								if (attr.getNamedItem("SSLEnabled")==null)
									ssl="false";
								else
									ssl = attr.getNamedItem("SSLEnabled").getNodeValue();													
								if (ssl.equals("false")) {
						            result.setNavProtocol(NavProtocol.HTTP);
								}
								else 
								{
									result.setNavProtocol(NavProtocol.HTTPS);
									Node pSSL1 = attr.getNamedItem("keystoreFile");
									Node pSSL2 = attr.getNamedItem("keystorePass");
						            // An HTTPS connector must carry keystoreFile and keystorePass;
						            // if either is missing, the null node ends the read through
						            // the catch.
						            result.setKeystoreFile(pSSL1.getNodeValue());
						            result.setKeystorePass(pSSL2.getNodeValue());
								}
								// The protocol is set above before these defaults, so a later
								// Connector is skipped even if one of these parseInt calls throws.
								if (p3!=null)
									result.setAcceptCount(Integer.parseInt(p3.getNodeValue()));
								else
									result.setAcceptCount(100);
								
								if (p4!=null)
									result.setMaxThreads(Integer.parseInt(p4.getNodeValue()));
								else
									result.setMaxThreads(200);
								
								if (p5!=null)
									result.setMaxHttpHeaderSize(Integer.parseInt(p5.getNodeValue()));
								else
									result.setMaxHttpHeaderSize(8192);

								// Only the exact text "true" enables lookups.
								if (p2!=null)
									result.setEnableLookups(p2.getNodeValue().equals("true"));
								else
									result.setEnableLookups(false);
								
								if (p6!=null)
									result.setConnectionTimeout(Integer.parseInt(p6.getNodeValue()));
								else
									result.setConnectionTimeout(60000);
						        
						        if (p!=null)
						        	result.setPort(Integer.parseInt(p.getNodeValue()));
						        else
						        	result.setPort(8080);
							}
						}
						else if (prop.getNodeName().equals("Engine")) {
							// Each Host with a deployOnStartup attribute overwrites the flag, so
							// the last such Host wins; without one the bean keeps its own default.
							NodeList nodesE = prop.getChildNodes();
							for (int e = 0; e < nodesE.getLength();e++) {
								Node propE = nodesE.item(e);
								NamedNodeMap attrE = propE.getAttributes();
								if (propE.getNodeName().equals("Host") && attrE!=null) {
									Node p = attrE.getNamedItem("deployOnStartup");
									if (p!=null)			        
										result.setDeployOnStartup(p.getNodeValue().equals("true"));
								}
							}
						}
					}
				}
		    }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}


	/**
	 * Rewrites the context file from ccConf. It updates the Context attributes, the Manager
	 * session limit and each of the three known Resources in place, then appends any of the three
	 * Resources not found. Every exception, including one from a missing attribute or a null
	 * connection object in ccConf, skips the write, so the file stays as it was.
	 */
	public static void SaveCCConfiguration(ConfigurationCCBean ccConf, String fileCCConfiguration) {
		// These flags live outside the Context loop, so once a Resource is found under any Context
		// it is not appended to a later one.
		boolean s_ok = false;
		boolean o_ok = false;
		boolean p_ok = false;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {					    
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileCCConfiguration);

			NodeList context = doc.getElementsByTagName("Context");

			for (int j=0; j< context.getLength();j++) {
		    	Node prop = context.item(j);
				NamedNodeMap attr = prop.getAttributes();
				
				if (attr!=null) {				
					Node p = attr.getNamedItem("path");
					Node p1 = attr.getNamedItem("docBase");
					Node p2 = attr.getNamedItem("workDir");
					Node pR = attr.getNamedItem("reloadable");
					// Only existing attributes are updated; a Context lacking any of the four ends
					// the save through the catch.
					p.setNodeValue(ccConf.getPath());
					p1.setNodeValue(ccConf.getDocBase()); 
					p2.setNodeValue(ccConf.getWorkDir());
					pR.setNodeValue(ccConf.isReloadable()?"true":"false");
				}				
				NodeList nodes = prop.getChildNodes();
				for (int i=0; i< nodes.getLength();i++) {
					Node resource = nodes.item(i);
					NamedNodeMap attrib = resource.getAttributes();
					if (resource.getNodeName().equals("Manager")) {
						Node p = attrib.getNamedItem("maxActiveSessions");
				        p.setNodeValue(String.valueOf(ccConf.getMaxActiveSessions()));
					}
					else if (resource.getNodeName().equals("Resource")) {
						// A temporary connection object holds just the name for matching; the
						// values written come from ccConf.
						Node p = attrib.getNamedItem("name");
						DatabaseEngineConnInfo cnn = new DatabaseEngineConnInfo();
						
				        cnn.setName(p.getNodeValue());
				        
				        Node pc1 = attrib.getNamedItem("username");
				        Node pc2 = attrib.getNamedItem("password");
				        Node pc3 = attrib.getNamedItem("url");
				        Node pc4 = attrib.getNamedItem("maxActive");
				        Node pc5 = attrib.getNamedItem("maxIdle");
				        Node pc6 = attrib.getNamedItem("maxWait");
				        
				        if (cnn.getName().equals("jdbc/cronosSqlServer")) {
				        	pc1.setNodeValue(ccConf.getDatabaseEngineConnInfoSQLServer().getUsername());
				        	pc2.setNodeValue(ccConf.getDatabaseEngineConnInfoSQLServer().getPassword());
				        	pc3.setNodeValue("jdbc:sqlserver://" + 
				        			ccConf.getDatabaseEngineConnInfoSQLServer().getServer() + ":" +
				        			ccConf.getDatabaseEngineConnInfoSQLServer().getServerPort() +
				        			";database=" + 
				        			ccConf.getDatabaseEngineConnInfoSQLServer().getDbname());
				        	pc4.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxActive()));
				        	pc5.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxIdle()));
				        	pc6.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxWait()));
				        	s_ok = true;
				        }
				        else if (cnn.getName().equals("jdbc/cronosOracle")) {
				        	pc1.setNodeValue(ccConf.getDatabaseEngineConnInfoOracle().getUsername());
				        	pc2.setNodeValue(ccConf.getDatabaseEngineConnInfoOracle().getPassword());
				        	pc3.setNodeValue("jdbc:oracle:thin:@" + 
				        			ccConf.getDatabaseEngineConnInfoOracle().getServer() + ":" +
				        			ccConf.getDatabaseEngineConnInfoOracle().getServerPort() + ":" +
				        			ccConf.getDatabaseEngineConnInfoOracle().getDbname());
				        	pc4.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxActive()));
				        	pc5.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxIdle()));
				        	pc6.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxWait()));
				        	o_ok = true;
					    }
				        else if (cnn.getName().equals("jdbc/cronosPostgreSQL")) {
				        	pc1.setNodeValue(ccConf.getDatabaseEngineConnInfoPostgres().getUsername());
				        	pc2.setNodeValue(ccConf.getDatabaseEngineConnInfoPostgres().getPassword());
				        	pc3.setNodeValue("jdbc:postgresql://" + 
				        			ccConf.getDatabaseEngineConnInfoPostgres().getServer() + ":" +
				        			ccConf.getDatabaseEngineConnInfoPostgres().getServerPort() + "/" +
				        			ccConf.getDatabaseEngineConnInfoPostgres().getDbname());
				        	pc4.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxActive()));
				        	pc5.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxIdle()));
				        	pc6.setNodeValue(String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxWait()));
				        	p_ok = true;
				        }
					}
				}
				// add the resources that were not present in the file
				if (!s_ok) {
					// New elements are appended as the Context's last children, with no whitespace
					// between them and their neighbours.
					Element newChild = doc.createElement("Resource");
					newChild.setAttribute("driverClassName", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
					newChild.setAttribute("maxActive", String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxActive()));
					newChild.setAttribute("maxIdle", String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxIdle()));
					newChild.setAttribute("maxWait", String.valueOf(ccConf.getDatabaseEngineConnInfoSQLServer().getMaxWait()));
					newChild.setAttribute("scope", "Shareable");
					newChild.setAttribute("type", "javax.sql.DataSource");
					newChild.setAttribute("name", "jdbc/cronosSqlServer");
					newChild.setAttribute("username", ccConf.getDatabaseEngineConnInfoSQLServer().getUsername());
					newChild.setAttribute("password", ccConf.getDatabaseEngineConnInfoSQLServer().getPassword());
					newChild.setAttribute("url", "jdbc:sqlserver://" + 
							ccConf.getDatabaseEngineConnInfoSQLServer().getServer() + ":" +
							ccConf.getDatabaseEngineConnInfoSQLServer().getServerPort() +
							";database=" + 
							ccConf.getDatabaseEngineConnInfoSQLServer().getDbname());
					prop.appendChild(newChild);
				}
				if (!o_ok) {
					Element newChild = doc.createElement("Resource");
					newChild.setAttribute("driverClassName", "oracle.jdbc.driver.OracleDriver");
					newChild.setAttribute("maxActive", String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxActive()));
					newChild.setAttribute("maxIdle", String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxIdle()));
					newChild.setAttribute("maxWait", String.valueOf(ccConf.getDatabaseEngineConnInfoOracle().getMaxWait()));
					newChild.setAttribute("scope", "Shareable");
					newChild.setAttribute("type", "javax.sql.DataSource");
					newChild.setAttribute("name", "jdbc/cronosOracle");
					newChild.setAttribute("username", ccConf.getDatabaseEngineConnInfoOracle().getUsername());
					newChild.setAttribute("password", ccConf.getDatabaseEngineConnInfoOracle().getPassword());
					newChild.setAttribute("url", "jdbc:oracle:thin:@" + 
							ccConf.getDatabaseEngineConnInfoOracle().getServer() + ":" +
							ccConf.getDatabaseEngineConnInfoOracle().getServerPort() + ":" +
							ccConf.getDatabaseEngineConnInfoOracle().getDbname());					
					prop.appendChild(newChild);				
				}
				if (!p_ok) {
					Element newChild = doc.createElement("Resource");
					newChild.setAttribute("driverClassName", "org.postgresql.Driver");
					newChild.setAttribute("maxActive", String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxActive()));
					newChild.setAttribute("maxIdle", String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxIdle()));
					newChild.setAttribute("maxWait", String.valueOf(ccConf.getDatabaseEngineConnInfoPostgres().getMaxWait()));
					newChild.setAttribute("scope", "Shareable");
					newChild.setAttribute("type", "javax.sql.DataSource");
					newChild.setAttribute("name", "jdbc/cronosPostgreSQL");
					newChild.setAttribute("username", ccConf.getDatabaseEngineConnInfoPostgres().getUsername());
					newChild.setAttribute("password", ccConf.getDatabaseEngineConnInfoPostgres().getPassword());
					newChild.setAttribute("url", "jdbc:postgresql://" + 
							ccConf.getDatabaseEngineConnInfoPostgres().getServer() + ":" +
							ccConf.getDatabaseEngineConnInfoPostgres().getServerPort() + "/" +
							ccConf.getDatabaseEngineConnInfoPostgres().getDbname());					
					prop.appendChild(newChild);				
				}
		    }
        
			// Reached only if no exception occurred above, and it replaces the whole file, so any
			// formatting lost in the DOM round trip is lost in the file too.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(fileCCConfiguration));
            transformer.transform(source, result);
        } catch (Exception e) {
            // Only the message is printed; the caller is not told that the save failed.
            System.out.println(e.getLocalizedMessage());
        }
		
	}


	/**
	 * Applies csConf to server.xml, updating only the first Connector found under any Service and
	 * the deployOnStartup flag of every Host. It saves over the same file. Errors are printed, and
	 * the file is then not written.
	 */
	public static void SaveServerConfiguration(ConfigurationServerBean csConf, String fileCSConfiguration) {
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {			
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(fileCSConfiguration);
			
			// Shared across all Services, so a Connector in a later Service is left alone once one
			// has been updated.
			boolean connectorUpdated = false;
			NodeList nodesR = doc.getChildNodes();
			for (int i=0; i< nodesR.getLength();i++) {
				Node propR = nodesR.item(i);
				if (!propR.getNodeName().equals("Server"))
					continue;
				NodeList nodesS = propR.getChildNodes();
				for (int n=0; n< nodesS.getLength();n++) {
					Node propS = nodesS.item(n);
					if (!propS.getNodeName().equals("Service"))
						continue;
					NodeList nodesSv = propS.getChildNodes();		
					for (int j=0; j< nodesSv.getLength();j++) {
						Node prop = nodesSv.item(j);
						NamedNodeMap attr = prop.getAttributes();
						if (prop.getNodeName().equals("Connector")) {
							// only the first connector is updated
							if (attr!=null && !connectorUpdated) {
								Node p = attr.getNamedItem("port");
								// The port changes only for HTTP or HTTPS. On HTTP, any existing
								// keystoreFile and keystorePass attributes stay in the file
								// unchanged.
								if (csConf.getNavProtocol().equals(NavProtocol.HTTP)) {
									p.setNodeValue(String.valueOf(csConf.getPort()));
									setAttribute(prop, "SSLEnabled", "false");
									setAttribute(prop, "scheme", "http");
									setAttribute(prop, "secure", "false");
								}
								else if (csConf.getNavProtocol().equals(NavProtocol.HTTPS)) 
								{
									p.setNodeValue(String.valueOf(csConf.getPort()));
									setAttribute(prop, "SSLEnabled", "true");
									setAttribute(prop, "scheme", "https");
									setAttribute(prop, "secure", "true");
									setAttribute(prop, "keystoreFile", csConf.getKeystoreFile());
									setAttribute(prop, "keystorePass", csConf.getKeystorePass());
								}
								// These attributes are added when absent and replaced when
								// present, through setAttribute.
								setAttribute(prop, "enableLookups", csConf.getEnableLookups()?"true":"false");
								setAttribute(prop, "acceptCount",String.valueOf(csConf.getAcceptCount()));
								setAttribute(prop, "maxThreads", String.valueOf(csConf.getMaxThreads()));
								setAttribute(prop, "maxHttpHeaderSize", String.valueOf(csConf.getMaxHttpHeaderSize()));
								setAttribute(prop, "connectionTimeout", String.valueOf(csConf.getConnectionTimeout()));
								// Written on every save with whatever value the bean holds.
								setAttribute(prop, "relaxedQueryChars", csConf.getRelaxedQueryChars());										
								connectorUpdated= true;
							}
						}
						else if (prop.getNodeName().equals("Engine")) {
							NodeList nodesE = prop.getChildNodes();
							for (int e = 0; e < nodesE.getLength();e++) {
								Node propE = nodesE.item(e);
								NamedNodeMap attrE = propE.getAttributes();
								if (propE.getNodeName().equals("Host") && attrE!=null) {
									// Unlike the Connector, every Host in every Engine gets the
									// same value.
									setAttribute(propE, "deployOnStartup", csConf.getDeployOnStartup()?"true":"false");			        
								}
							}
						}
					}
				}
				
		    }
        
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(fileCSConfiguration));
            transformer.transform(source, result);
        } catch (Exception e) {
            e.printStackTrace();
        }		
	}
	
	/**
	 * Copies the form into the bean and replaces all three connection objects with new ones. It
	 * fills their server, port and dbname fields, which SaveCCConfiguration uses to rebuild each
	 * url.
	 */
	public static void PanelFormToConfigurationCCBean(PanelForm pf, ConfigurationCCBean cc) {
		cc.setDocBase(pf.getDocBase());
		cc.setWorkDir(pf.getWorkDir());
		cc.setPath(pf.getPath());
		cc.setMaxActiveSessions(pf.getMaxActiveSessions());
		cc.setReloadable(pf.isReloadable());
		// start connection SQL Server
		DatabaseEngineConnInfo sscnn = new DatabaseEngineConnInfo();
		sscnn.setName("jdbc/cronosSqlServer");
		sscnn.setDbname(pf.getSsDbname());
		sscnn.setUsername(pf.getSsUser());
		sscnn.setPassword(pf.getSsPassword());
		sscnn.setServerPort(pf.getSsServerPort());
		sscnn.setServer(pf.getSsServer());
		sscnn.setMaxActive(pf.getSsMaxActive());
		sscnn.setMaxIdle(pf.getSsMaxIdle());
		sscnn.setMaxWait(pf.getSsMaxWait());
		cc.setDatabaseEngineConnInfoSQLServer(sscnn);
		// end connection SQL server 
		// start connection PostgreSQL
		DatabaseEngineConnInfo pgcnn = new DatabaseEngineConnInfo();
		pgcnn.setName("jdbc/cronosPostgreSQL");
		pgcnn.setDbname(pf.getPgDbname());
		pgcnn.setUsername(pf.getPgUser());
		pgcnn.setPassword(pf.getPgPassword());
		pgcnn.setServerPort(pf.getPgServerPort());
		pgcnn.setServer(pf.getPgServer());
		pgcnn.setMaxActive(pf.getPgMaxActive());
		pgcnn.setMaxIdle(pf.getPgMaxIdle());
		pgcnn.setMaxWait(pf.getPgMaxWait());
		cc.setDatabaseEngineConnInfoPostgres(pgcnn);
		// end connection PostgreSQL
		// start connection Oracle
		DatabaseEngineConnInfo orcnn = new DatabaseEngineConnInfo();
		orcnn.setName("jdbc/cronosOracle");
		orcnn.setDbname(pf.getOrDbname());
		orcnn.setUsername(pf.getOrUser());
		orcnn.setPassword(pf.getOrPassword());
		orcnn.setServerPort(pf.getOrServerPort());
		orcnn.setServer(pf.getOrServer());
		orcnn.setMaxActive(pf.getOrMaxActive());
		orcnn.setMaxIdle(pf.getOrMaxIdle());
		orcnn.setMaxWait(pf.getOrMaxWait());
		cc.setDatabaseEngineConnInfoOracle(orcnn);
		// end connection Oracle
	}
	
	/**
	 * Copies the form's server settings into the bean. The SSL checkbox decides the protocol.
	 */
	public static void PanelFormToConfigurationServerBean(PanelForm pf, ConfigurationServerBean cs) {
		cs.setAcceptCount(pf.getAcceptCount());
		cs.setConnectionTimeout(pf.getConnectionTimeout());
		cs.setDeployOnStartup(pf.getDeployOnStartup());
		cs.setEnableLookups(pf.getEnableLookups());
		cs.setMaxHttpHeaderSize(pf.getMaxHttpHeaderSize());
		cs.setMaxThreads(pf.getMaxThreads());
		cs.setPort(pf.getPort());
		// With SSL off, both keystore fields are cleared to empty strings, so a value left in the
		// form is not kept.
		if (!pf.getSslEnabled()) {
			cs.setNavProtocol(NavProtocol.HTTP);
			cs.setKeystoreFile("");
            cs.setKeystorePass("");			
		}
		else {
			cs.setNavProtocol(NavProtocol.HTTPS);
			cs.setKeystoreFile(pf.getKeystoreFile());
            cs.setKeystorePass(pf.getKeystorePass());			
		}
		// Neither of these two fields is read by readXMLServerConfiguration, nor written by
		// SaveServerConfiguration.
		cs.setLinuxRootPassword(pf.getLinuxRootPassword());
		cs.setSocketBuffer(pf.getSocketBuffer());
		
	}


	/**
	 * Copies context settings to the form. An engine whose connection object is null leaves that
	 * engine's form fields as they were.
	 */
	public static void ConfigurationCCBeanToPanelForm(ConfigurationCCBean cc,
			PanelForm pf) {
		pf.setDocBase(cc.getDocBase());
		pf.setWorkDir(cc.getWorkDir());
		pf.setPath(cc.getPath());
		pf.setMaxActiveSessions(cc.getMaxActiveSessions());
		pf.setReloadable(cc.isReloadable());
		// Null here means the context file had no Resource with this engine's name.
		if (cc.getDatabaseEngineConnInfoSQLServer()!=null) {
			DatabaseEngineConnInfo cnn = cc.getDatabaseEngineConnInfoSQLServer();
			pf.setSsDbname(cnn.getDbname());	
			pf.setSsPassword(cnn.getPassword());
			pf.setSsUser(cnn.getUsername());
			pf.setSsServer(cnn.getServer());
			pf.setSsServerPort(cnn.getServerPort());
			pf.setSsMaxActive(cnn.getMaxActive());
			pf.setSsMaxIdle(cnn.getMaxIdle());
			pf.setSsMaxWait(cnn.getMaxWait());			
		}
		if (cc.getDatabaseEngineConnInfoPostgres()!=null) {
			DatabaseEngineConnInfo cnn = cc.getDatabaseEngineConnInfoPostgres();
			pf.setPgDbname(cnn.getDbname());	
			pf.setPgPassword(cnn.getPassword());
			pf.setPgUser(cnn.getUsername());
			pf.setPgServer(cnn.getServer());
			pf.setPgServerPort(cnn.getServerPort());
			pf.setPgMaxActive(cnn.getMaxActive());
			pf.setPgMaxIdle(cnn.getMaxIdle());
			pf.setPgMaxWait(cnn.getMaxWait());			
		}
		if (cc.getDatabaseEngineConnInfoOracle()!=null) {
			DatabaseEngineConnInfo cnn = cc.getDatabaseEngineConnInfoOracle();
			pf.setOrDbname(cnn.getDbname());	
			pf.setOrPassword(cnn.getPassword());
			pf.setOrUser(cnn.getUsername());
			pf.setOrServer(cnn.getServer());
			pf.setOrServerPort(cnn.getServerPort());
			pf.setOrMaxActive(cnn.getMaxActive());
			pf.setOrMaxIdle(cnn.getMaxIdle());
			pf.setOrMaxWait(cnn.getMaxWait());			
		}
	}


	// splits a JDBC url into server, port and database name
	private static void analizeUrl(String url, DatabaseEngineConnInfo cnn) {
		String[] parts;
		String[] subparts;
		String[] dbparts;
		// Dispatches on the name set earlier; any other name leaves the server, port and dbname
		// unset.
		switch (cnn.getName()) {
			case "jdbc/cronosSqlServer":
				url = url.replace("jdbc:sqlserver://", "");
				parts = url.split(";");
				cnn.setServer(parts[0]);
				subparts = parts[0].split(":");
				cnn.setServer(subparts[0]);
				cnn.setServerPort(subparts[1]);
				dbparts = parts[1].split("=");
				cnn.setDbname(dbparts[1]);
				break;
			case "jdbc/cronosOracle":
				// Example: "jdbc:oracle:thin:@dbhost:1521:sid1" splits into ["dbhost", "1521",
				// "sid1"], giving server, port and dbname in that order.
				url = url.replace("jdbc:oracle:thin:@", "");
				parts = url.split(":");
				cnn.setServer(parts[0]);
				cnn.setServerPort(parts[1]);
				cnn.setDbname(parts[2]);
				break;
			case "jdbc/cronosPostgreSQL":
				url = url.replace("jdbc:postgresql://", "");
				// Example: "dbhost:5432/main" splits into ["dbhost:5432", "main"], then the host
				// and port are split on ":".
				parts = url.split("/");
				subparts = parts[0].split(":");
				cnn.setServer(subparts[0]);
				cnn.setServerPort(subparts[1]);
				cnn.setDbname(parts[1]);
				break;
			default:
				break;
		}
		
	}


	/**
	 * Copies the server bean to the form. A null protocol, as after a failed read, shows SSL as
	 * off.
	 */
	public static void ConfigurationServerBeanToPanelForm(ConfigurationServerBean cs,
			PanelForm pf) {
		pf.setEnableLookups(cs.getEnableLookups());
		pf.setAcceptCount(cs.getAcceptCount());
		pf.setConnectionTimeout(cs.getConnectionTimeout());
		pf.setDeployOnStartup(cs.getDeployOnStartup());
		pf.setMaxHttpHeaderSize(cs.getMaxHttpHeaderSize());
		pf.setMaxThreads(cs.getMaxThreads());
		if (cs.getNavProtocol()!=null)
			pf.setSslEnabled(cs.getNavProtocol().equals(NavProtocol.HTTPS));
		else
			pf.setSslEnabled(false);
		pf.setKeystoreFile(cs.getKeystoreFile());
		pf.setKeystorePass(cs.getKeystorePass());
		pf.setPort(cs.getPort());
		
	}
	
	/**
	 * Adds the attribute or replaces an existing one of the same name, since a NamedNodeMap holds
	 * one item per name. The node must be an element, because other node types have no attribute
	 * map.
	 */
	public static void setAttribute(Node node, String attName, String val) {
		NamedNodeMap attributes = node.getAttributes();
		// The attribute is created by the node's own document, so it can be added to that node's
		// map.
		Node attNode = node.getOwnerDocument().createAttribute(attName);
		attNode.setNodeValue(val);
		attributes.setNamedItem(attNode);
	}

}
