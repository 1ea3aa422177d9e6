/*
 * Checks the register security permission when a security manager is installed. With no manager
 * the check passes silently, and a denial surfaces as the manager's SecurityException.
 */
package app.core;

import java.security.SecurityPermission;

public final class SecurityCheck {
    public static final SecurityPermission REGISTER_PERMISSION = new SecurityPermission("org.apache.xml.security.register");

    public static void checkRegisterPermission() {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPermission(REGISTER_PERMISSION);
        }
    }
}
