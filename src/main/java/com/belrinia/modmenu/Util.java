package com.belrinia.modmenu;

import android.app.ActivityManager;

public class Util {
    /**
     * True while this app's process is not in the foreground.
     */
    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
