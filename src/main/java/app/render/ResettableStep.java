/*
 * A DocumentTask bound to a FieldBase whose run method does nothing.
 */
package app.render;

public final class ResettableStep extends DocumentTask {

    public ResettableStep(FieldBase fb) {
        super(fb);
    }

    @Override
    public final void run() {

    }
}
