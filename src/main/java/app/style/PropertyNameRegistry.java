/*
 * Maps property ids to readable names for Body.toString. Body subclasses call registerConstants
 * from their static initializers; it finds matching int constants by reflection and passes each
 * one to register.
 */
package app.style;

import android.util.SparseArray;

import java.lang.reflect.Field;

import doc.util.Strings;

public final class PropertyNameRegistry {

    public static final PropertyNameRegistry INSTANCE = new PropertyNameRegistry();

    public SparseArray names;

    public PropertyNameRegistry() {
        this.names = new SparseArray();
    }

    public final void register(int id, String name) {
        // An id may be named only once; registering a second name for it fails the state check.
        Strings.checkState(this.names.get(id) == null);
        this.names.put(id, name);
    }

    public final void registerConstants(Class aClass, int anchor) {
        Field[] fields = aClass.getDeclaredFields();
        Field[] fieldArray = fields;
        int fieldCount = fields.length;

        for (int index = 0; index < fieldCount; ++index) {
            Field field = fieldArray[index];
            Class fieldType = field.getType();
            // 25 = public static final
            if (fieldType.isPrimitive() && fieldType.equals(Integer.TYPE) && field.getModifiers() == 25) {
                try {
                    // The field is static, so the object passed to getInt is ignored.
                    int value = field.getInt(0);
                    // Constants below the anchor are skipped; for example, an int constant of 4
                    // with anchor 200 gets no name.
                    if (value >= anchor) {
                        this.register(value, field.getName());
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                }
            }
        }
    }
}
