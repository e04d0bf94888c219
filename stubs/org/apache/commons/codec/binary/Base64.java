// Stand-in for org.apache.commons.codec.binary.Base64 (commons-codec, not on the class path): decodes Base64 text,
// skipping characters outside the alphabet as commons-codec does.
package org.apache.commons.codec.binary;

public class Base64 {

    public static byte[] decodeBase64(byte[] base64Data) {
        return java.util.Base64.getMimeDecoder().decode(base64Data);
    }
}
