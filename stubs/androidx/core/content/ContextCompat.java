// Stand-in for androidx.core, not served here: hands on to the Android framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23, unlike androidx, which also serves older Android versions.
        return context.checkSelfPermission(permission);
    }
}
