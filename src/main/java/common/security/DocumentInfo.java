package common.security;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs upload data with the device's RSA private key (SHA-256 with RSA, PKCS#1 v1.5), so the
 * server can check it against the device's public key.
 */
public class DocumentInfo {

    public static byte[] sign(byte[] data, PrivateKey key) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update(data);
        return signer.sign();
    }
}
