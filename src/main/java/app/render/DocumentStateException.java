/*
 * An IllegalStateException subtype that declares no members of its own.
 */
package app.render;

public final class DocumentStateException extends IllegalStateException
{
}
