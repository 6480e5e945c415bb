/*
 * Static helpers that turn byte arrays into lowercase hex text and back, with two characters per
 * byte, plus a crash-reporting hook that checks its context.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import checks.Checks;

public abstract class HexUtils {

    public static final char[] HEX_DIGITS =
   {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Only runs Checks.checkNotNull on the context, and an exception from that check is logged
     * under the CrashUtils tag instead of being thrown.
     */
    public static void addToDropBox(Context context, Throwable t) {
        try {
            Checks.checkNotNull(context);
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
    }

    /** Converts a byte array to hex string */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            // Masking makes negative bytes 0 to 255: byte -1 becomes 255, whose high nibble 15 and
            // low nibble 15 both map to 'f', giving "ff".
            int byt = b & 0xFF;
            chars[index++] = HEX_DIGITS[byt >>> 4];
            chars[index++] = HEX_DIGITS[byt & 0x0F];
        }
        return new String(chars);
    }

    /** Converts a hex string to byte array */
    public static byte[] fromHex(String hex) {
        int length = hex.length();
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Hex string has odd number of characters");
        }
        // Each two-character pair is parsed in base 16 and cast to a byte, so "0aff" gives {10,
        // -1}, and a pair that is not valid hex makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2)
            bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        return bytes;
    }
}
