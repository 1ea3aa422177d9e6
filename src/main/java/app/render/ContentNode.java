/*
 * Parse-state node that also carries a reference to document settings.
 */
package app.render;

public class ContentNode extends ParseState4 {

    public DocumentSettings attributes;

}
