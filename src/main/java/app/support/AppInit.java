package app.support;

import android.app.Application;

/**
 * Finds the running application, whose resources the engine reads (display metrics for font
 * sizes), without a context being handed down to it.
 */
public final class AppInit {

    private static Application application;

    /**
     * Looks the application up once and returns it; null while no application is running.
     */
    public static Application init() {
        if (application == null) {
            try {
                Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                application = (Application) current;
            } catch (Exception e) {
                return null;
            }
        }
        return application;
    }
}
