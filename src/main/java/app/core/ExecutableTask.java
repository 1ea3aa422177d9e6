/*
 * Operation type that leaves the work itself to subclasses, which implement execute.
 */
package app.core;

public abstract class ExecutableTask extends CopyableOperation {
  public abstract void execute();
}
