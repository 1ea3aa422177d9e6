package common;

import app.render.ElementHandler;

/**
 * State shared by the readers of binary documents: where warnings go when a reader has no
 * handler of its own, and whether applying formatting is held back.
 */
public final class Guard
{
    /**
     * Receives the warnings; with none set they are dropped.
     */
    public static ElementHandler LOG;

    /**
     * While set, readers leave formatting properties as they are.
     */
    public static boolean blocked;

    public static boolean isBlocked()
    {
        return blocked;
    }
}
