package com.selbebex.carkalam.manager;

import com.android.framework.utils.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Converts Serializable objects to letter-only strings for preference storage, and back.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    /**
     * Serializes given Object into a String using Java serialization
     *
     * @param object
     * @return
     * @throws IOException
     */
    public static String serialize(Serializable object) throws IOException {
        if (object == null) {
            return Constants.EMPTY;
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteStream);
        out.writeObject(object);
        out.close();

        return encodeBytes(byteStream.toByteArray());

    }

    /**
     * Converts bytes to String for persistant storage
     *
     * @param bytes
     * @return
     */
    private static String encodeBytes(byte[] bytes) {
        // Each byte becomes two letters from 'a' to 'p', high nibble first. For example, 0x3C
        // gives "dm", so the output is twice the byte count.
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // & 0xF after the shift drops the sign bits of negative bytes.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
        }

        return strBuf.toString();
    }

    /**
     * Deserializes given String to Java Object
     *
     * @param input
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object deserialize(String input) throws IOException, ClassNotFoundException {
        // Null or empty input yields null.
        if (input == null || input.length() == 0) {
            return null;
        }

        ByteArrayInputStream byteStream = new ByteArrayInputStream(decodeBytes(input));
        ObjectInputStream in = new ObjectInputStream(byteStream);
        return in.readObject();
    }

    /**
     * Converts String to bytes for deserialization
     *
     * @param input
     * @return
     */
    private static byte[] decodeBytes(String input) {
        // Input length must be even, or charAt(i + 1) runs past the end.
        byte[] bytes = new byte[input.length() / 2];
        char c;

        for (int i = 0; i < input.length(); i += 2) {
            c = input.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = input.charAt(i + 1);
            // Adding the low nibble to the shifted high nibble wraps back to the signed byte. For
            // example, "pp" gives -16 + 15 = -1, which is 0xFF.
            bytes[i / 2] += (c - 'a');
        }

        return bytes;
    }
}
