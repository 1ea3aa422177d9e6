/*
 * A data holder that adds a title and related references to SectionBase.
 */
package app.render;

public class TitledSection extends SectionBase {
    public String title;
    public ReferencePair source;
    public ElementProperties section;
    public StyleContainer context;
    public ShadowProps formatter;
}
