/*
 * A final CopyableStyle subtype that declares no members of its own.
 */
package app.render;

public final class PlainStyle extends CopyableStyle
{
}
