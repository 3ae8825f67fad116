<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html:html>
<head><title>CCAdmin</title></head>
<body>
<h1>CCAdmin</h1>
<p>Tomcat se está reiniciando.</p>
<p><html:link page="/login.do?method=show">Volver a ingresar</html:link></p>
</body>
</html:html>
