/*
 * Type whose getType returns 3 on every call.
 */
package app.render;

public final class ThreeValueType extends TypeBase {

    @Override
    public final int getType() {
        return 3;
    }
}
