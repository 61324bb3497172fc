/*
 * Walks the notices of an operation context and prepares the shared sub job with one notice per
 * call of determineOutputState. The context is held with acquire during the walk and released when
 * the notices run out or the job is found cancelled. After that the context must be set again
 * before the next call.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.CancelledOperationList;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.OperationContext;
import compaq.OperationalGroup.OperationJob;
import compaq.OperationalGroup.OperationSubJob;

import java.util.Enumeration;

public class JobIterator extends ManagementAutomatableAdapter {
    transient Enumeration e;

    transient OperationSubJob subJob;

    transient OperationContext context;

    static final long serialVersionUID = -3881011079234671024L;

    public String ComponentName() {
        return new String("JobIterator");
    }

    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
        e = null;
        subJob = null;
        context = null;
    }

    public void setOperationContext(Object c) {
        OperationJob operationJob;

        // Passing the context already held does nothing, so it is not acquired twice.
        if (context == c)
            return;
        else {
            if (context != null)
                context.release();
            context = (OperationContext) c;
        }

        operationJob = context.getJob();

        // Acquired here and released when the notices run out, the job is cancelled or another
        // context is set.
        context.acquire();

        e = context.getNotices();
        // One sub job object serves every notice; each step re-initializes it, so consumers see
        // only the current notice.
        subJob = new OperationSubJob(operationJob, context.getRunCount());
    }

    public OperationSubJob getSubJob() {
        return subJob;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // Cancellation is checked before each notice, so a cancelled job stops mid-walk.
        if (CancelledOperationList.isOperationCancelled(context.getJob()
                .getJobId())) {
            e = null;
            context.release();
            context = null;
            return false;
        }

        try {
            if (e.hasMoreElements()) {
                NoticeObject no = (NoticeObject) e.nextElement();
                subJob.init(no);

                return true;
            } else {
                e = null;
                context.release();
                context = null;
                return false;
            }
        } catch (Exception e) {
            // An exception here returns false without releasing the context.
            return false;
        }
    }
}
