// Part of the server stand-ins (host programs): the answer a stand-in service gives to one HTTP request.
package standin;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A status, headers and a body; or, for a stream (server-sent events), a writer that keeps the connection. */
public final class HttpResponse {
    /** Writes a streamed body until the stream ends; the connection closes after it. */
    public interface Stream {
        void write(OutputStream out) throws IOException;
    }

    public final int status;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final byte[] body;
    public Stream stream;

    public HttpResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.body = body;
        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
    }

    public static HttpResponse json(int status, JsonElement json) {
        return new HttpResponse(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static HttpResponse json(int status, String json) {
        return new HttpResponse(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpResponse html(String html) {
        return new HttpResponse(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpResponse png(byte[] png) {
        return new HttpResponse(200, "image/png", png);
    }

    public static HttpResponse empty(int status) {
        return new HttpResponse(status, null, new byte[0]);
    }

    public static HttpResponse redirect(String location) {
        HttpResponse response = empty(302);
        response.headers.put("Location", location);
        return response;
    }

    /** A text/event-stream whose events the writer sends as they happen. */
    public static HttpResponse eventStream(Stream stream) {
        HttpResponse response = new HttpResponse(200, "text/event-stream", new byte[0]);
        response.headers.put("Cache-Control", "no-cache");
        response.stream = stream;
        return response;
    }

    static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 202: return "Accepted";
            case 204: return "No Content";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            case 429: return "Too Many Requests";
            // Statuses outside this list, such as 500, get a made-up phrase like "Status 500"
            // instead of the standard reason text.
            default: return "Status " + status;
        }
    }

    /** Writes the response; a HEAD request gets the headers only. */
    void write(OutputStream out, boolean head, boolean close) throws IOException {
        StringBuilder text = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        if (stream == null) {
            text.append("Content-Length: ").append(body.length).append("\r\n");
        }
        // A stream carries neither Content-Length nor chunked framing, so the client finds its end
        // only when the connection closes.
        text.append(stream != null || close ? "Connection: close\r\n" : "").append("\r\n");
        out.write(text.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(body);
        }
        out.flush();
        if (stream != null && !head) {
            stream.write(out);
        }
    }
}
