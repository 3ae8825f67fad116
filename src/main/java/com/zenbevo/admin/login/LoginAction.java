/*
 * Runs the admin login screen through Struts dispatch. `show` drops the current session and
 * renders the login page. `login` compares the submitted user and key with values read from the
 * XML configuration under WEB-INF. On a match it starts a fresh session carrying the
 * `validsession` flag, which PanelAction checks before each panel operation.
 */
package com.zenbevo.admin.login;

import com.zenbevo.admin.services.ConfigurationBean;
import com.zenbevo.admin.services.ConfigurationService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

public class LoginAction extends DispatchAction {

    public ActionForward show(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {

        HttpSession session = request.getSession();
        // `getSession()` without an argument creates a session when none exists, so there is
        // always one to invalidate and any earlier `validsession` flag is discarded.
        session.invalidate();

        return actionMapping.findForward("show");
    }

    public ActionForward login(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {

        LoginForm formulario = (LoginForm) actionForm;

        String relativeWebPath = "/WEB-INF";
        // The configuration is resolved from the web app's WEB-INF folder on disk and read again
        // on every login attempt.
        String absoluteDiskPath = getServlet().getServletContext().getRealPath(relativeWebPath);

        ConfigurationBean conf = ConfigurationService.readXMLConfiguration(absoluteDiskPath);

        // Both values must match exactly, since `String.equals` is case-sensitive.
        if (formulario.getLogin().equals(conf.getLogin()) && formulario.getClave().equals(conf.getClave())) {
            // The old session is invalidated before a new one is created, so the authenticated
            // flag only ever lives in a session started after the check.
            HttpSession previousSession = request.getSession(false);
            if (previousSession != null) {
                previousSession.invalidate();
            }
            request.getSession(true).setAttribute("validsession", true);
            return actionMapping.findForward("loginok");
        } else {
            ActionMessages errors = new ActionMessages();
            // The message is stored under the property name `clave`, the key field of the form.
            errors.add("clave", new ActionMessage("error.LoginUsuarioClaveIncorrecta"));
            addErrors(request, errors);
            return actionMapping.findForward("show");

        }

    }

}
