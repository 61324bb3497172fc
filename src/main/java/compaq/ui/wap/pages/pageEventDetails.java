/*
 * Writes a wapdoc page for the notice whose number is in the Id query parameter. The matching
 * notice handler writes its own HTML straight to the page's writer, between the opening and
 * closing tags.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.UserClass;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.ui.wap.WapObject;

public class pageEventDetails extends WapObject
{
    public pageEventDetails()
    {
    }

    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        HTMLOutput("<wapdoc>");
        // Get handler from event id
        int NoticeId = Integer.parseInt(getQueryString("Id"));
        // A missing or non-numeric Id throws while being parsed above, before this lookup runs.
        NoticeObject notice = NoticeObject.getNotice(NoticeId);
        // The handler is chosen for this notice. The opening tag is already written, so the
        // handler's output lands inside the wapdoc.
        NoticeHandler handler = NoticeApi.getHandler(notice);
        // Call handler to generate text;
        handler.generateHTML(notice, getWriter(), getLanguage(), getUser());
        HTMLOutput("</wapdoc>");
    }
}
