/*
 * Base for records that report an integer record type.
 */
package app.render;

public abstract class RecordBase2
{
    public abstract int getRecordType();
}
