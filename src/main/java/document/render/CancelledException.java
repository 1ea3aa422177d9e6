/*
 * Unchecked exception thrown by DocumentTask.checkCancelled once a task's cancelled flag is set.
 */
package document.render;

public final class CancelledException extends RuntimeException {}
