<% response.sendRedirect("login.do?method=show"); %>
