package app.core;

/**
 * Base of XPathInitializer, whose loading prepares the XPath factory; it declares no members.
 */
public abstract class HeadPattern {
}
