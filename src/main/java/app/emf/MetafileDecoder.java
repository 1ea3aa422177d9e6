/*
 * Reads the first four bytes of a stream to tell EMF from WMF, then builds the matching reader and
 * reads the header while constructing. render sizes a bitmap and creates the renderer for the
 * detected format. It then reads records into the records list until an end record, a null record
 * or cancellation, and only afterwards plays the stored records in order. render depends on the
 * reader, header and isWmf set by the constructor, and resumes reading right after the header.
 */
package app.emf;

import android.graphics.Bitmap;
import android.util.Log;

import app.emf.reader.RenderOptions;
import app.gdi.ChunkReader;
import app.gdi.StreamChunkReader;
import app.gdi.core.MetaHeader;
import app.gdi.core.MetaRecord;
import app.gdi.core.MetafileReader;
import app.gdi.core.RenderContext;
import app.wmf.MetafileParser;
import app.wmf.TextObject;
import d.f.a.d.records.EndRecord;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class MetafileDecoder {
  public RenderOptions options;
  public MetafileReader reader;
  public RenderContext renderer;
  public boolean isWmf;
  public ArrayList records = new ArrayList();
  public MetaHeader header = null;
  public boolean noPlaceableHeader = false;


  public MetafileDecoder(InputStream stream)
          throws IllegalArgumentException {
    super();
    // The four signature bytes are consumed and not pushed back, so each reader starts on the
    // fifth byte of the stream.
    InputStream input2 = new BufferedInputStream(stream, 8192);

    try {
      int b0 = input2.read();
      int b1 = input2.read();
      int b2 = input2.read();
      int b3 = input2.read();
      if (b0 == 1 && b1 == 0 && b2 == 0 && b3 == 0) {
        // EMF signature
        isWmf = false;
      } else if (b0 == 215 && b1 == 205 && b2 == 198 && b3 == 154) {
        // placeable WMF signature
        isWmf = true;
      } else if (b0 == 1 && b1 == 0 && b2 == 9 && b3 == 0) {
        // WMF without a placeable header
        isWmf = true;
        noPlaceableHeader = true;
      } else {
        throw new IllegalArgumentException("File not EMF or WMF!");
      }

      if (isWmf) {
        reader = new MetafileParser(input2);
        ((MetafileParser)reader).skipHeader = noPlaceableHeader;
      } else {
        reader = new ChunkReader(input2);
      }

      header = reader.readHeader();
    } catch (IOException e) {
      // Read failures surface as IllegalArgumentException with the IOException as cause, the same
      // type thrown for an unrecognised signature.
      throw new IllegalArgumentException("Cannot read from stream", e);
    }
  }
  public final Bitmap render(int width, int height, RenderOptions options)
          throws IllegalArgumentException {
    Bitmap bmp;
    this.options = options;
    // A width or height of zero or less makes both dimensions fall back to the header bounds, so
    // render(0, 600, opts) ignores the 600.
    int i = (width <= 0 || height <= 0) ? 1 : 0;
    if (i != 0) {
      width = header.getBounds().width();
      height = header.getBounds().height();
      if (this.options != null) {
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      } else {
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      }
    } else {
      if (this.options != null) {
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      } else {
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      }
    }

    long time1 = System.currentTimeMillis();
    if (isWmf){
      this.renderer = new TextObject(this.reader, this.options);
    }
    else{
      this.renderer = new StreamChunkReader(this.reader, this.options);
    }
    // A non-positive header width makes updateMatrix take the bounds from the reader's recorded
    // min/max extent instead.
    if (header.getBounds().width() <= 0) {
      renderer.originAdjust = true;
    }

    // Bounds must be set before setBitmap, which divides the canvas size by them and builds the
    // matrix from them.
    renderer.bounds = header.getBounds();
    renderer.backgroundMode = header.getUnitsPerInch();
    renderer.setBitmap(bmp);
    MetaRecord record;
    int counter = 0;
    try {
      record = reader.readRecord();
      while (true) {
        records.add(record);
        if (record instanceof EndRecord) {
          break;
        }
        // check for cancellation every 30 records
        if (counter % 30 == 0) {
          if (this.options != null) {
            // Non-null options must be a DecodeConfig. The check runs when counter is 0, 30, 60
            // and so on, which is after the 1st, 31st and 61st records are stored. Records stored
            // before cancelling are still played.
            DecodeConfig config = (DecodeConfig)this.options;
            if (config.options.mCancel) {
              break;
            }
          }
        }
        ++counter;
        record = reader.readRecord();
        if (record == null) {
          break;
        }
      }

      // Playback starts only once reading has ended, so an IOException while reading skips
      // playback and the bitmap comes back with no records drawn.
      Iterator iter = records.iterator();
      while(iter.hasNext()){
        final MetaRecord rec = (MetaRecord)iter.next();
        final long time2 = System.currentTimeMillis();
        rec.play(renderer);
        final long time3 = System.currentTimeMillis();
      }
    } catch (IOException e) {
      Log.e("MAIN", e.getMessage(), e);
    }


    final long time_end = System.currentTimeMillis();
    return bmp;
  }
}
