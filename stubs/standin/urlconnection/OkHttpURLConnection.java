// Stands in for Android's own HttpURLConnection (a host part), which runs on OkHttp: unlike the JVM's, it takes PATCH and writes a body without setDoOutput(true).
package standin.urlconnection;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An HttpsURLConnection whose request goes out through OkHttp when its response is first read.
 * As on Android: any method of GET, POST, HEAD, OPTIONS, PUT, DELETE, TRACE and PATCH; a body for
 * the methods that take one, with or without setDoOutput(true) (GET with doOutput becomes POST);
 * getInputStream throws FileNotFoundException for a status of 400 and more, whose body is then
 * in getErrorStream; getContent gives the body's stream.
 */
public final class OkHttpURLConnection extends HttpsURLConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final List<String> METHODS = Arrays.asList("GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE", "PATCH");

    private final Map<String, List<String>> requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private ByteArrayOutputStream requestBody;
    private Response response;
    private InputStream body;

    public OkHttpURLConnection(URL url) {
        super(url);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        if (response != null) {
            throw new ProtocolException("Can't reset method: already connected");
        }
        if (!METHODS.contains(method)) {
            throw new ProtocolException("Invalid HTTP method: " + method);
        }
        this.method = method;
    }

    @Override
    public void setRequestProperty(String key, String value) {
        // Nothing stops a header change once connected here, unlike Android, which throws
        // IllegalStateException after the connection is made.
        requestHeaders.put(key, new ArrayList<>(Collections.singletonList(value)));
    }

    @Override
    public void addRequestProperty(String key, String value) {
        requestHeaders.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    @Override
    public String getRequestProperty(String key) {
        List<String> values = requestHeaders.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(requestHeaders));
    }

    private static boolean permitsBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD") && !method.equals("TRACE");
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (response != null) {
            throw new ProtocolException("cannot write request body after response has been read");
        }
        if (doOutput && method.equals("GET")) {
            method = "POST";
        }
        if (!permitsBody(method)) {
            throw new ProtocolException("method does not support a request body: " + method);
        }
        if (requestBody == null) {
            requestBody = new ByteArrayOutputStream();
        }
        connected = true;
        return requestBody;
    }

    @Override
    public void connect() {
        // No network work happens here: the request goes out only when the response is first read,
        // while Android's connect() opens the connection.
        connected = true;
    }

    private Response response() throws IOException {
        if (response == null) {
            connected = true;
            Request.Builder request = new Request.Builder().url(url.toString());
            for (Map.Entry<String, List<String>> header : requestHeaders.entrySet()) {
                for (String value : header.getValue()) {
                    request.addHeader(header.getKey(), value);
                }
            }
            RequestBody content = null;
            if (requestBody != null || method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
                String type = getRequestProperty("Content-Type");
                content = RequestBody.create(requestBody == null ? new byte[0] : requestBody.toByteArray(),
                        MediaType.parse(type != null ? type : "application/x-www-form-urlencoded"));
            }
            request.method(method, content);
            // Only the timeouts and the redirect setting reach the client; a socket factory or
            // hostname verifier set on this connection is not applied, unlike on Android.
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS)
                    .followRedirects(getInstanceFollowRedirects())
                    .build();
            response = client.newCall(request.build()).execute();
            body = response.body().byteStream();
        }
        return response;
    }

    @Override
    public int getResponseCode() throws IOException {
        return response().code();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return response().message();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response().code() >= HTTP_BAD_REQUEST) {
            throw new FileNotFoundException(url.toString());
        }
        return body;
    }

    @Override
    public InputStream getErrorStream() {
        try {
            return response().code() >= HTTP_BAD_REQUEST ? body : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Object getContent() throws IOException {
        return getInputStream();
    }

    @Override
    public String getHeaderField(String name) {
        try {
            return name == null ? statusLine() : response().header(name);
        } catch (IOException e) {
            return null;
        }
    }

    private String statusLine() throws IOException {
        return response().protocol().toString().toUpperCase() + " " + response.code() + " " + response.message();
    }

    @Override
    public String getHeaderField(int n) {
        try {
            Headers headers = response().headers();
            return n == 0 ? statusLine() : n <= headers.size() ? headers.value(n - 1) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getHeaderFieldKey(int n) {
        try {
            Headers headers = response().headers();
            return n > 0 && n <= headers.size() ? headers.name(n - 1) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            // The map leaves out the null key for the status line, which Android's getHeaderFields
            // includes.
            Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            fields.putAll(response().headers().toMultimap());
            return Collections.unmodifiableMap(fields);
        } catch (IOException e) {
            return Collections.emptyMap();
        }
    }

    @Override
    public void disconnect() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public boolean usingProxy() {
        // Always false here, unlike Android, which reports whether a proxy was used.
        return false;
    }

    @Override
    public String getCipherSuite() {
        // Before the response this gives null, where Android throws IllegalStateException.
        return response == null || response.handshake() == null ? null : response.handshake().cipherSuite().javaName();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return response == null || response.handshake() == null ? null : response.handshake().localCertificates().toArray(new Certificate[0]);
    }

    @Override
    public Certificate[] getServerCertificates() {
        return response == null || response.handshake() == null ? null : response.handshake().peerCertificates().toArray(new Certificate[0]);
    }
}
