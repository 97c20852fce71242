/*
 * Builds one shared OkHttpClient on the first get call and hands that same instance to every later
 * caller. Each get also stores its loader in latest, and the request interceptor reads that field
 * to add an Authorization header to any request that has none.
 */
package connection;

import androidx.lifecycle.TaggedDelegate;

import media.ImageLoader;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the MelnoLor API calls; it sends the SE token. Its authenticator (TaggedDelegate kind 9 over
 * the loader) answers a 401 by sending the request again with a fresh or newer SE token.
 */
public final class ClientHolder {

    /**
     * Guarded by the synchronized get; it is created once and never replaced.
     */
    private static ClientHolder instance;
    /** The loader of the latest call, whose preferences hold the token sent. */
    private static volatile ImageLoader latest;

    public final OkHttpClient client;

    private ClientHolder(ImageLoader loader) {
        // Each call goes out with the token stored now ("oAuth TOKEN") unless it names its own.
        this.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().header("Authorization") != null
                ? chain.request() : chain.request().newBuilder().header("Authorization", "oAuth " + latest.getAccessToken()).build()))
                .authenticator(new TaggedDelegate(9, loader)).build();
    }

    /** The loader of the first call supplies the authenticator's tokens from then on. */
    public static synchronized ClientHolder get(ImageLoader loader) {
        // Set on every call, not only the first, so the interceptor always uses the newest
        // loader's token.
        latest = loader;
        if (instance == null) {
            instance = new ClientHolder(loader);
        }
        return instance;
    }
}
