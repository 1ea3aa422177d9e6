package app.core;

/**
 * A resolver of referenced resources that ResolverRegistry can load by class name and keep.
 */
public abstract class Resolver {
}
