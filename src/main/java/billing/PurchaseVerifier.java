/*
 * Verifies purchase data against an RSA public key kept as a base64 X.509 constant. The key is
 * decoded and built first, then the base64 signature is decoded, and SHA1withRSA runs over the
 * UTF-8 bytes of the data. Ordinary failures are logged under TAG and return false. Only an
 * unparsable key escapes, as IOException, and a missing algorithm, as RuntimeException.
 */
package billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by Google Play with the app's license key.
 */
public final class PurchaseVerifier {
    private static final String TAG = "PurchaseVerifier";

    /**
     * The app's base64 RSA public key from the Play Console. The tree does not hold it, so it is
     * empty and no purchase verifies.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";

    private PurchaseVerifier() {
    }

    /**
     * True only when the signature is a valid SHA1withRSA signature of the signed data under the
     * app's key. A missing key, data or signature fails the check.
     */
    public static boolean verify(String signedData, String signature) throws IOException {
        // TextUtils.isEmpty counts null as empty, so null or empty inputs return false before any
        // decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY)
                || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        // Rebuilt on every call; a malformed key throws IOException out of verify instead of
        // returning false.
        PublicKey key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
        byte[] signatureBytes;
        try {
            // Base64.decode rejects bad characters or padding with IllegalArgumentException, which
            // becomes false here.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(key);
            // These must be the exact bytes that were signed; the same JSON with different spacing
            // or another charset fails.
            signatureAlgorithm.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // Not turned into false: on a platform without SHA1withRSA, an unchecked exception
            // reaches the caller.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.w(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.w(TAG, "Signature exception.");
        }
        // Reached after an InvalidKeyException or SignatureException has been logged.
        return false;
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Invalid base64 throws IllegalArgumentException, which is caught below along with a
            // bad X.509 structure and rethrown as IOException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }
}
