/*
 * Stand-in router, part of stubs/router: a small server on 127.0.0.1 in place of the home router
 * that the app finds and manages. It answers the app's SSDP M-SEARCH on a loopback UDP port and
 * serves HTTPS /Login and /Configure (okhttp's mockwebserver, with a certificate it makes itself),
 * building every reply from its RouterState. Point the app's discovery at it with
 * pointDiscoveryHere().
 */
package router;

import com.galrifen.search.UPnPDiscovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInRouter implements AutoCloseable {

    public final RouterState state = new RouterState();
    private final MockWebServer https = new MockWebServer();
    private final DatagramSocket ssdp;
    private final Thread ssdpThread;
    private volatile boolean answering = true;

    public StandInRouter() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates certificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        https.useHttps(certificates.sslSocketFactory(), false);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // When not answering, the request is still accepted and read before the connection
                // drops, so the app sees a failed call rather than a refused connection.
                if (!answering)
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                String reply = state.handle(request.getPath(), request.getBody().readUtf8());
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply);
            }
        });
        https.start(loopback, 0);
        state.dispatchPort = https.getPort();
        ssdp = new DatagramSocket(0, loopback);
        ssdpThread = new Thread(this::answerSearches, "stand-in SSDP");
        ssdpThread.setDaemon(true);
        ssdpThread.start();
    }

    public int httpsPort() {
        return https.getPort();
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** Makes the app send its M-SEARCH here instead of to the SSDP group. */
    public void pointDiscoveryHere() {
        System.setProperty(UPnPDiscovery.ADDRESS_PROPERTY, "127.0.0.1");
        System.setProperty(UPnPDiscovery.PORT_PROPERTY, String.valueOf(ssdpPort()));
    }

    /** While false the router has stopped answering: searches get no reply, connections are dropped. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                // Datagrams are matched only by this prefix and substring; anything else, and
                // every search while stopped, gets no reply at all.
                if (!answering || !search.startsWith("M-SEARCH") || !search.contains("upnp:meshdevice"))
                    continue;
                byte[] reply = searchReply().getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String searchReply() {
        synchronized (state) {
            // The reply always names the loopback address and this server's HTTPS port, whatever
            // address the search came from.
            return "HTTP/1.1 200 OK\r\n"
                    + "CACHE-CONTROL: max-age=1800\r\n"
                    + "SERVER: " + UPnPDiscovery.REPLY_MARKER + " mesh router\r\n"
                    + "ST: upnp:meshdevice\r\n"
                    + "LOCATION: https://127.0.0.1:" + httpsPort() + "/description.xml\r\n"
                    + "IP: 127.0.0.1\r\n"
                    + "SerialNumber: " + state.master.serial + "\r\n"
                    + "Model: " + state.master.model + "\r\n"
                    + "Mac: " + state.master.mac + "\r\n"
                    + "FirmwareVersion: " + state.master.firmware + "\r\n"
                    + "Default: " + state.defaultStatus + "\r\n"
                    + "\r\n";
        }
    }

    @Override
    public void close() throws IOException {
        ssdp.close();
        https.shutdown();
    }
}
