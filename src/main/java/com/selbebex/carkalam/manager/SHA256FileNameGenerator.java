/*
 * Derives disk-cache file names for image URIs from a SHA-256 digest, so equal URIs always map to
 * the same name.
 */
package com.selbebex.carkalam.manager;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256FileNameGenerator implements FileNameGenerator {

    private final static int RADIX = 36;
    private final static String HASH_ALGORITHM = "SHA256";

    @Override
    public String generate(String imageUri) {
        byte[] hash = getSHA256(imageUri.getBytes());
        // The digest is read as a signed number and made non-negative, so the base-36 result
        // contains only digits and lowercase letters, at most 50 of them.
        BigInteger bi = new BigInteger(hash).abs();
        return bi.toString(RADIX);
    }

    private byte[] getSHA256(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return null;
    }
}
