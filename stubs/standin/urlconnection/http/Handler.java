// Stands in for Android's http: URL handler (a host part): URL.openConnection() gives an OkHttpURLConnection, as on Android, when the run sets java.protocol.handler.pkgs=standin.urlconnection.
package standin.urlconnection.http;

import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import standin.urlconnection.OkHttpURLConnection;

public class Handler extends URLStreamHandler {
    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new OkHttpURLConnection(url);
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) {
        // The proxy argument is ignored here, unlike Android, which uses it.
        return new OkHttpURLConnection(url);
    }
}
