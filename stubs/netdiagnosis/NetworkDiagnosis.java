// Stand-in for the network diagnosis service (an Android library of native code that can't run on
// the JVM). Each call probes on a background thread with plain Java networking and keeps the result
// it would upload: dns looks the host up, tcpping connects to host:port, http sends a HEAD request,
// ping and mtr check that the host is reachable.
package netdiagnosis;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkDiagnosis {
    private static final String TAG = "NetworkDiagnosis";
    private static final int TIMEOUT_MS = 3000;

    public static volatile String project;
    public static volatile String endpoint;
    public static volatile String policyDomain;
    public static volatile boolean multiplePortsDetect;
    /** Each result as "type input [input2] -> outcome", in the order the probes finished. */
    public static final List<String> results = new CopyOnWriteArrayList<>();

    public static void init(String project, String secretKey, String endpoint, String accessKeyId, String accessKeySecret) {
        NetworkDiagnosis.project = project;
        NetworkDiagnosis.endpoint = endpoint;
    }

    public static void setPolicyDomain(String domain) {
        policyDomain = domain;
    }

    public static void setMultiplePortsDetect(boolean enable) {
        multiplePortsDetect = enable;
    }

    public static void call(String type, String input) {
        call(type, input, "");
    }

    /**
     * For tcpping, input2 is the port (default 80); the other types don't use it.
     */
    public static void call(final String type, final String input, final String input2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outcome;
                try {
                    outcome = probe(type, input, input2);
                } catch (Exception e) {
                    outcome = "error " + e;
                }
                String result = type + " " + input + (input2.isEmpty() ? "" : " " + input2) + " -> " + outcome;
                Log.d(TAG, result);
                results.add(result);
            }
        }).start();
    }

    private static String probe(String type, String input, String input2) throws Exception {
        switch (type) {
            case "dns":
                return Arrays.toString(InetAddress.getAllByName(input));
            case "tcpping": {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(input, input2.isEmpty() ? 80 : Integer.parseInt(input2)), TIMEOUT_MS);
                }
                return "connected in " + (System.currentTimeMillis() - start) + " ms";
            }
            case "http": {
                HttpURLConnection conn = (HttpURLConnection) new URL(input).openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                try {
                    return "status " + conn.getResponseCode();
                } finally {
                    conn.disconnect();
                }
            }
            case "ping":
            case "mtr":
                return InetAddress.getByName(input).isReachable(TIMEOUT_MS) ? "reachable" : "unreachable";
            default:
                return "unknown type";
        }
    }
}
