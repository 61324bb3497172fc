package compaq.Automation.DevelopmentEnvironment.DevInfo;

/**
 * Result holder for QueryRequest. wasCanceled starts false and only cancel() sets it; query stays
 * null until setQuery.
 */
public class queryReturn
{
    boolean wasCanceled = false;
    String query;
    
    /**
     * Returns true if the dialog was canceled.
     */
    boolean canceled(){
        return wasCanceled;
    }
    
    /**
     * The user hit the cancel button.
     */
    void cancel(){
        wasCanceled = true;
    }
    
    public void setQuery(String q){
        query = q;
    }
    
    public String getQuery(){
        return query;
    }
}
