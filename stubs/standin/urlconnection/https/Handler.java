// Stands in for Android's https: URL handler (a host part): URL.openConnection() gives an OkHttpURLConnection, as on Android, when the run sets java.protocol.handler.pkgs=standin.urlconnection.
package standin.urlconnection.https;

/** The http: handler on port 443; the connection itself speaks TLS for an https: URL. */
public final class Handler extends standin.urlconnection.http.Handler {
    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
