package com.dalsabex.mobileutility;

/**
 * An RSA key pair, both keys DER-encoded.
 */
public class RSAKeyPair {
    public byte[] publicKey;
    public byte[] privateKey;
}
