/*
 * Drives the login and panel flows end to end. Each test posts name, value pairs through call,
 * which hands a request to the ActionServlet built in startStruts and keeps the session it leaves.
 * The tests then check the forward, the redirect, the request attributes and the files written
 * under a temporary catalina.base. The session field carries the login state from one call to the
 * next, so logIn must run before any panel call that is meant to succeed. showPanel and formValues
 * together act as a user who opens the panel and posts it back with some fields changed.
 */
package com.zenbevo.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbevo.admin.panel.PanelForm;
import com.zenbevo.admin.services.HttpsConfigurator;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Login and panel actions through the real ActionServlet, set up from the project's own web.xml and
 * struts-config.xml on a copy of the webapp, with catalina.base at a temporary Tomcat.
 */
public class CCAdminActionsTest {

    /**
     * A minimal server.xml with one HTTP connector and one Host; the panel tests read port 8085,
     * connectionTimeout 20000 and enableLookups true back from it, and the save tests rewrite it.
     */
    private static final String SERVER_XML = "<Server port=\"8005\" shutdown=\"SHUTDOWN\"><Service name=\"Catalina\">"
            + "<Connector port=\"8085\" protocol=\"HTTP/1.1\" connectionTimeout=\"20000\" enableLookups=\"true\"/>"
            + "<Engine name=\"Catalina\" defaultHost=\"localhost\">"
            + "<Host name=\"localhost\" appBase=\"webapps\" deployOnStartup=\"true\"/></Engine></Service></Server>";

    /**
     * Gives each test a fresh root, so the webapp copy, the edits to the admin file and the Tomcat
     * base never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The temporary catalina.base; tests look here for conf/server.xml and for the context file.
     */
    private File base;
    private ActionServlet servlet;
    /**
     * Replaced by call whenever a request ends with a live session, so the login state passes on
     * to the next request.
     */
    private MockHttpSession session;
    /**
     * Response of the latest call; assertions read it right after that call.
     */
    private MockHttpServletResponse response;

    @Before
    public void startStruts() throws Exception {
        // A relative path, so the tests must run from the project root.
        Path source = Paths.get("src/main/webapp");
        Path webapp = tmp.getRoot().toPath().resolve("CCAdmin");
        // Walk yields a directory before its contents, starting with source itself, so each folder
        // is created (copied empty) before the files in it are copied.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, webapp.resolve(source.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Lay out a bare Tomcat base: conf/server.xml plus the conf/Catalina/localhost folder in
        // which the panel creates the context file.
        base = tmp.newFolder("tomcat");
        new File(base, "conf/Catalina/localhost").mkdirs();
        Files.write(new File(base, "conf/server.xml").toPath(), SERVER_XML.getBytes());
        // A JVM-wide property; it stays set after the test and points at this test's base until
        // the next setup replaces it.
        System.setProperty("catalina.base", base.getPath());

        // Builds the servlet as a container would, from the first servlet element of the copied
        // web.xml: its name, its class and every init-param.
        Element def = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(webapp.resolve("WEB-INF/web.xml").toFile()).getElementsByTagName("servlet").item(0);
        // The context's base is the copied webapp, so struts-config.xml and the WEB-INF files are
        // read and edited in the copy, not in src/main/webapp.
        MockServletContext context = new MockServletContext("file:" + webapp);
        MockServletConfig config = new MockServletConfig(context, text(def, "servlet-name"));
        NodeList params = def.getElementsByTagName("init-param");
        for (int i = 0; i < params.getLength(); i++) {
            config.addInitParameter(text((Element) params.item(i), "param-name"), text((Element) params.item(i), "param-value"));
        }
        // The cast throws ClassCastException if web.xml names a class that is not an
        // ActionServlet.
        servlet = (ActionServlet) Class.forName(text(def, "servlet-class")).getDeclaredConstructor().newInstance();
        servlet.init(config);
        // A fresh session that is not logged in yet.
        session = new MockHttpSession(context);
    }

    @Test
    public void loginPageIsShown() throws Exception {
        // The method parameter picks the dispatch target.
        call("/login.do", "method", "show");
        assertEquals("/login.jsp", response.getForwardedUrl());
    }

    @Test
    public void loginChecksLoginAndKey() throws Exception {
        // A wrong key and an empty login must both end on the login page with the same error and
        // no validsession flag.
        assertLoginRefused(call("/login.do", "method", "login", "login", "admin", "clave", "wrong"));
        assertLoginRefused(call("/login.do", "method", "login", "login", "", "clave", "ccadmin"));
        logIn();
        // Success redirects, rather than forwards, to the panel's show action, with the context
        // path prepended.
        assertEquals("/CCAdmin/panel.do?method=show", response.getRedirectedUrl());
        assertEquals(Boolean.TRUE, session.getAttribute("validsession"));
    }

    @Test
    public void panelShowsTheSettingsOnlyToALoggedInUser() throws Exception {
        // Without a logged-in session, show redirects to the login page.
        call("/panel.do", "method", "show");
        assertEquals("/CCAdmin/login.do?method=show", response.getRedirectedUrl());

        // Empty the path element of the admin file, so show must create the context file itself
        // and write its location back; both are checked below.
        Path adminFile = tmp.getRoot().toPath().resolve("CCAdmin/WEB-INF/ccadminconf.xml");
        Files.write(adminFile, new String(Files.readAllBytes(adminFile)).replaceAll("<path>.*</path>", "<path></path>").getBytes());
        logIn();
        PanelForm form = showPanel();
        File contextFile = new File(base, "conf/Catalina/localhost/cronoscontrol.xml");
        assertTrue(contextFile.exists());
        // The stored path is the absolute file under base, as File.toString prints it.
        assertTrue(new String(Files.readAllBytes(adminFile)).contains("<path>" + contextFile + "</path>"));
        // These values come from the defaulted context file and from the connector in SERVER_XML.
        assertEquals("localhost", form.getPgServer());
        assertEquals("5432", form.getPgServerPort());
        assertEquals("cronos", form.getPgDbname());
        assertEquals(30, form.getMaxActiveSessions());
        assertEquals(8085, form.getPort());
        assertEquals(20000, form.getConnectionTimeout());
        assertTrue(form.getEnableLookups());
    }

    @Test
    public void saveWritesTheContextFileAndServerXml() throws Exception {
        logIn();
        // Posts every field of the shown form with six of them changed; text such as "8090" and
        // "false" is converted when Struts fills the form bean.
        MockHttpServletRequest saved = call("/panel.do", formValues(showPanel(), "pgServer", "dbhost", "pgDbname", "cronos2",
                "port", "8090", "maxThreads", "150", "enableLookups", "false", "deployOnStartup", "false"));
        assertEquals("/panel.jsp", response.getForwardedUrl());
        // The stored message is the bundle's text, not its key, under the request attribute
        // message.
        assertEquals(ResourceBundle.getBundle("com.zenbevo.admin.resources.MessageResources").getString("panel.mensaje.grabarok"),
                saved.getAttribute("message"));

        // A second show reads the values back; ssServer stays localhost because it was posted
        // unchanged.
        PanelForm form = showPanel();
        assertEquals("dbhost", form.getPgServer());
        assertEquals("cronos2", form.getPgDbname());
        assertEquals("localhost", form.getSsServer());
        assertEquals(8090, form.getPort());
        assertEquals(150, form.getMaxThreads());
        assertFalse(form.getEnableLookups());
        assertFalse(form.getDeployOnStartup());
        // Saving without sslEnabled leaves the connector on plain HTTP.
        assertFalse(form.getSslEnabled());
    }

    @Test
    public void saveWithSslWritesAnHttpsConnector() throws Exception {
        logIn();
        // Only the path is posted; the checks read the attributes that the save wrote to the first
        // Connector of server.xml.
        String keystore = new File(tmp.getRoot(), "ks").getPath();
        call("/panel.do", formValues(showPanel(), "sslEnabled", "true", "keystoreFile", keystore, "keystorePass", "secret"));

        Element connector = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(base, "conf/server.xml")).getElementsByTagName("Connector").item(0);
        assertEquals("true", connector.getAttribute("SSLEnabled"));
        assertEquals("https", connector.getAttribute("scheme"));
        assertEquals("true", connector.getAttribute("secure"));
        assertEquals(keystore, connector.getAttribute("keystoreFile"));
        assertEquals("secret", connector.getAttribute("keystorePass"));
        assertTrue(showPanel().getSslEnabled());
    }

    @Test
    public void keystoreIsMadeWithKeytoolAndAnExistingOneIsKept() throws Exception {
        File keystore = new File(tmp.getRoot(), "tomcatks");
        // The keystore must then hold a key entry under alias tomcat that opens with the store
        // password changeit.
        assertTrue(HttpsConfigurator.CreateKeystore(keystore.getPath(), "changeit", ""));
        assertTrue(KeyStore.getInstance(keystore, "changeit".toCharArray()).isKeyEntry("tomcat"));

        // For a file that already exists, CreateKeystore must still return true and leave its
        // bytes untouched, even though they are not a keystore.
        File existing = tmp.newFile("existing");
        Files.write(existing.toPath(), "kept".getBytes());
        assertTrue(HttpsConfigurator.CreateKeystore(existing.getPath(), "changeit", ""));
        assertArrayEquals("kept".getBytes(), Files.readAllBytes(existing.toPath()));
    }

    @Test
    public void closeSessionLeadsToLoginAndEndsTheSession() throws Exception {
        logIn();
        // After cerrarsession, a later show must be sent back to login.
        call("/panel.do", "method", "cerrarsession");
        assertEquals("/CCAdmin/login.do?method=show", response.getRedirectedUrl());
        call("/panel.do", "method", "show");
        assertEquals("/CCAdmin/login.do?method=show", response.getRedirectedUrl());
    }

    /**
     * The error sits under the clave property, and only the first message for that property is
     * checked.
     */
    private void assertLoginRefused(MockHttpServletRequest request) {
        assertEquals("/login.jsp", response.getForwardedUrl());
        assertNull(session.getAttribute("validsession"));
        ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
        assertEquals("error.LoginUsuarioClaveIncorrecta", ((ActionMessage) errors.get("clave").next()).getKey());
    }

    /**
     * Logs in as admin with key ccadmin, which must match the copied admin file; later calls reuse
     * the session this leaves.
     */
    private void logIn() throws Exception {
        call("/login.do", "method", "login", "login", "admin", "clave", "ccadmin");
    }

    /**
     * Fails unless show forwards to panel.jsp; the form is taken from the request attribute
     * PanelForm.
     */
    private PanelForm showPanel() throws Exception {
        MockHttpServletRequest request = call("/panel.do", "method", "show");
        assertEquals("/panel.jsp", response.getForwardedUrl());
        return (PanelForm) request.getAttribute("PanelForm");
    }

    /** What the panel page posts back: every field of the form shown, with the changes made. */
    private String[] formValues(PanelForm form, String... changes) throws Exception {
        // LinkedHashMap keeps method first and lets a change overwrite the shown value under the
        // same key instead of posting it twice.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("method", "save");
        for (PropertyDescriptor d : PropertyUtils.getPropertyDescriptors(form)) {
            // Only properties with both a getter and a setter are posted; a read-only one such as
            // class yields null here and is skipped.
            Object value = d.getReadMethod() != null && d.getWriteMethod() != null ? d.getReadMethod().invoke(form) : null;
            // Other types, and nulls, are left out because they have no single text value to post.
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                values.put(d.getName(), value.toString());
            }
        }
        // changes holds name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < changes.length; i += 2) {
            values.put(changes[i], changes[i + 1]);
        }
        List<String> flat = new ArrayList<>();
        // Flatten back into the name, value layout that call expects.
        values.forEach((k, v) -> { flat.add(k); flat.add(v); });
        return flat.toArray(new String[0]);
    }

    private MockHttpServletRequest call(String action, String... nameValues) throws Exception {
        // The URI carries /CCAdmin and the servlet path is the action alone, as an extension
        // mapping sets them, so Struts can find the action from the servlet path.
        MockHttpServletRequest request = new MockHttpServletRequest(servlet.getServletContext(), "POST", "/CCAdmin" + action);
        request.setContextPath("/CCAdmin");
        request.setServletPath(action);
        request.setSession(session);
        for (int i = 0; i < nameValues.length; i += 2) {
            request.addParameter(nameValues[i], nameValues[i + 1]);
        }
        // A new response per call, so getForwardedUrl and getRedirectedUrl describe only this
        // request.
        response = new MockHttpServletResponse();
        servlet.service(request, response);
        // Only a live session replaces the field; otherwise the old one is kept for the next
        // request.
        if (request.getSession(false) != null) {
            session = (MockHttpSession) request.getSession(false);
        }
        return request;
    }

    /**
     * Text of the first descendant with that tag, trimmed; throws NullPointerException if there is
     * none.
     */
    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
