// Part of the server stand-ins (host programs): the server side of one websocket, RFC 6455 over a socket's streams.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Answers the HTTP upgrade, then reads frames and hands each text message to the listener; pings
 * are answered, a close frame is answered and ends the connection. Sending is thread-safe.
 */
public final class WebSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** What a stand-in service does with a websocket's messages. */
    public interface Listener {
        default void opened(WebSocket socket) throws IOException {
        }

        void message(WebSocket socket, String text) throws IOException;

        default void closed(WebSocket socket) {
        }
    }

    private final DataInputStream in;
    private final OutputStream out;
    private boolean closeSent;
    /** The upgrade request: its path, query and headers. */
    public final HttpRequest request;
    /** Whatever the service keeps for this connection. */
    public Object state;

    public WebSocket(InputStream in, OutputStream out, HttpRequest request) {
        this.in = new DataInputStream(in);
        this.out = out;
        this.request = request;
    }

    /** Sends the 101 answer to the upgrade; protocol is the chosen subprotocol, or null. */
    public void accept(String protocol) throws IOException {
        String accept;
        try {
            // The key is used as sent. RFC 6455 has a server check the Upgrade header and
            // Sec-WebSocket-Version 13, and answer 426 to any other version. This stub answers 101
            // to every upgrade that reaches it.
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((request.header("sec-websocket-key").trim() + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        String response = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n"
                + (protocol != null ? "Sec-WebSocket-Protocol: " + protocol + "\r\n" : "") + "\r\n";
        synchronized (this) {
            out.write(response.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    /** Reads frames until the connection ends, then tells the listener it closed. */
    public void run(Listener listener) {
        try {
            listener.opened(this);
            readFrames(listener);
        } catch (IOException ended) {
            // The client went away.
        } finally {
            listener.closed(this);
        }
    }

    private void readFrames(Listener listener) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            // The RSV bits of b0 are never checked. RFC 6455 fails the connection when one is set
            // and no extension was agreed.
            int opcode = b0 & 0x0f;
            long length = b1 & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // A frame without the mask bit is read as it comes. RFC 6455 has the server close the
            // connection on any unmasked client frame.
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
                send(0xA, payload, false);
            } else if (opcode == 0x1 || opcode == 0x0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    String text = message.toString(StandardCharsets.UTF_8);
                    message.reset();
                    listener.message(this, text);
                }
            }
        }
    }

    public void sendText(String text) throws IOException {
        send(0x1, text.getBytes(StandardCharsets.UTF_8), false);
    }

    /** Sends a close frame; the client answers with its own, which ends the connection. */
    public void close(int code, String reason) throws IOException {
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
