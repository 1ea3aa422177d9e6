/*
 * Fills a Scope with defaults for keys 0 to 15, mostly zero or false, with 1 at key 3 and a new
 * Duration at key 8; the static block builds the shared instance kept in defaults.
 */
package app.render;

public final class DefaultValues extends Scope {
    public static DefaultValues defaults;

    public DefaultValues() {
        Boolean fa = false;
        Integer zero = 0;
        put(0, zero);
        put(1, fa);
        put(2, fa);
        put(3, 1);
        put(4, zero);
        put(5, fa);
        put(6, fa);
        put(7, fa);
        put(8, new Duration());
        put(9, fa);
        put(10, zero);
        put(11, zero);
        put(12, zero);
        put(13, zero);
        put(14, zero);
        put(15, fa);
    }

    static {
        DefaultValues scope = new DefaultValues();
        defaults = scope;
    }
}
