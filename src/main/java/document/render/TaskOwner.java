package document.render;

/**
 * What runs a DocumentTask, and may cancel it through the task's cancelled flag.
 */
public interface TaskOwner {
}
