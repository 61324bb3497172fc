package compaq.OperationalGroup;

import java.io.Serializable;

public class OperationSubJob implements Serializable
{
    NoticeObject notice;
    // Transient so that the Helper class need not be available
    // where the sub-job is deserialized.
    transient Helper helper;
    /** The job this sub-job belongs to. */
    OperationJob jobWeAreApartOf;
    /** Run count of this sub-job */
    int runCount;
    
    public OperationSubJob(OperationJob j, int runCount)
    {
        jobWeAreApartOf = j;
        this.runCount = runCount;
    }
    
    public void init(NoticeObject no)
    {
        this.notice = no;
    }

    public Operation getOperation()
    {
        return jobWeAreApartOf.getOperation();
    }
        
    public NoticeObject getNotice()
    {
        return notice;
    }
    
    public OperationJob getJobWeAreApartOf()
    {
        return jobWeAreApartOf;
    }

    public int getEventId()
    {
        return jobWeAreApartOf.getEventId();
    }

    public int getRunCount()
    {
        return runCount;
    }

}
