/*
 * Double-press-to-close guard: a first call shows a toast and stores the time in a static field
 * shared by every caller, and a second call within the timeout finishes the activity. The now
 * overloads fill in defaults and do nothing for a null activity, an empty message or a zero
 * timeout.
 */
package com.zenritor.comic.helpers;

import android.app.Activity;
import android.widget.Toast;

public class ShutDown {
    private static String DEFAULT_MESSAGE = "Press back again to close";
    private static long DEFAULT_TIMEOUT = 3000;
    private static long lastClickTime;

    public static void now(Activity activity){
        if (activity!=null)
            init(activity,DEFAULT_MESSAGE,DEFAULT_TIMEOUT);
    }
    public static void now(Activity activity, String message){
        if (activity!=null && !message.isEmpty() )
            init(activity,message,DEFAULT_TIMEOUT);
    }

    public static void now(Activity activity, long timeout){
        if (activity!=null && timeout!=0 )
            init(activity,DEFAULT_MESSAGE,timeout);
    }
    public static void now(Activity activity, String message, long timeout){
        if (activity!=null && !message.isEmpty() && timeout!=0 )
            init(activity,message,timeout);
    }

    private static void init(Activity activity, String message, long timeout){
        // Example: presses at 10000 and 12000 ms with timeout 3000 finish the activity, since
        // 10000 + 3000 > 12000; lastClickTime starts at 0, so the very first press only shows the
        // toast.
        if (lastClickTime +timeout > System.currentTimeMillis())
            activity.finish();
        else {
            makeText(activity,message);
            lastClickTime = System.currentTimeMillis();
        }
    }

    private static void makeText(Activity activity, String message){
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }
}
