/*
 * Checks an RSA signature over a UTF-8 string, taking both the public key and the signature as
 * Base64 text. Blank input, a bad key, malformed Base64 or an unknown algorithm all come back as
 * false rather than as an exception.
 */
package cn.norrovia.module.sdk;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.norrovia.base.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String TAG = "HMS_LOG_CipherUtil";
    private static final String SIGN_ALGORITHM = "SHA256WithRSA";

    /**
     * The key must be Base64 of an X.509 SubjectPublicKeyInfo. A blank algorithm falls back to
     * SHA256WithRSA, and any other name goes to Signature.getInstance as given.
     */
    public static boolean verifySignature(String content, String sign, String publicKey, String algorithm) {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            Log.e(TAG, "publicKey,content or sign is null");
            return false;
        }
        String algorithmName = algorithm;
        if (TextUtils.isEmpty(algorithm)) {
            algorithmName = SIGN_ALGORITHM;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Flag 0 is Base64.DEFAULT, the standard alphabet, and the same decoding is used for
            // sign below.
            byte[] encodedKey = Base64.decode(publicKey, 0);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(algorithmName);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64.decode(sign, 0));
            Logger.info(TAG, "bVerify:" + bverify);
            return bverify;
        } catch (Exception e) {
            Log.e(TAG, "doCheck Exception:" + e);
            return false;
        }
    }
}
