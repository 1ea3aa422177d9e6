package app.render;

/**
 * A length that is worked out when it is asked for: a constant, a scaled source, a packed value.
 */
public interface Measurable
{
    float measure();
}
