/*
 * Exposes parts of one operation sub job to other components: its notice, device, operation, names
 * and configuration bytes. Each getter swallows any exception, including the one from an unset sub
 * job, and returns a fallback: null for objects, 0 for numbers and "failure" for names.
 * determineOutputState does no work and only passes control on.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.Operation;
import compaq.OperationalGroup.OperationSubJob;

public class JobCracker extends ManagementAutomatableAdapter {
    transient OperationSubJob subJob;

    static final long serialVersionUID = -4540708931755958591L;

    public String ComponentName() {
        return new String("JobCracker");
    }

    public void destroy() {
        subJob = null;
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
        subJob = null;
    }

    public void setOperationJob(Object o) {
        try {
            // A null argument is accepted and simply clears the sub job. Only a wrong type reaches
            // the catch, which prints the construction name and clears the sub job, so every
            // getter then returns its fallback.
            subJob = (OperationSubJob) o;
        } catch (ClassCastException cce) {
            System.out.println(String
                    .valueOf(
                            String
                                    .valueOf("JobCracker component in ")
                                    .concat(
                                            String.valueOf(getConstruction()
                                                    .getConstructionName())))
                    .concat(
                            String
                                    .valueOf(": You have improperly connected the OperationJob property")));
            subJob = null;
        }
    }

    public NoticeObject getNotice() {
        try {
            return subJob.getNotice();
        } catch (Exception e) {
            return null;
        }
    }

    public Operation getOperation() {
        try {
            return subJob.getOperation();
        } catch (Exception e) {
            return null;
        }
    }

    public Device getDevice() {
        try {
            return subJob.getNotice().getDevice();
        } catch (Exception e) {
            return null;
        }
    }

    public int getOperationType() {
        try {
            // The type and group list come from the parent job that the sub job belongs to, not
            // from the sub job's own operation.
            return subJob.getJobWeAreApartOf().getOperationType();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getOperationName() {
        try {
            return subJob.getOperation().getName();
        } catch (Exception e) {
            return "failure";
        }
    }

    public int getGroupList() {
        try {
            return subJob.getJobWeAreApartOf().getGroupList();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGroupName() {
        try {
            // Any null link in the chain from the parent job to the group name yields "failure".
            return subJob.getJobWeAreApartOf().getGroupOperation().getGroup()
                    .getName();
        } catch (Exception e) {
            return "failure";
        }
    }

    public byte[] getConfiguration() {
        try {
            return subJob.getOperation().getConfigurationData();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean determineOutputState(boolean comingFromPath) {
        return true;
    }

}
