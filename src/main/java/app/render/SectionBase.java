package app.render;

/**
 * The base of the named parts of a diagram definition, such as the style labels (TitledSection).
 */
public abstract class SectionBase extends TextBase {
}
