/*
 * Wraps an IntHashMap2 whose integer keys map to ArrayLists of Integer values. Getters read one
 * value by key and position. Setters add a zero-filled list the first time a key is used. toBytes
 * writes the whole table as a dict through CffDict into a fresh buffer.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public final class MetricsTable2
{
    public IntHashMap2 table;

    public MetricsTable2( final IntHashMap2 table )
    {
        super();

        this.table = table;
    }

    public final void clear()
    {
        // Removes only key 15; all other entries stay.
        this.table.remove( 15 );
    }

    public final byte[] toBytes()
    {
        try ( final ByteBuffer2 out = new ByteBuffer2( 0 ) )
        {
            final CffOutput writer = new CffOutput( out );
            CffDict.writeDict( writer, this );

            // The bytes are taken before try-with-resources closes the buffer.
            return out.toByteArray();
        }
    }

    /**
     * An absent key reads as 0; an index past the end of an existing list throws from
     * ArrayList.get.
     */
    public final int getValue( final int key, final int index )
    {
        final ArrayList array = ( ArrayList ) this.table.get( key );

        if ( array == null )
        {
            return 0;
        }

        return ( Integer ) array.get( index );
    }

    public final void setValue( final int key, final int value )
    {
        setValueAt( key, value, 0, 1 );
    }

    /**
     * A new key first gets a list built by Strings.toArrayList from size zeros, so offset must
     * fall below size. An existing list keeps its length, and offset must fit that length.
     */
    public final void setValueAt( final int key, final int value, final int offset, final int size )
    {
        final boolean contains = this.table.indexOf( key ) >= 0;

        if ( contains == false )
        {
            ArrayList values = Strings.toArrayList( new int[ size ] );

            this.table.addEntry( key, values, false );
        }

        final ArrayList array = ( ArrayList ) this.table.get( key );
        array.set( offset, value );
    }

    public final int getMaxComponents()
    {
        return getValue( 1237, 0 );
    }

    public final int getMaxPoints()
    {
        return getValue( 1236, 0 );
    }

    public final int getNumGlyphs()
    {
        return getValue( 19, 0 );
    }

    public final int getMaxContours()
    {
        return getValue( 18, 0 );
    }

    /**
     * Reads the second value of key 18, where getMaxContours reads the first.
     */
    public final int getMaxPointsPerGlyph()
    {
        return getValue( 18, 1 );
    }

    public final int getNumHMetrics()
    {
        return getValue( 17, 0 );
    }
}
