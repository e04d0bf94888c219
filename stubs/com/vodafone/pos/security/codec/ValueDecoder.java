// Stand-in for com.vodafone.pos.security.codec.ValueDecoder (operator POS codec, not served). It does NOT decode or
// encode anything: both methods hand back their input unchanged, so no hidden value is revealed and no plain text is
// put in place of an encoded one.
package com.vodafone.pos.security.codec;

public final class ValueDecoder {

    private ValueDecoder() {
    }

    /** Returns the value as given; no decoding is done. */
    public static String decode(String value) {
        return value;
    }

    /** Returns the value as given; no encoding is done. */
    public static String encode(String value) {
        return value;
    }
}
