package app.render;

/**
 * Lets checked exceptions leave methods that declare none.
 */
public final class ErrorWrapper {
    /**
     * Unchecked exceptions are returned as they are; any other is wrapped as the cause of a
     * RuntimeException with the same message.
     */
    public static RuntimeException wrap(Exception e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e.getMessage(), e);
    }
}
