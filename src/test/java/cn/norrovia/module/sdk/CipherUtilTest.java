/*
 * Checks CipherUtil.verifySignature against a signature made here with a fresh 2048-bit RSA key
 * and SHA256WithRSA. It covers a matching payload, a changed payload, another key and an empty key
 * string.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void signatureVerifiesOnlyForItsPayloadAndKey() throws Exception {
        KeyPair key = newKey();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(key.getPrivate());
        signer.update("{\"orderId\":\"o1\"}".getBytes("utf-8"));
        // NO_WRAP keeps the base64 output on one line with no line breaks.
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String publicKey = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);

        // With an empty algorithm name, the test still expects this SHA256WithRSA signature to
        // verify.
        assertTrue(CipherUtil.verifySignature("{\"orderId\":\"o1\"}", sign, publicKey, ""));
        assertFalse(CipherUtil.verifySignature("{\"orderId\":\"o2\"}", sign, publicKey, "SHA256WithRSA"));
        String otherKey = Base64.encodeToString(newKey().getPublic().getEncoded(), Base64.NO_WRAP);
        assertFalse(CipherUtil.verifySignature("{\"orderId\":\"o1\"}", sign, otherKey, null));
        // An empty public key string is expected to give false rather than throw.
        assertFalse(CipherUtil.verifySignature("{\"orderId\":\"o1\"}", sign, "", null));
    }
}
