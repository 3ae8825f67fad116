<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html:html>
<head><title>CCAdmin</title></head>
<body>
<h1>CCAdmin</h1>
<html:errors/>
<html:form action="/login" focus="login">
    <input type="hidden" name="method" value="login"/>
    <p>Usuario: <html:text property="login"/></p>
    <p>Clave: <html:password property="clave" redisplay="false"/></p>
    <html:submit value="Ingresar"/>
</html:form>
</body>
</html:html>
