/*
 * Pushes disk-space threshold settings to a managed device over HTTP. While started, the component
 * listens for construction start and end: each run fetches the shared HttpManager at start and
 * clears the cached body, device and manager at completion. setConfiguration turns a serialized
 * DiskThresholdDataModel into a form-encoded body once per run. determineOutputState posts that
 * body to the device given by setDevice and leaves an error code and details for the getters.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.datamodel.DiskThresholdDataModel;
import compaq.http.www.mime.MimeType;
import compaq.http.www.protocol.http.HttpManager;
import compaq.http.www.protocol.http.Reply;
import compaq.http.www.protocol.http.Request;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLEncoder;

public class DiskThreshold extends ManagementAutomatableAdapter implements
        ConstructionStateListener {
    static final long serialVersionUID = 8608237100107879781L;

    transient Device device;

    transient int errorCode;

    /**
     * Default-charset bytes of the last exception message, or null after a success, an
     * address-less device or a non-200 reply.
     */
    transient byte[] errorDetails;

    /**
     * Encoded request body. It stays null until a configuration is accepted in the current run and
     * doubles as the guard against rebuilding it.
     */
    transient byte[] data;

    transient HttpManager manager;

    public String ComponentName() {
        return new String("DiskThreshold");
    }

    public void destroy() {
    }

    public void start() {
        super.start();
        // Registering for both start and end is what lets per-run state be reset; stop removes
        // both before the base class stops.
        getConstruction().addConstructionStart(this);
        getConstruction().addConstructionEnd(this);
    }

    public void stop() {
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();
    }

    public void constructionStarting(ConstructionStateEvent cse) {
        data = null;
        // The manager is held only between construction start and completion, so a post made
        // outside a run fails in the catch with error code 1.
        manager = HttpManager.getManager();
    }

    public void constructionCompleted(ConstructionStateEvent cse) {
        data = null;
        device = null;
        manager = null;
    }

    public void setConfiguration(byte[] config) {
        // Only the first configuration in a run is used; later calls keep the existing body until
        // constructionStarting or constructionCompleted clears it.
        if (data != null)
            return;

        try {
            ByteArrayInputStream cbais = new ByteArrayInputStream(config);
            ObjectInputStream ois = new ObjectInputStream(cbais);
            // A config that is not a serialized DiskThresholdDataModel fails here or at the cast
            // and leaves data null, so a later post to an addressed device ends with error code 1.
            DiskThresholdDataModel model = (DiskThresholdDataModel) ois
                    .readObject();

            // Fields follow form encoding, name=value joined by '&'. With critical 90, warning 80,
            // critical reset 85, warning reset 75 and interval 60 the body reads
            // DISKSPACE=1&INDEX=-1&CRITICAL=90&WARNING=80&CRITICAL_RESET=85&WARNING_RESET=75&INTERVAL=60&STATUS=
            // followed by four letters.
            StringBuffer output = new StringBuffer();
            output.append("DISKSPACE=");
            output.append(URLEncoder.encode("1")); // Hard-coded to 1
            output.append("&INDEX=");
            output.append(URLEncoder.encode("-1")); // Hard-coded to -1
            output.append("&CRITICAL=");
            String temp = String.valueOf("").concat(
                    String.valueOf(model.getCritical()));
            output.append(URLEncoder.encode(temp));
            output.append("&WARNING=");
            temp = String.valueOf("").concat(
                    String.valueOf(model.getWarning()));
            output.append(URLEncoder.encode(temp));
            output.append("&CRITICAL_RESET=");
            temp = String.valueOf("").concat(
                    String.valueOf(model.getCriticalReset()));
            output.append(URLEncoder.encode(temp));
            output.append("&WARNING_RESET=");
            temp = String.valueOf("").concat(
                    String.valueOf(model.getWarningReset()));
            output.append(URLEncoder.encode(temp));
            output.append("&INTERVAL=");
            temp = String.valueOf("")
                    .concat(String.valueOf(model.getInterval()));
            output.append(URLEncoder.encode(temp));
            output.append("&STATUS=");
            temp = String.valueOf("").concat(
                    String.valueOf(buildSecurityCode(model.getCritical(), model
                            .getCriticalReset(), model.getWarning(), model
                            .getWarningReset())));
            output.append(URLEncoder.encode(temp));

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bytes use the platform default charset; flush must come before toByteArray
                // because the BufferedWriter holds the text until then.
                Writer out = new BufferedWriter(new OutputStreamWriter(baos));
                out.write(output.toString());
                out.flush();
                data = baos.toByteArray();
            } catch (Exception ex) {
                System.out.println(ex);
            }

        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getErrorDetails() {
        return errorDetails;
    }

    /**
     * Returns false with error code 0 when the device has no address. On a non-200 reply,
     * errorCode holds the HTTP status and errorDetails is null.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        try {
            errorCode = 0;
            errorDetails = null;
            if (device.getIpAddressCount() == 0)
                return false;

            Request request = manager.createRequest();
            request.setMethod("POST");
            // Only the first address is used; any other addresses of the device are not tried.
            URL url = new URL("http", device.getIpAddress(0), 2301,
                    "/webagent/blank.tpl");
            request.setURL(url);
            request.setContentType(MimeType.APPLICATION_X_WWW_FORM_URLENCODED);
            request.setContentLength(data.length);
            request.setValue("Compaq-WBEM-Flags", "NoCookie");
            InputStream stream = new ByteArrayInputStream(data);
            request.setOutputStream(stream);
            Reply reply = manager.runRequest(request);

            if (reply.getStatus() != 200) {
                errorCode = reply.getStatus();
                errorDetails = null;

                return false;
            }
        } catch (Exception e) {
            // Any exception, including one from a null device, manager or body, is reported as
            // error code 1 with the message as details.
            errorCode = 1;

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Writer out = new BufferedWriter(new OutputStreamWriter(baos));
                // Details are the exception message, or the exception itself when it has no
                // message, as default-charset bytes. If writing them fails, errorDetails keeps
                // its previous value.
                out.write(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
                out.flush();
                errorDetails = baos.toByteArray();
            } catch (Exception e1) {
            }

            return false;
        }

        return true;
    }

    /**
     * Builds a four-character code with one letter per threshold value. Each value is combined
     * with its key entry and cut to a char, then the loop folds it into a letter.
     */
    private String buildSecurityCode(int nCritical, int nCriticalReset,
            int nWarning, int nWarningReset) {

        StringBuffer sb = new StringBuffer();

        final char MIN_KEY1 = 'A';
        final char MAX_KEY1 = 'Z';
        final char MIN_KEY2 = 'a';
        final char MAX_KEY2 = 'z';
        final int nKey[] = { 0x00, 0x00, 0x00, 0x00 };
        char nCode[] = new char[4];
        char szCode[] = new char[5];

        nCode[0] = (char) (nKey[0] ^ nCritical);
        nCode[1] = (char) (nKey[1] ^ nCriticalReset);
        nCode[2] = (char) (nKey[2] ^ nWarning);
        nCode[3] = (char) (nKey[3] ^ nWarningReset);

        // Upper-case letters become lower-case, anything else becomes upper-case
        for (int i = 0; i < 4; i++) {
            // Worked values: a combined value of 70 lies in 'A'..'Z' and becomes 70 % 26 = 18 past
            // 'a', giving 's'; a value of 5 lies outside and becomes 5 past 'A', giving 'F'. Every
            // result is a letter, so URL encoding leaves STATUS unchanged.
            if (nCode[i] >= MIN_KEY1 && nCode[i] <= MAX_KEY1) {
                if (nCode[i] < MIN_KEY2 || nCode[i] > MAX_KEY2)
                    nCode[i] = (char) ((nCode[i] % 26) + MIN_KEY2);
            } else {
                nCode[i] = (char) ((nCode[i] % 26) + MIN_KEY1);
            }

            sb.append(nCode[i]);
        }

        return sb.toString();
    }

}
