// Part of the OBS Studio stand-in (a host program): one websocket connection, RFC 6455 over a plain socket.
package obsstandin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the HTTP upgrade, then reads text frames and hands each message to the session. A client
 * that offers the "obswebsocket.json" subprotocol speaks obs-websocket 5, any other 4.9.
 */
final class WebSocketConnection implements Runnable {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Socket socket;
    private final ObsStandIn server;
    private OutputStream out;
    private Session session;
    private boolean closeSent;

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
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            Map<String, String> headers = readHeaders(in);
            String key = headers.get("sec-websocket-key");
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            boolean v5 = headers.getOrDefault("sec-websocket-protocol", "").contains("obswebsocket.json");
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key.trim() + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n"
                    + (v5 ? "Sec-WebSocket-Protocol: obswebsocket.json\r\n" : "") + "\r\n";
            synchronized (this) {
                out.write(response.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            session = v5 ? new Obs5Session(server, this) : new Obs4Session(server, this);
            server.opened(session);
            session.opened();
            readFrames(in);
        } catch (IOException | java.security.NoSuchAlgorithmException ended) {
            // The client went away.
        } finally {
            server.closed(session);
        }
    }

    private static Map<String, String> readHeaders(DataInputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String text = line.toString().trim();
                if (text.isEmpty()) {
                    return headers;
                }
                int colon = text.indexOf(':');
                if (colon > 0) {
                    headers.put(text.substring(0, colon).trim().toLowerCase(Locale.ROOT), text.substring(colon + 1).trim());
                }
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        throw new IOException("closed during the handshake");
    }

    private void readFrames(DataInputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            int opcode = b0 & 0x0f;
            long length = b1 & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            if (opcode == 0x8) {
                int code = payload.length >= 2 ? ((payload[0] & 0xff) << 8) | (payload[1] & 0xff) : 1000;
                close(code, "");
                return;
            } else if (opcode == 0x9) {
                send(0xA, payload);
            } else if (opcode == 0x1 || opcode == 0x0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    String text = message.toString(StandardCharsets.UTF_8.name());
                    message.reset();
                    session.message(text);
                }
            }
        }
    }

    void sendText(String text) throws IOException {
        send(0x1, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a close frame; the client answers with its own, which ends the connection. */
    void close(int code, String reason) throws IOException {
        synchronized (this) {
            if (closeSent) {
                return;
            }
            closeSent = true;
        }
        byte[] text = reason.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[2 + text.length];
        payload[0] = (byte) (code >> 8);
        payload[1] = (byte) code;
        System.arraycopy(text, 0, payload, 2, text.length);
        send(0x8, payload, true);
    }

    private void send(int opcode, byte[] payload) throws IOException {
        send(opcode, payload, false);
    }

    private synchronized void send(int opcode, byte[] payload, boolean closing) throws IOException {
        if (closeSent && !closing) {
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift));
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }
}
