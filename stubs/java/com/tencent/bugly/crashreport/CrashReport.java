// Stand-in for Tencent Bugly's CrashReport (outside service, not rebuilt): records nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {
    public static void setUserId(String userId) {
    }
}
