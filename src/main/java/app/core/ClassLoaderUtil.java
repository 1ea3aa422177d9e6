package app.core;

/**
 * Loads classes through several class loaders in turn.
 */

public final class ClassLoaderUtil {

    /**
     * Tries first Thread.currentThread().getContextClassLoader(),
     * then Class.forName(String name), then the ClassLoader of ClassLoaderUtil,
     * and finally the ClassLoader of the given class c.
     *
     * @param className name of the class to load
     * @param c         the class whose getClassLoader() is tried last
     * @return the (class) object of the requested class
     * @throws ClassNotFoundException if the class cannot be found
     */
    public static Class<?> loadClass2(String className, Class<?> c) throws ClassNotFoundException {
        try {
            // A null context loader is skipped, and a miss there falls through to Class.forName.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null)
                return cl.loadClass(className);
        } catch (ClassNotFoundException e) {
            // ignore and try other ways to find out the class
        }

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            try {
                if (ClassLoaderUtil.class.getClassLoader() != null)
                    return ClassLoaderUtil.class.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {
                // c's loader is tried only after this class's own loader throws. A failure there
                // propagates instead of e.
                if (c.getClassLoader() != null)
                    return c.getClassLoader().loadClass(className);
            }
            // The exception rethrown is the one from Class.forName.
            throw e;
        }
    }
}
