/*
 * Base64 of the value's UTF-8 bytes, with no line breaks; null gives an empty string.
 */
package core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** 上报参数的传输编码（Base64）。 */
public abstract class ParamEncoder {
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
