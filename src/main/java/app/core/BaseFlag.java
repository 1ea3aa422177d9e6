package app.core;

/**
 * A value that carries one flag, set when it is made.
 */
public class BaseFlag {
    public final boolean flag;

    public BaseFlag(boolean flag) {
        this.flag = flag;
    }
}
