package app.render;

/**
 * Base of the attribute selectors ([name], [name=value], [name~=value], [name|=value],
 * [name^=value], [name$=value], [name*=value]). Like a class selector they count 0.1.0 towards
 * specificity.
 */
public abstract class ParagraphGroup extends VersionedNode {
}
