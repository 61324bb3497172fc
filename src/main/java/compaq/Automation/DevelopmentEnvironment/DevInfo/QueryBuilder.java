/*
 * Declares only an empty no-argument constructor and holds no state.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

public class QueryBuilder
{
    
    
    /**
     * Constructor
     */
    public QueryBuilder()
    {
        
    }
}
