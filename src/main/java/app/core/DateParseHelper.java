package app.core;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import app.support.Strings;
import app.util.Helpers;

public final class DateParseHelper {

   // Points are packed into a long: the low 32 bits hold the x float bits.
   public static Rect2 buffer(Rect2 rect, float buffer) {
      AffineTransform transform = new AffineTransform();
      transform.rotateAround(buffer, centerPoint(rect));
      long[] corners = getCorners(rect);
      transform.transformPoints(corners);
      return boundingBox(null, corners);
   }

   public static Rect2 scaleDown(Bounds data) {
      // Divides every field by 1000, so a width of 2500 becomes 2.5.
      return new Rect2(data.x / 1000.0F, data.y / 1000.0F, data.width / 1000.0F, data.height / 1000.0F);
   }

   /**
    * When points is non-null it takes precedence and center is ignored; both null throws.
    */
   public static boolean isClockwise(LongList2 points, long[] center) {
      int count = points != null?points.size:center.length;

      float xSum = 0.0F;
      float ySum = 0.0F;
      for(int z = 0; z < count; ++z) {
         long point = points != null?points.get(z):center[z];
         xSum += Float.intBitsToFloat((int) point);
         ySum += unpackY(point);
      }

      // An empty input gives a NaN centroid, but the loops then never run, so the result is false;
      // a single point also yields zero area and false.
      float total = count;
      long centroid = packFloats(xSum / total, ySum / total);
      int size = points != null?points.size:center.length;
      if(size == 2) {
         // With exactly two points there is no area, so direction is decided by x alone: true when
         // the second point lies to the right of the first.
         return Float.intBitsToFloat((int) (points != null?points.get(1):center[1])) - Float.intBitsToFloat((int) (points != null?points.get(0):center[0])) > 0.0F;
      } else {
         // Signed area of the polygon relative to its centroid
         float area = 0.0F;

         for(int i = 0; i < size; ++i) {
            int next = i == size - 1?0:i + 1;
            long p1 = points != null?points.get(i):center[i];
            long p2 = points != null?points.get(next):center[next];
            float p1x = Float.intBitsToFloat((int) p1);
            int centroidX = (int) centroid;
            float dx1 = p1x - Float.intBitsToFloat(centroidX);
            float cross = (unpackY(p2) - unpackY(centroid)) * dx1;
            float dx2 = Float.intBitsToFloat((int) p2) - Float.intBitsToFloat(centroidX);
            area = cross - (unpackY(p1) - unpackY(centroid)) * dx2 + area;
         }

         // A zero sum, as for collinear points, counts as not clockwise.
         return area > 0.0F;
      }
   }

   public static ContainerNode2 encodeFeature(Rect2 bounds, long center, long angle) {
      ContainerNode2 shape = new ContainerNode2();
      PathBuilder container = Helpers.createAndWrite(shape);
      ArcSegment seg = computeArc(bounds, center, angle, 1);
      container.addArc(seg);
      PathShape p = new PathShape();
      p.points.add(seg.getStartPoint());
      container.addPath(p);
      return shape;
   }

   /**
    * Maps normalized coordinates into bounds: xNorm 0.5 with x 10 and width 20 gives 20.
    */
   public static long packPoint(float xNorm, float yNorm, Rect2 bounds) {
      return packFloats(xNorm * bounds.width + bounds.x, yNorm * bounds.height + bounds.y);
   }

   public static InputSourceNode sourceFromReader(InputSourceNode parent, ReaderConfig config, String refName, int xmlVersion, Reader reader, String systemId) {
      URL url = null;
      XmlStreamFactory factory = XmlStreamFactory.create(null, systemId == null?null:new InputSource2(systemId, null), reader);
      Reader streamReader = factory.createReader(config, false, xmlVersion);
      if(parent != null) {
         url = parent.getSourceUrl();
      }
      return Strings.createSource(config, parent, refName, factory, null, InputSource2.create(systemId, systemId != null && systemId.length() > 0?UrlUtils.resolve(systemId, url):url), streamReader);
   }

   public static InputSourceNode sourceFrom(InputSourceNode parent, ReaderConfig config, String refName, int xmlVersion, Object inputResource) {
      boolean isSource = inputResource instanceof Source;
      URL url = null;
      // Source is checked first, and only StreamSource is accepted; a non-null input is required
      // because the error messages call getClass().
      if(isSource) {
         if(!(inputResource instanceof StreamSource)) {
            throw new IllegalArgumentException("Can not use other Source objects than StreamSource: got " + String.valueOf(inputResource.getClass()));
         }
         StreamSource source = (StreamSource) inputResource;
         Reader reader = source.getReader();
         String publicId = source.getPublicId();
         String systemId = source.getSystemId();
         URL parentUrl = parent == null?null:parent.getSourceUrl();
         // An empty or null system id is not resolved, and the source id then falls back to the
         // parent URL.
         if(systemId != null && systemId.length() != 0) {
            url = UrlUtils.resolve(systemId, parentUrl);
         }
         InputSource2 sourceId = InputSource2.create(systemId, url != null?url:parentUrl);
         StreamFactoryBase factory;
         // A reader takes priority over an input stream, and the system id is opened only when
         // neither is set.
         if(reader == null) {
            InputStream inputStream = source.getInputStream();
            if(inputStream == null) {
               if(url == null) {
                  throw new IllegalArgumentException("Can not create Stax reader for a StreamSource -- neither reader, input stream nor system id was set.");
               }
               inputStream = UrlUtils.openStream(url);
            }
            factory = new StreamSourceReader(publicId, sourceId, inputStream);
         } else {
            factory = XmlStreamFactory.create(publicId, sourceId, reader);
         }
         return Strings.createSource(config, parent, refName, factory, publicId, sourceId, factory.createReader(config, false, xmlVersion));
      }
      if(inputResource instanceof URL) {
         return sourceFromUrl(parent, config, refName, xmlVersion, (URL) inputResource, null);
      }
      if(inputResource instanceof InputStream) {
         InputStream stream = (InputStream) inputResource;
         StreamSourceReader streamFactory = new StreamSourceReader(null, null, stream);
         Reader reader = streamFactory.createReader(config, false, xmlVersion);
         return Strings.createSource(config, parent, refName, streamFactory, null, InputSource2.create(null, parent == null?null:parent.getSourceUrl()), reader);
      }
      if(inputResource instanceof Reader) {
         return sourceFromReader(parent, config, refName, xmlVersion, (Reader) inputResource, null);
      }
      if(inputResource instanceof String) {
         // A String is taken as document content, not a path, and refName doubles as its system
         // id.
         String content = (String) inputResource;
         return sourceFromReader(parent, config, refName, xmlVersion, new StringReader(content), refName);
      }
      if(!(inputResource instanceof File)) {
         throw new IllegalArgumentException("Unrecognized input argument type for sourceFrom(): " + String.valueOf(inputResource.getClass()));
      }
      return sourceFromUrl(parent, config, refName, xmlVersion, UrlUtils.toUrl((File) inputResource), null);
   }

   public static ContainerNode2 encodeFeatureWithBounds(Rect2 bounds, long center, long angle) {
      ContainerNode2 shape = new ContainerNode2();
      PathBuilder container = Helpers.createAndWrite(shape);
      ArcSegment seg = computeArc(bounds, center, angle, 1);
      container.addArc(seg);
      PathShape p = new PathShape();
      // Unlike encodeFeature, this path starts at the arc's center before its start point.
      p.points.add(seg.getCenter());
      p.points.add(seg.getStartPoint());
      container.addPath(p);
      return shape;
   }

   public static InputSourceNode sourceFromUrl(InputSourceNode parent, ReaderConfig config, String refName, int xmlVersion, URL inputResource, String publicId) {
      InputStream stream = UrlUtils.openStream(inputResource);
      InputSource2 sourceId = new InputSource2(null, inputResource);
      StreamSourceReader streamFactory = new StreamSourceReader(publicId, sourceId, stream);
      return Strings.createSource(config, parent, refName, streamFactory, publicId, sourceId, streamFactory.createReader(config, false, xmlVersion));
   }

   /**
    * This accumulates into out rather than overwriting it: the low 13 words of the 14-word product
    * are XORed in and word 13 is dropped, so out needs at least 13 entries.
    */
   public static void xorInto(long[] a, long[] b, long[] out) {
      long[] product = new long[14];
      multiplyField(a, b, product);
      for(int i = 0; i < 13; ++i) {
         out[i] ^= product[i];
      }
   }

   public static Rect2 boundingBox(LongList2 points, long[] strokePath) {
      // Both inputs null and an empty list or array both give Rect2.EMPTY, not a zero-size box at
      // the origin.
      if(points == null && strokePath == null) {
         return Rect2.EMPTY;
      } else {
         int size = points != null?points.size:strokePath.length;
         if(size == 0) {
            return Rect2.EMPTY;
         } else {
            long first = points != null?points.get(0):strokePath[0];
            float x = Float.intBitsToFloat((int) first);
            float y = unpackY(first);
            float ry = y;
            float rx = x;

            // The else-if branches are enough because x never exceeds rx, so a new maximum can't
            // also be a new minimum.
            for(int i = 1; i < size; ++i) {
               long point = points != null?points.get(i):strokePath[i];
               int xBits = (int) point;
               if(Float.intBitsToFloat(xBits) > rx) {
                  rx = Float.intBitsToFloat(xBits);
               } else if(Float.intBitsToFloat(xBits) < x) {
                  x = Float.intBitsToFloat(xBits);
               }

               if(unpackY(point) > ry) {
                  ry = unpackY(point);
               } else if(unpackY(point) < y) {
                  y = unpackY(point);
               }
            }

            return new Rect2(x, y, rx - x, ry - y);
         }
      }
   }
}
