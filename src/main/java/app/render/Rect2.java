/*
 * Models a closed shape as an ordered ring of vertices packed into longs, read with x from the low
 * 32 bits and y from the high 32 bits. It also keeps a bounding box and a flag marking plain
 * boxes. The box constructors set the flag and lay out four corners. The list constructor cleans
 * the ring with removeCollinear and measures the box from it. expand, translate, combine and clip
 * each give back a shape, often a new one, taking a box-only shortcut when the flag is set and
 * otherwise rebuilding from an edited vertex list. wrappedPoint, insertVertex and rotateVertices
 * do the index wrapping and the in-place insertion and removal for combine and clip.
 */
package app.render;

import app.core.Bounds;
import app.core.LongList;
import doc.util.Strings;

public class Rect2
{
    /**
     * Axis-aligned box around the shape; the box constructors take it directly and the list
     * constructor recomputes it from the vertices.
     */
    public Bounds bounds = new Bounds();

    /**
     * Set only by the box constructors or copied by copyFrom; expand, clip, intersects and
     * translate branch on it to work on bounds alone.
     */
    public boolean rectangular;
    /**
     * Vertex ring in order, each entry read as x from the low 32 bits and y from the high 32 bits;
     * the last vertex connects back to the first.
     */
    public LongList points;

    // builds a throwaway list of zero corners; the list is not kept
    static
    {
        LongList corners = new LongList( (byte) 0 );
        corners.add( Strings.pack( 0, 0 ) );
        corners.add( Strings.pack( 0, 0 ) );
        corners.add( Strings.pack( 0, 0 ) );
        corners.add( Strings.pack( 0, 0 ) );
    }

    /**
     * Builds a new Bounds from the box's values rather than keeping the box object itself.
     */
    public Rect2( Bounds box )
    {
        this( box.left, box.top, box.width, box.height );
    }

    /**
     * Corners go in from (left, top+height), then (left, top), (left+width, top) and (left+width,
     * top+height); for example (2, 3, 4, 5) gives (2,8), (2,3), (6,3), (6,8).
     */
    public Rect2( int left, int top, int width, int height )
    {
        this.rectangular = true;
        this.bounds = new Bounds( left, top, width, height );

        this.points = new LongList( (byte) 0 );
        this.points.add( Strings.pack( left, top + height ) );
        this.points.add( Strings.pack( left, top ) );
        this.points.add( Strings.pack( left + width, top ) );
        this.points.add( Strings.pack( left + width, top + height ) );
    }

    /**
     * Passes clone false, so the list built here around the array is used directly as the vertex
     * list.
     */
    public Rect2( long[] points )
    {
        this( new LongList( points ), false );
    }

    /**
     * With clone false the caller's list becomes this shape's vertex list, and removeCollinear
     * edits it in place, so the caller's list loses those vertices too.
     */
    public Rect2( LongList points, boolean clone )
    {
        this.rectangular = false;
        if ( clone )
        {
            points = new LongList( points );
        }
        this.points = points;

        // Dropped vertices are repeats or lie between their neighbours, so removing them first
        // does not change the measured extremes.
        removeCollinear( this.points );

        // Opposite extremes let the first vertex set all four; with an empty list the loop does
        // not run and these starting values reach Bounds unchanged.
        var left = Integer.MAX_VALUE;
        var top = Integer.MAX_VALUE;
        var right = Integer.MIN_VALUE;
        var bottom = Integer.MIN_VALUE;

        for ( int i = 0; i < this.points.size; i++ )
        {
            long point = wrappedPoint( this.points, i );

            left = Math.min( left, (int) point );
            top = Math.min( top, (int) (point >> 32) );

            right = Math.max( right, (int) point );
            bottom = Math.max( bottom, (int) (point >> 32) );
        }

        // Width and height are max minus min; for example vertices (1,2), (5,2), (5,7) give left
        // 1, top 2, width 4, height 5.
        this.bounds = new Bounds( left, top, right - left, bottom - top );
    }

    public final int getLeft()
    {
        return this.bounds.getLeft();
    }

    public final int getTop()
    {
        return this.bounds.getTop();
    }

    public final int getRight()
    {
        return this.bounds.getRight();
    }

    public final int getBottom()
    {
        return this.bounds.getBottom();
    }

    /**
     * Takes the other shape's bounds, kind and a copy of its vertices.
     */
    public final void copyFrom( Rect2 other )
    {
        this.bounds = new Bounds( other.bounds.x, other.bounds.y, other.bounds.width, other.bounds.height );
        this.rectangular = other.rectangular;
        // A null vertex list stays null instead of being passed to the LongList constructor.
        this.points = other.points != null ? new LongList( other.points ) : null;
    }

    public final boolean intersects( Bounds box )
    {
        // A box tests overlap of the bounds directly. Any other shape turns the box into a Rect2,
        // calls ChartWriter.subtractShapes, and counts a non-null result as an intersection.
        return this.rectangular
            ? this.bounds.overlaps( box )
            : ChartWriter.subtractShapes( this, new Rect2( box ) ) != null;
    }

    /**
     * Grows the shape by separate margins on each side. A box becomes a larger box: bounds
     * (10,10,20,20) with margins 1, 2, 3, 4 give (9,8,24,26). A polygon is rebuilt one vertex at a
     * time. For each vertex point1, the directions of the edge arriving at it and the edge leaving
     * it set four side flags. Those flags choose which offset copies of point1 go into the result.
     */
    public final Rect2 expand( int left, int top, int right, int bottom )
    {
        if ( this.rectangular )
        {
            return new Rect2(
                new Bounds(
                    this.bounds.left - left,
                    this.bounds.top - top,
                    this.bounds.width + left + right,
                    this.bounds.height + top + bottom ) );
        }

        // Cleans this shape's own list in place before copying it out, so this shape changes even
        // though a new one is returned.
        removeCollinear( this.points );
        long[] points = pointsArray();

        // An empty list is returned as is; the modulo below would throw ArithmeticException on
        // length 0.
        if ( points.length == 0 )
        {
            return this;
        }

        var resultPoints = new LongList();

        for ( int i = 0; i < points.length; i++ )
        {
            final long point0 = points[i];
            // The last vertex pairs with the first, closing the ring.
            final long point1 = points[(i + 1) % points.length];

            // All four flags start on and a lone vertex keeps them, which leads to the four-point
            // branch. For example, one point (5,5) with margins of 1 gives (6,5), (5,6), (4,5),
            // (5,4).
            boolean outLeft = true;
            boolean outRight = true;
            boolean outTop = true;
            boolean outBottom = true;

            double angle = 0;

            if ( points.length > 1 )
            {
                int x0 = (int) point0;
                int x1 = (int) point1;

                int y0 = (int) ( point0 >> 32 );
                int y1 = (int) ( point1 >> 32 );

                // Direction from point1 back to point0, as ChartWriter.angleOf reports it for that
                // difference.
                angle = ChartWriter.angleOf( x0 - x1, y0 - y1 );

                // For a two-point shape, a vertical segment clears exactly one of top and bottom,
                // and a horizontal one clears exactly one of left and right. The choice depends on
                // which way the segment runs. A slanted segment keeps all four flags set.
                if ( points.length == 2 )
                {
                    if ( x0 == x1 )
                    {
                        outTop = y1 < y0;
                        outBottom = !outTop;
                    }
                    else if ( y0 == y1 )
                    {
                        outLeft = x1 < x0;
                        outRight = !outLeft;
                    }
                }
                else
                {
                    // The edge from point1 to point2 gives the second direction used to decide
                    // which sides point1 faces.
                    long point2 = points[(i + 2) % points.length];

                    double dx;
                    double dy;
                    if ( points.length > 2 )
                    {
                        dx = (int) point2 - x1;
                        dy = (int) ( point2 >> 32 ) - y1;
                    }
                    else
                    {
                        dx = x1 - x0;
                        dy = y1 - y0;
                    }

                    double angle2 = ChartWriter.angleOf( dx, dy );
                    // Each flag comes from ChartWriter.isCrossingBound on the incoming and
                    // outgoing directions, testing 180 for left, 0 for right, 90 for top and 270
                    // for bottom.
                    outLeft = ChartWriter.isCrossingBound( angle, angle2, 180 );
                    outRight = ChartWriter.isCrossingBound( angle, angle2, 0 );
                    outTop = ChartWriter.isCrossingBound( angle, angle2, 90 );
                    outBottom = ChartWriter.isCrossingBound( angle, angle2, 270 );
                }
            }

            // Every offset below is taken around point1, the vertex shared by the two edges just
            // measured.
            int px = (int) point1;
            int py = (int) ( point1 >> 32 );

            // Each set flag moves the emitted point by that side's margin. For example, only
            // outLeft and outTop give (px-left, py-top), and no flags at all keep point1
            // unchanged.
            if (outLeft)
            {
                if (outTop)
                {
                    if (!outRight)
                    {
                        if ( outBottom )
                        {
                            resultPoints.add( Strings.pack( px - left, py + bottom ) );
                        }
                        resultPoints.add( Strings.pack( px - left, py - top ) );
                    }
                    else if ( outBottom )
                    {
                        // With all four flags set, the same four offsets are emitted, but the
                        // starting one depends on angle. Below 90 it starts at the right offset,
                        // below 180 at the top, below 270 at the left, and otherwise at the
                        // bottom.
                        if ( angle < 90 )
                        {
                            resultPoints.add( Strings.pack( px + right, py ) );
                            resultPoints.add( Strings.pack( px, py + bottom ) );
                            resultPoints.add( Strings.pack( px - left, py ) );
                            resultPoints.add( Strings.pack( px, py - top ) );
                        }
                        else if ( angle < 180 )
                        {
                            resultPoints.add( Strings.pack( px, py - top ) );
                            resultPoints.add( Strings.pack( px + right, py ) );
                            resultPoints.add( Strings.pack( px, py + bottom ) );
                            resultPoints.add( Strings.pack( px - left, py ) );
                        }
                        else if ( angle < 270 )
                        {
                            resultPoints.add( Strings.pack( px - left, py ) );
                            resultPoints.add( Strings.pack( px, py - top ) );
                            resultPoints.add( Strings.pack( px + right, py ) );
                            resultPoints.add( Strings.pack( px, py + bottom ) );
                        }
                        else
                        {
                            resultPoints.add( Strings.pack( px, py + bottom ) );
                            resultPoints.add( Strings.pack( px - left, py ) );
                            resultPoints.add( Strings.pack( px, py - top ) );
                            resultPoints.add( Strings.pack( px + right, py ) );

                        }
                    }
                    else
                    {
                        // Left, top and right set without bottom gives the two top corners, left
                        // one first.
                        resultPoints.add( Strings.pack( px - left, py - top ) );
                        resultPoints.add( Strings.pack( px + right, py - top ) );
                    }
                }
                else if ( !outRight )
                {
                    // Left without top or right shifts the point left, and also down when
                    // outBottom is set.
                    resultPoints.add( Strings.pack( px - left, outBottom ? py + bottom : py ) );
                }
                else
                {
                    // Left and right set with neither top nor bottom is rejected with
                    // IllegalStateException.
                    if ( !outBottom )
                    {
                        throw new IllegalStateException();
                    }
                    // Left, right and bottom set without top gives the two bottom corners, right
                    // one first.
                    resultPoints.add( Strings.pack( px + right, py + bottom ) );
                    resultPoints.add( Strings.pack( px - left, py + bottom ) );
                }
            }
            else
            if (!outTop)
            {
                if (outRight)
                {
                    // Right without left or top shifts the point right, and also down when
                    // outBottom is set.
                    resultPoints.add( Strings.pack( px + right, outBottom ? py + bottom : py ) );
                }
                else if ( outBottom )
                {
                    resultPoints.add( Strings.pack( px, py + bottom ) );
                }
                else
                {
                    resultPoints.add( point1 );
                }
            }
            else
            if (outRight)
            {
                if (outBottom)
                {
                    // Top, right and bottom set without left gives the two right corners, top one
                    // first.
                    resultPoints.add( Strings.pack( px + right, py - top ) );
                    resultPoints.add( Strings.pack( px + right, py + bottom ) );
                }
                else
                {
                    resultPoints.add( Strings.pack( px + right, py - top ) );
                }
            }
            else
            {
                // Top and bottom set with neither left nor right is rejected like the left-right
                // case above.
                if (outBottom)
                {
                    throw new IllegalStateException();
                }
                resultPoints.add( Strings.pack( px, py - top ) );
            }
        }

        // Copying lets the list constructor clean the new ring and measure its bounds; the result
        // is not flagged rectangular even if its outline is a box.
        return new Rect2( resultPoints, true );
    }

    /**
     * Equality requires the exact class Rect2 and is then settled by sameShape, which looks only
     * at the vertex lists; bounds and the rectangular flag play no part.
     */
    @Override
    public boolean equals( Object other )
    {
        if ( Strings.isSameRef( null, other ) )
        {
            return false;
        }

        if ( Strings.isSameRef( this, other ) )
        {
            return true;
        }

        if ( other.getClass() != Rect2.class )
        {
            return false;
        }

        return sameShape( (Rect2) other );
    }

    @Override
    public int hashCode()
    {
        // Built from the vertex list alone, with 0 for a shape that has none.
        return this.points != null ? this.points.hashCode() : 0;
    }

    /**
     * First compares the whole lists through Strings.equalsValue, then vertex by vertex at
     * matching indices. The element loop pairs vertices by index only, so it does not match a
     * rotated start of the same outline.
     */
    public final boolean sameShape(Rect2 other)
    {
        if ( Strings.isSameRef( null, other ) )
        {
            return false;
        }

        if ( Strings.isSameRef( this, other ))
        {
            return true;
        }

        if (Strings.equalsValue(other.points, this.points))
        {
            return true;
        }

        // A missing list on either side, or a length mismatch, ends the comparison as unequal.
        if ( other.points == null || this.points == null || other.points.size != this.points.size )
        {
            return false;
        }

        for ( int i = 0; i < this.points.size; i++ )
        {
            if ( !Strings.equalsValue( other.points.get( i ), this.points.get( i ) ) )
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs a horizontal step chosen by horizontalAlign, then a clip chosen by verticalAlign.
     * Horizontal 1 clips at side 0 and returns at once. Horizontal 2 takes a box from the bounds,
     * 4 cuts across the outline from local y extremes, and 5 keeps this shape. Any other
     * horizontal value returns this unchanged. Vertical 1 and 2 clip at side 1 and -1. Vertical 3
     * picks a side from offsets against boundingBox. Any other vertical value returns the
     * horizontal result.
     */
    public final Rect2 combine(int horizontalAlign, int verticalAlign, Bounds boundingBox)
    {
        Rect2 result;

        switch (horizontalAlign)
        {
        case 1:
            return clip( 0, boundingBox );

        case 2:
            result = new Rect2( this.bounds.left, this.bounds.top, this.bounds.width, this.bounds.height );
            break;

        case 4:
            result = this;

            // Shapes with fewer than four vertices skip the cutting and keep this shape as the
            // result.
            var copy = new LongList( this.points );

            if ( copy.size < 4 )
            {
                break;
            }

            var scanState = new ScanState();
            // i carries across passes, so each scan resumes after the last vertex handled or where
            // insertVertex says.
            int i = 0;

            while ( true )
            {
                // Cleared every pass so indices and crossings from the previous vertex are not
                // reused.
                scanState.reset();

                // find the next vertex that is a vertical extremum with x running the matching way
                while ( i < copy.size )
                {
                    final long current  = wrappedPoint( copy, i );
                    final long previous = wrappedPoint( copy, i - 1 );
                    final long next     = wrappedPoint( copy, i + 1 );

                    final int previousY = (int) ( previous >> 32 );
                    final int currentY  = (int) ( current >> 32 );
                    final int nextY     = (int) ( next >> 32 );

                    // Side 1 needs y to rise into the vertex and not rise after it (or stay level
                    // then fall), with x never increasing along previous, current, next. For
                    // example, previous (5,1), current (4,3), next (2,3) qualifies.
                    if ( ( previousY < currentY && currentY >= nextY || previousY <= currentY && currentY > nextY )
                         && (int) previous >= (int) current && (int) current >= (int) next )
                    {
                        scanState.side = 1;
                        scanState.index = i;
                        break;
                    }

                    // Side -1 is the mirror: y falls into the vertex and does not fall after it
                    // (or stays level then rises), with x never decreasing.
                    if ( ( previousY > currentY && currentY <= nextY || previousY >= currentY && currentY < nextY )
                         && (int) previous <= (int) current && (int) current <= (int) next )
                    {
                        scanState.side = -1;
                        scanState.index = i;
                        break;
                    }

                    i++;
                }

                if ( scanState.side != 0 )
                {
                    long point = wrappedPoint( copy, scanState.index );
                    final int pointX = (int) point;
                    final int pointY = (int) ( point >> 32 );

                    // Checks every edge j, from vertex j to j+1, except the two edges that touch
                    // the found vertex.
                    for ( int j = 0; j < copy.size; j++ )
                    {
                        if ( j != scanState.index && ( (j + 1) % copy.size ) != scanState.index )
                        {
                            final long point0 = wrappedPoint( copy, j );
                            final long point1 = wrappedPoint( copy, j + 1 );

                            final int y0 = (int) ( point0 >> 32 );
                            final int y1 = (int) ( point1 >> 32 );

                            // the point's y lies within the y range of the edge from point0 to point1
                            if ( pointY <= y0 && pointY >= y1 ||
                                 pointY >= y0 && pointY <= y1 )
                            {
                                // horizontal edges are skipped
                                if ( y0 != y1 )
                                {
                                    final int x0 = (int) point0;
                                    final int x1 = (int) point1;

                                    // slope of the edge; 0 marks a vertical edge, whose x is x0
                                    double ang = x0 != x1 ? ( (double) y0 - (double) y1 ) / ( x0 - x1 ) : 0.0;
                                    // height is the edge line's y at x 0, so (pointY - height) /
                                    // ang solves for the x at pointY. For example, edge
                                    // (0,0)-(4,8) has slope 2 and height 0, giving x 3 at y 6.
                                    double height = y0 - x0 * ang;
                                    int px = x0;

                                    // Edges running toward smaller y with an end at or past pointX
                                    // compete for the smallest crossing x. The others, with an end
                                    // at or before pointX, compete for the largest.
                                    if ( y0 > y1 )
                                    {
                                        if ( x0 >= pointX || x1 >= pointX )
                                        {
                                            if ( ang != 0.0 )
                                            {
                                                px = (int) ( ( pointY - height ) / ang );
                                            }

                                            if ( px < scanState.minValue )
                                            {
                                                scanState.minIndex = j;
                                                scanState.minValue = px;
                                            }
                                        }
                                    }
                                    else if ( x0 <= pointX || x1 <= pointX )
                                    {
                                        if ( ang != 0.0 )
                                        {
                                            px = (int) ( ( pointY - height ) / ang );
                                        }

                                        if ( px > scanState.maxValue )
                                        {
                                            scanState.maxIndex = j;
                                            scanState.maxValue = px;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The scan reached the end without a qualifying vertex, so the edited copy becomes
                // the result, cleaned by the list constructor.
                if ( scanState.side == 0 )
                {
                    result = new Rect2( copy, true );
                    break;
                }

                // A vertex whose horizontal line met no edge is skipped, and scanning resumes just
                // after it.
                if ( !scanState.hasMax() && !scanState.hasMin() )
                {
                    i = scanState.index + 1;
                    continue;
                }

                final long point1 = wrappedPoint( copy, scanState.index );

                // The side and the crossing found choose the arguments to insertVertex. Side 1
                // uses the max crossing with isLeft false, or the min crossing with true. Side -1
                // reverses those flags. The max crossing wins when both exist.
                if ( scanState.side > 0 )
                {
                    if ( scanState.hasMax() )
                    {
                        i = insertVertex( copy, scanState.maxIndex, scanState.index, scanState.maxValue, (int) ( point1 >> 32 ), false );
                    }
                    else if ( scanState.hasMin() )
                    {
                        i = insertVertex( copy, scanState.minIndex, scanState.index, scanState.minValue, (int) ( point1 >> 32 ), true );
                    }
                }
                else
                {
                    if ( scanState.hasMax() )
                    {
                        i = insertVertex( copy, scanState.maxIndex, scanState.index, scanState.maxValue, (int) ( point1 >> 32 ), true );
                    }
                    else if ( scanState.hasMin() )
                    {
                        i = insertVertex( copy, scanState.minIndex, scanState.index, scanState.minValue, (int) ( point1 >> 32 ), false );
                    }
                }
            }

            break;

        case 5:
            result = this;
            break;

        default:
            // Unknown horizontal values also skip the vertical step.
            return this;
        }

        int side;

        switch (verticalAlign)
        {
        case 1:
            side = 1;
            break;

        case 2:
            side = -1;
            break;

        case 3:
            // Picks side 1 when the getTop difference is not larger than the left difference; for
            // example, a left difference of 6 and a top difference of 3 give side 1.
            int left = result.bounds.left - boundingBox.left;
            int top = boundingBox.getTop() - result.bounds.getTop();

            side = top <= left ? 1 : -1;
            break;

        default:
            // Unknown vertical values return the horizontal result without clipping.
            return result;
        }

        return result.clip(side, boundingBox);
    }

    /**
     * Replaces part of the shape with edges at boundingBox positions. Side 0 gives a box spanning
     * boundingBox's width from the smallest to the largest vertex y. A negative side adds two
     * corners at x boundingBox.left, and a positive side adds two at x boundingBox.getTop(). The
     * vertices cut off between the new corners are then dropped.
     */
    public final Rect2 clip( int side, Bounds boundingBox )
    {
        if ( this.bounds.getTop() <= boundingBox.left || boundingBox.getTop() <= this.bounds.left )
        {
            return this;
        }

        if ( this.rectangular )
        {
            // A box keeps its top and height. side >= 0 takes the far x from boundingBox.getTop(),
            // and side <= 0 takes the near x from boundingBox.left. For example, side 1 with left
            // 10 and a getTop() of 25 gives width 15 starting at x 10.
            final int prevTop = this.bounds.top;
            final int nextTop = side >= 0 ? boundingBox.getTop() : this.bounds.getTop();
            final int nextLeft = side <= 0 ? boundingBox.left : this.bounds.left;

            return new Rect2( nextLeft, prevTop, nextTop - nextLeft, this.bounds.height );
        }

        var points = new LongList( this.points );

        // leftY ends as the smallest y and rightY as the largest, each with the indices of the
        // extreme x vertices on that row.
        var leftY = Integer.MAX_VALUE;
        var rightY = Integer.MIN_VALUE;
        var left0Index = -1;
        var left1Index = -1;
        var right0Index = -1;
        var right1Index = -1;

        // smallest and largest x on the rows at leftY and at rightY
        int left0X = Integer.MAX_VALUE;
        var right0X = Integer.MAX_VALUE;
        int left1X = Integer.MIN_VALUE;
        var right1X = Integer.MIN_VALUE;

        for (int i = 0; i < points.size; i++ )
        {
            final long point = wrappedPoint( points, i );
            final int x = (int) point;
            final int y = (int) ( point >> 32 );

            // A strictly smaller y restarts both row extremes. An equal y extends whichever end of
            // the row x passes. For (3,1), (7,1), (5,4): leftY 1 has x 3 at index 0 and x 7 at
            // index 1, and rightY 4 has x 5 at index 2.
            if ( leftY >= y )
            {
                if ( leftY > y )
                {
                    left0X = x;
                    left1X = x;
                    left0Index = i;
                    left1Index = i;
                }
                else
                if ( left0X > x )
                {
                    left0X = x;
                    left0Index = i;
                }
                else
                if ( left1X < x )
                {
                    left1X = x;
                    left1Index = i;
                }

                leftY = y;
            }

            if ( rightY <= y )
            {
                if ( rightY < y )
                {
                    right0X = x;
                    right1X = x;
                    right1Index = i;
                    right0Index = i;
                }
                else
                if ( right0X > x )
                {
                    right0X = x;
                    right0Index = i;
                }
                else
                if ( right1X < x )
                {
                    right1X = x;
                    right1Index = i;
                }

                rightY = y;
            }
        }

        if ( side == 0 )
        {
            return new Rect2( boundingBox.left, leftY, boundingBox.width, rightY - leftY );
        }

        // Using the vertices (3,1), (7,1), (5,4) with boundingBox.left 0, both corners are
        // inserted first. rotateVertices then drops the vertices wrapping from the top-left corner
        // back to the bottom-left one, here (3,1). The result is (0,1), (7,1), (5,4), (0,4).
        if ( side <= 0 )
        {
            // New corners at x boundingBox.left on the two extreme rows.
            long topLeft = Strings.pack( boundingBox.left, rightY );
            long bottomLeft = Strings.pack( boundingBox.left, leftY );

            points.insert( left1Index, bottomLeft );
            if ( left1Index < right1Index )
            {
                right1Index += 2;
            }
            else
            {
                right1Index++;
                left1Index++;
            }

            points.insert( right1Index, topLeft );

            rotateVertices( points, right1Index, left1Index );
        }
        else
        if ( side >= 0 )
        {
            // Using the vertices (3,1), (7,1), (5,4) with getTop() 10, corners (10,1) and (10,4)
            // go in around (7,1), which rotateVertices then drops. The result is (3,1), (10,1),
            // (10,4), (5,4).
            long topRight = Strings.pack( boundingBox.getTop(), rightY );
            long bottomRight = Strings.pack( boundingBox.getTop(), leftY );
            int nextLeft1Index;

            if ( left0Index < right0Index )
            {
                points.insert( right0Index, topRight );
                nextLeft1Index = left0Index + 1;
                points.insert( nextLeft1Index, bottomRight );
                right0Index++;
            }
            else
            {
                points.insert( left0Index + 1, bottomRight );
                points.insert( right0Index, topRight );
                nextLeft1Index = left0Index + 2;
            }

            rotateVertices( points, nextLeft1Index, right0Index );
        }

        // The edited copy is rebuilt as a polygon, so its bounds are measured again.
        return new Rect2( points, true );
    }

    /**
     * Joins vertex nozzleIndex to the edge starting at prevNozzleIndex, at height y. If neither
     * end of that edge is at y, the edge's start (or its end when isLeft) is overwritten with
     * (nextLeft, y). Then rotateVertices removes the vertices between the two, going in a
     * direction set by isLeft. It returns where combine's scan resumes: after nozzleIndex when
     * nothing was removed, otherwise after the smaller index.
     */
    public static int insertVertex( LongList points, int prevNozzleIndex, int nozzleIndex, int nextLeft, int y, boolean isLeft )
    {
        long point0 = wrappedPoint(points, prevNozzleIndex);
        long point1 = wrappedPoint(points, ( prevNozzleIndex + 1) );

        // An edge start already at y is reused as is; if only the end is at y, the end is used and
        // no point is written.
        if ( (int) ( point0 >> 32 ) != y )
        {
            if ( (int) ( point1 >> 32 ) == y )
            {
                prevNozzleIndex++;
            }
            else
            {
                if (isLeft)
                {
                    prevNozzleIndex++;
                }

                // overwrite the vertex at the wrapped index with the new point
                int index = prevNozzleIndex % points.size;
                long point = Strings.pack( nextLeft, y );
                Strings.checkIndex( index, points.size - 1, "index" );
                points.values[index] = point;
            }
        }

        int removed;
        if ( isLeft )
        {
            removed = rotateVertices( points, prevNozzleIndex, nozzleIndex );
        }
        else
        {
            removed = rotateVertices( points, nozzleIndex, prevNozzleIndex );
        }

        if ( removed <= 0 )
        {
            return nozzleIndex + 1;
        }
        else
        {
            return Math.min(prevNozzleIndex, nozzleIndex) + 1;
        }
    }

    // removes the vertices strictly between left1Index and right1Index, wrapping around the end
    public static int rotateVertices( LongList points, int left1Index, int right1Index )
    {
        int i;
        int removed;
        if ( right1Index > left1Index )
        {
            i = right1Index - left1Index - 1;
            removed = i;
            while ( --i >= 0 )
            {
                points.removeAt( ( left1Index + 1) );
            }
        }
        else
        {
            removed = right1Index + points.size - left1Index - 1;
            for ( i = points.size - left1Index - 1; --i >= 0; )
            {
                points.removeAt( ( left1Index + 1) );
            }

            while ( --right1Index >= 0 )
            {
                points.removeAt( 0 );
            }
        }

        return removed;
    }

    /**
     * Per-pass scratch for combine's cutting step. It holds the vertex found and its side, plus
     * the smallest and largest crossing x with the edge each came from. The -1 indices mean
     * nothing was found.
     */
    public static final class ScanState
    {
        public int maxIndex;
        public int index;
        public int side;
        public int minIndex;
        public int minValue;
        public int maxValue;

        public ScanState()
        {
            this.reset();
        }

        public final void reset()
        {
            this.side = 0;
            this.index     = -1;
            this.maxValue  = Integer.MIN_VALUE;
            this.minValue  =  Integer.MAX_VALUE;
            this.maxIndex  = -1;
            this.minIndex  = -1;
        }

        public final boolean hasMin()
        {
            return this.minIndex >= 0;
        }

        public final boolean hasMax()
        {
            return this.maxIndex >= 0;
        }
    }

    public final long origin()
    {
        // Packs the bounds' left and top the same way as vertices.
        return Strings.pack( this.bounds.left, this.bounds.top );
    }

    public static long wrappedPoint(LongList list, int i)
    {
        // Maps any index onto the ring, so -1 reads the last vertex and size reads the first. For
        // example, size 4 and i = -5 gives -5 + 4 + 4 = 3. An empty list makes the division or
        // modulo throw ArithmeticException.
        if ( i < 0 )
        {
            i += list.size - i / list.size * list.size;
        }

        return list.get( i % list.size );
    }

    public final Rect2 translate( int dx, int dy )
    {
        if ( this.rectangular )
        {
            // Boxes stay boxes; polygons are shifted in a fresh array and rebuilt as polygons,
            // which runs removeCollinear again.
            return new Rect2( this.bounds.left + dx, this.bounds.top + dy, this.bounds.width, this.bounds.height );
        }

        long[] points = pointsArray();

        for ( int i = 0; i < points.length; i++)
        {
            // Shifts x and y separately and repacks them; for example, (1,2) moved by (3,-1)
            // becomes (4,1).
            points[i] = Strings.pack( (int) points[i] + dx, (int) ( points[i] >> 32 ) + dy );
        }

        return new Rect2( points );
    }

    public final long[] pointsArray()
    {
        final var result = new long[this.points.size];

        for ( int i = 0; i < this.points.size; i++ )
        {
            result[i] = wrappedPoint( this.points, i );
        }

        return result;
    }

    /**
     * Cleans a closed ring in place. For each i, it keeps deleting the vertex after i while that
     * vertex repeats vertex i or lies between vertex i and the vertex after it. For example,
     * (0,0), (2,1), (4,2), (4,5) loses (2,1). Rings of two or fewer vertices only lose repeats.
     */
    public static void removeCollinear( LongList list )
    {
        for ( int i = 0; i < list.size; i++ )
        {
            while ( i < list.size )
            {
                if ( list.size <= 1 || !Strings.samePoint( list.get( i ), list.get( ( i + 1 ) % list.size ) ) )
                {
                    if ( list.size <= 2 )
                    {
                        break;
                    }

                    long point0 = list.get( i );
                    long point1 = list.get( ( i + 1) % list.size );
                    long point2 = list.get( ( i + 2) % list.size );

                    int x0 = (int) point0;
                    int x1 = (int) point1;
                    int x2 = (int) point2;
                    int y0 = (int) ( point0 >> 32 );
                    int y1 = (int) ( point1 >> 32 );
                    int y2 = (int) ( point2 >> 32 );

                    // A zero cross product puts all three points on one line. The range checks
                    // also require point1 to sit between the other two, so a spike that doubles
                    // back is kept.
                    boolean areCollinear = !Strings.samePoint( point0, point1 ) && !Strings.samePoint( point0, point2 ) &&
                                           (( y0 <= y1 && y1 <= y2 || y0 >= y1 && y1 >= y2 ) &
                        ( x0 <= x1 && x1 <= x2 || x0 >= x1 && x1 >= x2 ) &
                        ( (long) ( x2 - x0 ) * ( y1 - y0 ) == (long) ( y2 - y0 ) * ( x1 - x0 ) ));

                    if (!areCollinear)
                    {
                        break;
                    }
                }

                // drop the duplicate or collinear vertex that follows i
                list.removeAt(( i + 1) % list.size);
            }
        }
    }
}
