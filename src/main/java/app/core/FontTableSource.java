/*
 * A TextRunScanner that maps every code point to the single font held by its ScaledFont source.
 */
package app.core;

public final class FontTableSource
    extends TextRunScanner
{
    public ScaledFont source;

    public FontTableSource( final String name, final ScaledFont source )
    {
        super( name );

        this.source = source;
    }

    @Override
    public final Font fontForCodePoint( int codePoint )
    {
        return this.source.font;
    }
}
