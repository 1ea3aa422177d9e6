/*
 * Detects the host operating system from system properties. On Android, the static initializer
 * sets sdcardPath to "/sdcard/"; elsewhere it stays null.
 */
package app.core;

import java.io.File;

public final class PlatformInfo {
    public static String sdcardPath;

    static {
        boolean isAndroid = PlatformInfo.detectOs() == 3;
        if (isAndroid) {
            PlatformInfo.sdcardPath = "/sdcard/";
            new File(PlatformInfo.sdcardPath, "Sample.Data").getPath();
        }
    }

    public static boolean isPosixLike() {
        int os = PlatformInfo.detectOs();
        // Every code except 0 (Windows) counts as POSIX-like.
        return os == 1 || os == 2 || os == 3;
    }

    // 0 = Windows, 1 = other, 2 = Mac OS, 3 = Android
    public static int detectOs() {
        String osName = System.getProperty("os.name");
        if (osName.startsWith("Windows")) {
            return 0;
        }
        if (osName.startsWith("Mac OS")) {
            return 2;
        }
        // The Android test runs only after the Windows and Mac OS name prefixes fail to match.
        if (System.getProperty("java.runtime.name").startsWith("Android")) {
            return 3;
        }
        return 1;
    }
}
