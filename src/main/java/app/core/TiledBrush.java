/*
 * Builds a tiling pattern cell from an image paint: the tile is the decoded image size, and the
 * wrap mode decides how many copies of the image are drawn into the cell and how far the cell
 * steps. Mode 4 instead steps by the paint area mapped back into pattern space, computed once and
 * cached as two ints packed in a long. The constructor accepts any wrap mode; values outside 0 to
 * 4 throw when resources or steps are requested.
 */
package app.core;

public final class TiledBrush extends TilingPattern {

   
    public int    tileHeight;
    public int    tileWidth;

    public AffineTransform transform;
    public      byte[] image;

    public int    wrapMode;
    public Rect2  matrix2;
    public boolean            sizeComputed;
    public long               cachedTileSize;

    public TiledBrush( Context2 context, ImageShape imagePaint, Rect2 area )
    {
        super(context);

        this.cachedTileSize = 0;

        this.transform = imagePaint.getTransform();
        this.wrapMode = imagePaint.wrapMode;

        this.matrix2 = area;

        this.image = imagePaint.imageData;
        PageBox bounds = ImageFormats.decodeImageBytes( this.image );

        this.tileWidth  = bounds.width;
        this.tileHeight = bounds.height;
    }

    /**
     * Maps the unit image square onto the first tile with the vertical axis flipped; for a 10x20
     * tile, image y 0 lands at 20 and y 1 at 0.
     */
    public final AffineTransform reflectYTransform() {
        return new AffineTransform( 
            (float) this.tileWidth,  0, 
                       0, -(float)this.tileHeight, 
                       0,  this.tileHeight 
        );
    }

    /**
     * Mirrors both axes into the cell to the right; for a 10x20 tile, image x 0 lands at 20 and x
     * 1 at 10.
     */
    public final AffineTransform reflectBothTransform() {
        return new AffineTransform( 
            -(float)this.tileWidth,  0, 
                        0,   -(float)this.tileHeight, 
        (float)this.tileWidth*2, (float)this.tileHeight 
        );
    }

    /**
     * Places a copy one tile below without the vertical flip; for a 10x20 tile, image y 0 lands at
     * 20 and y 1 at 40.
     */
    public final AffineTransform offsetTransform() {
        return new AffineTransform( 
            (float) this.tileWidth,  0, 
                       0,  (float)this.tileHeight, 
                       0,  (float)this.tileHeight 
        );
    }

    @Override 
    public final void prepareResources()
    {
        AffineTransform transform = null;

        // Mode 1 adds a copy to the right, 2 one below, 3 fills a 2x2 block; getXStep and
        // getYStep double along the same axes.
        switch(this.wrapMode) {
        case 0:
        case 4:

            transform = this.reflectYTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            break;

        case 1:                 

            transform = this.reflectYTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            transform = this.reflectBothTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            break;

        case 2:

            transform = this.reflectYTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            transform = this.offsetTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            break;

        case 3:  

            transform = this.reflectYTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            transform = this.reflectBothTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());
            transform = this.offsetTransform();
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());      

            // Horizontal mirror without the vertical flip, filling the bottom-right cell from x
            // tileWidth to twice tileWidth.
            transform = new AffineTransform( 
                -(float)this.tileWidth,  0, 
                            0, (float)this.tileHeight, 
      (float)this.tileWidth*2, (float)this.tileHeight                     
            );
            shadingWriter.drawImage( this.image, transform, null, this.getPatternMatrix());        
            break;

        default:
            throw new IllegalStateException( "Not supported brush wrap mode." );
        }

        
    }

    
    /**
     * Computes the tile size once from the inverted pattern transform and
     * caches it as a packed pair of ints.
     */
    public final long computeTileSize()
    {
        if(!this.sizeComputed) {

            AffineTransform transform = this.transform;
            // The paint area's corners are taken through the inverse transform and bounded, giving
            // the area in pattern space.
            Rect2 patternUserBounds = DateParseHelper.toPolygon(transform.invert().getTransformedCorners(this.matrix2));
            float narrowWidth  = patternUserBounds.x;           
            // A negative left edge becomes its distance past the origin plus one tile; x = -3 with
            // tileWidth 10 gives 13, then a right edge of 40 wins, and the 5 margin makes 45.
            if( narrowWidth < 0) {
                    narrowWidth = -narrowWidth + this.tileWidth;
            }
            narrowWidth  = Math.max( narrowWidth,  patternUserBounds.getRight()  );

            float narrowHeight = patternUserBounds.y;
            if(narrowHeight < 0) {
                narrowHeight = this.tileHeight + -narrowHeight;
            }
            narrowHeight = Math.max( narrowHeight, patternUserBounds.getBottom() );

            // getXStep reads the width from the low 32 bits and getYStep the height from the high
            // 32 bits.
            this.cachedTileSize = DateParseHelper.packInts( (int) (narrowWidth + 5), (int) (narrowHeight + 5) );
            
        }
        // Nothing here clears the flag, so later changes to transform or matrix2 leave the cached
        // size as it was.
        this.sizeComputed = true;

        return this.cachedTileSize;
    }

    @Override
    public final AffineTransform getParentPattern()
    {
        return this.transform;
    }

    @Override
    public final int getYStep()
    {
        // A tileHeight of 20 steps 40 in modes 2 and 3 and 20 in modes 0 and 1.
        int result = this.tileHeight;
        switch(this.wrapMode) {
        case 0:
        case 1:
            break;        
        case 2:
        case 3:            
            result = this.tileHeight*2;
            break;        

        case 4:
            long tileSize = this.computeTileSize();

            result = (int) (tileSize>>>32); 
            break;    

        default:
            throw new IllegalStateException( "Not supported brush wrap mode." );
        }

        return result;
    }

    @Override
    public final int getXStep()
    {
        // A tileWidth of 10 steps 20 in modes 1 and 3 and 10 in modes 0 and 2.
        int result = this.tileWidth;
        switch(this.wrapMode) {
        case 0:
        case 2:
            break;        

        case 3:
        case 1:
            result = this.tileWidth*2;
            break;

        case 4:
            long tileSize = this.computeTileSize();
            result = (int) tileSize;  
            break;    

        default:
            throw new IllegalStateException( "Not supported brush wrap mode." );
        }

        return result;
    }

}// class TiledBrush
