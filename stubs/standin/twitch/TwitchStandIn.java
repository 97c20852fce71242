// Stands in for Twitch (a host program): placeholder while it is written.
package standin.twitch;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Service;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public final class TwitchStandIn implements Service {
    @Override
    public List<String> hosts() {
        return Arrays.asList("api.twitch.tv");
    }

    @Override
    public HttpResponse http(HttpRequest request) {
        return HttpResponse.json(200, "{\"data\":[{\"id\":\"1\",\"method\":\"" + request.method + "\",\"body\":\"" + request.text().replace("\"", "'") + "\"}]}");
    }

    public void console(InputStream in) {
    }
}
