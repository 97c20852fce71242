// Part of the OBS Studio stand-in (a host program): one websocket connection, on the stand-ins' shared websocket layer (standin.WebSocket).
package obsstandin;

import standin.HttpRequest;
import standin.WebSocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Answers the HTTP upgrade, then hands each message to the session. A client that offers the
 * "obswebsocket.json" subprotocol speaks obs-websocket 5, any other 4.9.
 */
final class WebSocketConnection implements Runnable {
    private final Socket socket;
    private final ObsStandIn server;
    private WebSocket webSocket;
    private Session session;

    WebSocketConnection(Socket socket, ObsStandIn server) {
        this.socket = socket;
        this.server = server;
    }

    /** One protocol's side of a connection. */
    interface Session {
        void opened() throws IOException;

        void message(String text) throws IOException;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            HttpRequest request = HttpRequest.read(in);
            if (request == null || !request.isWebSocket()) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String protocols = request.headers.getOrDefault("sec-websocket-protocol", "");
            // A client offering "obswebsocket.msgpack", or no subprotocol at all, gets 4.9 here.
            // obs-websocket 5 would speak MessagePack for the first and JSON 5 for the second, and
            // it never speaks 4.9 on the same port.
            boolean v5 = protocols.contains("obswebsocket.json");
            webSocket = new WebSocket(in, out, request);
            webSocket.accept(v5 ? "obswebsocket.json" : null);
            session = v5 ? new Obs5Session(server, this) : new Obs4Session(server, this);
            server.opened(session);
            webSocket.run(new WebSocket.Listener() {
                @Override
                public void opened(WebSocket socket) throws IOException {
                    session.opened();
                }

                @Override
                public void message(WebSocket socket, String text) throws IOException {
                    session.message(text);
                }
            });
        } catch (IOException ended) {
            // The client went away.
        } finally {
            server.closed(session);
        }
    }

    void sendText(String text) throws IOException {
        webSocket.sendText(text);
    }

    /** Sends a close frame; the client answers with its own, which ends the connection. */
    void close(int code, String reason) throws IOException {
        webSocket.close(code, reason);
    }
}
