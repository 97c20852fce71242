// Stands in for the outside servers the app reaches by fixed host names (a host program): one HTTPS/HTTP front that routes by Host header to the stand-in services.
package standin;

import standin.backend.BackendStandIn;
import standin.elevenlabs.ElevenLabsStandIn;
import standin.kick.KickStandIn;
import standin.melnolor.MelnoLorStandIn;
import standin.twitch.TwitchStandIn;
import standin.youtube.YouTubeStandIn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on port 443 (TLS, with the certificate that the build makes for every host of
 * stubs/standin/hosts.txt) and on port 80, on the address that the run's hosts file gives those
 * hosts, and hands each request or websocket upgrade to the service registered for its Host.
 *
 * The run points the app at it, with no change to the app: the JVM gets the build's hosts file
 * (-Djdk.net.hosts.file=target/standin/hosts) and its trust store
 * (-Djavax.net.ssl.trustStore=target/standin/truststore.p12, password "standin"); the test JVM
 * gets both through surefire's argLine. Tests call StandIn.start(), which gives fresh state.
 * Run by hand: java [those properties] -cp CLASSPATH standin.StandIn
 * Properties: standin.keystore (the key pair, default target/standin/standin.p12),
 * standin.address (else the address the hosts file gives the first host, else all addresses),
 * standin.https.port (443), standin.http.port (80), standin.log (true: one line a request).
 */
public final class StandIn implements AutoCloseable {
    public static final String PASSWORD = "standin";
    private static final String THREAD = "standin-front";
    private static StandIn current;

    private final Map<String, Service> byHost = new ConcurrentHashMap<>();
    private final List<Service> services = new CopyOnWriteArrayList<>();
    private final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    /** Starts a front with fresh services, closing the one that ran before (in any class loader). */
    public static synchronized StandIn start() throws IOException {
        if (current != null) {
            current.close();
        }
        // A front started in another Robolectric sandbox is another class; its accept thread
        // closes it when interrupted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(THREAD)) {
                thread.interrupt();
            }
        }
        StandIn front = new StandIn();
        front.register(new TwitchStandIn());
        // Further stand-ins (Kick, YouTube, MelnoLor, ElevenLabs, the backend) register here.
        for (Service platform : new Service[] {new KickStandIn(), new YouTubeStandIn(), new MelnoLorStandIn(), new ElevenLabsStandIn(), new BackendStandIn()}) front.register(platform);
        front.listen();
        current = front;
        return front;
    }

    public void register(Service service) {
        services.add(service);
        for (String host : service.hosts()) {
            byHost.put(host.toLowerCase(Locale.ROOT), service);
        }
    }

    /** The registered service of that class. */
    public <T extends Service> T service(Class<T> type) {
        for (Service service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " registered");
    }

    public TwitchStandIn twitch() {
        return service(TwitchStandIn.class);
    }

    public KickStandIn kick() { return service(KickStandIn.class); }
    public YouTubeStandIn youtube() { return service(YouTubeStandIn.class); }
    public MelnoLorStandIn melnolor() { return service(MelnoLorStandIn.class); }
    public ElevenLabsStandIn elevenLabs() { return service(ElevenLabsStandIn.class); }
    public BackendStandIn backend() { return service(BackendStandIn.class); }

    private InetAddress address() throws IOException {
        String configured = System.getProperty("standin.address");
        if (configured != null) {
            return InetAddress.getByName(configured);
        }
        if (System.getProperty("jdk.net.hosts.file") != null) {
            return InetAddress.getByName(services.get(0).hosts().get(0));
        }
        return InetAddress.getByName("0.0.0.0");
    }

    private void listen() throws IOException {
        InetAddress address = address();
        ServerSocket tls;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            tls = context.getServerSocketFactory().createServerSocket();
        } catch (GeneralSecurityException e) {
            throw new IOException("the stand-in's key store: " + e.getMessage(), e);
        }
        bind(tls, address, Integer.getInteger("standin.https.port", 443));
        bind(new ServerSocket(), address, Integer.getInteger("standin.http.port", 80));
    }

    private void bind(ServerSocket server, InetAddress address, int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, port), 50);
        listeners.add(server);
        Thread accept = new Thread(THREAD + "-" + port) {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        Thread connection = new Thread(() -> serve(socket), "standin-connection");
                        connection.setDaemon(true);
                        connection.start();
                    } catch (IOException ended) {
                        return;
                    }
                }
            }

            @Override
            public void interrupt() {
                StandIn.this.close();
                super.interrupt();
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        open.add(socket);
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (HttpRequest request; !closed && (request = HttpRequest.read(in)) != null; ) {
                Service service = byHost.get(request.host());
                if (Boolean.getBoolean("standin.log")) {
                    System.err.println("stand-in: " + request.method + " " + request.host() + request.path + " " + request.query);
                }
                if (request.isWebSocket()) {
                    WebSocket.Listener listener = service == null ? null : service.upgrade(request);
                    if (listener == null) {
                        HttpResponse.empty(404).write(out, false, true);
                        return;
                    }
                    WebSocket webSocket = new WebSocket(in, out, request);
                    webSocket.accept(null);
                    webSocket.run(listener);
                    return;
                }
                HttpResponse response;
                try {
                    response = service == null ? HttpResponse.empty(404) : service.http(request);
                } catch (RuntimeException e) {
                    response = HttpResponse.json(500, "{\"error\":\"Internal Server Error\",\"status\":500,\"message\":\"" + e + "\"}");
                }
                boolean close = "close".equalsIgnoreCase(request.header("connection"));
                response.write(out, "HEAD".equals(request.method), close);
                if (close || response.stream != null) {
                    return;
                }
            }
        } catch (IOException | RuntimeException ended) {
            // The client went away or the front closed.
            if (Boolean.getBoolean("standin.log")) {
                System.err.println("stand-in: connection ended: " + ended);
            }
        } finally {
            open.remove(socket);
        }
    }

    /** Stops listening and drops every open connection. */
    @Override
    public void close() {
        closed = true;
        for (Service service : services) {
            service.close();
        }
        for (ServerSocket server : listeners) {
            try {
                server.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
        for (Socket socket : open) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
        synchronized (StandIn.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandIn front = start();
        for (ServerSocket server : front.listeners) {
            System.out.println("stand-in listening on " + server.getLocalSocketAddress());
        }
        for (Service service : front.services) {
            System.out.println(service.getClass().getSimpleName() + ": " + String.join(", ", service.hosts()));
        }
        if (front.services.get(0) instanceof TwitchStandIn) {
            ((TwitchStandIn) front.services.get(0)).console(System.in);
        }
        Thread.currentThread().join();
    }
}
