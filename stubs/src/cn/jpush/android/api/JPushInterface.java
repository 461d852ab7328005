// Stand-in for the JPush client (cn.jpush.android.api): no push service here; the alias is kept and logged.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        // The alias is only stored and logged here, unlike JPush, which registers it with its push
        // service.
        JPushInterface.alias = alias;
        Log.i("JPushInterface", "setAlias #" + sequence + ": " + alias);
    }
}
