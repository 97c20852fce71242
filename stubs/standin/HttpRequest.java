// Part of the server stand-ins (host programs): one HTTP/1.1 request as the stand-in front reads it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The method, path, query, headers (names in lower case) and body of a request. */
public final class HttpRequest {
    public final String method;
    public final String path;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    HttpRequest(String method, String target) {
        this.method = method;
        int mark = target.indexOf('?');
        this.path = decode(mark < 0 ? target : target.substring(0, mark));
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
    }

    private static String decode(String text) {
        // A plus sign stays a plus instead of turning into a space as in form encoding; only
        // percent escapes are decoded.
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** The first value of a query parameter, or null. */
    public String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> params(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The Host header without its port, in lower case. */
    public String host() {
        String host = headers.getOrDefault("host", "");
        int colon = host.lastIndexOf(':');
        return (colon > 0 && !host.endsWith("]") ? host.substring(0, colon) : host).toLowerCase(Locale.ROOT);
    }

    public boolean isWebSocket() {
        return "websocket".equalsIgnoreCase(header("upgrade")) && header("sec-websocket-key") != null;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON; an empty body reads as an empty object. */
    public JsonElement json() {
        String text = text().trim();
        return JsonParser.parseString(text.isEmpty() ? "{}" : text);
    }

    /** Reads the next request off a connection, or returns null when the client closed it. */
    public static HttpRequest read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        // Only the method and target are used; the HTTP version in the third part is ignored.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        HttpRequest request = new HttpRequest(parts[0], parts[1]);
        readHeaders(in, request.headers);
        String length = request.header("content-length");
        if (length != null) {
            request.body = in.readNBytes(Integer.parseInt(length.trim()));
        } else if ("chunked".equalsIgnoreCase(request.header("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            readHeaders(in, new LinkedHashMap<>());
            request.body = body.toByteArray();
        }
        return request;
    }

    /** Reads "Name: value" lines up to the empty line, names in lower case. */
    public static void readHeaders(InputStream in, Map<String, String> headers) throws IOException {
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                // A repeated header name keeps only its last value, rather than joining the values
                // with commas.
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }
}
