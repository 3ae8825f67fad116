<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html:html>
<head><title>CCAdmin</title></head>
<body>
<h1>CCAdmin</h1>
<p><b><bean:write name="message" scope="request" ignore="true"/></b></p>
<html:form action="/panel">
<input type="hidden" name="method" value="save"/>

<h2>Contexto (cronoscontrol.xml)</h2>
<table>
<tr><td>path</td><td><html:text property="path" size="40"/></td></tr>
<tr><td>docBase</td><td><html:text property="docBase" size="60"/></td></tr>
<tr><td>workDir</td><td><html:text property="workDir" size="60"/></td></tr>
<tr><td>reloadable</td><td><html:select property="reloadable"><html:option value="true">true</html:option><html:option value="false">false</html:option></html:select></td></tr>
<tr><td>maxActiveSessions</td><td><html:text property="maxActiveSessions"/></td></tr>
</table>

<%  String[][] engines = { {"ss", "SQL Server"}, {"pg", "PostgreSQL"}, {"or", "Oracle"} };
    for (String[] engine : engines) {
        String p = engine[0]; %>
<h2><%= engine[1] %></h2>
<table>
<tr><td>Servidor</td><td><html:text property='<%= p + "Server" %>'/></td></tr>
<tr><td>Puerto</td><td><html:text property='<%= p + "ServerPort" %>'/></td></tr>
<tr><td>Base de datos</td><td><html:text property='<%= p + "Dbname" %>'/></td></tr>
<tr><td>Usuario</td><td><html:text property='<%= p + "User" %>'/></td></tr>
<tr><td>Clave</td><td><html:text property='<%= p + "Password" %>'/></td></tr>
<tr><td>maxActive</td><td><html:text property='<%= p + "MaxActive" %>'/></td></tr>
<tr><td>maxIdle</td><td><html:text property='<%= p + "MaxIdle" %>'/></td></tr>
<tr><td>maxWait</td><td><html:text property='<%= p + "MaxWait" %>'/></td></tr>
</table>
<%  } %>

<h2>Servidor (server.xml)</h2>
<table>
<tr><td>port</td><td><html:text property="port"/></td></tr>
<tr><td>HTTPS (SSLEnabled)</td><td><html:select property="sslEnabled"><html:option value="true">true</html:option><html:option value="false">false</html:option></html:select></td></tr>
<tr><td>keystoreFile (vacío o autom: se crea)</td><td><html:text property="keystoreFile" size="60"/></td></tr>
<tr><td>keystorePass</td><td><html:text property="keystorePass"/></td></tr>
<tr><td>Clave de root de Linux (para crear el keystore)</td><td><html:password property="linuxRootPassword" redisplay="false"/></td></tr>
<tr><td>enableLookups</td><td><html:select property="enableLookups"><html:option value="true">true</html:option><html:option value="false">false</html:option></html:select></td></tr>
<tr><td>acceptCount</td><td><html:text property="acceptCount"/></td></tr>
<tr><td>socketBuffer</td><td><html:text property="socketBuffer"/></td></tr>
<tr><td>maxThreads</td><td><html:text property="maxThreads"/></td></tr>
<tr><td>maxHttpHeaderSize</td><td><html:text property="maxHttpHeaderSize"/></td></tr>
<tr><td>connectionTimeout</td><td><html:text property="connectionTimeout"/></td></tr>
<tr><td>deployOnStartup</td><td><html:select property="deployOnStartup"><html:option value="true">true</html:option><html:option value="false">false</html:option></html:select></td></tr>
</table>

<p><html:submit value="Grabar"/></p>
</html:form>
<p><html:link page="/panel.do?method=restart">Reiniciar Tomcat</html:link>
 | <html:link page="/panel.do?method=cerrarsession">Cerrar sesión</html:link></p>
</body>
</html:html>
