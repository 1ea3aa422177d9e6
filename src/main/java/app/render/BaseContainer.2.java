package app.render;

/**
 * Adds no members; all behaviour comes from BooleanPropertyBase.
 */
public abstract class BaseContainer extends BooleanPropertyBase
{
}
