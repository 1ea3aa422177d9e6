package app.render;

/**
 * Declares no members; only the type itself is defined here.
 */
public class TableDefaults
{
}
