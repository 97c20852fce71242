package connection;

import androidx.lifecycle.TaggedDelegate;

import media.ImageLoader;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the MelnoLor API calls. Its authenticator (TaggedDelegate kind 9 over
 * the loader) answers a 401 by sending the request again with a fresh or newer SE token.
 */
public final class ClientHolder {

    private static ClientHolder instance;

    public final OkHttpClient client;

    private ClientHolder(ImageLoader loader) {
        this.client = new OkHttpClient.Builder().authenticator(new TaggedDelegate(9, loader)).build();
    }

    /** The loader of the first call supplies the tokens from then on. */
    public static synchronized ClientHolder get(ImageLoader loader) {
        if (instance == null) {
            instance = new ClientHolder(loader);
        }
        return instance;
    }
}
