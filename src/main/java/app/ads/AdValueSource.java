/*
 * Contract for reading an integer code and an integer flags value for a context and a string key.
 */
package app.ads;

import android.content.Context;

public interface AdValueSource {
    int getCode(Context context, String key);
    int getFlags(Context context, String flagName, boolean defaultValue);
}
