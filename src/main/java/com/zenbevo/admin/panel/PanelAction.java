/*
 * Drives the admin panel through Struts dispatch. `show`, `save` and `restart` each require the
 * `validsession` flag set by LoginAction and otherwise forward to `login`; `cerrarsession` just
 * removes that flag. `show` reads the main configuration from WEB-INF, which gives the paths of
 * the context and server configuration files, reads both and copies them into PanelForm. `save`
 * goes the other way: form to beans, optionally creating an HTTPS keystore, then writing both
 * files and reporting the outcome in the request attribute `message`. `restart` launches a Tomcat
 * restart on a background thread and holds the request before forwarding.
 */
package com.zenbevo.admin.panel;

import com.zenbevo.admin.services.ConfigurationBean;
import com.zenbevo.admin.services.ConfigurationCCBean;
import com.zenbevo.admin.services.ConfigurationServerBean;
import com.zenbevo.admin.services.ConfigurationService;
import com.zenbevo.admin.services.HttpsConfigurator;
import com.zenbevo.admin.tomcat.RestartTomcatThread;

import java.io.File;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class PanelAction extends DispatchAction {

    /**
     * In milliseconds, as passed to `Thread.sleep`: 20000 ms keeps the restart request waiting 20
     * seconds.
     */
    public static final int tiempoEspera = 20000;

    public ActionForward show(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {

        // A missing flag reads as null, which includes a session just created by `getSession()`,
        // so such a request goes to the login page.
        Boolean validSession = (Boolean) request.getSession().getAttribute("validsession");
        if (validSession != null && validSession) {

            PanelForm panelForm = (PanelForm) actionForm;

            String relativeWebPath = "/WEB-INF";
            String absoluteDiskPath = getServlet().getServletContext().getRealPath(relativeWebPath);

            ConfigurationBean conf = ConfigurationService.readXMLConfiguration(absoluteDiskPath);
            // The context file path comes from the main configuration, with the WEB-INF path also
            // passed along; the server file path is read from the same bean on the next line.
            ConfigurationCCBean confCC = ConfigurationService.readXMLCCConfiguration(conf.getPath(), absoluteDiskPath);
            ConfigurationServerBean confCS = ConfigurationService.readXMLServerConfiguration(conf.getPathServerXML());

            // The form is filled in place, so the page rendered by the `show` forward displays the
            // values from both files.
            ConfigurationService.ConfigurationCCBeanToPanelForm(confCC, panelForm);
            ConfigurationService.ConfigurationServerBeanToPanelForm(confCS, panelForm);

            // A plain `show` sets an empty status message, so no save result is displayed.
            request.setAttribute("message", "");

            return actionMapping.findForward("show");
        } else {
            return actionMapping.findForward("login");
        }

    }

    public ActionForward save(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {

        Boolean validSession = (Boolean) request.getSession().getAttribute("validsession");
        if (validSession != null && validSession) {

            // The status messages for this save are looked up in the request's locale.
            ResourceBundle rb = ResourceBundle.getBundle("com.zenbevo.admin.resources.MessageResources",
                    getLocale(request));

            PanelForm panelForm = (PanelForm) actionForm;
            String relativeWebPath = "/WEB-INF";
            String absoluteDiskPath = getServlet().getServletContext().getRealPath(relativeWebPath);
            ConfigurationBean conf = ConfigurationService.readXMLConfiguration(absoluteDiskPath);
            // Both beans start empty and are filled only from the submitted form.
            ConfigurationCCBean confCC = new ConfigurationCCBean();
            ConfigurationServerBean confCS = new ConfigurationServerBean();
            ConfigurationService.PanelFormToConfigurationCCBean(panelForm, confCC);
            ConfigurationService.PanelFormToConfigurationServerBean(panelForm, confCS);

            try {
                try {

                    // garantizo que exista el keystore para https
                    // para crearlo debo tener como root el linux
                    // si no se tiene como root se genera siempre error e indefectiblemente
                    // el keystore no se creara ni se encontrara
                    if (panelForm.getSslEnabled()
                            && (panelForm.getKeystoreFile() == null
                            || panelForm.getKeystoreFile().isEmpty()
                            || panelForm.getKeystoreFile().equals("autom"))
                                 ) {
                        // A keystore is generated when SSL is on and the keystore field is null,
                        // empty or `autom`. For example, with `keystoreFile` set to `autom` the
                        // path becomes `<java.home>/lib/security/` followed by `K_nameKeystore`.
                        String nameKeystore = HttpsConfigurator.K_nameKeystore;
                        String keyPass = HttpsConfigurator.K_keyPass;

                        String java_home = System.getProperty("java.home");
                        String path_keystore = java_home + File.separator + "lib" + File.separator + "security";
                        String fullpathKeystore = path_keystore + File.separator + nameKeystore;

                        // The generated path and password go into the server bean so the saved
                        // server configuration points at the new keystore.
                        confCS.setKeystoreFile(fullpathKeystore);
                        confCS.setKeystorePass(keyPass);

                        // los completo tambien en el form para que a posterior
                        // cuando lea la configuracion y muestre en html
                        // vea los datos del keystore
                        panelForm.setKeystoreFile(fullpathKeystore);
                        panelForm.setKeystorePass(keyPass);

                        // This runs before either save, so an exception here skips both writes and
                        // leads to the error message.
                        HttpsConfigurator.CreateKeystore(fullpathKeystore, keyPass, confCS.getLinuxRootPassword());

                    }

                    // The context file is written before the server file; if the second write
                    // throws, the first has already been written and the error message is shown.
                    ConfigurationService.SaveCCConfiguration(confCC, conf.getPath());
                    ConfigurationService.SaveServerConfiguration(confCS, conf.getPathServerXML());

                    // Reached only when the keystore step, if taken, and both saves finished
                    // without an exception.
                    request.setAttribute("message", rb.getString("panel.mensaje.grabarok"));

                } catch (Exception ex) {
                    // Any exception from the keystore step or the saves ends here; the request
                    // still forwards to `show` with the error text.
                    request.setAttribute("message", rb.getString("panel.mensaje.grabarerror"));
                }
            } catch (Throwable e) {
            }
            // This forwards to the `show` view without running the `show` method, so the page
            // displays the submitted form, including any generated keystore values.
            return actionMapping.findForward("show");
        } else {
            return actionMapping.findForward("login");
        }

    }

    public ActionForward cerrarsession(ActionMapping actionMapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response) {
        // Only the flag is removed and the session itself stays alive, unlike `LoginAction.show`,
        // which invalidates it.
        request.getSession().removeAttribute("validsession");
        return actionMapping.findForward("closesession");
    }

    public ActionForward restart(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {
        Boolean validSession = (Boolean) request.getSession().getAttribute("validsession");
        if (validSession != null && validSession) {

            RestartTomcatThread rt = new RestartTomcatThread();
            // The restart runs on its own thread so this request can carry on, wait and then
            // forward.
            new Thread(rt).start();

            // esto es una forma de esperar X segundos hasta que el restart del tomcat
            // finalice completamente para luego ingresar desde una nueva sesion porque
            // estamos usando
            // la misma en el panel y despues del restart la pierdo y por lo tanto queda en
            // result.jsp y nunca realizo la salida del login
            // entoces espero x segundos para que reengancha nuevamente la session y pueda
            // finalizarla
            try {
                Thread.sleep(tiempoEspera);
            } catch (InterruptedException e) {
                // An interruption only prints the trace, and the forward to `restart` still
                // happens, possibly before the full wait.
                e.printStackTrace();
            }

            return actionMapping.findForward("restart");
        } else {
            return actionMapping.findForward("login");
        }

    }

}
