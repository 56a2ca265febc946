// Stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which is not available here.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
