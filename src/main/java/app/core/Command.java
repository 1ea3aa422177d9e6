/*
 * Abstract action that carries an ordering number and runs against an ObjectWriter.
 */
package app.core;

public abstract class Command {
    public int order;

    public abstract void execute(ObjectWriter writer);

    public Command(final int order) {
        this.order = order;
    }
}
