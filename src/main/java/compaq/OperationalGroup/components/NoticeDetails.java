package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.api.OperationalGroup.NoticeApi;

import java.io.StringWriter;
import java.util.Hashtable;

public class NoticeDetails extends ManagementAutomatableAdapter {

    transient NoticeObject notice;

    transient NoticeHandler handler;

    transient String html;

    transient String text;

    String language;

    static final long serialVersionUID = 2434614049467804097L;

    /**
     * Return the common name of the class.
     * 
     * @return The common name of the class.
     */
    public String ComponentName() {
        return new String("NoticeDetails");
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Clears cached output so the next getHtml or getText call regenerates it for this notice.
     */
    public void setNotice(NoticeObject n) {
        this.notice = n;
        this.html = null;
        this.text = null;
    }

    public String getHtml() {
        if (html == null) {
            StringWriter writer = new StringWriter();
            // Needs determineOutputState to have set the handler first.
            handler.generateHTML(notice, writer, language, null);
            html = writer.toString();
        }

        return html;
    }

    public String getText() {
        if (text == null) {
            StringWriter writer = new StringWriter();
            handler.generateText(notice, writer, language, null);
            text = writer.toString();
        }

        return text;
    }

    /**
     * Not cached; each call builds a new table.
     */
    public Hashtable getRaw() {
        Hashtable h = new Hashtable(4);
        handler.generateRaw(notice, h);

        return h;
    }

    /**
     * Perform any necessary cleanup steps for the class.
     */
    public void destroy() {
    }

    /**
     * Perform any necessary initialization for the component.
     */
    public void start() {
        super.start();
    }

    /**
     * Define any instructions to be performed after the class has executed its
     * logic.
     */
    public void stop() {
        super.stop();
    }

    /**
     * The getters use the handler found here. Run this again after setNotice so the handler
     * matches the current notice.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        this.handler = NoticeApi.getHandler(notice);
        return true;
    }

}
