package app.core;

/**
 * A context that chart writers share; ChartWriter keeps one in a static field and nothing in it is
 * read yet.
 */
public final class SharedContext {
}
