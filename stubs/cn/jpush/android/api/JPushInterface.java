// Stand-in for the push SDK, which no registry here serves and whose push service can't be had.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Unlike the JPush SDK, whose init starts its push service, this init starts nothing.
 */
public class JPushInterface {

    /** Does nothing: there is no push service to register with. */
    public static void init(Context context) {
    }
}
