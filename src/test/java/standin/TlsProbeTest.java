package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TlsProbeTest {
    @Test
    public void probe() throws Exception {
        System.setProperty("standin.log", "true");
        StandIn.start();
        System.err.println("providers[0]=" + Security.getProviders()[0].getName());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://api.twitch.tv/helix/users").build()).execute()) {
            System.err.println("okhttp: " + r.code() + " " + r.body().string() + " " + r.handshake());
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.twitch.tv/helix/chat/settings").openConnection();
        System.err.println("huc class " + c.getClass());
        c.setRequestMethod("PATCH");
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"slow_mode\": true}".getBytes());
        c.connect();
        System.err.println("huc: " + c.getResponseCode() + " " + new String(((java.io.InputStream) c.getContent()).readAllBytes()));
    }
}
