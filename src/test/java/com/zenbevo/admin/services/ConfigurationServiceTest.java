/*
 * Calls the static read and save methods of ConfigurationService on small XML files written to a
 * temporary folder, and checks the beans they return. The resource and write helpers build those
 * files, and assertConnection compares the three parts that each JDBC url is split into.
 */
package com.zenbevo.admin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that the panel's actions rest on: how the files are read back and completed.
 */
public class ConfigurationServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void jdbcUrlsAreReadBackIntoServerPortAndDatabase() throws Exception {
        // One Resource per engine, each with a host and port that differ from the defaults, so a
        // parse that fell back to defaults would fail.
        File cc = write("<Context docBase=\"d\" path=\"/p\" reloadable=\"true\" workDir=\"w\">"
                + resource("jdbc/cronosSqlServer", "jdbc:sqlserver://sqlhost:1444;database=Db1")
                + resource("jdbc/cronosOracle", "jdbc:oracle:thin:@orahost:1522:ORCL")
                + resource("jdbc/cronosPostgreSQL", "jdbc:postgresql://pghost:5433/pgdb") + "</Context>");
        // Each url form is split its own way: SQL Server as host:port;database=name, Oracle thin
        // as @host:port:SID, PostgreSQL as //host:port/db.
        ConfigurationCCBean bean = ConfigurationService.readXMLCCConfiguration(cc.getPath(), "");
        assertConnection(bean.getDatabaseEngineConnInfoSQLServer(), "sqlhost", "1444", "Db1");
        assertConnection(bean.getDatabaseEngineConnInfoOracle(), "orahost", "1522", "ORCL");
        assertConnection(bean.getDatabaseEngineConnInfoPostgres(), "pghost", "5433", "pgdb");
        assertTrue(bean.isReloadable());
    }

    @Test
    public void missingConnectorAttributesFallBackToDefaults() throws Exception {
        // A Connector with only port and protocol, so every other value must come from the
        // reader's defaults.
        File server = write("<Server><Service><Connector port=\"8009\" protocol=\"HTTP/1.1\"/>"
                + "<Engine><Host name=\"localhost\"/></Engine></Service></Server>");
        ConfigurationServerBean bean = ConfigurationService.readXMLServerConfiguration(server.getPath());
        // Protocol HTTP/1.1 with no SSL attributes maps to NavProtocol.HTTP.
        assertEquals(NavProtocol.HTTP, bean.getNavProtocol());
        assertEquals(100, bean.getAcceptCount());
        assertEquals(200, bean.getMaxThreads());
        assertEquals(8192, bean.getMaxHttpHeaderSize());
        assertEquals(60000, bean.getConnectionTimeout());
        assertFalse(bean.getEnableLookups());
        assertTrue(bean.getDeployOnStartup());
    }

    @Test
    public void saveAddsTheResourcesThatTheFileLacks() throws Exception {
        // No file exists at this path; saving the bean returned yields the defaults checked below,
        // such as docBase /webapps/CC/.
        ConfigurationCCBean defaults = ConfigurationService.readXMLCCConfiguration(
                new File(tmp.getRoot(), "default.xml").getPath(), "/webapps/CCAdmin/WEB-INF");
        File cc = write("<Context docBase=\"d\" path=\"/p\" reloadable=\"false\" workDir=\"w\">"
                + "<Manager maxActiveSessions=\"5\"/>"
                + resource("jdbc/cronosPostgreSQL", "jdbc:postgresql://pghost:5433/pgdb") + "</Context>");
        // Saved over a file that holds only a PostgreSQL Resource and maxActiveSessions 5.
        ConfigurationService.SaveCCConfiguration(defaults, cc.getPath());

        ConfigurationCCBean saved = ConfigurationService.readXMLCCConfiguration(cc.getPath(), "");
        assertEquals("/webapps/CC/", saved.getDocBase());
        assertEquals(30, saved.getMaxActiveSessions());
        // The SQL Server and Oracle Resources were absent and are added; PostgreSQL goes from
        // pghost:5433/pgdb back to the defaults.
        assertConnection(saved.getDatabaseEngineConnInfoSQLServer(), "localhost", "1433", "Cronos");
        assertConnection(saved.getDatabaseEngineConnInfoOracle(), "127.0.0.1", "1521", "XE");
        assertConnection(saved.getDatabaseEngineConnInfoPostgres(), "localhost", "5432", "cronos");
        // The Oracle Resource was absent from the file, so this 4 is the default pool size it was
        // added with.
        assertEquals(4, saved.getDatabaseEngineConnInfoOracle().getMaxActive());
    }

    /**
     * One Resource element with a fixed user, password and pool limits; only the name and the url
     * vary.
     */
    private static String resource(String name, String url) {
        return "<Resource name=\"" + name + "\" url=\"" + url
                + "\" username=\"u\" password=\"p\" maxActive=\"4\" maxIdle=\"2\" maxWait=\"5000\"/>";
    }

    /**
     * Only the parts taken from the url are compared; user and pool fields are not checked here.
     */
    private static void assertConnection(DatabaseEngineConnInfo cnn, String server, String port, String dbname) {
        assertEquals(server, cnn.getServer());
        assertEquals(port, cnn.getServerPort());
        assertEquals(dbname, cnn.getDbname());
    }

    /**
     * Each call makes a new, uniquely named file in the temporary folder.
     */
    private File write(String xml) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), xml.getBytes());
        return f;
    }
}
