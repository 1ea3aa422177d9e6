/*
 * Holds an item list and a UniqueIdGenerator that getSettings creates on first use and then
 * returns as the same instance on every later call.
 */
package app.render;

import java.util.ArrayList;

public final class ContextHolder2 {
    public ArrayList items = new ArrayList();
    public UniqueIdGenerator settings;

    public final UniqueIdGenerator getSettings() {
        if (this.settings == null) {
            this.settings = new UniqueIdGenerator();
        }

        return this.settings;
    }
}
