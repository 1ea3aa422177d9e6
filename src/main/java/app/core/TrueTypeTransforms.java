/*
 * Rewrites the tables of a TrueType font into encoded forms. transformFont walks every table of a
 * parsed FontFile2 and sends each tag listed in TRANSFORMED_TABLES to a matching encoder. It
 * passes every other table through as returned by getTable, then packs all of them with
 * FontWriter. The encoders read big-endian data through a reader over a ByteBuffer2 and write to a
 * fresh ByteBuffer2. transformHdmx and transformGlyf return Strings.fallbackBytes of their input
 * once the output would outgrow it. transformFont must read head, maxp, hhea and hmtx in that
 * order before its loop, because later steps use values taken from earlier tables.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;
import lombok.SneakyThrows;

public final class TrueTypeTransforms
{
    /**
     * The order matters: transformFont switches on the index into this set, so 0 is hdmx, 1 VDMX,
     * 2 cvt, 3 loca and 4 glyf. A tag whose index is outside 0 to 4 falls to the default branch.
     */
    public static final AttributeSet2 TRANSFORMED_TABLES = new AttributeSet2( "hdmx", "VDMX", "cvt ", "loca", "glyf" );

    /**
     * Reads three 16-bit header values, a block of count·4 bytes copied through, then count 16-bit
     * offsets. Each glyph record is parsed at its offset and written as its point count and two
     * scales, followed by three 16-bit deltas per point measured against predicted values.
     */
    public static byte[] transformGlyf( byte[] glyfData )
    {
        try ( final ByteBuffer2 in = new ByteBuffer2( glyfData ) )
        {
            final ColorRef glyfReader = new ColorRef( in );

            try ( final ByteBuffer2 out = new ByteBuffer2( 0 ) )
            {
                final BigEndianWriter glyfWriter = new BigEndianWriter( out );

                final int version = glyfReader.readUInt16();
                final int flags = glyfReader.readUInt16();
                final int numGlyphs = glyfReader.readUInt16();

                // versionValue is written with swapped bytes and also feeds the fallback call
                // below.
                final int versionValue = version & 0xFFFF;
                glyfWriter.writeShort( ( short ) Strings.swapUInt16( versionValue ) );
                glyfWriter.writeShort( ( short ) Strings.swapUInt16( flags & 0xFFFF ) );
                final int count = numGlyphs & 0xFFFF;
                glyfWriter.writeShort( ( short ) Strings.swapUInt16( count ) );

                // count is the unsigned glyph count, so the block is 4 bytes per glyph; e.g. 10
                // glyphs copy 40 bytes.
                final int offsetsLength = count * 4;
                final byte[] offsets = glyfReader.readBytes( offsetsLength );
                glyfWriter.buffer.writeBytes( offsets, 0, offsets.length );

                final int[] offsetArray = new int[ numGlyphs ];
                for ( int i = 0; i < count; i++ )
                {
                    offsetArray[ i ] = glyfReader.readUInt16();
                    glyfWriter.writeShort( ( short ) Strings.swapUInt16( offsetArray[ i ] & 0xFFFF ) );
                }

                GlyphRecord[] glyphArray = new GlyphRecord[ numGlyphs ];

                // read glyph data
                for ( int i = 0; i < count; i++ )
                {
                    final int offset = offsetArray[ i ];
                    // Seeking to each stored offset reads the records in offset-table order,
                    // wherever they sit in the data.
                    glyfReader.input.stream.seek( offset );

                    final GlyphRecord glyph = GlyphRecord.read( glyfReader );
                    glyphArray[ i ] = glyph;
                }

                // write the records as deltas against the predicted values
                for ( int i = 0; i < count; i++ )
                {
                    final GlyphRecord glyph = glyphArray[ i ];

                    glyfWriter.writeShort( ( short ) Strings.swapUInt16( glyph.points.length ) );
                    glyfWriter.writeShort( Strings.swapInt16( ( short ) glyph.yScale ) );
                    glyfWriter.writeShort( Strings.swapInt16( ( short ) glyph.zScale ) );

                    // index predicts x: it restarts at 8 for each glyph and grows by one per
                    // point, so the first point's x is stored as x − 8 and the second as x − 9.
                    char index = ( char ) 8;

                    final ByteBuffer2 glyphWriter = ( ByteBuffer2 ) glyfWriter.buffer;
                    final BigEndianWriter glyphGlyfWriter = new BigEndianWriter( glyphWriter );

                    for ( final GlyphPoint point : glyph.points )
                    {
                        // Predicted y and z are x scaled by yScale/2048 and −zScale/2048, rounded
                        // by adding 1024 before dividing. E.g. x = 100 and yScale = 512 give
                        // (51200 + 1024)/2048 = 25, so the stored dy is y − 25.
                        final int svx = ( ( point.x & 0xFFFF ) * glyph.yScale + 1024 ) / 2048;
                        final int evy = -( ( point.x & 0xFFFF ) * glyph.zScale + 1024 ) / 2048;

                        final int dx = ( point.x & 0xFFFF ) - index;
                        final int dy = point.y - svx;
                        final int ix = point.z - evy;

                        // Each delta is truncated to 16 bits by the short cast before it is
                        // swapped.
                        glyphGlyfWriter.writeShort( Strings.swapInt16( ( short ) dx ) );
                        glyphGlyfWriter.writeShort( Strings.swapInt16( ( short ) dy ) );
                        glyphGlyfWriter.writeShort( Strings.swapInt16( ( short ) ix ) );

                        ++index;
                    }

                    glyphGlyfWriter.out.flush();

                    final int outSize = ( int ) out.size();
                    // Checked after every glyph: once the output is longer than the input, the
                    // method stops and returns the fallback, passing 65535 − version.
                    if ( outSize > glyfData.length )
                    {
                        return Strings.fallbackBytes( glyfData, 65535 - versionValue );
                    }
                }

                return out.toByteArray();
            }
        }
    }

    /**
     * Encodes consecutive 16-bit values as deltas from the previous value, after a two-byte value
     * count. A delta takes one byte when it is 0 to 237, and two bytes (prefix plus remainder)
     * when its magnitude is below 2142. Anything larger takes the escape byte 238 followed by the
     * 16-bit delta.
     */
    public static byte[] encodeDeltas( byte[] data )
    {
        try ( ByteBuffer2 in = new ByteBuffer2( data ) )
        {
            final DataReader reader = new DataReader( in );

            try ( final ByteBuffer2 out = new ByteBuffer2( 0 ) )
            {
                short value;

                CodePageEncoding.ensureInitialized();

                final byte[] byteBuffer = new byte[ 16 ];

                // The count is data.length / 2, so an odd trailing byte is never read.
                int tableLength = data.length / 2;

                value = Strings.swapInt16( ( short ) tableLength );
                byteBuffer[ 0 ] = ( byte ) value;
                byteBuffer[ 1 ] = ( byte ) ( value >> 8 );
                out.writeBytes( byteBuffer, 0, 2 );

                // last starts at 0, so the first delta is the first value itself.
                short last = 0;

                for ( int i = 0; i < tableLength; i++ )
                {
                    value = Strings.swapInt16( reader.readInt16() );

                    final int delta = value - last;
                    final boolean negative = delta < 0;
                    final int absDelta = negative != false ? -delta : delta;
                    // Each chunk stands for 238. E.g. delta 500 gives numChunks 2, written as byte
                    // 249 and then 500 − 476 = 24; delta −300 gives byte 240 and then 62.
                    final int numChunks = absDelta / 238;

                    // numChunks ≤ 8 means a magnitude of at most 2141; larger deltas go to the
                    // escape branch.
                    if ( numChunks <= 8 && delta != -32768 )
                    {
                        if ( negative != false )
                        {
                            // Negative deltas use prefixes 239 to 247 by chunk count, which
                            // includes zero chunks.
                            byteBuffer[ 0 ] = ( byte ) ( 239 + numChunks );
                            out.writeBytes( byteBuffer, 0, 1 );

                            byteBuffer[ 0 ] = ( byte ) ( absDelta - 238 * numChunks );
                        }
                        else
                        {
                            if ( numChunks > 0 )
                            {
                                // Positive deltas with chunks use prefixes 248 to 255 for 1 to 8
                                // chunks.
                                byteBuffer[ 0 ] = ( byte ) ( 248 + ( numChunks - 1 ) );
                                out.writeBytes( byteBuffer, 0, 1 );

                                byteBuffer[ 0 ] = ( byte ) ( absDelta - 238 * numChunks );
                            }
                            else
                            {
                                byteBuffer[ 0 ] = ( byte ) ( absDelta );
                            }
                        }

                        out.writeBytes( byteBuffer, 0, 1 );
                    }
                    else
                    {
                        // The escape byte is followed by the low byte of the swapped short, then
                        // its high byte; the delta is first cut to 16 bits.
                        byteBuffer[ 0 ] = ( byte ) 238;
                        out.writeBytes( byteBuffer, 0, 1 );

                        final short swappedDelta = Strings.swapInt16( ( short ) delta );

                        byteBuffer[ 0 ] = ( byte ) ( swappedDelta );
                        byteBuffer[ 1 ] = ( byte ) ( swappedDelta >> 8 );
                        out.writeBytes( byteBuffer, 0, 2 );
                    }

                    // Stores the swapped value, so the next delta is measured against it.
                    last = value;
                }

                return out.toByteArray();
            }
        }
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the reads leave the method without a
     * throws clause.
     */
    @SneakyThrows
    public static BytePlanes transformFont( byte[] input )
    {
        try ( ByteBuffer2 in = new ByteBuffer2( input ) )
        {
            final FontFile2 font = new FontFile2( in );
            // An invalid font returns null instead of throwing.
            if ( font.isValid() == false )
            {
                return null;
            }

            // maxpReader, hheaReader and metricsReader are all font.data. The reads after each
            // selectTable assume that reader sits at that table, so each table must be read
            // before the next call.
            font.selectTable( "head" );
            final FontTables header = FontTables.read( font.data );

            final long maxpVersion;
            int numGlyphs;

            font.selectTable( "maxp" );
            final ColorRef maxpReader = font.data;

            // The mask keeps the 32-bit version unsigned inside a long.
            maxpVersion = maxpReader.readUInt32() & 4294967295L;
            numGlyphs = maxpReader.readUInt16();

            // Version 1.0 carries thirteen more 16-bit fields, which are read and discarded;
            // version 0.5 has none, and any other version throws.
            if ( maxpVersion == 0x00010000L )
            {
                maxpReader.readUInt16(); // maxPoints
                maxpReader.readUInt16(); // maxContours
                maxpReader.readUInt16(); // maxCompositePoints
                maxpReader.readUInt16(); // maxCompositeContours
                maxpReader.readUInt16(); // maxZones
                maxpReader.readUInt16(); // maxTwilightPoints
                maxpReader.readUInt16(); // maxStorageIndices
                maxpReader.readUInt16(); // maxFunctionDefs
                maxpReader.readUInt16(); // maxInstructionDefs
                maxpReader.readUInt16(); // maxStackElements
                maxpReader.readUInt16(); // maxSizeOfInstructions
                maxpReader.readUInt16(); // maxComponentElements
                maxpReader.readUInt16(); // maxComponentDepth
            }
            else if ( maxpVersion != 0x00005000L )
            {
                throw new UnsupportedOperationException( "Unsupported maximum profile version." );
            }

            font.selectTable( "hhea" );
            final ColorRef hheaReader = font.data;

            final long version = hheaReader.readUInt32() & 4294967295L;

            if ( version != 0x00010000L )
            {
                throw new UnsupportedOperationException( "Unsupported font head version." );
            }

            // These fifteen 16-bit reads are discarded; only numHMetrics, which follows them, is
            // kept.
            hheaReader.readInt16(); // ascender
            hheaReader.readInt16(); // descender
            hheaReader.readInt16(); // lineGap
            hheaReader.readUInt16(); // advanceWidthMax
            hheaReader.readInt16(); // minLeftSideBearing
            hheaReader.readInt16(); // minRightSideBearing
            hheaReader.readInt16(); // xMaxExtent
            hheaReader.readInt16(); // caretSlopeRise
            hheaReader.readInt16(); // caretSlopeRun
            hheaReader.readInt16(); // caretOffset

            hheaReader.readInt16(); // reserved0
            hheaReader.readInt16(); // reserved1
            hheaReader.readInt16(); // reserved2
            hheaReader.readInt16(); // reserved3
            hheaReader.readInt16(); // metricDataFormat

            final int numHMetrics = hheaReader.readUInt16();

            // Parse 'hmtx'
            font.selectTable( "hmtx" );

            final ColorRef metricsReader = font.data;
            // The width table needs numHMetrics from hhea and numGlyphs from maxp, so hmtx is read
            // last.
            final GlyphTable glyphWidths = new GlyphTable( metricsReader, numHMetrics & 0xFFFF, numGlyphs & 0xFFFF );

            int blockSize = font.header.version;

            final FontWriter writer = new FontWriter();
            writer.blockSize = blockSize;

            // firstResponse stays an empty BytePlanes unless the glyf case replaces it. In every
            // case its firstPlane is overwritten with the packed font at the end.
            BytePlanes firstResponse = new BytePlanes();
            final SortedArrayMap.Values fingerprints = ( SortedArrayMap.Values ) font.tables.valueIterable();

            final Iterator iterator = fingerprints.iterator();

            while ( iterator.hasNext() )
            {
                // Each table ends up in writer.map under its own tag, in the order font.tables
                // yields them.
                final Fingerprint tag = ( Fingerprint ) iterator.next();
                final String table = tag.label;

                final int indicesIndex = TRANSFORMED_TABLES.indexOf( table );

                switch ( indicesIndex )
                {
                    case 0:
                        // hdmx also needs the glyph count, unitsPerEm from head and the hmtx
                        // widths read above.
                        byte[] transformedHdmx = transformHdmx( font.getTable( table ), numGlyphs, header.unitsPerEm, glyphWidths );
                        writer.map.put( table, transformedHdmx );
                        break;

                    case 1:
                        byte[] transformedVdmx = transformGlyf( font.getTable( table ) );
                        writer.map.put( table, transformedVdmx );
                        break;

                    case 2:
                        byte[] transformedCvt = encodeDeltas( font.getTable( table ) );
                        writer.map.put( table, transformedCvt );
                        break;

                    case 3:
                        // loca is stored as an empty table.
                        writer.map.put( table, new byte[ 0 ] );
                        break;

                    case 4:
                        // log is true when head does not mark the loca format as short; the
                        // extracted planes become the result, and their first plane becomes the
                        // glyf table.
                        boolean log = !header.isShortLoca();
                        firstResponse = DateParseHelper.extractGlyphOutlines( font, log );

                        byte[] transformedGlyf = firstResponse.firstPlane;
                        writer.map.put( table, transformedGlyf );
                        break;

                    default:
                        final byte[] localInput = font.getTable( table );
                        writer.map.put( table, localInput );
                }
            }

            // The first plane now holds the whole packed font, replacing the glyf bytes the glyf
            // case put there.
            firstResponse.firstPlane = writer.toBytes();
            return firstResponse;
        }
    }

    /**
     * Re-encodes an hdmx table. The header and each record's pixel size and max width are copied.
     * Each width becomes a unary-coded delta from the value Strings.predictWidth derives from the
     * record, the hmtx entry and upem.
     */
    public static byte[] transformHdmx( final byte[] data, int numGlyphs, final int upem, final GlyphTable widths )
    {
        try ( final ByteBuffer2 in = new ByteBuffer2( data ) )
        {
            final DataReader reader = new DataReader( in );

            // Masking treats numGlyphs as an unsigned 16-bit count.
            numGlyphs = numGlyphs & 0xFFFF;

            int version = Strings.swapUInt16( reader.readUInt16() );
            short numRecords = Strings.swapInt16( reader.readInt16() );
            int recordSize = Strings.swapInt32( reader.readInt32() );

            // A negative record count is rejected, and so are records too short to hold 2 header
            // bytes plus one byte per glyph.
            if ( numRecords < 0 || recordSize < 2 + numGlyphs )
            {
                throw new IllegalStateException( "Unsupported hdmx table format." );
            }

            final DeviceRecord[] records = new DeviceRecord[ numRecords ];

            for ( int i = 0; i < numRecords; i++ )
            {
                if ( recordSize < 2 + numGlyphs )
                {
                    throw new IllegalStateException( "Wrong hdmx device record size." );
                }

                final DeviceRecord record = new DeviceRecord();
                record.pixelSize = reader.readByte();
                record.maxWidth = reader.readByte();

                record.widths = reader.readBytes( numGlyphs );
                // Skips any padding after the numGlyphs widths, so each record starts recordSize
                // bytes after the previous one.
                reader.source.seek( reader.source.position() + ( recordSize - ( 2 + numGlyphs ) ) );

                records[ i ] = record;
            }

            try ( final ByteBuffer2 out = new ByteBuffer2( 0 ) )
            {
                short header;

                // write header...
                CodePageEncoding.ensureInitialized();

                final byte[] byteBuffer = new byte[ 16 ];

                final int versionValue = version & 0xFFFF;
                header = ( short ) Strings.swapUInt16( versionValue );
                byteBuffer[ 0 ] = ( byte ) header;
                byteBuffer[ 1 ] = ( byte ) ( header >> 8 );
                out.writeBytes( byteBuffer, 0, 2 );

                header = Strings.swapInt16( numRecords );
                byteBuffer[ 0 ] = ( byte ) header;
                byteBuffer[ 1 ] = ( byte ) ( header >> 8 );
                out.writeBytes( byteBuffer, 0, 2 );

                final int swappedSize = Strings.swapInt32( recordSize );
                byteBuffer[ 0 ] = ( byte ) swappedSize;
                byteBuffer[ 1 ] = ( byte ) ( swappedSize >> 8 );
                byteBuffer[ 2 ] = ( byte ) ( swappedSize >> 16 );
                byteBuffer[ 3 ] = ( byte ) ( swappedSize >> 24 );
                out.writeBytes( byteBuffer, 0, 4 );

                // All record headers go out before any width bits.
                for ( int i = 0; i < numRecords; i++ )
                {
                    final DeviceRecord record = records[ i ];
                    byteBuffer[ 0 ] = record.pixelSize;
                    out.writeBytes( byteBuffer, 0, 1 );

                    byteBuffer[ 0 ] = record.maxWidth;
                    out.writeBytes( byteBuffer, 0, 1 );
                }

                // write widths...
                final BitWriter writer = new BitWriter( out );

                int totalWidth = 0;

                for ( int i = 0; i < numRecords; i++ )
                {
                    final DeviceRecord record = records[ i ];

                    for ( int j = 0; j < record.widths.length; j++ )
                    {
                        // Masking reads the width byte as unsigned, 0 to 255.
                        final int width = record.widths[ j ] & 0xFF;
                        final int glyphWidth = widths.getEntry( j ).major;

                        final int predictedWidth = Strings.predictWidth( records[ i ], glyphWidth, upem );
                        final int delta = width - predictedWidth;

                        // Bits written so far plus 2 + |delta| are rounded up to bytes, and 8 adds
                        // the 2 + 2 + 4 header bytes. E.g. 30 bits so far with delta 3 give 35
                        // bits, 5 bytes, setSize 13.
                        final int estimatedSize = 2 + Math.abs( delta ) + totalWidth;
                        final int roundedSize = ( estimatedSize + 7 ) / 8;

                        final int setSize = 8 + roundedSize;

                        // Fall back when the encoded table would outgrow the input.
                        if ( setSize > data.length )
                        {
                            return Strings.fallbackBytes( data, 65535 - versionValue );
                        }

                        int deltaShort = ( short ) delta;
                        int bitCount;

                        // Write the delta directly.
                        if ( deltaShort == 0 )
                        {
                            writer.writeBit( false, false );
                            bitCount = 1;
                        }
                        else
                        {
                            final boolean negative = deltaShort < 0;
                            final int absDelta = negative != false ? -deltaShort : deltaShort;

                            // Magnitude in unary.
                            for ( int p = 0; p < absDelta; p++ )
                            {
                                writer.writeBit( true, false );
                            }

                            // Bit separator.
                            writer.writeBit( false, false );

                            writer.writeBit( negative, false );

                            bitCount = absDelta + 1 + 1;
                        }

                        totalWidth = totalWidth + bitCount;
                    }
                }

                // Writes out any bits still pending in the writer before the bytes are taken.
                writer.flushBits();

                return out.toByteArray();
            }
        }
    }

}
