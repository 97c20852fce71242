/*
 * Runs RequestSender against a local MockWebServer through a whole connection life. It opens,
 * echoes a message, and sees a failure when the server drops the socket. The main looper's clock
 * is then moved past the reconnect delay, so the sender opens a second connection. Finally it
 * disconnects cleanly. The listener's callbacks are turned into strings in a queue, and next()
 * takes them in order.
 */
package socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import http.HttpClient;
import http.WebSocketOptions;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import websocket.WebSocketConfig;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    /**
     * Each callback adds one string here, and next() polls them off in arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Test
    public void sendsReceivesAndReconnectsAfterTheServerDropsIt() throws Exception {
        MockWebServer server = new MockWebServer();
        // This is the first upgrade. It echoes every message with an "echo " prefix, but "drop"
        // cancels the socket without a close handshake, which the client reports as a failure.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.equals("drop")) {
                    socket.cancel();
                } else {
                    socket.send("echo " + text);
                }
            }
        }));
        // The second queued upgrade serves the reconnect. It greets with "again" on open and
        // answers the client's close with the same code, so disconnect ends in "closed 1000".
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("again");
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }
        }));
        server.start();

        WebSocketConfig config = new WebSocketConfig(RuntimeEnvironment.getApplication());
        config.url = "ws://" + server.getHostName() + ":" + server.getPort() + "/";
        WebSocketOptions options = new HttpClient().newOptions();
        // autoReconnect is turned on so that the dropped connection is followed by a new one.
        options.autoReconnect = true;
        config.client = new HttpClient(options);
        RequestSender sender = new RequestSender(config);
        sender.listener = new SocketListener() {
            @Override
            public void onOpen(Response response) {
                events.add("open " + response.code());
            }

            @Override
            public void onMessage(String text) {
                events.add(text);
            }

            @Override
            public void onClosed(int code, String reason) {
                events.add("closed " + code);
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                events.add("failure");
            }
        };

        sender.connect();
        assertEquals("open 101", next());
        sender.send("hello");
        assertEquals("echo hello", next());
        sender.send("drop");
        assertEquals("failure", next());
        // The main looper's clock is advanced by exactly RECONNECT_DELAY_MS so the delayed
        // reconnect runs. The test does not wait in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RequestSender.RECONNECT_DELAY_MS));
        assertEquals("open 101", next());
        assertEquals("again", next());
        // Two requests means the first connection plus one reconnect, with no extra attempts.
        assertEquals(2, server.getRequestCount());

        sender.disconnect();
        // 1000 is the normal WebSocket close code. The second server echoes it back from
        // onClosing.
        assertEquals("closed 1000", next());
        server.shutdown();
    }

    /** The next event, running the main looper (where the sender posts them) while waiting. */
    private String next() throws InterruptedException {
        // It tries up to 200 times, 50 ms each, for about 10 seconds. Returning "nothing" instead
        // of throwing lets the caller's assertEquals show which event never came.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return "nothing";
    }
}
