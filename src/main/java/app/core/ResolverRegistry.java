/*
 * Loads a resolver class by name, creates an instance and appends a registry entry to a shared
 * static list. The register permission is checked before loading and again around instantiation. A
 * class that cannot be found, accessed or instantiated is dropped without adding anything.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ResolverRegistry {

    public static final List<ResolverRegistry> resolvers = new ArrayList<>();

    public ResolverRegistry(Resolver resolver) {
    }

    public static void register(String className) {
        Class cls;

        SecurityCheck.checkRegisterPermission();

        try {
            cls = ClassLoaderUtil.loadClass2(className, ResolverRegistry.class);
        } catch (ClassNotFoundException e) {
            String exMsg = "Error loading resolver " + className + " disabling it";

            return;
        }

        Resolver resolver = null;
        try {
            SecurityCheck.checkRegisterPermission();
            resolver = (Resolver) cls.newInstance();
            SecurityCheck.checkRegisterPermission();
        } catch (IllegalAccessException e) {
            String exMsg = "Error loading resolver " + cls + " disabling it";

            return;
        } catch (InstantiationException e) {
            String exMsg = "Error loading resolver " + cls + " disabling it";

            return;
        }

        // Appends hold the list's monitor so concurrent register calls do not interleave.
        synchronized (resolvers) {
            resolvers.add(new ResolverRegistry(resolver));
        }
    }
}
