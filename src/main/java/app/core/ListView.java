/*
 * A final BaseSlot subclass that adds no members or behavior.
 */
package app.core;

public final class ListView extends BaseSlot
{

}
