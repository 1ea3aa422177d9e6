/*
 * Gathers static helpers for several jobs: geometry on float pairs packed into one long (low word
 * x, high word y), XML parser input sources, two date parsers, embedded-font and glyph encoding,
 * brush and print-ticket markup, carry-less arithmetic over binary fields held in long arrays, and
 * unit conversions. Nothing keeps instance state; the shared state is a static call counter plus
 * the static options and token fields on ParseCursor, which the date parsers reset and overwrite
 * on every attempt. The free-form parser lexes tokens, turns each into a symbol and walks
 * ParseCursor.transitions until a completed state fills year, month and day; the pattern parser
 * matches one pattern element at a time with parseField. Both then fill defaults, build the value
 * through the calendar and settle its offset with resolveState. The field helpers chain as split
 * into limbs, multiply, then reduce with a gf2Reduce method.
 */
package app.core;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import doc.util.Strings;
import app.util.Helpers;
import java.util.Arrays;
import java.util.ArrayList;

/**
 * Every member is static and no instance fields exist, so the class serves only as a namespace for
 * the helpers below.
 */
public final class DateParseHelper {

   // Points are packed into a long: the low 32 bits hold the x float bits.
   public static Rect2 buffer(Rect2 rect, float buffer) {
      // The transform starts empty and gets one rotation through rotateAround, with buffer passed
      // as its amount and the rectangle's centre as the pivot.
      AffineTransform transform = new AffineTransform();
      transform.rotateAround(buffer, BrushWriter.centerPoint(rect));
      // Transforming the corners and boxing them, rather than the rectangle itself, keeps the
      // result axis-aligned: the box grows to enclose the turned corners.
      long[] corners = BrushWriter.getCorners(rect);
      transform.transformPoints(corners);
      return boundingBox(null, corners);
   }

   /**
    * Divides every component by 1000, so a Bounds with x 1500 and width 250 becomes a Rect2 with x
    * 1.5 and width 0.25.
    */
   public static Rect2 scaleDown(Bounds data) {
      return new Rect2(data.x / 1000.0F, data.y / 1000.0F, data.width / 1000.0F, data.height / 1000.0F);
   }

   /**
    * Either points or center supplies the vertices; when points is non-null the array is ignored,
    * both for the count and for every read.
    */
   public static boolean isClockwise(LongList2 points, long[] center) {
      int count = points != null?points.size:center.length;

      float xSum = 0.0F;
      float ySum = 0.0F;
      // First pass averages the vertices into a centroid; with no vertices total is 0 and the
      // centroid is NaN, but the later loop then runs zero times and the result is false.
      for(int z = 0; z < count; ++z) {
         long point = points != null?points.get(z):center[z];
         xSum += Float.intBitsToFloat((int) point);
         ySum += highFloat(point);
      }

      float total = count;
      long centroid = packFloats(xSum / total, ySum / total);
      int size = points != null?points.size:center.length;
      // Two vertices enclose no area, so the answer is only whether the second lies to the right
      // of the first by x.
      if(size == 2) {
         return Float.intBitsToFloat((int) (points != null?points.get(1):center[1])) - Float.intBitsToFloat((int) (points != null?points.get(0):center[0])) > 0.0F;
      } else {
         // Signed area of the polygon relative to its centroid
         float area = 0.0F;

         // Sums the cross products of each edge's endpoints measured from the centroid;
         // subtracting the centroid keeps the products small for points far from the origin
         // without changing the sum. For the square (0,0),(1,0),(1,1),(0,1) the centroid is
         // (0.5,0.5), each edge adds 0.5, the total is 2.0 and the result is true.
         for(int i = 0; i < size; ++i) {
            // The last vertex pairs with the first, which closes the polygon.
            int next = i == size - 1?0:i + 1;
            long p1 = points != null?points.get(i):center[i];
            long p2 = points != null?points.get(next):center[next];
            float p1x = Float.intBitsToFloat((int) p1);
            int centroidX = (int) centroid;
            float dx1 = p1x - Float.intBitsToFloat(centroidX);
            float cross = (highFloat(p2) - highFloat(centroid)) * dx1;
            float dx2 = Float.intBitsToFloat((int) p2) - Float.intBitsToFloat(centroidX);
            area = cross - (highFloat(p1) - highFloat(centroid)) * dx2 + area;
         }

         // A single vertex pairs with itself and its term cancels to zero, so it gives false, as
         // does any sum of exactly zero.
         return area > 0.0F;
      }
   }

   /**
    * Writes into shape through the builder from Helpers.createAndWrite: an arc from computeArc
    * with center and angle passed as its start and end points, then a shape holding that arc's
    * start point.
    */
   public static ContainerNode2 encodeFeature(Rect2 bounds, long center, long angle) {
      ContainerNode2 shape = new ContainerNode2();
      PathBuilder container = Helpers.createAndWrite(shape);
      // Sweep mode 1 makes computeArc take a negative sweep from the start to the end point; see
      // the worked example there.
      ArcSegment seg = computeArc(bounds, center, angle, 1);
      container.addArc(seg);
      PathShape p = new PathShape();
      p.points.add(seg.getStartPoint());
      container.add(p);
      return shape;
   }

   /**
    * Maps normalised coordinates into bounds: xNorm 0.5 with x 10 and width 200 gives 110, while 0
    * and 1 give the left and right edges.
    */
   public static long packPoint(float xNorm, float yNorm, Rect2 bounds) {
      return packFloats(xNorm * bounds.width + bounds.x, yNorm * bounds.height + bounds.y);
   }

   /**
    * Wraps reader in an XmlStreamFactory and returns a ParserSource whose location is systemId
    * resolved against the parent's URL.
    */
   public static ParserSource sourceFromReader(ParserSource parent, ReaderConfig config, String refName, int xmlVersion, Reader reader, String systemId) {
      URL url = null;
      // The factory gets an InputSource2 only when a system id is given, and never a public id.
      XmlStreamFactory factory = XmlStreamFactory.create(null, systemId == null?null:new InputSource2(systemId, null), reader);
      Reader streamReader = factory.createReader(config, false, xmlVersion);
      if(parent != null) {
         url = parent.getSourceUrl();
      }
      // A null or empty systemId leaves the parent's URL as the location, or null without a
      // parent; a non-empty one is resolved against it by UrlUtils.resolve.
      return Strings.createSource(config, parent, refName, factory, null, InputSource2.create(systemId, systemId != null && systemId.length() > 0?UrlUtils.resolve(systemId, url):url), streamReader);
   }

   /**
    * Dispatches on the runtime type of inputResource: StreamSource, URL, InputStream, Reader,
    * String and File are accepted, and any other Source or other type raises
    * IllegalArgumentException.
    */
   public static ParserSource sourceFrom(ParserSource parent, ReaderConfig config, String refName, int xmlVersion, Object inputResource) {
      boolean isSource = inputResource instanceof Source;
      URL url = null;
      if(isSource) {
         // Only a StreamSource can be read here, since the code below needs its reader, stream or
         // system id.
         if(!(inputResource instanceof StreamSource)) {
            throw new IllegalArgumentException("Can not use other Source objects than StreamSource: got " + String.valueOf(inputResource.getClass()));
         }
         StreamSource source = (StreamSource) inputResource;
         Reader reader = source.getReader();
         String publicId = source.getPublicId();
         String systemId = source.getSystemId();
         URL parentUrl = parent == null?null:parent.getSourceUrl();
         // A system id is resolved against the parent's URL; when it is null or empty, url stays
         // null and the parent's URL becomes the location.
         if(systemId != null && systemId.length() != 0) {
            url = UrlUtils.resolve(systemId, parentUrl);
         }
         InputSource2 sourceId = InputSource2.create(systemId, url != null?url:parentUrl);
         StaxReader factory;
         // A reader on the StreamSource takes priority over its input stream; with neither, the
         // stream is opened from the resolved system id, and without one the call fails.
         if(reader == null) {
            InputStream inputStream = source.getInputStream();
            if(inputStream == null) {
               if(url == null) {
                  throw new IllegalArgumentException("Can not create Stax reader for a StreamSource -- neither reader, input stream nor system id was set.");
               }
               inputStream = UrlUtils.openStream(url);
            }
            // Byte input goes to StreamSourceReader and character input to XmlStreamFactory;
            // either one creates the reader handed to Strings.createSource.
            factory = new StreamSourceReader(publicId, sourceId, inputStream);
         } else {
            factory = XmlStreamFactory.create(publicId, sourceId, reader);
         }
         return Strings.createSource(config, parent, refName, factory, publicId, sourceId, factory.createReader(config, false, xmlVersion));
      }
      if(inputResource instanceof URL) {
         return sourceFromUrl(parent, config, refName, xmlVersion, (URL) inputResource, null);
      }
      // A bare stream carries no system or public id, so its location falls back to the parent's
      // URL, or null without a parent.
      if(inputResource instanceof InputStream) {
         InputStream stream = (InputStream) inputResource;
         StreamSourceReader streamFactory = new StreamSourceReader(null, null, stream);
         Reader reader = streamFactory.createReader(config, false, xmlVersion);
         return Strings.createSource(config, parent, refName, streamFactory, null, InputSource2.create(null, parent == null?null:parent.getSourceUrl()), reader);
      }
      if(inputResource instanceof Reader) {
         return sourceFromReader(parent, config, refName, xmlVersion, (Reader) inputResource, null);
      }
      // A String is taken as the XML text itself, not as a location, and refName doubles as its
      // system id.
      if(inputResource instanceof String) {
         String content = (String) inputResource;
         return sourceFromReader(parent, config, refName, xmlVersion, new StringReader(content), refName);
      }
      // Anything that reached this point and is not a File is rejected; a File is turned into a
      // URL and read like a URL argument.
      if(!(inputResource instanceof File)) {
         throw new IllegalArgumentException("Unrecognized input argument type for sourceFrom(): " + String.valueOf(inputResource.getClass()));
      }
      return sourceFromUrl(parent, config, refName, xmlVersion, UrlUtils.toUrl((File) inputResource), null);
   }

   /**
    * Same as encodeFeature, except that the extra shape holds the arc's centre before its start
    * point.
    */
   public static ContainerNode2 encodeFeatureWithBounds(Rect2 bounds, long center, long angle) {
      ContainerNode2 shape = new ContainerNode2();
      PathBuilder container = Helpers.createAndWrite(shape);
      ArcSegment seg = computeArc(bounds, center, angle, 1);
      container.addArc(seg);
      PathShape p = new PathShape();
      p.points.add(seg.getCenter());
      p.points.add(seg.getStartPoint());
      container.add(p);
      return shape;
   }

   /**
    * Opens the URL at once and builds the reader over that stream; the URL itself becomes the
    * location and publicId is kept on the source.
    */
   public static ParserSource sourceFromUrl(ParserSource parent, ReaderConfig config, String refName, int xmlVersion, URL inputResource, String publicId) {
      InputStream stream = UrlUtils.openStream(inputResource);
      InputSource2 sourceId = new InputSource2(null, inputResource);
      StreamSourceReader streamFactory = new StreamSourceReader(publicId, sourceId, stream);
      return Strings.createSource(config, parent, refName, streamFactory, publicId, sourceId, streamFactory.createReader(config, false, xmlVersion));
   }

   /**
    * Multiplies a and b with multiplyField into a fresh 14-word buffer and XORs words 0 to 12 of
    * the product into out; the buffer must be fresh because multiplyField XORs into whatever it is
    * given.
    */
   public static void xorInto(long[] a, long[] b, long[] out) {
      long[] product = new long[14];
      multiplyField(a, b, product);
      for(int i = 0; i < 13; ++i) {
         out[i] ^= product[i];
      }
   }

   /**
    * Returns the smallest axis-aligned rectangle around all points; null sources or an empty
    * source give Rect2.EMPTY.
    */
   public static Rect2 boundingBox(LongList2 points, long[] strokePath) {
      if(points == null && strokePath == null) {
         return Rect2.EMPTY;
      } else {
         int size = points != null?points.size:strokePath.length;
         if(size == 0) {
            return Rect2.EMPTY;
         } else {
            long first = points != null?points.get(0):strokePath[0];
            float x = Float.intBitsToFloat((int) first);
            float y = highFloat(first);
            // Min and max both start at the first point, so a coordinate above the max cannot also
            // be below the min, which is why the else-if may skip the second test.
            float ry = y;
            float rx = x;

            for(int i = 1; i < size; ++i) {
               long point = points != null?points.get(i):strokePath[i];
               int xBits = (int) point;
               if(Float.intBitsToFloat(xBits) > rx) {
                  rx = Float.intBitsToFloat(xBits);
               } else if(Float.intBitsToFloat(xBits) < x) {
                  x = Float.intBitsToFloat(xBits);
               }

               if(highFloat(point) > ry) {
                  ry = highFloat(point);
               } else if(highFloat(point) < y) {
                  y = highFloat(point);
               }
            }

            // Width and height are max minus min: points (1,5) and (4,2) give x 1, y 2, width 3
            // and height 3.
            return new Rect2(x, y, rx - x, ry - y);
         }
      }
   }

    /**
     * Scans an input string against the specified locale's date
     * formats and returns the calendar date and time it describes.
     * @return Returns the parsed value, or {@code CalendarSource.INVALID}
     * if the string does not represent a valid date/time in this
     * locale's calendar system.
     */
    public static CalendarSource parse(String input, LocaleDateFormats profile, int options) {
        // Failures return CalendarSource.INVALID, apart from a missing calendar, which throws;
        // result is replaced only by a successful toDateTime.
        CalendarSource result = CalendarSource.INVALID;
        // The cursor walks input with profile supplying locale words; fields gathers the resolved
        // date and time parts, while format holds the raw numbers and markers of the pattern being
        // matched.
        ParseCursor cursor = new ParseCursor(input, profile);
        ParseCursor.FieldState fields = new ParseCursor.FieldState();
        // -1 marks a part as not given; completed states and applyDefaults test for it later.
        fields.year = -1;
        fields.month = -1;
        fields.day = -1;
        fields.fraction = -1.0;
        fields.era = -1;
        ParseCursor.FormatSpec format = new ParseCursor.FormatSpec();
        // Twelve slots hold the numbers of the current pattern, added through format.addNumber and
        // reused once format.count is reset after a completed pattern.
        int[] numbers = new int[12];
        format.month = -1;
        format.year = -1;
        format.dayOfWeek = -1;
        format.meridiem = -1;
        format.fraction = -1.0;
        format.numbers = numbers;
        // The locale's calendar is the default; token types 13 and 14 replace it below.
        fields.calendar = profile.calendarData;
        fields.era = 0;
        cursor.hasNext();
        // state indexes a row of ParseCursor.transitions; number keeps the last numeric value so a
        // following unit or era token can use it.
        int state = 0;
        int number = 0;
        // 256 means that no unit is pending
        int unit = 256;
        // Becomes true once any pattern completes; without one the whole parse fails after the
        // loop.
        boolean matched = false;
        int symbol;
        // Each round lexes one token, classifies it into a symbol, stores any pending unit value
        // and advances the state table; symbols 0, 1 and 6 end the loop.
        do {
            ParseCursor.ParseToken token = new ParseCursor.ParseToken();

            // Lexical analysis
            lex: {
                int tokenType;
                lexEnd: {
                    // Type 11 is the default when the profile's token parser leaves the type
                    // alone; with no input left the type becomes 6.
                    if (cursor.pos < cursor.end) {
                        token.type = 11;
                        scan: while (true) {
                            // Accumulates a run of ASCII digits into token.value, moving
                            // cursor.pos and cursor.ch forward together.
                            if (ParseCursor.isDigit(cursor.ch)) {
                                // 48 is the code of '0', so subtracting it gives the digit's
                                // value.
                                token.value = cursor.ch - 48;
                                int digitStart = cursor.pos;
                                while (true) {
                                    int next = cursor.pos + 1;
                                    cursor.pos = next;
                                    if (next >= cursor.end) {
                                        break;
                                    }
                                    int digit = (cursor.ch = cursor.text.charAt(next)) - 48;
                                    if (digit < 0 || digit > 9) {
                                        break;
                                    }
                                    token.value = token.value * 10 + digit;
                                }
                                // The digit count decides the type: one or two digits give type 1,
                                // three to eight give type 2, and more than eight give type 1 with
                                // value -1, which the classifier rejects.
                                int digitLen = cursor.pos - digitStart;
                                // More than eight digits: the value is unusable
                                if (digitLen > 8) {
                                    token.type = 1;
                                    token.value = -1;
                                    break lex;
                                }
                                // "07" becomes type 1 with value 7, while "123" goes on to type 2
                                // with value 123.
                                if (digitLen < 3) {
                                    token.type = 1;
                                    break lex;
                                }
                                tokenType = 2;
                                break lexEnd;
                            }
                            // Whitespace is skipped; reaching the end while skipping yields the
                            // end-of-input type, otherwise scanning restarts at the next
                            // character.
                            if (Character.isWhitespace(cursor.ch)) {
                                int next;
                                do {
                                    next = cursor.pos + 1;
                                    cursor.pos = next;
                                    if (next >= cursor.end) {
                                        break scan;
                                    }
                                } while (Character.isWhitespace(cursor.ch = cursor.text.charAt(next)));
                                continue;
                            }
                            // Any other character goes to the profile, which may set the token's
                            // type and value; 255 is passed as it stands.
                            profile.parseToken(255, token, cursor);
                            break lex;
                        }
                    }
                    // End of input
                    tokenType = 6;
                }
                token.type = tokenType;
            }

            // Pattern recognition: pick the symbol that drives the state table
            int proceed;
            classified: {
                noSymbol: {
                    fail: {
                        accept: {
                            accept14: {
                                // Maps a token, often together with the unit that follows it, to a
                                // symbol. Leaving by classified keeps the symbol; dispatch and
                                // accept go on with proceed 1; accept14 sets symbol 14; noSymbol
                                // continues without a transition; fail returns INVALID.
                                dispatch: switch (token.type) {
                                    case 1:
                                    case 2:
                                        // When three numbers are already held, or the value is -1
                                        // from an over-long digit run, the parse fails.
                                        if (format.count != 3 && token.value != -1) {
                                            // In state 19 a '.' right after the number starts
                                            // fractional seconds, read by parseFraction; the bound
                                            // check leaves room for at least one more character.
                                            if (state == 19) {
                                                int pos = cursor.pos;
                                                if (pos < cursor.end - 1 && cursor.text.charAt(pos) == '.') {
                                                    format.fraction = parseFraction(cursor);
                                                }
                                            }
                                            // In states 18 and 19 a sign after optional spaces
                                            // starts a zone offset; the spaces are only consumed
                                            // when a sign follows them.
                                            if (state == 19 || state == 18) {
                                                int pos = cursor.pos;
                                                if (pos < cursor.end - 1) {
                                                    char ch = cursor.text.charAt(pos);
                                                    int skip = 0;
                                                    int base;
                                                    // skip counts the spaces between the number and a
                                                    // possible sign and stops one short of the last
                                                    // character, so charAt stays in range.
                                                    for (; Strings.isSpaceChar(ch); ch = cursor.text.charAt(base + skip)) {
                                                        base = cursor.pos;
                                                        if (base + skip >= cursor.end - 1) {
                                                            break;
                                                        }
                                                        skip++;
                                                    }
                                                    if (ch == '+' || ch == '-') {
                                                        cursor.pos += skip;
                                                        fields.flags |= 0x100;
                                                        // A sign that does not start a valid offset makes
                                                        // the whole parse fail through fail.
                                                        TimeOffset offset = parseTimeZoneOffset(cursor);
                                                        if (offset == null) {
                                                            break fail;
                                                        }
                                                        fields.offset = offset;
                                                    }
                                                }
                                            }
                                            // Kept so that a unit token after the number can store
                                            // it.
                                            number = token.value;
                                            int unitType;
                                            // A type 1 number looks at the next token through
                                            // cursor.readToken to choose its symbol; the unit
                                            // codes compared here are the ones ParseCursor
                                            // produces.
                                            if (token.type != 2) {
                                                // readToken moves past the unit; the 3840 cases
                                                // restore entry.pos and entry.ch to give it back.
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                unitType = entry.type;
                                                switch (unitType) {
                                                    // Units 512, 768, 1536 and 3584 store the number in
                                                    // format and select symbols 1, 3, 4 and 19
                                                    // respectively.
                                                    case 512:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 1;
                                                        break classified;
                                                    case 768:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 3;
                                                        break classified;
                                                    // Units 1024 and 1280 also set the meridiem to 0 or
                                                    // 1, and in states 18 and 19 may read a zone offset
                                                    // after it.
                                                    case 1024:
                                                    case 1280:
                                                        format.meridiem = unitType == 1024 ? 0 : 1;
                                                        format.addNumber(number);
                                                        if (state == 19 || state == 18) {
                                                            int pos = cursor.pos;
                                                            boolean offsetOk;
                                                            if (pos < cursor.end - 1) {
                                                                char ch = cursor.text.charAt(pos);
                                                                int skip = 0;
                                                                int base;
                                                                for (; Strings.isSpaceChar(ch); ch = cursor.text.charAt(base
                                                                        + skip)) {
                                                                    base = cursor.pos;
                                                                    if (base + skip >= cursor.end - 1) {
                                                                        break;
                                                                    }
                                                                    skip++;
                                                                }
                                                                if (ch == '+' || ch == '-') {
                                                                    cursor.pos += skip;
                                                                    // Here a failed offset sets proceed to 0 instead of
                                                                    // jumping to fail, which leads to the same INVALID
                                                                    // return after classification.
                                                                    offsetOk = (fields.offset = parseTimeZoneOffset(cursor)) != null;
                                                                } else {
                                                                    offsetOk = true;
                                                                }
                                                            } else {
                                                                offsetOk = true;
                                                            }
                                                            proceed = offsetOk ? 1 : 0;
                                                        } else {
                                                            proceed = 1;
                                                        }
                                                        symbol = 2;
                                                        break classified;
                                                    case 1536:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 4;
                                                        break classified;
                                                    // Unit 1792 stores the number and continues through
                                                    // accept with symbol 5.
                                                    case 1792:
                                                        format.addNumber(number);
                                                        symbol = 5;
                                                        break accept;
                                                    // Unit 2048 expands the one- or two-digit value
                                                    // before it is stored as the year: 7 becomes 2007.
                                                    case 2048:
                                                        number = expandYear(token.value);
                                                        unit = entry.type;
                                                        break;
                                                    // Units 2304 and 2560 leave the number pending under
                                                    // that unit; it is stored after classification, with
                                                    // symbol 9.
                                                    case 2304:
                                                    case 2560:
                                                        unit = unitType;
                                                        break;
                                                    // Units 2816, 3072 and 3328 are pending units as
                                                    // well, but select symbol 10.
                                                    case 2816:
                                                    case 3072:
                                                    case 3328:
                                                        unit = unitType;
                                                        symbol = 10;
                                                        break accept;
                                                    case 3584:
                                                        format.addNumber(number);
                                                        proceed = 1;
                                                        symbol = 19;
                                                        break classified;
                                                    // When symbol 4 would reject from this state (row
                                                    // value 20) while symbol 3 would complete a pattern
                                                    // (above 20), the unit is put back for the next
                                                    // round and the number takes symbol 3; otherwise it
                                                    // takes symbol 4.
                                                    case 3840:
                                                        {
                                                            int[][] transitions = ParseCursor.transitions;
                                                            if (transitions[state][4] == 20 && transitions[state][3] > 20) {
                                                                // Put the token back
                                                                cursor.pos = entry.pos;
                                                                cursor.ch = entry.ch;
                                                                symbol = 3;
                                                            } else {
                                                                symbol = 4;
                                                            }
                                                            format.addNumber(number);
                                                            break dispatch;
                                                        }
                                                    // Any unit code not listed fails the parse.
                                                    default:
                                                        break fail;
                                                }
                                            } else {
                                                // A three- to eight-digit number is first taken as
                                                // the year in format; the unit after it decides the
                                                // symbol.
                                                format.year = number;
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                unitType = entry.type;
                                                switch (unitType) {
                                                    // Unit 512 jumps to accept14, which yields symbol
                                                    // 14.
                                                    case 512:
                                                        break accept14;
                                                    case 768:
                                                        proceed = 1;
                                                        symbol = 12;
                                                        break classified;
                                                    case 1024:
                                                    case 1280:
                                                        format.meridiem = unitType == 1024 ? 0 : 1;
                                                        proceed = 1;
                                                        symbol = 12;
                                                        break classified;
                                                    case 1536:
                                                        proceed = 1;
                                                        symbol = 13;
                                                        break classified;
                                                    // Units 2048, 2304 and 2560 fall out of the switch,
                                                    // so the unexpanded number becomes pending under
                                                    // that unit with symbol 9.
                                                    case 2048:
                                                    case 2304:
                                                    case 2560:
                                                        break;
                                                    case 2816:
                                                    case 3072:
                                                    case 3328:
                                                        unit = unitType;
                                                        symbol = 10;
                                                        break accept;
                                                    // The same put-back look-ahead as for short numbers,
                                                    // reading columns 12 and 13 of the current row.
                                                    case 3840:
                                                        {
                                                            int[][] transitions = ParseCursor.transitions;
                                                            if (transitions[state][13] == 20 && transitions[state][12] > 20) {
                                                                // Put the token back
                                                                cursor.pos = entry.pos;
                                                                cursor.ch = entry.ch;
                                                                symbol = 12;
                                                                break dispatch;
                                                            }
                                                            symbol = 13;
                                                            break dispatch;
                                                        }
                                                    default:
                                                        break fail;
                                                }
                                                // Pending unit for the store step after
                                                // classification.
                                                unit = unitType;
                                            }
                                            proceed = 1;
                                            symbol = 9;
                                            break classified;
                                        }
                                        // Reached when three numbers are already held or the digit
                                        // run was too long.
                                        break fail;
                                    // Types 3 and 4 carry a meridiem value and need no transition.
                                    case 3:
                                    case 4:
                                        format.meridiem = token.value;
                                        proceed = 1;
                                        break noSymbol;
                                    // Type 5 carries a month value; the unit after it selects
                                    // symbol 6, 7 or 8, with the same put-back look-ahead on
                                    // columns 7 and 8 for unit 3840.
                                    case 5:
                                        {
                                            ParseCursor.TokenEntry entry = cursor.readToken();
                                            int unitType = entry.type;
                                            if (unitType > 768) {
                                                if (unitType != 1536) {
                                                    if (unitType != 3840) {
                                                        break fail;
                                                    }
                                                    int[][] transitions = ParseCursor.transitions;
                                                    if (transitions[state][8] == 20 && transitions[state][7] > 20) {
                                                        // Put the token back
                                                        cursor.pos = entry.pos;
                                                        cursor.ch = entry.ch;
                                                        symbol = 7;
                                                    } else {
                                                        symbol = 8;
                                                    }
                                                    format.month = token.value;
                                                    break;
                                                }
                                                format.month = token.value;
                                                proceed = 1;
                                                symbol = 8;
                                                break classified;
                                            }
                                            if (unitType != 512) {
                                                if (unitType != 768) {
                                                    break fail;
                                                }
                                                format.month = token.value;
                                                proceed = 1;
                                                symbol = 7;
                                                break classified;
                                            }
                                            format.month = token.value;
                                            proceed = 1;
                                            symbol = 6;
                                            break classified;
                                        }
                                    // End of input: symbol 0 still makes a transition, then ends
                                    // the loop.
                                    case 6:
                                        symbol = 0;
                                        break;
                                    // The day of the week is only kept in format; it is compared
                                    // with the computed date at the end.
                                    case 7:
                                        // Only one day of the week may be given
                                        if (format.dayOfWeek != -1) {
                                            break fail;
                                        }
                                        format.dayOfWeek = token.value;
                                        symbol = 11;
                                        break;
                                    // Type 8 sets a zero offset and both offset flags, the same
                                    // pair that 'Z' sets in parseTimestamp and the U pattern sets
                                    // in resolveFontSpec.
                                    case 8:
                                        symbol = 15;
                                        fields.flags |= 0x100;
                                        fields.offset = new TimeOffset(0L);
                                        fields.flags |= 0x200;
                                        break;
                                    // Type 9 takes the previous number as the era.
                                    case 9:
                                        fields.era = number;
                                        symbol = 16;
                                        break;
                                    // Type 11 with a non-letter: a sign tries a zone offset and
                                    // rewinds on failure; any other character must begin a '#'
                                    // pair or a NUL run that ends the input.
                                    case 11:
                                        if (!Character.isLetter(cursor.ch)) {
                                            char ch = cursor.ch;
                                            if (ch == '-' || ch == '+') {
                                                int offsetStart = cursor.pos;
                                                if ((fields.offset = parseTimeZoneOffset(cursor)) != null) {
                                                    fields.flags |= 0x100;
                                                    proceed = 1;
                                                    break noSymbol;
                                                }
                                                // After rewinding the character is the sign again,
                                                // which is neither '#' nor NUL, so the parse fails.
                                                cursor.pos = offsetStart;
                                            }
                                            char lastChar = cursor.text.charAt(cursor.pos);
                                            boolean terminated;
                                            checked: {
                                                rejectedEnd: {
                                                    acceptedEnd: {
                                                        if (lastChar != '#') {
                                                            // Only NUL characters may follow
                                                            if (lastChar == '\0') {
                                                                int k = cursor.pos;
                                                                while (true) {
                                                                    int end = cursor.end;
                                                                    if (k < end) {
                                                                        if (cursor.text.charAt(k) == '\0') {
                                                                            k++;
                                                                            continue;
                                                                        }
                                                                        break;
                                                                    }
                                                                    // Moving to the end makes the next lex produce end
                                                                    // of input and symbol 0.
                                                                    cursor.pos = end;
                                                                    break acceptedEnd;
                                                                }
                                                            }
                                                            break rejectedEnd;
                                                        }
                                                        // Accept exactly one pair of '#' with only spaces
                                                        // outside it and NUL characters after it
                                                        boolean closed = false;
                                                        boolean opened = false;
                                                        // The scan starts at index 0 of the text, so
                                                        // characters lexed before the '#' count as outside
                                                        // the pair as well.
                                                        for (int i = 0; i < cursor.end; i++) {
                                                            char c = cursor.text.charAt(i);
                                                            if (c == '#') {
                                                                if (opened) {
                                                                    if (closed) {
                                                                        break rejectedEnd;
                                                                    }
                                                                    closed = true;
                                                                } else {
                                                                    opened = true;
                                                                }
                                                            } else if (c == '\0' ? !closed
                                                                    : !Strings.isSpaceChar(c) && (!opened || closed)) {
                                                                break rejectedEnd;
                                                            }
                                                        }
                                                        if (!closed) {
                                                            break rejectedEnd;
                                                        }
                                                        // The valid '#' is consumed and the next token is
                                                        // read after it.
                                                        cursor.hasNext();
                                                    }
                                                    terminated = true;
                                                    break checked;
                                                }
                                                terminated = false;
                                            }
                                            if (terminated) {
                                                proceed = 1;
                                                break noSymbol;
                                            }
                                        }
                                        break fail;
                                    // Type 12: values below 100 behave like a short number before
                                    // a unit, larger ones become the year, which may be set only
                                    // once per pattern.
                                    case 12:
                                        {
                                            int value = token.value;
                                            if (value < 100) {
                                                format.addNumber(value);
                                                ParseCursor.TokenEntry entry = cursor.readToken();
                                                int unitType = entry.type;
                                                if (unitType != 512) {
                                                    if (unitType != 768 && unitType != 1536) {
                                                        if (unitType != 3840) {
                                                            number = value;
                                                            break fail;
                                                        }
                                                        int[][] transitions = ParseCursor.transitions;
                                                        if (transitions[state][4] == 20 && transitions[state][3] > 20) {
                                                            // Put the token back
                                                            cursor.pos = entry.pos;
                                                            cursor.ch = entry.ch;
                                                            symbol = 3;
                                                        } else {
                                                            symbol = 4;
                                                        }
                                                        number = value;
                                                        break;
                                                    }
                                                    number = value;
                                                    proceed = 1;
                                                    symbol = 4;
                                                    break classified;
                                                }
                                                number = value;
                                                proceed = 1;
                                                symbol = 1;
                                                break classified;
                                            }
                                            // A second year-sized value in one pattern fails.
                                            if (format.year != -1) {
                                                break fail;
                                            }
                                            format.year = value;
                                            ParseCursor.TokenEntry entry = cursor.readToken();
                                            int unitType = entry.type;
                                            if (unitType != 512) {
                                                if (unitType != 768) {
                                                    // Unit 3840 is only accepted when symbol 12
                                                    // completes a pattern from this state, and is then
                                                    // put back for the next round.
                                                    if (unitType != 3840 || ParseCursor.transitions[state][12] <= 20) {
                                                        break fail;
                                                    }
                                                    // Put the token back
                                                    cursor.pos = entry.pos;
                                                    cursor.ch = entry.ch;
                                                }
                                                proceed = 1;
                                                symbol = 12;
                                                break classified;
                                            }
                                            break accept14;
                                        }
                                    // Types 13 and 14 switch the calendar for the rest of the
                                    // parse and take the token value as era; the locale's formats
                                    // are created on first use and kept in a static field.
                                    case 13:
                                        {
                                            fields.calendar = new JapaneseCalendar();
                                            if (LocaleDateFormats.jaFormats == null) {
                                                LocaleDateFormats.jaFormats = new LocaleDateFormats(CultureProfile.forTag("ja-JP"));
                                            }
                                            if (fields.era == -1) {
                                                break fail;
                                            }
                                            fields.era = token.value;
                                            symbol = 16;
                                            break;
                                        }
                                    case 14:
                                        {
                                            fields.calendar = new CalendarSystem();
                                            if (LocaleDateFormats.zhTwFormats == null) {
                                                LocaleDateFormats.zhTwFormats = new LocaleDateFormats(CultureProfile.forTag("zh-TW"));
                                            }
                                            if (fields.era == -1) {
                                                break fail;
                                            }
                                            fields.era = token.value;
                                            symbol = 16;
                                            break;
                                        }
                                    // Unknown token types are ignored: symbol 18 skips the
                                    // transition and the loop continues.
                                    default:
                                        symbol = 18;
                                        break;
                                }
                                break accept;
                            }
                            symbol = 14;
                        }
                        proceed = 1;
                        break classified;
                    }
                    proceed = 0;
                }
                symbol = 18;
            }
            // proceed is 0 only after fail or a failed offset behind a meridiem unit.
            if (proceed == 0) {
                return CalendarSource.INVALID;
            }
            // Symbol 18 means no transition: the pending unit stays and the state is unchanged.
            if (symbol != 18) {
                // Store a number that was followed by a unit; each field may be set once
                if (unit != 256) {
                    boolean stored;
                    // Each unit has its own bit in fields.flags (1 year, 2 month, 4 day, 8 hour,
                    // 0x10 minute, 0x20 second); a second value for the same unit returns INVALID.
                    if (unit == 2048) {
                        int flags = fields.flags;
                        if ((flags & 1) == 0) {
                            fields.flags = flags | 1;
                            // The year also goes into format so that completed states reading
                            // format.year see it.
                            format.year = number;
                            fields.year = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2304) {
                        int flags = fields.flags;
                        if ((flags & 2) == 0) {
                            fields.flags = flags | 2;
                            format.month = number;
                            fields.month = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2560) {
                        int flags = fields.flags;
                        if ((flags & 4) == 0) {
                            fields.flags = flags | 4;
                            fields.day = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 2816) {
                        int flags = fields.flags;
                        if ((flags & 8) == 0) {
                            fields.flags = flags | 8;
                            fields.hour = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 3072) {
                        int flags = fields.flags;
                        if ((flags & 0x10) == 0) {
                            fields.flags = flags | 0x10;
                            fields.minute = number;
                            stored = true;
                        } else {
                            stored = false;
                        }
                    } else if (unit == 3328) {
                        int flags = fields.flags;
                        if ((flags & 0x20) != 0) {
                            stored = false;
                        } else {
                            fields.flags = flags | 0x20;
                            fields.second = number;
                            stored = true;
                        }
                    } else {
                        // Unit codes without a field are accepted without storing anything.
                        stored = true;
                    }
                    if (!stored) {
                        return CalendarSource.INVALID;
                    }
                    // 256 clears the pending unit.
                    unit = 256;
                }
                // Symbol 19 hands the rest of the input to parseTimestamp, allowed only from
                // states 12 and 13, and its result is returned as it is.
                if (symbol == 19) {
                    if (state != 13 && state != 12) {
                        return CalendarSource.INVALID;
                    }
                    return parseTimestamp(format, cursor, options, fields);
                }
                // State 20 rejects the input; states above 20 complete a pattern
                state = ParseCursor.transitions[state][symbol];
                if (state == 20) {
                    return CalendarSource.INVALID;
                }
                if (state > 20) {
                    // When bit 8 of the format flags is set, only states 24, 25, 31 and 33 to 36 are
                    // accepted, with their own rules. Every other completed state rejects the
                    // input.
                    if ((profile.getFlags() & 8) != 0) {
                        boolean valid;
                        styled: {
                            rejected: {
                                if (state != 24) {
                                    if (state != 25) {
                                        if (state != 31) {
                                            switch (state) {
                                                case 33:
                                                    // Only adjustYear's boolean result is used; the
                                                    // stored year and month come straight from format.
                                                    if (profile.adjustYear(new int[]{format.year, format.month}, true)) {
                                                        fields.year = format.year;
                                                        fields.month = format.month;
                                                        fields.day = 1;
                                                        break;
                                                    }
                                                    break rejected;
                                                case 34:
                                                    if (format.meridiem == -1) {
                                                        break rejected;
                                                    }
                                                    fields.hour = format.numbers[0];
                                                    break;
                                                case 35:
                                                    {
                                                        int[] values = format.numbers;
                                                        fields.hour = values[0];
                                                        fields.minute = values[1];
                                                        break;
                                                    }
                                                case 36:
                                                    {
                                                        copyState(fields, format);
                                                        break;
                                                    }
                                                default:
                                                    break rejected;
                                            }
                                        } else {
                                            if (!profile.adjustYear(new int[]{format.year, format.month}, true)) {
                                                break rejected;
                                            }
                                            int year = format.year;
                                            int month = format.month;
                                            int day = format.numbers[0];
                                            fields.year = year;
                                            fields.month = month;
                                            fields.day = day;
                                        }
                                    } else if (!profile.adjustYear(new int[]{format.year = format.numbers[1], format.month}, true)
                                            || !applyIndexed(fields, format, profile)) {
                                        break rejected;
                                    }
                                } else {
                                    // State 24 takes the year from initFromDefault and needs a
                                    // day-first month-day pattern (order 7); the first number
                                    // becomes the day.
                                    initFromDefault(fields);
                                    if (!profile.adjustYear(new int[]{fields.year, format.month}, true)) {
                                        break rejected;
                                    }
                                    int order = detectMonthDayOrder(profile.monthDayPattern);
                                    if (order == -1) {
                                        break rejected;
                                    }
                                    fields.month = format.month;
                                    if (order != 7) {
                                        break rejected;
                                    }
                                    fields.day = format.numbers[0];
                                }
                                // Resetting count lets the next pattern fill the number slots from
                                // the start.
                                if (state > 20) {
                                    format.count = 0;
                                }
                                valid = true;
                                break styled;
                            }
                            valid = false;
                        }
                        if (!valid) {
                            return CalendarSource.INVALID;
                        }
                    } else {
                        // Completed states map their numbers onto year, month and day. Shared
                        // tails do the assigning: monthFirst sets its year, month from first and
                        // day from second; dayFirst sets its year, month from second and day from
                        // first; dayFromFirst and dayFromSecond set only the day.
                        boolean resolved;
                        decided: {
                            succeeded: {
                                int first;
                                dayFromFirst: {
                                    int second;
                                    int yearDayFirst;
                                    dayFirst: {
                                        dayFromSecond: {
                                            int yearMonthFirst;
                                            monthFirst: {
                                                int shortYear;
                                                switch (state) {
                                                    // State 21: two numbers plus the year from
                                                    // initFromDefault; with a month-first pattern (6)
                                                    // the numbers 3 and 4 give month 3, day 4, with a
                                                    // day-first one day 3, month 4.
                                                    case 21:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            initFromDefault(fields);
                                                            int order = detectMonthDayOrder(profile.monthDayPattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            if (order == 6) {
                                                                yearMonthFirst = fields.year;
                                                                break monthFirst;
                                                            }
                                                            yearDayFirst = fields.year;
                                                            break dayFirst;
                                                        }
                                                    // State 22: three numbers placed by
                                                    // detectFieldOrder; for 1, 2, 3 order 0 gives year
                                                    // 2001, month 2, day 3; order 1 month 1, day 2, year
                                                    // 2003; order 2 day 1, month 2, year 2003; order 3
                                                    // year 2001, day 2, month 3; order -1 fails.
                                                    case 22:
                                                        {
                                                            int[] values = format.numbers;
                                                            int leading = values[0];
                                                            int middle = values[1];
                                                            second = values[2];
                                                            int order = detectFieldOrder(profile);
                                                            if (order != -1) {
                                                                if (order == 0) {
                                                                    fields.year = expandYearIfShort(leading);
                                                                    fields.month = middle;
                                                                    break dayFromSecond;
                                                                }
                                                                if (order == 1) {
                                                                    fields.year = expandYearIfShort(second);
                                                                    fields.month = leading;
                                                                    fields.day = middle;
                                                                    break succeeded;
                                                                }
                                                                if (order == 2) {
                                                                    int year = expandYearIfShort(second);
                                                                    fields.year = year;
                                                                    fields.month = middle;
                                                                    fields.day = leading;
                                                                    break succeeded;
                                                                }
                                                                if (order == 3) {
                                                                    fields.year = expandYearIfShort(leading);
                                                                    fields.month = second;
                                                                    fields.day = middle;
                                                                    break succeeded;
                                                                }
                                                            }
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                    // State 23: a day-first month-day pattern together
                                                    // with a month-first year-month pattern reads the
                                                    // number as a short year and gives day 1 of the
                                                    // month; otherwise the number is the day in the
                                                    // default year.
                                                    case 23:
                                                        {
                                                            int order = detectMonthDayOrder(profile.monthDayPattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            if (order == 7) {
                                                                int yearOrder = detectYearMonthOrder(profile.yearMonthPattern);
                                                                if (yearOrder == -1) {
                                                                    resolved = false;
                                                                    break decided;
                                                                }
                                                                if (yearOrder == 5) {
                                                                    shortYear = format.numbers[0];
                                                                    break;
                                                                }
                                                            }
                                                            initFromDefault(fields);
                                                            int year = fields.year;
                                                            int month = format.month;
                                                            first = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromFirst;
                                                        }
                                                    // State 24 mirrors state 23 with a month-first
                                                    // month-day pattern (6) and a year-first year-month
                                                    // pattern (4).
                                                    case 24:
                                                        {
                                                            int order = detectMonthDayOrder(profile.monthDayPattern);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            if (order == 6) {
                                                                int yearOrder = detectYearMonthOrder(profile.yearMonthPattern);
                                                                if (yearOrder == -1) {
                                                                    resolved = false;
                                                                    break decided;
                                                                }
                                                                if (yearOrder == 4) {
                                                                    shortYear = format.numbers[0];
                                                                    break;
                                                                }
                                                            }
                                                            initFromDefault(fields);
                                                            int year = fields.year;
                                                            int month = format.month;
                                                            first = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromFirst;
                                                        }
                                                    // State 25: applyIndexed places both numbers and
                                                    // decides success.
                                                    case 25:
                                                        resolved = applyIndexed(fields, format, profile);
                                                        break decided;
                                                    // State 27: a single number becomes the day when
                                                    // none is set yet.
                                                    case 27:
                                                        if (format.count == 1 && fields.day == -1) {
                                                            fields.day = format.numbers[0];
                                                            break succeeded;
                                                        }
                                                        resolved = false;
                                                        break decided;
                                                    // State 28: with a month stored and no year, the
                                                    // number is the year and the day is 1.
                                                    case 28:
                                                        if (fields.month == -1 || fields.year != -1) {
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                        fields.year = expandYearIfShort(format.numbers[0]);
                                                        fields.day = 1;
                                                        resolved = true;
                                                        break decided;
                                                    // State 29: with a year in format and neither day
                                                    // nor month stored, the numbers are month then day;
                                                    // with a stored month, order 0 takes the year from
                                                    // the first number, any other known order from the
                                                    // second.
                                                    case 29:
                                                        {
                                                            int year = format.year;
                                                            if (year != -1 && fields.day == -1 && fields.month == -1) {
                                                                int expanded = expandYearIfShort(year);
                                                                int[] values = format.numbers;
                                                                int month = values[0];
                                                                int day = values[1];
                                                                fields.year = expanded;
                                                                fields.month = month;
                                                                fields.day = day;
                                                                break succeeded;
                                                            }
                                                            if (format.year != -1 && fields.day == -1 && fields.month != -1) {
                                                                int order = detectFieldOrder(profile);
                                                                if (order != -1) {
                                                                    int resolvedYear;
                                                                    int month;
                                                                    int day;
                                                                    if (order == 0) {
                                                                        resolvedYear = expandYearIfShort(format.numbers[0]);
                                                                        month = fields.month;
                                                                        day = format.numbers[1];
                                                                    } else {
                                                                        resolvedYear = expandYearIfShort(format.numbers[1]);
                                                                        month = fields.month;
                                                                        day = format.numbers[0];
                                                                    }
                                                                    fields.year = resolvedYear;
                                                                    fields.month = month;
                                                                    fields.day = day;
                                                                    break succeeded;
                                                                }
                                                            }
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                    // State 30: format.year with two numbers, day first
                                                    // only for order 3, month first otherwise.
                                                    case 30:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            if (detectFieldOrder(profile) == 3) {
                                                                yearDayFirst = format.year;
                                                                break dayFirst;
                                                            }
                                                            yearMonthFirst = format.year;
                                                            break monthFirst;
                                                        }
                                                    // State 31: year and month from format, day from the
                                                    // first number.
                                                    case 31:
                                                        {
                                                            int year = format.year;
                                                            int month = format.month;
                                                            int day = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            fields.day = day;
                                                            break succeeded;
                                                        }
                                                    // State 32: year from format, month from the first
                                                    // number, day 1 through dayFromSecond.
                                                    case 32:
                                                        {
                                                            second = 1;
                                                            int year = format.year;
                                                            int month = format.numbers[0];
                                                            fields.year = year;
                                                            fields.month = month;
                                                            break dayFromSecond;
                                                        }
                                                    // State 33: year and month from format with day 1.
                                                    case 33:
                                                        {
                                                            int year = format.year;
                                                            int month = format.month;
                                                            fields.year = year;
                                                            fields.month = month;
                                                            resolved = true;
                                                            fields.day = 1;
                                                            break decided;
                                                        }
                                                    // State 34: an hour alone is accepted only with a
                                                    // meridiem.
                                                    case 34:
                                                        if (format.meridiem == -1) {
                                                            resolved = false;
                                                            break decided;
                                                        }
                                                        fields.hour = format.numbers[0];
                                                        break succeeded;
                                                    case 35:
                                                        {
                                                            int[] values = format.numbers;
                                                            fields.hour = values[0];
                                                            fields.minute = values[1];
                                                            break succeeded;
                                                        }
                                                    case 36:
                                                        {
                                                            copyState(fields, format);
                                                            break succeeded;
                                                        }
                                                    // State 38: orders 0 and 1 put the month first,
                                                    // orders 2 and 3 the day, both with format.year.
                                                    case 38:
                                                        {
                                                            int[] values = format.numbers;
                                                            first = values[0];
                                                            second = values[1];
                                                            int order = detectFieldOrder(profile);
                                                            if (order == -1) {
                                                                resolved = false;
                                                                break decided;
                                                            }
                                                            if (order != 1 && order != 0) {
                                                                fields.year = format.year;
                                                                fields.month = second;
                                                                fields.day = first;
                                                                break succeeded;
                                                            }
                                                            yearMonthFirst = format.year;
                                                            break monthFirst;
                                                        }
                                                    // Any other completed state resolves without
                                                    // touching the fields.
                                                    default:
                                                        break succeeded;
                                                }
                                                // A short year followed by the month: first day of that month
                                                int year = expandYearIfShort(shortYear);
                                                int month = format.month;
                                                fields.year = year;
                                                fields.month = month;
                                                fields.day = 1;
                                                break succeeded;
                                            }
                                            fields.year = yearMonthFirst;
                                            fields.month = first;
                                        }
                                        fields.day = second;
                                        break succeeded;
                                    }
                                    fields.year = yearDayFirst;
                                    fields.month = second;
                                }
                                fields.day = first;
                            }
                            resolved = true;
                        }
                        if (state > 20) {
                            format.count = 0;
                        }
                        if (!resolved) {
                            return CalendarSource.INVALID;
                        }
                    }
                    // After a completed pattern the machine restarts from state 0, so further
                    // patterns in the input are matched from scratch.
                    state = 0;
                    matched = true;
                }
            }
        } while (symbol != 0 && symbol != 1 && symbol != 6);

        // Ending the loop without any completed pattern fails, whether by end of input or by
        // symbol 1 or 6.
        if (!matched) {
            return CalendarSource.INVALID;
        }

        // Without a designator, use the only non-empty one of AM/PM
        if (format.meridiem == -1) {
            String amDesignator = profile.amDesignator;
            if (amDesignator != null && profile.pmDesignator != null) {
                // An empty AM designator with a non-empty PM one selects 0, and an empty PM with a
                // non-empty AM selects 1, the same values units 1024 and 1280 set.
                if (amDesignator.length() == 0 && profile.pmDesignator.length() != 0) {
                    format.meridiem = 0;
                }
                if (profile.pmDesignator.length() == 0 && profile.amDesignator.length() != 0) {
                    format.meridiem = 1;
                }
            }
        }

        int hour = fields.hour;
        int meridiem = format.meridiem;
        // Meridiem 0 allows hours 0 to 12 and turns 12 into 0; meridiem 1 allows 0 to 23 and adds
        // 12 below 12, so 3 becomes 15 and 15 stays 15.
        if (meridiem != -1) {
            if (meridiem == 0) {
                if (hour < 0 || hour > 12) {
                    return CalendarSource.INVALID;
                }
                // 12 AM -> 0:00
                if (hour == 12) {
                    hour = 0;
                }
                fields.hour = hour;
            } else {
                if (hour < 0 || hour > 23) {
                    return CalendarSource.INVALID;
                }
                if (hour < 12) {
                    hour += 12;
                }
                fields.hour = hour;
            }
        }

        // Taken before applyDefaults fills the date; resolveState uses it to take the current
        // instant as reference for a time-only value.
        boolean dayMissing = fields.year == -1 && fields.month == -1 && fields.day == -1;
        applyDefaults(fields, options);
        BaseCalendar calendar = fields.calendar;
        // A missing calendar raises NullPointerException rather than returning INVALID.
        if (calendar == null) {
            throw new NullPointerException();
        }
        // Any exception from toDateTime, for example on parts the calendar rejects, becomes
        // INVALID.
        try {
            result = calendar.toDateTime(
                fields.year, fields.month, fields.day,
                fields.hour, fields.minute, fields.second,
                fields.era);
        } catch (Exception e) {
            result = CalendarSource.INVALID;
        }

        if (result == CalendarSource.INVALID) {
            return CalendarSource.INVALID;
        }

        // Fractional seconds, in ticks of 100 ns
        double fraction = format.fraction;
        // A fraction of 0.25 adds 2,500,000 ticks; the 0 that applyDefaults puts in for a missing
        // fraction adds nothing.
        if (fraction > 0.0) {
            result = result.addTicks(Math.round(fraction * 1E07));
        }

        // A given day of the week must match the computed date
        int dayOfWeek = format.dayOfWeek;
        // Compared with the weekday from fields.calendar, which may have been switched by an era
        // token.
        if (dayOfWeek != -1 && dayOfWeek != fields.calendar.getDayOfWeek(result)) {
            return CalendarSource.INVALID;
        }

        // resolveState works on fields.value and may replace it, so the value returned is read
        // back from fields.
        fields.value = result;
        if (!resolveState(fields, options, dayMissing)) {
            return CalendarSource.INVALID;
        }
        return fields.value;
    }

	/**
	 * Tries each pattern in formats against the whole input and returns the first value that
	 * parses; a null or empty pattern stops the search with UNSET, and UNSET also means no pattern
	 * matched.
	 */
	public static CalendarSource resolveFontSpec(String input, String[] formats, LocaleDateFormats defaultFormats, int flags) {
		for (int i = 0; i < formats.length; i++) {
			if (formats[i] == null || formats[i].length() == 0) return CalendarSource.UNSET;

			String format = formats[i];
			// Each attempt starts from fresh field state with -1 for the parts that defaults may
			// fill later.
			final ParseCursor.FieldState state = new ParseCursor.FieldState();
			state.year = -1;
			state.month = -1;
			state.day = -1;
			state.fraction = -1.0;
			state.era = -1;

			// The settings written next are static fields of ParseCursor.ParseOptions, not fields
			// of options; they are reset for every pattern and read by parseField, so all callers
			// share them.
			final ParseCursor.ParseOptions options = new ParseCursor.ParseOptions();
			ParseCursor.ParseOptions.calendarId = -1;
			ParseCursor.ParseOptions.amPm = -1;
			ParseCursor.ParseOptions.twoDigitYear = false;
			ParseCursor.ParseOptions.twelveHour = false;
			ParseCursor.ParseOptions.calendar = defaultFormats.calendarData;
			boolean agreed = true;
			// Flag bit 4 allows spaces inside the input, bit 2 trailing spaces, and bit 1, tested
			// below, leading spaces.
			ParseCursor.ParseOptions.allowInnerWhite = (flags & 4) != 0;
			ParseCursor.ParseOptions.allowTrailingWhite = (flags & 2) != 0;

			DetermineFormat: {
				// a single character names a standard pattern
				if (format.length() == 1) {
					if ((state.flags & 0x800) != 0 && format.charAt(0) == 'U') {
						agreed = false;
						break DetermineFormat;
					}

					final LocaleDateFormats fmt;
					// O, o, R, r, u and s switch to the invariant formats and the current
					// calendar; U keeps the caller's formats but forces a zero offset; other
					// letters use the caller's formats. DateTimeFormatUtil then expands the letter
					// into a full pattern.
					switch (format.charAt(0)) {
						case 'O':
						case 'o':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getInvariant();
							break;

						case 'R':
						case 'r':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getInvariant();
							// With bit 0x800 set, R and u raise 0x2000 or 0x4000, which make a
							// quoted GMT or Z in the pattern set a zero offset in parseField.
							if ((state.flags & 0x800) != 0) {
								state.flags |= 0x2000;
							}
							break;

						case 'U':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							state.flags |= 0x100;
							state.offset = new TimeOffset(0L);
							state.flags |= 0x200;

							// a non-default calendar gets a copy of the formats with the current calendar
							if (defaultFormats.calendarData.getFieldCount() != 1) {
								fmt = (LocaleDateFormats) defaultFormats.copy();
								fmt.calendarData = CalendarProvider.current();
							} else {
								fmt = defaultFormats;
							}
							break;

						case 'u':
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							fmt = Fonts.getInvariant();
							if ((state.flags & 0x800) != 0) {
								state.flags |= 0x4000;
							}
							break;

						case 's':
							fmt = Fonts.getInvariant();
							ParseCursor.ParseOptions.calendar = CalendarProvider.current();
							break;

						default:
							fmt = defaultFormats;
							break;
					}

					try {
						format = DateTimeFormatUtil.getFormatPattern(format, fmt);
					} catch (Exception e) {
						// A letter the formats cannot expand leaves format null for the cursor
						// built below.
						format = null;
					}
				}

				state.calendar = ParseCursor.ParseOptions.calendar;
				// A calendar whose getFieldCount is 8 turns on the static specialCalendar option.
				if (state.calendar.getFieldCount() == 8) {
					ParseCursor.ParseOptions.specialCalendar = true;
				}

				// Time parts start at -1 as well so applyDefaults can tell which were given.
				state.second = -1;
				state.minute = -1;
				state.hour = -1;

				// fs walks the pattern and parsed walks the input, both with the caller's formats.
				final ParseCursor fs = new ParseCursor(format, defaultFormats);
				final ParseCursor parsed = new ParseCursor(input, defaultFormats);

				if (ParseCursor.ParseOptions.allowTrailingWhite) {
					// drop the spaces in front of a closing quote at the end of the pattern
					fs.trimTrailing();
					// pos walks back from a closing quote to the first space of the run in front
					// of it.
					int pos = fs.end - 1;
					if (pos > 1) {
						char ch = fs.text.charAt(pos);
						if ((ch == '\'' || ch == '"') && Strings.isSpaceLike(fs.text.charAt(pos - 1))) {
							while (--pos > 0 && Strings.isSpaceLike(fs.text.charAt(pos - 1))) ;
							fs.text = MessageFormatter.substring(fs.text, pos, fs.text.length() - 1 - pos);
							fs.end = fs.text.length();
						}
					}
					// The input loses its trailing spaces in the same mode.
					parsed.trimTrailing();
				}

				if ((flags & 1) != 0) {
					// drop the spaces after an opening quote at the start of the pattern
					fs.skipSpaces();
					if (fs.end > 2) {
						char ch = fs.text.charAt(0);
						if (ch == '\'' || ch == '"') {
							// tz counts the spaces right after the opening quote.
							int tz = 0;
							while (tz + 1 < fs.end && Strings.isSpaceLike(fs.text.charAt(tz + 1))) {
								tz++;
							}
							if (tz != 0) {
								fs.text = MessageFormatter.substring(fs.text, 1, tz);
								fs.end = fs.text.length();
							}
						}
					}
					parsed.skipSpaces();
				}

				// Each round lets parseField consume one pattern element and the matching input; a
				// mismatch leaves the loop with agreed false, and the end of the pattern leads to
				// the final checks.
				while (true) {
					Check: {
						if (fs.hasNext()) {
							// With inner spaces allowed, spaces in the input are skipped before
							// every pattern element.
							if (ParseCursor.ParseOptions.allowInnerWhite) {
								parsed.skipSpaces();
							}
							if (parseField(parsed, fs, options, defaultFormats, state)) {
								continue;
							}
						} else {
							// A y or yy pattern expands the year unless bit 8 of the locale's
							// flags field is set; a year of 100 or more read through such a
							// pattern fails.
							if (ParseCursor.ParseOptions.twoDigitYear && (defaultFormats.flags & 8) == 0) {
								if (state.year >= 100) break Check;
								state.year = expandYear(state.year);
							}
							// A 12-hour pattern without a designator counts as AM; hours above 12
							// fail, 12 AM becomes 0 and 3 PM becomes 15.
							if (ParseCursor.ParseOptions.twelveHour) { // bring the hour from 12-hour into 24-hour range
								if (ParseCursor.ParseOptions.amPm == -1) {
									ParseCursor.ParseOptions.amPm = 0;
								}
								if (state.hour > 12) break Check;
								if (ParseCursor.ParseOptions.amPm == 0) {
									// AM
									if (state.hour == 12) state.hour = 0;
								} else {
									// PM
									if (state.hour != 12) state.hour += 12;
								}
							}

							// Taken before defaults fill the date; a time-only value skips the
							// adjustYear check and makes resolveState use the current instant.
							final boolean needChecks = state.year == -1 && state.month == -1 && state.day == -1;
							applyDefaults(state, flags);
							// With the locale's flag bit 8, year and month must also pass
							// adjustYear, which is told through 0x400 whether the month was read
							// as a name.
							if (needChecks || (defaultFormats.getFlags() & 8) == 0
									|| defaultFormats.adjustYear(new int[]{state.year, state.month}, (state.flags & 0x400) != 0)) {
								final BaseCalendar calendar = ParseCursor.ParseOptions.calendar;
								CalendarSource value;
								try {
									// Exceptions from toDateTime become UNSET, which leads to the
									// failure path.
									value = calendar.toDateTime(state.year, state.month, state.day, state.hour, state.minute, state.second, state.era);
								} catch (Exception e) {
									value = CalendarSource.UNSET;
								}
								state.value = value;
								if (value != CalendarSource.UNSET && value != null) {
									final double fraction = state.fraction;
									// A positive fraction is scaled by
									// CalendarSource.TICKS_PER_SECOND and rounded before
									// withFraction.
									if (fraction > 0.0) {
										long ticksPerSecond = DateTimeFormatUtil.TICKS_PER_SECOND;
										double scale = CalendarSource.TICKS_PER_SECOND;
										state.value = value.withFraction(Math.round(fraction * scale));
									}

									final int calendarId = ParseCursor.ParseOptions.calendarId;
									// calendarId is compared with the weekday of the value; -1
									// skips that check.
									if ((calendarId == -1 || calendarId == ParseCursor.ParseOptions.calendar.getDayOfWeek(state.value))
											&& resolveState(state, flags, needChecks)) {
										// Success leaves the loop with agreed still true.
										break;
									}
								}
							}
						}
					}
					agreed = false;
					break;
				}
			}

			final CalendarSource dateTime = agreed ? state.value : CalendarSource.UNSET;
			if (dateTime != CalendarSource.UNSET) {
				return dateTime;
			}
		}
		return CalendarSource.UNSET;
	}

	/**
	 * Turns two points on the ellipse inscribed in bounds into an ArcSegment of start angle and
	 * sweep in degrees; sweepFlag 0 forces a positive sweep, 1 a negative one and 2 the shorter
	 * way round.
	 */
	public static ArcSegment computeArc(Rect2 bounds, long arcStart, long arcEnd, int sweepFlag) {
		final long halfSize = Strings.packPair(bounds.width / 2.0F, bounds.height / 2.0F);
		// The centre is the bounds' corner plus half its size, read back from the packed halfSize.
		final float cx = Float.intBitsToFloat((int) halfSize) + bounds.x;
		final long arcCenter = packFloats(cx, Strings.floatFromHigh(halfSize) + bounds.y);

		// atan2 of the offsets from the centre gives angles in radians between -π and π.
		final double startAngle = Math.atan2(highFloat(arcStart) - highFloat(arcCenter), Float.intBitsToFloat((int) arcStart) - Float.intBitsToFloat((int) arcCenter));
		double endAngle = Math.atan2(highFloat(arcEnd) - highFloat(arcCenter), Float.intBitsToFloat((int) arcEnd) - Float.intBitsToFloat((int) arcCenter));

		double sweepStart = startAngle;
		// For bounds 0,0,10,10 with start (10,5) and end (5,10) the angles are 0 and π/2: mode 0
		// gives a sweep of 90, mode 1 moves the start to 2π for -270, and mode 2 keeps 90.
		switch (sweepFlag) {
			case 0:
				if (endAngle < startAngle) endAngle += Math.PI * 2;
				break;
			case 1:
				if (endAngle > startAngle) sweepStart = startAngle + Math.PI * 2;
				break;
		}

		double sweep = endAngle - sweepStart;
		final double sweepDegrees;
		// Equal angles give a full 360 degree circle instead of an empty arc.
		if (sweep == 0) {
			sweepDegrees = 360.0;
		} else {
			// mode 2 takes the shorter way round
			if (sweepFlag == 2) {
				if (sweep > Math.PI) {
					sweep = sweep - Math.PI * 2;
				} else if (sweep < -Math.PI) {
					sweep = sweep + Math.PI * 2;
				}
			}
			sweepDegrees = sweep * (180.0 / Math.PI);
		}

		// The start angle passed on is the original one, not sweepStart, so mode 1 changes only
		// the sweep.
		return new ArcSegment(bounds, startAngle * (180.0 / Math.PI), sweepDegrees);
	}

	/**
	 * Re-encodes the glyphs of the font's glyf table into three byte planes, using loca to find
	 * where each glyph starts. Empty glyphs get a zero contour count, glyphs with a negative count
	 * are read here as composite, others by SimpleGlyph.parse, and all are written through
	 * ThreeChannels.
	 */
	public static BytePlanes extractGlyphOutlines(FontFile2 font, boolean longOffsets) {
		font.selectTable("loca");
		// The third argument is the inverse of longOffsets.
		final LocaTable locaTable = LocaTable.read(font.source, font.tables.get("loca").length, !longOffsets);
		final BytePlanes glyphPlanes = new BytePlanes();
		// The planes go to ThreeChannels as flags, then bits, then bytes, and are copied out in
		// the same roles at the end.
		final ByteBuffer2 flagPlane = new ByteBuffer2(0);
		final ByteBuffer2 xyBytesPlane = new ByteBuffer2(0);
		final ByteBuffer2 xyBitsPlane = new ByteBuffer2(0);
		try {
			final ThreeChannels glyphBytes = new ThreeChannels(flagPlane, xyBitsPlane, xyBytesPlane);
			font.selectTable("glyf");
			// The start of glyf is kept because the loca offsets are relative to it.
			final int glyfPos = (int) font.source.reader.stream.getPosition();
			// The last loca entry only marks where the final glyph ends, so the loop stops one
			// short.
			for (int i = 0, n = locaTable.offsets.size() - 1; i < n; i++) {
				// skip empty glyph
				if (i + 1 < locaTable.offsets.size() && locaTable.offsets.get(i) == locaTable.offsets.get(i + 1)) {
					// write count of contours
					glyphBytes.first.writeShort(0);
				} else {
					font.source.reader.stream.setPosition(locaTable.offsets.get(i) + glyfPos);

					// peek at the contours count
					final short contoursNum = font.source.readShort();

					// Stepping back two bytes lets each reader start at the glyph header, count
					// included.
					font.source.reader.stream.setPosition(font.source.reader.stream.getPosition() - 2L);
					final FixedRecord glyph;
					if (contoursNum < 0) {
						final CompositeGlyph grs = new CompositeGlyph();
						glyph = grs;
						// The count is read again into glyph.flags, and the sign test on flags
						// below tells composite from simple glyphs.
						if ((glyph.flags = font.source.readShort()) >= 0) {
							throw new IllegalStateException("Invalid contours number.");
						}
						glyph.right = font.source.readShort();
						glyph.left = font.source.readShort();
						glyph.top = font.source.readShort();
						glyph.bottom = font.source.readShort();
						grs.read(font.data);
						// Instructions follow the component data, prefixed by a 16-bit length.
						if (grs.hasInstructions) {
							int length = font.source.readUShort() & 0xFFFF;
							grs.instructionData = font.source.readBytes(length);
						}
					} else {
						glyph = SimpleGlyph.parse(font.data);
					}

					// A negative flags value marks the composite glyph built above.
					if (!(glyph.flags >= 0)) {
						CompositeGlyph gx = (CompositeGlyph) glyph;
						gx.write(glyphBytes.first);
						glyphBytes.first.writeBytes(gx.componentData);
						if (gx.hasInstructions) {
							BrushWriter.encodeInstructions(gx.instructionData, glyphBytes);
						}
					} else {
						BrushWriter.encodeGlyphData((SimpleGlyph) glyph, glyphBytes);
					}
				}
			}
			// The arrays are taken before the finally block closes the buffers.
			glyphPlanes.firstPlane = flagPlane.toArray();
			glyphPlanes.secondPlane = xyBitsPlane.toArray();
			glyphPlanes.thirdPlane = xyBytesPlane.toArray();
			return glyphPlanes;
		} finally {
			flagPlane.close();
			xyBytesPlane.close();
			xyBitsPlane.close();
		}
	}

	/**
	 * Decodes an EOT file to the embedded font data.
	 */
	public static byte[] decodeEot(byte[] eot) {
		// Any throwable, checked or not, leaves unchanged through sneakyThrow.
		try {
			// Null or empty input gives null rather than an error.
			if (eot == null || eot.length == 0) return null;

			final ByteBuffer2 ms = new ByteBuffer2(eot);
			try {
				final DataReader reader = new DataReader(ms);
				try {
					// The first field must equal the total file length, or the file is rejected.
					final long len0 = reader.readUint32() & 0xFFFFFFFFL;
					if (len0 == reader.stream.getLength()) {
						// size of the font data
						final long len1 = reader.readUint32();

						// Only three version words are accepted; the value kept decides which
						// optional blocks are skipped later.
						final int fontVersion = reader.readInt32();
						final int binaryVersion;
						switch (fontVersion) {
							default:
								binaryVersion = 0;
								break;
							case 0x00010000:
								binaryVersion = 0x00010000;
								break;
							case 0x00020001:
								binaryVersion = 0x00020001;
								break;
							case 0x00020002:
								binaryVersion = 0x00020002;
								break;
						}

						if (binaryVersion == 0) {
							throw new IllegalStateException("Unsupported EOT version.");
						}

						// flags decides unmasking and decompression at the end.
						final int flags = reader.readInt32();

						// Skips fixed header fields the decoder does not need.
						reader.stream.setPosition(reader.stream.getPosition() + 18L);

						// verify magic number
						if (reader.readInt16() != 0x504C) {
							throw new IllegalStateException("The EOT file is not valid.");
						}

						reader.stream.setPosition(reader.stream.getPosition() + 46L);

						// Family name
						int familyNameSize = reader.readUint16();
						// Each of the first three names is skipped with two more bytes after it;
						// the full name is skipped by its size alone.
						reader.stream.setPosition(reader.stream.getPosition() + ((familyNameSize & 0xFFFF) + 2));

						// Style name
						int styleNameSize = reader.readUint16();
						reader.stream.setPosition(reader.stream.getPosition() + ((styleNameSize & 0xFFFF) + 2));

						// Version name
						int versionNameSize = reader.readUint16();
						reader.stream.setPosition(reader.stream.getPosition() + ((versionNameSize & 0xFFFF) + 2));

						// Full name
						int fullNameSize = reader.readUint16();
						reader.stream.setPosition(reader.stream.getPosition() + fullNameSize);

						// Two of the accepted versions carry a root string block, and one of them
						// also a signature and another sized block; all are skipped.
						if (binaryVersion == 0x00020001 || binaryVersion == 0x00020002) {
							reader.stream.setPosition(reader.stream.getPosition() + 2L);

							// RootString
							int rootStringSize = reader.readUint16();
							reader.stream.setPosition(reader.stream.getPosition() + rootStringSize);
							if (binaryVersion == 0x00020002) {
								reader.stream.setPosition(reader.stream.getPosition() + 10L);

								// signature
								int sigSize = reader.readUint16();
								reader.stream.setPosition(reader.stream.getPosition() + sigSize);

								reader.stream.setPosition(reader.stream.getPosition() + 4L);

								// EUDC font data
								long countSignSize = reader.readUint32();
								reader.stream.setPosition(reader.stream.getPosition() + countSignSize);
							}
						}

						// the font data must fill the rest of the file
						if (reader.stream.getPosition() + (len1 & 0xFFFFFFFFL) != reader.stream.getLength()) {
							throw new IllegalStateException("The EOT file is not valid.");
						}

						byte[] fontBytes = reader.readBytes((int) (len1 & 0xFFFFFFFFL));

						// Unmasking runs before decompression, so with both flags set the
						// decompressor sees unmasked bytes.
						if (Strings.hasBit(flags, 0x10000000)) {
							maskBytes(fontBytes);
						}

						if (Strings.hasBit(flags, 4)) {
							fontBytes = Strings.decompress(fontBytes);
						}

						return fontBytes;
					} else {
						throw new IllegalStateException("The EOT file is not valid.");
					}
				} finally {
					reader.stream.close();
				}
			} finally {
				ms.close();
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Reads the image bytes behind glyph through ctx.decoder, measures them with ImageFormats and
	 * writes an image brush covering the whole image with the shape's wrap mode and a copy of its
	 * transform; the RasterImage is recycled even when writing throws.
	 */
	public static void writeFontGlyph(PropertyFormatter formatter, SvgExportContext ctx, ImageShape glyph) {
		final RasterImage image = new RasterImage(glyph);
		try {
			byte[] data = ctx.decoder.readGlyphData(image);
			final PageBox size = ImageFormats.decodeImageBytes(data);
			BrushWriter.writeImageBrush(formatter, ctx, data, null, new Rect2(0.0F, 0.0F, size.width, size.height), glyph.wrapMode, glyph.getTransform().copy());
		} finally {
			image.recycle();
		}
	}

	/**
	 * Draws a rectangle with elliptical corners, clockwise from the top edge; radius packs the
	 * full corner width (low) and height (high), and rxy holds half of each, the distance each
	 * straight edge stops short of a corner.
	 */
	public static ContainerNode2 buildRoundedRectPath(Rect2 bounds, long radius) {
		int cornerRx = (int) (radius);
		// Either radius being zero falls back to ContainerNode2.fromReader with the plain bounds.
		if (Float.intBitsToFloat(cornerRx) != 0.0F && Strings.floatFromHigh(radius) != 0.0F) {
			final ContainerNode2 path = new ContainerNode2();
			final PathBuilder builder = Helpers.createAndWrite(path);
			long rxy = Strings.packPair(Float.intBitsToFloat(cornerRx) / 2.0F, Strings.floatFromHigh(radius) / 2.0F);

			PathShape line1 = new PathShape();
			line1.points.add(packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.y));
			line1.points.add(packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.y));
			builder.add(line1);

			// Each corner arc comes from a rectangle of the full radius size sitting in that
			// corner: for bounds 0,0,100,50 and radius 20 by 10 this one is 80,0,20,10, and mode 2
			// makes the arc from (90,0) to (100,5) a 90 degree turn.
			Rect2 rr1 = new Rect2(bounds.getRight() - Float.intBitsToFloat(cornerRx), bounds.y, Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			final ArcSegment arc0 = computeArc(
				rr1,
				packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.y),
				packFloats(bounds.getRight(), bounds.y + Strings.floatFromHigh(rxy)),
				2
			);
			builder.addArc(arc0);

			// The later edges hold only their end point.
			PathShape line2 = new PathShape();
			line2.points.add(packFloats(bounds.getRight(), bounds.getBottom() - Strings.floatFromHigh(rxy)));
			builder.add(line2);

			Rect2 rr2 = new Rect2(bounds.getRight() - Float.intBitsToFloat(cornerRx), bounds.getBottom() - Strings.floatFromHigh(radius),
				Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			builder.addArc(computeArc(
				rr2,
				packFloats(bounds.getRight(), bounds.getBottom() - Strings.floatFromHigh(rxy)),
				packFloats(bounds.getRight() - Float.intBitsToFloat((int) rxy), bounds.getBottom()),
				2
			));

			PathShape line3 = new PathShape();
			line3.points.add(packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.getBottom()));
			builder.add(line3);

			Rect2 rr3 = new Rect2(bounds.x, bounds.getBottom() - Strings.floatFromHigh(radius), Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			ArcSegment arc2 = computeArc(
				rr3,
				packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.getBottom()),
				packFloats(bounds.x, bounds.getBottom() - Strings.floatFromHigh(rxy)),
				2
			);
			builder.addArc(arc2);

			PathShape line = new PathShape();
			line.points.add(packFloats(bounds.x, bounds.y + Strings.floatFromHigh(rxy)));
			builder.add(line);

			Rect2 ep = new Rect2(bounds.x, bounds.y, Float.intBitsToFloat(cornerRx), Strings.floatFromHigh(radius));

			ArcSegment arc3 = computeArc(
				ep,
				packFloats(bounds.x, bounds.y + Strings.floatFromHigh(rxy)),
				packFloats(bounds.x + Float.intBitsToFloat((int) rxy), bounds.y),
				2
			);
			builder.addArc(arc3);

			return path;
		}

		// no radius
		return ContainerNode2.fromReader(bounds);
	}

	/**
	 * A single 360 degree arc over r gives the whole ellipse.
	 */
	public static ContainerNode2 createEllipsePath(Rect2 r) {
		var geom = new ContainerNode2();
		var builder = Helpers.createAndWrite(geom);
		builder.addArc(new ArcSegment(r, 0.0, 360.0));
		return geom;
	}

	/**
	 * Writes brush as markup through formatter, chosen by brush.type: 0 solid colour, 1 hatch mask
	 * as image brush, 2 image, 3 linear gradient, 4 converted to an image shape first; any other
	 * type throws.
	 */
	public static void writeBrush(PropertyFormatter formatter, SvgExportContext context, Brush brush) {
		switch (brush.type) {
			case 0:
				ValueObject solidBrush = (ValueObject) brush;
				formatter.startObject("SolidColorBrush");
				final DrColor cr = solidBrush.value;
				formatter.putHexColor("Color", cr);
				formatter.endObject(false);
				break;
			case 1: {
				// hatch pattern -> image brush
				HatchBrush hb = (HatchBrush) brush;
				byte[] bytes = HatchPatterns.getMask(hb);
				BrushWriter.writeImageBrush(formatter, context, bytes, null, Rect2.EMPTY, 0, null);
				break;
			}
			case 2: {
				// image brush
				ImageShape glyphRun = (ImageShape) brush;
				writeFontGlyph(formatter, context, glyphRun);
				break;
			}
			case 3: {
				// linear gradient brush
				final RectangleShape gradient = (RectangleShape) brush;
				// The gradient runs horizontally along the top edge of its rectangle, in absolute
				// coordinates, and repeats beyond its ends.
				formatter.startObject("LinearGradientBrush");

				formatter.putString("MappingMode", "Absolute");

				// START
				formatter.putPoint("StartPoint", gradient.rectangle.x, gradient.rectangle.y);

				// END
				formatter.putPoint("EndPoint", gradient.rectangle.getRight(), gradient.rectangle.y);

				// use repeat mode
				formatter.putString("SpreadMethod", "Repeat");

				// Transform
				if (gradient.getTransform() != null) {
					formatter.putTransform("Transform", gradient.getTransform());
				}

				// The two endObject calls after the stops close the stop list and then the brush.
				formatter.startObject("LinearGradientBrush.GradientStops");
				{
					if (gradient.points == null) {
						// two colours from start to end
						BrushWriter.writeGradientStop(formatter, gradient.strokeColor, 0.0F);
						BrushWriter.writeGradientStop(formatter, gradient.fillColor, 1.0F);
					} else {
						// Each entry passes its alignment and indent in the slots the two-colour
						// case fills with a colour and an offset.
						for (ParagraphFormat gs : gradient.points) {
							BrushWriter.writeGradientStop(formatter, gs.alignment, gs.indent);
						}
					}
				}
				formatter.endObject(false);
				formatter.endObject(false);
				break;
			}
			case 4: {
				ObjectArrayNode pathBrush = (ObjectArrayNode) brush;
				final ImageShape shape = Strings.toImageShape(pathBrush);
				writeFontGlyph(formatter, context, shape);
				break;
			}
			default:
				throw new UnsupportedOperationException("Unsupported brush type.");
		}
	}

    /**
     * Upper bound for values that resolveState and applyOffsetDelta keep; results outside 0 to
     * MAX_VALUE fail or are corrected.
     */
    static final long MAX_VALUE = 3155378975999999999L;
    /**
     * Largest offset magnitude that the 0x800 path of resolveState accepts.
     */
    static final long OFFSET_BOUND = 504000000000L;

    /**
     * Settles state.value against its offset according to mode bits 0x10, 0x20, 0x40 and 0x80 and
     * state flags 0x100 (offset known), 0x200 and 0x800; it may replace value and offset, and
     * returns false when the result leaves 0 to MAX_VALUE.
     */
    public static boolean resolveState(ParseCursor.FieldState state, int mode, boolean useNow) {
        int flags = state.flags;
        // With 0x800 a missing offset comes from mode 0x40 (zero) or from ZoneResolver; the
        // shifted value and the offset must both be in range.
        if ((flags & 0x800) != 0) {
            if ((flags & 0x100) == 0) {
                state.offset = ((mode & 0x40) != 0) ? TimeOffset.ZERO : ZoneResolver.resolve(state.value);
            }
            long offsetMs = state.offset.value;
            long localMs = state.value.epochMillis() - offsetMs;
            if (localMs >= 0 && localMs <= MAX_VALUE
                    && offsetMs >= -OFFSET_BOUND && offsetMs <= OFFSET_BOUND) {
                // Mode 0x10 stores the value minus the offset with kind 1 and a zero offset; a
                // resolved rather than given offset goes through applyOffsetDelta, which also
                // wraps negative results by a day.
                if ((mode & 0x10) != 0) {
                    if ((state.flags & 0x100) == 0 && (mode & 0x40) == 0) {
                        Boolean r = applyOffsetDelta(state);
                        state.offset = TimeOffset.ZERO;
                        return r;
                    }
                    state.value = new CalendarSource(localMs, 1);
                    state.offset = TimeOffset.ZERO;
                }
                return true;
            }
            return false;
        }
        // Without 0x800 and an offset: 0x20 alone adjusts with kind 2 and stops, 0x20 with 0x10
        // takes the zone offset and goes on; without 0x20, mode 0x40 is needed to continue, 0x40
        // with 0x10 adjusts with kind 1, and 0x40 alone assumes a zero offset.
        if ((flags & 0x100) == 0) {
            if ((mode & 0x20) != 0) {
                if ((mode & 0x10) == 0) {
                    state.value = CalendarSource.adjust(state.value, 2);
                    return true;
                }
                state.flags = flags | 0x100;
                state.offset = ZoneResolver.resolve(state.value);
            } else {
                if ((mode & 0x40) == 0) return true;
                if ((mode & 0x10) != 0) {
                    state.value = CalendarSource.adjust(state.value, 1);
                    return true;
                }
                state.flags = flags | 0x100;
                state.offset = TimeOffset.ZERO;
            }
        }
        // Mode 0x80 with flag 0x200, which is set together with a zero offset, ends with a kind 1
        // adjust.
        if ((mode & 0x80) != 0 && (state.flags & 0x200) != 0) {
            state.value = CalendarSource.adjust(state.value, 1);
            return true;
        }
        if ((mode & 0x10) != 0) {
            return applyOffsetDelta(state);
        }
        // Mode 0 keeps the value as parsed.
        if (mode == 0) return true;
        long raw = state.value.epochMillis();
        long epochMs;
        Boolean success;
        // A value below one day's ticks holds only a time; it moves by the difference between the
        // given offset and the zone offset of now (when useNow) or of the value, wrapping forward
        // a day if negative. A given offset of two hours against a zone offset of one hour moves
        // the time back one hour.
        if (raw < CalendarSource.TICKS_PER_DAY) {
            CalendarSource current = useNow ? CalendarSource.now() : state.value;
            TimeOffset current2 = ZoneResolver.resolve(current);
            epochMs = raw - state.offset.value + current2.value;
            if (epochMs < 0) epochMs += CalendarSource.TICKS_PER_DAY;
        } else {
            // Other values subtract the given offset; if that leaves the range, the zone offset of
            // the value is added back.
            epochMs = raw - state.offset.value;
            if (epochMs < 0 || epochMs > MAX_VALUE) {
                epochMs += ZoneResolver.resolve(state.value).value;
            }
        }
        // Out-of-range results leave CalendarSource.EMPTY and report false.
        if (epochMs >= 0 && epochMs <= MAX_VALUE) {
            state.value = new CalendarSource(epochMs, 2);
            success = Boolean.TRUE;
        } else {
            state.value = CalendarSource.EMPTY;
            success = Boolean.FALSE;
        }
        return success;
    }

    /**
     * EMU to points at 12700 per point: 25400 gives 2.
     */
    public static Rect2 toPoints(Rect2 emu) {
        return new Rect2((float) (emu.left / 12700.0),
                (float) (emu.top / 12700.0),
                (float) (emu.width / 12700.0),
                (float) (emu.height / 12700.0));
    }

    /**
     * Subtracts the offset, wraps a negative result forward by one day and stores it with kind 1;
     * a result still out of range leaves state untouched and returns false.
     */
    public static boolean applyOffsetDelta(ParseCursor.FieldState state) {
        long delta = state.value.epochMillis() - state.offset.value;
        if (delta < 0) delta += CalendarSource.TICKS_PER_DAY;
        if (delta >= 0 && delta <= MAX_VALUE) {
            state.value = new CalendarSource(delta, 1);
            return true;
        }
        return false;
    }

    /**
     * Matches one pattern element, chosen by the character pattern.nextChar returns, against input
     * and stores the result in state or in the static ParseOptions; true lets the caller move on,
     * false fails the whole pattern. Repeat counts come from pattern.count.
     */
    public static boolean parseField(ParseCursor input, ParseCursor pattern, ParseCursor.ParseOptions options,
            LocaleDateFormats formats, ParseCursor.FieldState state) {
        char pc = pattern.nextChar();
        int idx;
        switch (pc) {
            // A '%' passes only when another character follows it that is not a second '%'.
            case '%':
                return pattern.pos < pattern.text.length() - 1
                        && pattern.text.charAt(pattern.pos + 1) != '%';
            // d or dd reads one or two digits into day; ddd and longer match weekday names, short
            // or full, with indexes 0 to 6.
            case 'd': {
                int count = pattern.count();
                if (count <= 2) {
                    idx = parseCount(input, count);
                    if (idx == -1) {
                        // With retryOnMiss the same read is tried once more.
                        if (!ParseCursor.ParseOptions.retryOnMiss) return false;
                        idx = parseCount(input, count);
                        if (idx == -1) return false;
                    }
                    if (defaultIfUnset(state.day, idx) == -1) return false;
                } else {
                    int bestLen = 0;
                    if (count == 3) {
                        idx = -1;
                        if (input.hasNext()) {
                            // Each weekday name is tried and the longest match wins, so a full
                            // name beats a shorter name that is its prefix.
                            for (int di = 0; di <= 6; di++) {
                                int len = input.matchLongest(formats.getShortWeekday(di), false);
                                if (len > bestLen) {
                                    bestLen = len;
                                    idx = di;
                                }
                            }
                        }
                        if (idx >= 0) input.pos = bestLen - 1 + input.pos;
                        if (idx == -1) return false;
                    } else {
                        idx = -1;
                        if (input.hasNext()) {
                            for (int di = 0; di <= 6; di++) {
                                String name = formats.getWeekday(di);
                                int nameLen = input.matchLongest(name, false);
                                if (nameLen > bestLen) {
                                    bestLen = nameLen;
                                    idx = di;
                                }
                            }
                        }
                        if (idx >= 0) input.pos = bestLen - 1 + input.pos;
                        if (idx == -1) return false;
                    }
                    if (defaultIfUnset(ParseCursor.ParseOptions.calendarId, idx) == -1) return false;
                }
                // a weekday name leaves the day of month at 0
                state.day = count <= 2 ? idx : 0;
                return true;
            }
            // M or MM reads digits; MMM and longer match month names 1 to 12, or 13 when the
            // locale has a thirteenth name, and mark the month as a name with flag 0x400.
            case 'M': {
                int idx2;
                int count = pattern.count();
                if (count <= 2) {
                    idx2 = parseCount(input, count);
                    if (idx2 == -1) {
                        if (!ParseCursor.ParseOptions.retryOnMiss) return false;
                        idx2 = parseCount(input, count);
                        if (idx2 == -1) return false;
                    }
                } else {
                    int bestLen2 = 0;
                    if (count == 3) {
                        idx2 = -1;
                        if (input.hasNext()) {
                            int maxMonth = formats.getMonthName(13).length() != 0 ? 13 : 12;
                            for (int mi = 1; mi <= maxMonth; mi++) {
                                int len2 = input.matchLongest(formats.getShortMonthName(mi), false);
                                if (len2 != -1 && len2 > bestLen2) {
                                    bestLen2 = len2;
                                    idx2 = mi;
                                }
                            }
                        }
                        if (idx2 > 0) input.pos = bestLen2 - 1 + input.pos;
                        if (idx2 == -1) return false;
                    } else {
                        idx2 = -1;
                        if (input.hasNext()) {
                            int maxMonth2 = formats.getMonthName(13).length() != 0 ? 13 : 12;
                            bestLen2 = 0;
                            for (int mi2 = 1; mi2 <= maxMonth2; mi2++) {
                                int nameLen2 = input.matchLongest(formats.getMonthName(mi2), false);
                                if (nameLen2 > bestLen2) {
                                    bestLen2 = nameLen2;
                                    idx2 = mi2;
                                }
                            }
                        }
                        if (idx2 > 0) input.pos = bestLen2 - 1 + input.pos;
                        if (idx2 == -1) return false;
                    }
                    state.flags |= 0x400;
                }
                if (defaultIfUnset(state.month, idx2) == -1) return false;
                state.month = idx2;
                return true;
            }
            // f and F read count digits, at most seven, as a fraction: ff on 57 gives 0.57. With
            // fewer digits the value is -1, which fails for f and is kept for F, later made 0 by
            // applyDefaults; a second fraction must equal the first.
            case 'F':
            case 'f': {
                int count = pattern.count();
                double val = -1.0;
                if (count <= 7) {
                    if (input.nextIsDigit()) {
                        int i = count;
                        val = input.digitValue();
                        int fi = 1;
                        while (fi < i) {
                            if (input.nextIsDigit()) {
                                val = val * 10.0 + input.digitValue();
                                fi++;
                            } else {
                                // A non-digit is given back and the loop ends with fi as the digit
                                // count.
                                input.pos--;
                                i = fi;
                            }
                        }
                        if (fi == count) {
                            val /= Math.pow(10.0, fi);
                        } else {
                            val = -1.0;
                        }
                    } else {
                        input.pos--;
                    }
                    if (val == -1.0 && pc == 'f') return false;
                    if (state.fraction < 0.0) {
                        state.fraction = val;
                    } else if (val != state.fraction) {
                        return false;
                    }
                    state.fraction = val;
                    return true;
                }
                return false;
            }
            // m and s read one or two digits, mm and ss exactly two.
            case 'm':
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.minute, idx) == -1) return false;
                state.minute = idx;
                return true;
            case 's':
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.second, idx) == -1) return false;
                state.second = idx;
                return true;
            // y reads one to four digits when the locale has the calendar flag; otherwise it reads
            // by count, and y or yy also marks the year for two-digit expansion in
            // resolveFontSpec.
            case 'y': {
                int count = pattern.count();
                if (formats.hasCalendarFlag()) {
                    idx = parseDigits(input, 1, 4);
                } else {
                    if (count <= 2) ParseCursor.ParseOptions.twoDigitYear = true;
                    idx = parseCount(input, count);
                }
                if (idx == -1 && ParseCursor.ParseOptions.retryOnMiss) idx = parseCount(input, count);
                if (idx == -1) return false;
                if (defaultIfUnset(state.year, idx) == -1) return false;
                state.year = idx;
                return true;
            }
            // g tries each era's abbreviation, then its full name, and stores the first that
            // matches; no match stores -1 and fails.
            case 'g': {
                idx = -1;
                pattern.count();
                if (input.hasNext()) {
                    String[] eras = formats.symbols.getEras();
                    if (eras != null) {
                        for (int ei = 0; ei < eras.length; ei++) {
                            String abbr = formats.getEra(ei);
                            if (!input.matchText(abbr)) {
                                abbr = LocaleDateFormats.getEraName(ei);
                                if (!input.matchText(abbr)) continue;
                            }
                            idx = ei;
                            input.pos = abbr.length() - 1 + input.pos;
                            break;
                        }
                    }
                }
                state.era = idx;
                return idx != -1;
            }
            // z reads a signed offset in the form that the count selects; see parseOffsetFields.
            case 'z': {
                TimeOffset zoneOffset = parseOffsetFields(input, pattern.count());
                if (zoneOffset == null) return false;
                if ((state.flags & 0x100) != 0 && zoneOffset != state.offset) return false;
                state.offset = zoneOffset;
                state.flags |= 0x100;
                return true;
            }
            // K takes 'Z' as a zero offset, a sign as an offset with minutes, and anything else as
            // no offset at all.
            case 'K':
                if (!input.matchChar('Z')) {
                    if (!(input.matchChar('+') || input.matchChar('-'))) return true;
                    input.pos--;
                    TimeOffset off = parseOffsetFields(input, 3);
                    if (off == null) return false;
                    if ((state.flags & 0x100) != 0 && off != state.offset) return false;
                    state.offset = off;
                    state.flags |= 0x100;
                    return true;
                }
                if ((state.flags & 0x100) != 0 && state.offset != TimeOffset.ZERO) return false;
                state.flags |= 0x100;
                state.offset = new TimeOffset(0L);
                state.flags |= 0x200;
                return true;
            // h and H read the hour; h also marks a 12-hour clock so resolveFontSpec converts it
            // with the designator.
            case 'h':
                ParseCursor.ParseOptions.twelveHour = true;
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.hour, idx) == -1) return false;
                break;
            case 'H':
                idx = parseCount(input, pattern.count() < 2 ? 1 : 2);
                if (idx == -1) return false;
                if (defaultIfUnset(state.hour, idx) == -1) return false;
                break;
            // t reads the first letter of a designator, tt the whole one; an empty designator is
            // the default, and a designator already read must agree.
            case 't':
                if (pattern.count() == 1) {
                    idx = -1;
                    if (input.hasNext()) {
                        if (input.nextChar() == formats.amDesignator.charAt(0)) {
                            idx = 0;
                        } else if (input.nextChar() == formats.pmDesignator.charAt(0)) {
                            idx = 1;
                        }
                    }
                    if (idx == -1) return false;
                } else {
                    idx = formats.amDesignator.length() == 0 ? 0 : -1;
                    if (formats.pmDesignator.length() == 0) idx = 1;
                    if (input.hasNext()) {
                        String amm = formats.amDesignator;
                        if (amm.length() > 0 && input.matchText(amm)) {
                            input.pos = amm.length() - 1 + input.pos;
                            idx = 0;
                        } else {
                            String pmm = formats.pmDesignator;
                            if (pmm.length() > 0 && input.matchText(pmm)) {
                                input.pos = pmm.length() - 1 + input.pos;
                                idx = 1;
                            } else {
                                input.pos--;
                            }
                        }
                    }
                    if (idx == -1) return false;
                }
                if (ParseCursor.ParseOptions.amPm == -1) {
                    ParseCursor.ParseOptions.amPm = idx;
                    return true;
                }
                return ParseCursor.ParseOptions.amPm == idx;
            // Z sets a zero offset and then needs GMT or Z as a whole word in the input.
            case 'Z':
                if ((state.flags & 0x100) != 0 && state.offset != TimeOffset.ZERO) return false;
                state.flags |= 0x100;
                state.offset = new TimeOffset(0L);
                state.flags |= 0x200;
                input.pos++;
                if (!(matchKeyword(input, "GMT") || matchKeyword(input, "Z"))) return false;
                input.pos--;
                return true;
            // The separators come from static LocaleDateFormats fields, not from formats.
            case ':':
                if (!input.matchChar(LocaleDateFormats.timeSeparator.charAt(0))) return false;
                return true;
            case '/':
                if (!input.matchChar(LocaleDateFormats.dateSeparator.charAt(0))) return false;
                return true;
            // A missing '.' in the input is still accepted when an F element follows, which is
            // then skipped, so an optional fraction may be left out with its point.
            case '.':
                if (!input.matchChar(pc)) {
                    if (pattern.hasNext() && pattern.matchChar('F')) {
                        pattern.count();
                        return true;
                    }
                    return false;
                }
                return true;
            // A backslash makes the next pattern character a literal.
            case '\\':
                return pattern.hasNext() && input.matchChar(pattern.nextChar());
            case '"':
            case '\'': {
                StringBuilder sb = new StringBuilder();
                String text = pattern.text;
                int start = pattern.pos;
                int end = start + 1;
                char quote = text.charAt(start);
                // length of the quoted literal including both quotes, or -1 if it is not closed
                int escLen = -1;
                while (end < text.length()) {
                    char ch = text.charAt(end++);
                    if (ch == quote) {
                        escLen = end - start;
                        break;
                    }
                    if (ch == '\\') {
                        // a backslash takes the next character literally; a trailing one fails
                        if (end >= text.length()) break;
                        sb.append(text.charAt(end++));
                    } else {
                        sb.append(ch);
                    }
                }
                if (escLen == -1) return false;
                pattern.pos += escLen - 1;
                String escaped = sb.toString();
                // Spaces in the literal match any run of spaces when inner spaces are allowed.
                for (int cp = 0; cp < escaped.length(); cp++) {
                    if (escaped.charAt(cp) == ' ' && ParseCursor.ParseOptions.allowInnerWhite) {
                        input.skipSpaces();
                    } else if (!input.matchChar(escaped.charAt(cp))) {
                        return false;
                    }
                }
                // A quoted GMT or Z sets a zero offset only under the flags that the R and u
                // patterns raise in resolveFontSpec.
                if ((state.flags & 0x800) != 0
                        && (((state.flags & 0x2000) != 0 && "GMT".equals(escaped))
                                || ((state.flags & 0x4000) != 0 && "Z".equals(escaped)))) {
                    state.flags = state.flags | 0x100;
                    state.offset = TimeOffset.ZERO;
                }
                return true;
            }
            // A pattern space the input lacks is skipped when trailing spaces are allowed and more
            // pattern follows, by matching the next element right away.
            case ' ':
                if (!ParseCursor.ParseOptions.allowInnerWhite && !input.matchChar(pc)) {
                    if (ParseCursor.ParseOptions.allowTrailingWhite && pattern.hasNext()) {
                        return parseField(input, pattern, options, formats, state);
                    }
                    return false;
                }
                return true;
            default:
                // GMT in the pattern sets a zero offset and steps over the word in the pattern; in
                // the input only the character 'G' is matched here.
                if (pattern.matchText("GMT")) {
                    pattern.pos += "GMT".length() - 1;
                    state.flags |= 0x100;
                    state.offset = TimeOffset.ZERO;
                    if (input.matchChar("GMT".charAt(0))) return true;
                    return false;
                }
                if (input.matchChar(pc)) return true;
                return false;
        }
        // Only h and H reach this point, by break.
        state.hour = idx;
        return true;
    }

    /**
     * Finds the first three y/M/d fields outside quotes in shortDatePattern, or in longDatePattern
     * for the ka-GE locale. It returns 0 for y-M-d, 1 for M-d-y, 2 for d-M-y, 3 for y-d-M and -1
     * for any other order.
     */
    public static int detectFieldOrder(LocaleDateFormats formats) {
        String pat = formats.shortDatePattern;
        if ("ka".equals(formats.locale.getLanguage()) && "GE".equals(formats.locale.getCountry())) {
            pat = formats.longDatePattern;
        }
        int yearPos = -1;
        int monthPos = -1;
        int dayPos = -1;
        boolean quoted = false;
        int fieldCount = 0;
        // Stops after three fields; a d run longer than two, a weekday name, is skipped and not
        // counted. For M/d/yyyy the positions are month 0, day 1, year 2, giving 1.
        for (int cp = 0; cp < pat.length() && fieldCount < 3; cp++) {
            char cc = pat.charAt(cp);
            // A quote toggles the quoted state and is itself skipped.
            if (cc == '\'' || cc == '\"') quoted = !quoted;
            if (quoted) continue;
            if (cc != 'y') {
                if (cc != 'M') {
                    if (cc != 'd') continue;
                    int len = 1;
                    while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'd') {
                        len++;
                        cp++;
                    }
                    if (len > 2) continue;
                    dayPos = fieldCount;
                } else {
                    monthPos = fieldCount;
                    while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'M') {
                        cp++;
                    }
                }
            } else {
                yearPos = fieldCount;
                while (cp + 1 < pat.length() && pat.charAt(cp + 1) == 'y') {
                    cp++;
                }
            }
            fieldCount++;
        }
        if (yearPos == 0 && monthPos == 1 && dayPos == 2) return 0;
        if (monthPos == 0 && dayPos == 1 && yearPos == 2) return 1;
        if (dayPos == 0 && monthPos == 1 && yearPos == 2) return 2;
        if (yearPos == 0 && dayPos == 1 && monthPos == 2) return 3;
        return -1;
    }

   // Static helpers: carry-less arithmetic on binary-field limbs, unit conversions,
   // sample packing and parsing of date fields.
   public static  long unpackLong(long packed) {
      // Passes the low and high 32-bit halves, each as an int, to Strings.packPair.
      return Strings.packPair((int) packed, (int) (packed >>> 32));
   }

   public static  boolean isZero(long value) {
      return value == 0L;
   }

   /**
    * Static, so every caller shares one count.
    */
   private static int checkpointCalls;

   // Checkpoint of long layout loops: every interval-th call stops the work when the thread
   // has been interrupted.
   public static void checkpoint(int interval) {
      // With an interval of 100, the 100th, 200th and later multiples check for interruption.
      if (++checkpointCalls % interval == 0) {
         app.render.ChartWriter.checkInterrupted();
      }
   }

   /**
    * EMU to pixels at 96 per inch: 12700 gives one point, about 1.33 pixels.
    */
   public static  float scaleFromInt(int value) {
      return (float)DateParseHelper.pointsToPixels((double)value / 12700.0D);
   }

   /**
    * 1270 gives 2.
    */
   public static  int toScaled635(int value) {
      return MathUtil.toInt((double)value / 635.0D);
   }

   /**
    * Points to EMU: 2 gives 25400.
    */
   public static  int toScaledUnits(int value) {
      return MathUtil.toInt((double)value * 12700.0D);
   }

   /**
    * The physical size in EMU of an extent of a placeable metafile, at its 1440 units per inch
    * (twips); 1440 gives 914400, one inch.
    */
   public static  int extentToDpi(int extent) {
      return toEmu(twipsToPoints(extent));
   }

   // Twips to layout units (thousandths of a point): 144 twips give 7200.
   public static  int convertTwips(int twips) {
      return toMilliseconds(twipsToPoints(twips));
   }

   /**
    * 30 twips give 1.5 points.
    */
   public static  double twipsToPoints(int value) {
      return (double)value / 20.0D;
   }

   // Low word holds the first value, high word the second.
   public static  long packInts(int low, int high) {
      // Masking the low word stops its sign bits from filling the high half: low -1 with high 0
      // gives 0x00000000FFFFFFFF.
      return (long)high << 32 | (long)low & 0xFFFFFFFFL;
   }

   public static  float highFloat(long packed) {
      return Float.intBitsToFloat((int)(packed >>> 32));
   }

   /**
    * Straight-line distance between two packed points, computed in float before the square root.
    */
   public static  float distance(long first, long second) {
      float deltaX = Float.intBitsToFloat((int)first) - Float.intBitsToFloat((int)second);
      float deltaY = highFloat(first) - highFloat(second);
      return (float)Math.sqrt((double)(deltaX * deltaX + deltaY * deltaY));
   }

   /**
    * Passes values to isClockwise as the array source.
    */
   public static  boolean isValidField(long[] values) {
      return isClockwise((LongList2)null, values);
   }

   /**
    * Bounding box of the array's points.
    */
   public static  Rect2 toPolygon(long[] values) {
      return boundingBox((LongList2)null, values);
   }

   /**
    * Reads a sample count and a tail length, expands the marker-compressed samples from
    * source.second, and writes them in blocks of at most 255, each led by the byte 65 and its
    * length, samples as two bytes each after Strings.mapSample; the tail bytes from source.third
    * come last.
    */
   public static  byte[] packSamples(ColorTriple source) {
      int sampleCount = source.reader.readInt();
      int tailLength = source.reader.readInt();
      if (sampleCount < 0) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong sample count ", sampleCount));
      }

      ByteBuffer2 out = new ByteBuffer2(0);

      try {
         CodePageEncoding.getUnicodeEncoding();
         byte[] scratch = new byte[16];
         ColorRef input = source.second;
         // The array starts with at most 256 entries and grows on demand, so a large count read
         // from the data does not allocate everything up front.
         short[] samples = new short[Math.min(sampleCount, 256)];
         int index = 0;

         while(index < sampleCount) {
            // For samples 10 and 20 followed by marker 251 with new sample 30, the list becomes
            // 10, 20, 10, 30, 10.
            short marker = input.readUnsignedByte();
            if (marker == 251) {
               // the sample two places back is repeated around one new sample
               checkRepeat(index, 3, sampleCount);
               samples = ensureCapacity(samples, index + 3, sampleCount);
               short repeated = samples[index - 2];
               samples[index++] = repeated;
               samples[index++] = input.readShort();
               samples[index++] = repeated;
            } else if (marker == 252) {
               // the sample two places back is repeated around two new samples
               checkRepeat(index, 5, sampleCount);
               samples = ensureCapacity(samples, index + 5, sampleCount);
               short repeated = samples[index - 2];
               samples[index++] = repeated;
               samples[index++] = input.readShort();
               samples[index++] = repeated;
               samples[index++] = input.readShort();
               samples[index++] = repeated;
            } else {
               // not a marker: step back so the byte is read as part of the sample
               input.input.stream.seek(input.input.stream.position() - 1L);
               samples = ensureCapacity(samples, index + 1, sampleCount);
               samples[index++] = input.readShort();
            }
         }

         int offset = 0;
         while(offset < sampleCount) {
            // 300 samples give one block of 255 and one of 45.
            int chunk = Math.min(255, sampleCount - offset);
            scratch[0] = 65;
            out.write(scratch, 0, 1);
            scratch[0] = (byte)chunk;
            out.write(scratch, 0, 1);

            for(int written = 0; written < chunk; ++written) {
               short value = (short)Strings.mapSample(samples[offset]);
               // Low byte first, then high byte.
               scratch[0] = (byte)value;
               scratch[1] = (byte)(value >> 8);
               out.write(scratch, 0, 2);
               ++offset;
            }
         }

         byte[] tail = source.third.readBytes(tailLength);
         out.write(tail, 0, tail.length);
         return out.toByteArray();
      } finally {
         out.close();
      }
   }

   /**
    * A repeat needs two earlier samples to copy and room within the count for every sample it
    * writes.
    */
   private static void checkRepeat(int index, int written, int sampleCount) {
      if (index < 2 || sampleCount - index < written) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong repeat marker at sample ", index));
      }
   }

   /**
    * Grows to the larger of required and double the length, never beyond sampleCount: length 256,
    * required 257 and count 1000 give 512.
    */
   private static short[] ensureCapacity(short[] samples, int required, int sampleCount) {
      if (required <= samples.length) {
         return samples;
      }

      long doubled = (long)samples.length * 2L;
      int capacity = (int)Math.min((long)sampleCount, Math.max((long)required, doubled));
      return Arrays.copyOf(samples, capacity);
   }

   // Parses a zone offset such as +5, -05:30 or +0530.
   public static  TimeOffset parseTimeZoneOffset(ParseCursor cursor) {
      // Works on the static ParseCursor.token that peek fills, so the token is only valid until
      // the next peek.
      cursor.peek();
      // The sign must be a one-character token.
      if (ParseCursor.token.length != 1) {
         return null;
      }

      String text = ParseCursor.token.text;
      int start = ParseCursor.token.start;
      int minutes = 0;
      char sign = text.charAt(start);
      if (sign != '+' && sign != '-') {
         return null;
      }

      cursor.consume();
      cursor.peek();
      // Kind 2 is the numeric token.
      if (ParseCursor.token.kind != 2) {
         return null;
      }

      int hours = ParseCursor.token.value;
      int digits = ParseCursor.token.length;
      // One or two digits are hours, optionally followed by ':' and one or two minute digits;
      // three or four digits hold both, so 530 and 0530 both give 5:30.
      if (digits != 1 && digits != 2) {
         if (digits != 3 && digits != 4) {
            return null;
         }

         // hours and minutes written together as one number
         int parsedHours = hours / 100;
         minutes = hours % 100;
         cursor.consume();
         hours = parsedHours;
      } else {
         cursor.consume();
         cursor.peek();
         if (ParseCursor.token.length == 1 && ParseCursor.token.text.charAt(ParseCursor.token.start) == ':') {
            cursor.consume();
            cursor.peek();
            if (ParseCursor.token.kind != 2) {
               return null;
            }

            int minuteDigits = ParseCursor.token.length;
            if (minuteDigits <= 0 || minuteDigits > 2) {
               return null;
            }

            minutes = ParseCursor.token.value;
            cursor.consume();
         }
      }

      // Minutes must be below 60; hours are not limited here.
      if (minutes >= 0 && minutes < 60) {
         TimeOffset offset = new TimeOffset(hours, minutes);
         // A '-' sign negates the whole offset.
         return sign == '-' ? offset.negate() : offset;
      }

      return null;
   }

   /**
    * Pages of 50, rounded up: 101 items need 3, 0 items need 0.
    */
   public static  int pagesForItems(int count) {
      int fullPages = count / 50;
      int partialPage = count % 50 == 0 ? 0 : 1;
      return fullPages + partialPage;
   }

   /**
    * Wraps the points in a node with one child from PathBuilder.ofPoints.
    */
   public static  ContainerNode2 fromBytes(long[] values, boolean flag) {
      ContainerNode2 node = new ContainerNode2();
      node.addChild(PathBuilder.ofPoints(values, false, flag));
      return node;
   }

   /**
    * A closed cardinal curve through count points that start at offset. The array holds the point
    * before the first at offset - 1 and the first two again after the last, so every segment has
    * its neighbours. Each segment becomes a cubic curve whose control points lie tension / 3 of
    * the neighbour chord away from its ends.
    */
   public static  ContainerNode2 gf2MulStore(long[] points, int offset, int count, float tension) {
      // Layout: the first point, then per segment two control points and its end point, 1 + 3 *
      // count entries.
      long[] curve = new long[1 + 3 * count];
      curve[0] = points[offset];
      // Tension 1.5 gives k 0.5.
      float k = tension / 3.0F;
      for (int i = 0; i < count; i++) {
         // Reading offset - 1 needs offset of at least 1, and index offset + count + 1 must exist.
         long prev = points[offset + i - 1];
         long from = points[offset + i];
         long to = points[offset + i + 1];
         long next = points[offset + i + 2];
         curve[3 * i + 1] = packFloats(Float.intBitsToFloat((int) from) + (Float.intBitsToFloat((int) to) - Float.intBitsToFloat((int) prev)) * k,
               highFloat(from) + (highFloat(to) - highFloat(prev)) * k);
         curve[3 * i + 2] = packFloats(Float.intBitsToFloat((int) to) - (Float.intBitsToFloat((int) next) - Float.intBitsToFloat((int) from)) * k,
               highFloat(to) - (highFloat(next) - highFloat(from)) * k);
         curve[3 * i + 3] = to;
      }
      ContainerNode2 node = new ContainerNode2();
      node.addChild(PathBuilder.ofPoints(curve, true, true));
      return node;
   }

   /**
    * 3 gives 3000.
    */
   public static  int toMillis(int seconds) {
      return MathUtil.toInt((double)(seconds * 1000));
   }

   public static  double pointsToUnits(double first, double second) {
      return Helpers.divMulDiv(first, second, 72.0D, 2.834645669291339D);
   }

   // A packed size in points becomes a packed size in whole pixels, each side at least 1.
   public static  long scaleSize(long size, float scale, float dpi) {
      // 10 by 5 points at scale 1 and 96 dpi give 14 by 7 pixels.
      return packInts(pixelsFromPointsCeil(Float.intBitsToFloat((int)size) * scale, dpi),
            pixelsFromPointsCeil(highFloat(size) * scale, dpi));
   }

   /**
    * Size times scale in points to pixels at dpi, rounded up and at least minimum: 10, 1, 96, 1
    * gives 14.
    */
   public static  int scaledPixels(float size, float scale, double dpi, int minimum) {
      if (scale <= 0.0F) {
         throw new IllegalArgumentException("Parameter name: scale");
      }
      if (dpi <= 0.0D) {
         throw new IllegalArgumentException("Parameter name: dpi");
      }

      double scaledSize = (double)(size * scale);
      return Math.max((int)Math.ceil(scaledSize / 72.0D * dpi), minimum);
   }

   // Approximates the curve length by summing ten straight segments.
   public static  double curveLength(long start, long control1, long control2, long end) {
      // Eleven evaluations at t = 0, 0.1, ..., 1 give the ten chords that are summed.
      long previous = cubicBezierPoint(start, control1, control2, end, 0.0F);
      double length = 0.0D;

      for(int step = 1; step <= 10; ++step) {
         float t = (float)step / 10.0F;
         long current = cubicBezierPoint(start, control1, control2, end, t);
         double deltaXSquared = Math.pow((double)(Float.intBitsToFloat((int)previous) - Float.intBitsToFloat((int)current)), 2.0D);
         length += Math.sqrt(deltaXSquared + Math.pow((double)(highFloat(previous) - highFloat(current)), 2.0D));
         previous = current;
      }

      return length;
   }

   // Reads between minDigits and maxDigits decimal digits; returns -1 and restores the position if too few.
   public static  int parseDigits(ParseCursor cursor, int minDigits, int maxDigits) {
      // On "123" with 1 and 2 it returns 12 and stops after two digits; with a minimum of 3 on
      // "12" it returns -1 and restores the start position.
      int start = cursor.pos;
      int count = 0;

      int value;
      for(value = 0; count < maxDigits; ++count) {
         if (!cursor.nextIsDigit()) {
            // nextIsDigit has gone past a non-digit, which is given back.
            --cursor.pos;
            break;
         }

         value = value * 10 + cursor.digitValue();
      }

      if (count < minDigits) {
         cursor.pos = start;
         return -1;
      } else {
         return value;
      }
   }

   /**
    * Years below 100 land in the 2000s: 7 gives 2007 and 99 gives 2099; larger years pass
    * unchanged and negative ones throw.
    */
   public static  int expandYear(int year) {
      if (year < 0) {
         throw new IllegalArgumentException(Helpers.concatInt("wrong year ", year));
      } else {
         return year < 100 ? (20 - (year > 99 ? 1 : 0)) * 100 + year : year;
      }
   }

   public static  int expandYearIfShort(int year) {
      return year < 100 ? expandYear(year) : year;
   }

   /**
    * Returns fallback only when value is -1, so -1 back means both were unset.
    */
   public static  int defaultIfUnset(int value, int fallback) {
      if (value == -1) {
         value = fallback;
      }

      return value;
   }

   public static  void initFromDefault(ParseCursor.FieldState state) {
      // Sets only the year, from CalendarSource.getInstance().getValue(); month and day stay as
      // they are.
      state.year = CalendarSource.getInstance().getValue();
   }

   /**
    * XORs words 0 to 3; result may be the same array as an input, since each word is read before
    * it is written.
    */
   public static  void xorField4(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
   }

   /**
    * XORs words 0 to 6.
    */
   public static  void xorField6(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
   }

   /**
    * XORs words 0 to 7.
    */
   public static  void xorField7(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
      result[7] = first[7] ^ second[7];
   }

   /**
    * XORs words 0 to 7.
    */
   public static  void xorField8(long[] first, long[] second, long[] result) {
      result[0] = first[0] ^ second[0];
      result[1] = first[1] ^ second[1];
      result[2] = first[2] ^ second[2];
      result[3] = first[3] ^ second[3];
      result[4] = first[4] ^ second[4];
      result[5] = first[5] ^ second[5];
      result[6] = first[6] ^ second[6];
      result[7] = first[7] ^ second[7];
   }

   // Squaring in a binary field: each limb's bits are spread into two limbs.
   public static  void squareField(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      // The top word's low half spreads into word 6 and its high half into word 7, masked to 32
      // bits, so the square fills eight words.
      long top = source[3];
      target[6] = Strings.spreadInt((int)top);
      target[7] = Strings.spreadHalf((int)(top >>> 32)) & 4294967295L;
   }

   /**
    * Computes the same eight words as squareField.
    */
   public static  void squareFieldAlt(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      long top = source[3];
      target[6] = Strings.spreadInt((int)top);
      target[7] = Strings.spreadHalf((int)(top >>> 32)) & 4294967295L;
   }

   public static  void squareField7(long[] source, long[] target) {
      // Six full words spread into words 0 to 11 and the low half of word 6 into word 12, the
      // thirteen words gf2ReduceWide13 expects.
      for(int index = 0; index < 6; ++index) {
         Strings.spreadBits(source[index], target, index << 1);
      }

      target[12] = Strings.spreadInt((int)source[6]);
   }

   /**
    * Three words spread into six, and only bit 0 of word 3 is kept, which squares to bit 0 of word
    * 6; the seven words fit gf2ReduceWide7.
    */
   public static  void squareFieldLow(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
      Strings.spreadBits(source[2], target, 4);
      target[6] = source[3] & 1L;
   }

   /**
    * Two words spread into four.
    */
   public static  void squareField2(long[] source, long[] target) {
      Strings.spreadBits(source[0], target, 0);
      Strings.spreadBits(source[1], target, 2);
   }

   // Squares the value the given number of times, reducing after each step.
   public static  void squareRepeated4(long[] source, int times, long[] target) {
      // One squaring happens even when times is zero or less.
      long[] wide = new long[4];
      squareField2(source, wide);

      while(true) {
         gf2ReduceWide4(wide, target);
         if (--times <= 0) {
            return;
         }

         squareField2(target, wide);
      }
   }

   /**
    * Like squareRepeated4, with eight-word squares reduced to 233 bits.
    */
   public static  void squareRepeated8(long[] source, int times, long[] target) {
      long[] wide = new long[8];
      squareField(source, wide);

      while(true) {
         gf2ReduceWideAlt8(wide, target);
         if (--times <= 0) {
            return;
         }

         squareField(target, wide);
      }
   }

   /**
    * The same with squareFieldLow and a reduction to 193 bits.
    */
   public static  void squareRepeated8Alt(long[] source, int times, long[] target) {
      long[] wide = new long[8];
      squareFieldLow(source, wide);

      while(true) {
         gf2ReduceWide7(wide, target);
         if (--times <= 0) {
            return;
         }

         squareFieldLow(target, wide);
      }
   }

   // Multiplies two field elements held as 59-bit limbs and repacks the product into 64-bit words.
   public static  void multiplyField(long[] first, long[] second, long[] result) {
      // Limbs are 59 bits; result must start zeroed and hold 14 words, because products are XORed
      // into it.
      long[] firstLimbs = new long[7];
      long[] secondLimbs = new long[7];
      gf2ReduceLimbs7x59(first, firstLimbs);
      gf2ReduceLimbs7x59(second, secondLimbs);

      for(int row = 0; row < 7; ++row) {
         long multiplier = secondLimbs[row];
         // table[k] is the carry-less product of multiplier and k for k from 0 to 7, so each
         // lookup handles three bits of the operand.
         long[] table = new long[8];
         table[1] = multiplier;
         table[2] = table[1] << 1;
         table[3] = table[2] ^ multiplier;
         table[4] = table[2] << 1;
         table[5] = table[4] ^ multiplier;
         table[6] = table[3] << 1;
         table[7] = table[6] ^ multiplier;

         for(int column = 0; column < 7; ++column) {
            long operand = firstLimbs[column];
            int bits = (int)operand;
            // The lowest six bits come first; the loop then takes six-bit chunks from bit 54 down
            // to bit 6, shifting each partial product into place and collecting bits that cross
            // bit 64 in high.
            long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
            int shift = 54;
            long high = 0L;

            do {
               int chunk = (int)(operand >>> shift);
               long product = table[chunk & 7] ^ table[chunk >>> 3 & 7] << 3;
               low ^= product << shift;
               // A shift by -shift is a shift by 64 - shift in Java, which brings down the bits
               // pushed past the top.
               high ^= product >>> -shift;
               shift -= 6;
            } while(shift > 0);

            int position = row + column;
            // The limb at row + column keeps the low 59 bits; the rest, with high moved up to bit
            // 5, goes to the next limb.
            result[position] ^= low & 0x7FFFFFFFFFFFFFFL;
            result[position + 1] ^= low >>> 59 ^ high << 5;
         }
      }

      long limb0 = result[0];
      long limb1 = result[1];
      long limb2 = result[2];
      long limb3 = result[3];
      long limb4 = result[4];
      long limb5 = result[5];
      long limb6 = result[6];
      long limb7 = result[7];
      long limb8 = result[8];
      long limb9 = result[9];
      long limb10 = result[10];
      long limb11 = result[11];
      long limb12 = result[12];
      long limb13 = result[13];
      // Repacks the fourteen 59-bit limbs into 64-bit words: limb i starts at bit 59 * i, so word
      // 1 takes limb 1 from its bit 5 and limb 2 at bit 54.
      result[0] = limb0 ^ limb1 << 59;
      result[1] = limb1 >>> 5 ^ limb2 << 54;
      result[2] = limb2 >>> 10 ^ limb3 << 49;
      result[3] = limb3 >>> 15 ^ limb4 << 44;
      result[4] = limb4 >>> 20 ^ limb5 << 39;
      result[5] = limb5 >>> 25 ^ limb6 << 34;
      result[6] = limb6 >>> 30 ^ limb7 << 29;
      result[7] = limb7 >>> 35 ^ limb8 << 24;
      result[8] = limb8 >>> 40 ^ limb9 << 19;
      result[9] = limb9 >>> 45 ^ limb10 << 14;
      result[10] = limb10 >>> 50 ^ limb11 << 9;
      result[11] = limb11 >>> 55 ^ limb12 << 4 ^ limb13 << 63;
      result[12] = limb12 >>> 60 ^ limb13 >>> 1;
      result[13] = 0L;
   }

   // Carry-less multiply of two words with a table of multiples, XORed into result[offset..offset+1].
   public static  void multiplyWindowWide(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 36;

      do {
         bits = (int)(operand >>> shift);
         // Chunks of 15 bits take five table lookups, at shifts 36, 21 and 6, after the low six
         // bits.
         long partial = table[bits & 7] ^ table[bits >>> 3 & 7] << 3 ^ table[bits >>> 6 & 7] << 6 ^ table[bits >>> 9 & 7] << 9;
         long product = partial ^ table[bits >>> 12 & 7] << 12;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 15;
      } while(shift > 0);

      // The low 49 bits stay at offset and the rest moves into the next word, matching the 49-bit
      // limbs of gf2ReduceLimbs3x49.
      result[offset] ^= low & 562949953421311L;
      result[offset + 1] ^= low >>> 49 ^ high << 15;
   }

   /**
    * The same method for 60-bit limbs, six bits per round.
    */
   public static  void multiplyWindowLow(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 54;

      do {
         bits = (int)(operand >>> shift);
         long product = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 6;
      } while(shift > 0);

      result[offset] ^= low & 1152921504606846975L;
      int next = offset + 1;
      // corrects the bits lost from the top of the table entries
      result[next] = ((operand & 0x820820820820820L & multiplier << 4 >> 63) >>> 5 ^ high) << 4 ^ low >>> 60 ^ result[next];
   }

   /**
    * The same method for 59-bit limbs.
    */
   public static  void multiplyWindowHigh(long operand, long multiplier, long[] result, int offset) {
      long[] table = new long[8];
      table[1] = multiplier;
      table[2] = table[1] << 1;
      table[3] = table[2] ^ multiplier;
      table[4] = table[2] << 1;
      table[5] = table[4] ^ multiplier;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ multiplier;
      int bits = (int)operand;
      long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
      long high = 0L;
      int shift = 54;

      do {
         bits = (int)(operand >>> shift);
         long product = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
         low ^= product << shift;
         high ^= product >>> -shift;
         shift -= 6;
      } while(shift > 0);

      result[offset] ^= low & 576460752303423487L;
      result[offset + 1] ^= low >>> 59 ^ high << 5;
   }

    // Helpers for GF(2) field arithmetic, point and spline maths, unit conversions,
    // external entity resolution and date/time parsing.
    public static void multiplyGF2Field1(long[] a, long[] b, long[] r) {
        // Multiplies two four-word values split into 60-bit limbs with nine limb products instead
        // of sixteen: four diagonal ones, running XORs, two of XORed limb pairs, another pass,
        // then three of combined limbs, before repacking the eight limbs; r must start at zero.
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs4x60(a, ar);
        gf2ReduceLimbs4x60(b, br);
        multiplyWindowLow(ar[0], br[0], r, 0);
        multiplyWindowLow(ar[1], br[1], r, 1);
        multiplyWindowLow(ar[2], br[2], r, 2);
        multiplyWindowLow(ar[3], br[3], r, 3);
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowLow(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowLow(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowLow(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowLow(a0_2, b0_2, tmp, 0);
        multiplyWindowLow(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        // Limb i starts at bit 60 * i of the repacked words.
        r[0] = s0 ^ s1 << 60;
        r[1] = (s1 >>> 4) ^ (s2 << 56);
        r[2] = (s2 >>> 8) ^ (s3 << 52);
        r[3] = (s3 >>> 12) ^ (s4 << 48);
        r[4] = (s4 >>> 16) ^ (s5 << 44);
        r[5] = (s5 >>> 20) ^ (s6 << 40);
        r[6] = (s6 >>> 24) ^ (s7 << 36);
        r[7] = s7 >>> 28;
    }

    /**
     * The same scheme over 59-bit limbs with multiplyWindowHigh.
     */
    public static void multiplyGF2Field2(long[] a, long[] b, long[] r) {
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs4x59(a, ar);
        gf2ReduceLimbs4x59(b, br);
        multiplyWindowHigh(ar[0], br[0], r, 0);
        multiplyWindowHigh(ar[1], br[1], r, 1);
        multiplyWindowHigh(ar[2], br[2], r, 2);
        multiplyWindowHigh(ar[3], br[3], r, 3);
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowHigh(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowHigh(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowHigh(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowHigh(a0_2, b0_2, tmp, 0);
        multiplyWindowHigh(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        r[0] = s0 ^ s1 << 59;
        r[1] = (s1 >>> 5) ^ (s2 << 54);
        r[2] = (s2 >>> 10) ^ (s3 << 49);
        r[3] = (s3 >>> 15) ^ (s4 << 44);
        r[4] = (s4 >>> 20) ^ (s5 << 39);
        r[5] = (s5 >>> 25) ^ (s6 << 34);
        r[6] = (s6 >>> 30) ^ (s7 << 29);
        r[7] = s7 >>> 35;
    }

    /**
     * The same scheme over 49-bit limbs with multiplyWindowWide; the repack spreads them into
     * seven words and clears word 7.
     */
    public static void multiplyGF2Field3(long[] a, long[] b, long[] r) {
        long[] ar = new long[4];
        long[] br = new long[4];
        gf2ReduceLimbs3x49(a, ar);
        gf2ReduceLimbs3x49(b, br);
        multiplyWindowWide(ar[0], br[0], r, 0);
        multiplyWindowWide(ar[1], br[1], r, 1);
        multiplyWindowWide(ar[2], br[2], r, 2);
        multiplyWindowWide(ar[3], br[3], r, 3);
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowWide(ar[0] ^ ar[1], br[0] ^ br[1], r, 1);
        multiplyWindowWide(ar[2] ^ ar[3], br[2] ^ br[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long a0_2 = ar[0] ^ ar[2];
        long a1_3 = ar[1] ^ ar[3];
        long b0_2 = br[0] ^ br[2];
        long b1_3 = br[1] ^ br[3];
        multiplyWindowWide(a0_2 ^ a1_3, b0_2 ^ b1_3, r, 3);
        long[] tmp = new long[3];
        multiplyWindowWide(a0_2, b0_2, tmp, 0);
        multiplyWindowWide(a1_3, b1_3, tmp, 1);
        long t2 = tmp[0];
        long t3 = tmp[1];
        long t4 = tmp[2];
        r[2] = r[2] ^ t2;
        r[3] = t2 ^ t3 ^ r[3];
        r[4] = r[4] ^ t3 ^ t4;
        r[5] = r[5] ^ t4;
        long s0 = r[0];
        long s1 = r[1];
        long s2 = r[2];
        long s3 = r[3];
        long s4 = r[4];
        long s5 = r[5];
        long s6 = r[6];
        long s7 = r[7];
        r[0] = s0 ^ s1 << 49;
        r[1] = (s1 >>> 15) ^ (s2 << 34);
        r[2] = (s2 >>> 30) ^ (s3 << 19);
        r[3] = (s3 >>> 45) ^ (s4 << 4) ^ (s5 << 53);
        r[4] = (s4 >>> 60) ^ (s6 << 38) ^ (s5 >>> 11);
        r[5] = (s6 >>> 26) ^ (s7 << 23);
        r[6] = s7 >>> 41;
        r[7] = 0L;
    }

    public static void multiplyGF2Field4(long[] a, long[] b, long[] r) {
        // Splits two words into two 57-bit limbs, a1 the low and a0 the next, and multiplies with
        // three products: low, high, and the product of their XORs, from which the middle term
        // follows.
        long aLow = a[0];
        long aMid = a[1];
        long a0 = ((aLow >>> 57) ^ (aMid << 7)) & 0x1FFFFFFFFFFFFFFL;
        long a1 = aLow & 0x1FFFFFFFFFFFFFFL;
        long bLow = b[0];
        long bMid = b[1];
        long b0 = ((bLow >>> 57) ^ (bMid << 7)) & 0x1FFFFFFFFFFFFFFL;
        long b1 = bLow & 0x1FFFFFFFFFFFFFFL;
        long[] s = new long[6];
        gf2MulStore(a1, b1, s, 0);
        gf2MulStore(a0, b0, s, 2);
        gf2MulStore(a1 ^ a0, b1 ^ b0, s, 4);

        long s1 = s[1];
        long s2 = s[2];
        long s4 = s[4];
        long s5 = s[5];
        long s0 = s[0];
        long s3 = s[3];

        long m1 = s1 ^ s2;
        long v0 = s0 ^ s4 ^ m1;
        long v1 = s3 ^ s5 ^ m1;

        // Joins the 57-bit pieces into four 64-bit words.
        r[0] = s0 ^ (v0 << 57);
        r[1] = (v0 >>> 7) ^ (v1 << 50);
        r[2] = (v1 >>> 14) ^ (s3 << 43);
        r[3] = s3 >>> 21;
    }

    /**
     * XORs the product of a and b into eight words of r.
     */
    public static void multiplyAccumulateA(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        multiplyGF2Field1(a, b, prod);
        xorField8(r, prod, r);
    }

    /**
     * XORs the product into eight words of r through xorField7.
     */
    public static void multiplyAccumulateB(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        multiplyGF2Field2(a, b, prod);
        xorField7(r, prod, r);
    }

    /**
     * XORs the product into seven words of r through xorField6.
     */
    public static void multiplyAccumulateC(long[] a, long[] b, long[] r) {
        long[] prod = new long[8];
        multiplyGF2Field3(a, b, prod);
        xorField6(r, prod, r);
    }

    /**
     * Square reduced to 239 bits.
     */
    public static void squareField1(long[] src, long[] dst) {
        long[] exp = new long[8];
        squareField(src, exp);
        gf2ReduceWide8(exp, dst);
    }

    /**
     * Square reduced to 113 bits.
     */
    public static void squareField3(long[] src, long[] dst) {
        long[] exp = new long[4];
        squareField2(src, exp);
        gf2ReduceWide4(exp, dst);
    }

    /**
     * 0.5 gives 18000.
     */
    public static int toArcHundredths(double angle) {
        return MathUtil.toInt(angle * 36000.00000000001);
    }

    /**
     * 2.5 gives 1250.
     */
    public static int toScaled500(double angle) {
        return MathUtil.toInt(angle * 500.0);
    }

    /**
     * The share of max scaled to 1440: 6 of 24 gives 360.
     */
    public static int toMinutesOfDay(double minutes, double max) {
        return MathUtil.toInt(minutes / max * 1440.0);
    }

    /**
     * 1.25 gives 1250.
     */
    public static int toScaledMilli(double angle) {
        return MathUtil.toInt(angle * 1000.0);
    }

    // Clamps to the 16.16 fixed-point range before scaling.
    public static int toFixed16_16(double value) {
        // 1.5 gives 98304; 40000 is clamped first.
        if (value > 32767.99998474121) {
            value = 32767.99998474121;
        } else if (value < -32768.99998474121) {
            value = -32768.99998474121;
        }
        return MathUtil.toInt(value * 65536.0);
    }

    // Thousandths of an arc minute to radians.
    public static double milliArcMinutesToRadians(double value) {
        // 60000 thousandths of an arc minute make one degree: 5400000 gives 90 degrees, π/2.
        return value / 60000.0 * 0.017453292519943295;
    }

    /**
     * 96 pixels per 72 points: 96 gives 72.
     */
    public static double pixelsToPoints(double pixels) {
        return pixels / 96.0 * 72.0;
    }

    /**
     * 72 gives 96.
     */
    public static double pointsToPixels(double points) {
        return points / 72.0 * 96.0;
    }

    /**
     * A fixed tolerance of 0.001, whatever the size of the values.
     */
    public static boolean nearlyEqual(float a, float b) {
        return Math.abs(b - a) < 0.001F;
    }

    /**
     * Transforms the corners and returns their bounding box, so a rotation grows the rectangle.
     */
    public static Rect2 applyTransform(Rect2 r, AffineTransform afa) {
        long[] pts = BrushWriter.getCorners(r);
        afa.transformPoints(pts);
        return boundingBox(null, pts);
    }

    /**
     * Evaluates the cubic Bernstein form per coordinate in double: at t 0.5 the weights are 1/8,
     * 3/8, 3/8 and 1/8.
     */
    public static long cubicBezierPoint(long p0, long c1, long c2, long p1, float t) {
        double oneMinusT = 1.0f - t;
        double omt2 = Math.pow(oneMinusT, 2.0);
        double omt3 = Math.pow(oneMinusT, 3.0);
        double t2 = Math.pow(t, 2.0);
        double t3 = Math.pow(t, 3.0);

        double x = omt3 * (double)Float.intBitsToFloat((int)p0)
                   + 3.0f * t * omt2 * (double)Float.intBitsToFloat((int)c1)
                   + 3.0f * t2 * oneMinusT * (double)Float.intBitsToFloat((int)c2)
                   + t3 * (double)Float.intBitsToFloat((int)p1);

        double y = omt3 * (double)highFloat(p0)
                   + 3.0f * t * omt2 * (double)highFloat(c1)
                   + 3.0f * t2 * oneMinusT * (double)highFloat(c2)
                   + t3 * (double)highFloat(p1);

        return packFloats((float)x, (float)y);
    }

    // Builds cubic segments through the packed points, with control points taken
    // from the neighbouring points scaled by the curvature.
    public static ContainerNode2 smoothSpline(long[] ctrl, int start, int end, float curvature) {
        // end counts segments; handles holds three entries per segment plus the final end point.
        long[] handles = new long[end * 3 + 1];
        int idx = 0;
        int next;
        for (int i = start; i < start + end; i = next) {
            long[] seg = new long[4];
            // The first point of the array stands in as previous when i is 0, and the segment's
            // own end stands in as the point after when none follows.
            int prev = i - 1;
            if (prev < 0) {
                prev = 0;
            }
            next = i + 1;
            int after = i + 2;
            if (after > ctrl.length - 1) {
                after = next;
            }
            long from = ctrl[i];
            long to = ctrl[next];
            long tanStart = packFloats((Float.intBitsToFloat((int) ctrl[next]) - Float.intBitsToFloat((int) ctrl[prev])) * curvature,
                    (highFloat(ctrl[next]) - highFloat(ctrl[prev])) * curvature);
            long tanEnd = packFloats((Float.intBitsToFloat((int) ctrl[after]) - Float.intBitsToFloat((int) ctrl[i])) * curvature,
                    (highFloat(ctrl[after]) - highFloat(ctrl[i])) * curvature);
            float tanStartX = Float.intBitsToFloat((int) tanStart);
            // Control points lie a third of each tangent away from the ends.
            float firstX = (Float.intBitsToFloat((int) from) * 3.0F + tanStartX) / 3.0F;
            float tanStartY = highFloat(tanStart);
            long first = packFloats(firstX, (highFloat(from) * 3.0F + tanStartY) / 3.0F);
            long second = packFloats((Float.intBitsToFloat((int) to) * 3.0F - Float.intBitsToFloat((int) tanEnd)) / 3.0F,
                    (highFloat(to) * 3.0F - highFloat(tanEnd)) / 3.0F);
            seg[0] = from;
            seg[1] = first;
            seg[2] = second;
            seg[3] = to;
            handles[idx++] = seg[0];
            handles[idx++] = seg[1];
            handles[idx++] = seg[2];
            // the end point is overwritten by the next segment's start point
            handles[idx] = seg[3];
        }
        return fromLongs(handles);
    }

    /**
     * Finds the source for an external entity or DTD subset: the base URL falls back from baseUrl
     * to the parent source to UrlUtils.defaultBaseUrl; a lookup result wins, otherwise the system
     * id is resolved against the base and opened. Any throwable is rethrown unchanged.
     */
    public static ParserSource resolveExternalSource(ParserSource source, URL baseUrl, String name, String publicId,
            String systemId, BlockInfo lookup, ReaderConfig config, int mode) {
        try {
            if (baseUrl == null) {
                baseUrl = source.getSourceUrl();
                if (baseUrl == null) {
                    baseUrl = UrlUtils.defaultBaseUrl();
                }
            }
            if (lookup != null) {
                Object resolved = lookup.resolve(systemId, baseUrl.toExternalForm());
                if (resolved != null) {
                    return sourceFrom(source, config, name, mode, resolved);
                }
            }
            // Without a lookup result a system id is required; the message names the entity, or
            // the DTD subset when name is null.
            if (systemId == null) {
                throw new EntityException(new StringBuilder("Can not resolve ")
                        .append(name == null ? "[External DTD subset]" : MessageFormatter.concat("entity '", name, "'"))
                        .append(" without a system id (public id '").append(publicId).append("')").toString());
            }
            return sourceFromUrl(source, config, name, mode, UrlUtils.resolve(systemId, baseUrl), publicId);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a signed offset: modes 1 and 2 read hours only (one or two digits, or exactly two),
     * other modes hours then exactly two minute digits. No sign gives null, while missing digits
     * give TimeOffset.UTC.
     */
    public static TimeOffset parseOffsetFields(ParseCursor cursor, int mode) {
        TimeOffset result = TimeOffset.UTC;
        boolean sign;
        int hours;
        int minutes;

        if (mode != 1 && mode != 2) {
            try {
                sign = parseSign(cursor);
            } catch (Exception e) {
                return null;
            }
            hours = parseCount(cursor, 1);
            if (hours == -1) {
                return result;
            }
            if (cursor.matchChar(':')) {
                minutes = parseCount(cursor, 2);
                if (minutes == -1) {
                    return result;
                }
            } else {
                cursor.pos--;
                minutes = parseCount(cursor, 2);
                if (minutes == -1) {
                    return result;
                }
            }
        } else {
            try {
                sign = parseSign(cursor);
            } catch (Exception e) {
                return null;
            }
            hours = parseCount(cursor, mode);
            if (hours == -1) {
                return result;
            }
            minutes = 0;
        }
        // Minutes of 60 or more keep the UTC result.
        if (minutes >= 0 && minutes < 60) {
            result = new TimeOffset(hours, minutes);
            // A '-' sign, reported as false by parseSign, negates the offset.
            if (!sign) {
                result = result.negate();
            }
        }
        return result;
    }

    /**
     * XORs each byte with 0x50, so applying it twice restores the data.
     */
    public static void maskBytes(byte[] data) {
        for (int i = 0; i < data.length; ++i)
            data[i] = (byte) (data[i] & 0xFF ^ 0x50);
    }

    // Accepts a trailing "#...#" block or a run of NUL characters after the parsed value.
    public static boolean isValidTail(ParseCursor cursor) {
        char ch = cursor.text.charAt(cursor.pos);
        if (ch == '#') {
            boolean hash1 = false;
            boolean hash2 = false;
            // The scan starts at index 0; characters Strings.isAllowedChar rejects may stand only
            // between the two '#', and NUL only after the second.
            for (int m = 0; m < cursor.end; ++m) {
                char c = cursor.text.charAt(m);
                if (c == '#') {
                    if (!hash1) {
                        hash1 = true;
                    } else if (!hash2) {
                        hash2 = true;
                    } else {
                        return false;
                    }
                } else if (c == '\0') {
                    if (!hash2) {
                        return false;
                    }
                } else {
                    if (!Strings.isAllowedChar(c) && (!hash1 || hash2)) {
                        return false;
                    }
                }
            }
            if (!hash2) {
                return false;
            }
            cursor.hasNext();
            return true;
        }
        if (ch != '\0') {
            return false;
        }
        for (int m = cursor.pos; m < cursor.end; ++m) {
            if (cursor.text.charAt(m) != '\0') {
                return false;
            }
        }
        // Moving to the end leaves the caller with no more input.
        cursor.pos = cursor.end;
        return true;
    }

    /**
     * Copies the first three numbers into hour, minute and second, and returns true in every case.
     */
    public static boolean copyState(ParseCursor.FieldState state, ParseCursor.FormatSpec spec) {
        int[] match = spec.numbers;
        state.hour = match[0];
        state.minute = match[1];
        state.second = match[2];
        return true;
    }

    /**
     * Reads "hh:mm[:ss[.fraction]]" with spaces allowed around separators, then an optional 'Z' or
     * signed offset and an optional '#' or NUL tail; the date comes from cfg.year and its first
     * two numbers.
     */
    public static CalendarSource parseTimestamp(ParseCursor.FormatSpec cfg, ParseCursor c, int flags, ParseCursor.FieldState state) {
        c.pos--; // to give back the char read before this call
        c.skipSpaces();
        int hour = parseCount(c, 2);
        if (hour == -1) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        // Minutes need a colon; seconds are optional and default to 0.
        if (!c.matchChar(':')) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        int minute = parseCount(c, 2);
        if (minute == -1) {
            return CalendarSource.INVALID;
        }
        c.skipSpaces();
        int secs;
        double msecs = 0.0;

        // optional seconds and fraction:

        if (c.matchChar(':')) {
            c.skipSpaces();
            secs = parseCount(c, 2);
            if (secs == -1) {
                return CalendarSource.INVALID;
            }
            if (c.matchChar('.')) {
                msecs = parseFraction(c);
                if (msecs == -1.0) {
                    return CalendarSource.INVALID;
                }
                // parseFraction stops on the character after the digits, which is given back.
                c.pos--;
            }
            c.skipSpaces();
        } else {
            msecs = 0.0;
            secs = 0;
        }
        // Anything left after the time must be an offset, a tail or nothing; other text fails.
        if (c.hasNext()) {
            int offchar = c.nextChar();
            if (offchar != '+' && offchar != '-') {
                if (offchar != 'Z' && offchar != 'z') {
                    c.pos--;
                } else {
                    // UTC designator
                    state.flags |= 0x100;
                    state.offset = TimeOffset.UTC;
                    state.flags |= 0x200;
                }
            } else {
                state.flags |= 0x100;
                TimeOffset offset = parseTimeZoneOffset(c);
                if (offset == null) {
                    return CalendarSource.INVALID;
                }
                state.offset = offset;
            }
            c.skipSpaces();
            if (c.matchChar('#')) {
                if (!isValidTail(c)) {
                    return CalendarSource.INVALID;
                }
                c.skipSpaces();
            }
            if (c.matchChar('\0') && !isValidTail(c)) {
                return CalendarSource.INVALID;
            }
            if (c.hasNext()) {
                return CalendarSource.INVALID;
            }
        }
        try {
            // The fraction becomes ticks of 100 ns: 0.5 gives 5,000,000.
            state.value = new CalendarSource(cfg.year, cfg.numbers[0], cfg.numbers[1], hour, minute, secs, (long) state.timeValue)
                    .withFraction(Math.round(msecs * 1E07));
        } catch (Exception e) {
            return CalendarSource.INVALID;
        }
        if (!resolveState(state, flags, false)) {
            return CalendarSource.INVALID;
        }
        return state.value;
    }

    /**
     * Square reduced to 233 bits.
     */
    public static void squareField22(long[] src, long[] dst) {
        long[] tmp = new long[8];
        squareField(src, tmp);
        gf2ReduceWideAlt8(tmp, dst);
    }

    /**
     * Converts both halves of a packed size to whole pixels, each at least 1, and packs them as
     * ints.
     */
    public static long blendSegment(long val1, float val2, double val3) {
        return packInts(
                scaledPixels(
                        Float.intBitsToFloat((int) val1),
                        val2,
                        val3,
                        1
                ),
                scaledPixels(
                        Strings.unpackHighFloat(val1),
                        val2,
                        val3,
                        1
                )
        );
    }

   /**
    * XORs the four-word product from multiplyGF2Field4 into out.
    */
   public static void multiplyInto(long[] a, long[] b, long[] out) {
      long[] tmp = new long[4];
      multiplyGF2Field4(a, b, tmp);
      xorField4(out, tmp, out);
   }

   /**
    * One path child per chunk, in order.
    */
   public static ContainerNode2 buildFromLongs(long[][] chunks, boolean flag) {
      ContainerNode2 container = new ContainerNode2();

      for(long[] chunk : chunks) {
         container.addChild(PathBuilder.ofPoints(chunk, false, flag));
      }

      return container;
   }

   /**
    * Thousandths to units per half: 1500 and -250 give 1.5 and -0.25, packed through
    * Strings.packPoint.
    */
   public static long scaleFixedPoint(long value) {
      float lo = (float)(int)value;
      float hi = (float)(int)(value >>> 32);
      return Strings.packPoint(lo / 1000.0F, hi / 1000.0F);
   }

   // Reads the digits after a decimal point; -1 when there are none.
   public static double parseFraction(ParseCursor pos) {
      double result = 0.0D;
      double scale = 0.1D;
      int count = 0;

      while(pos.hasNext()) {
         int ch = pos.ch;
         if (!ParseCursor.isDigit((char)ch)) {
            break;
         }

         // "25" adds 0.2 and then 0.05, giving 0.25.
         double digit = (double)(ch - 48);
         result += digit * scale;
         scale *= 0.1D;
         ++count;
      }

      return count > 0 ? result : -1.0D;
   }

   // Carry-less multiplication of two words, stored as two words at the offset.
   public static void gf2MulStore(long a, long b, long[] out, int offset) {
      long[] table = new long[8];
      table[1] = b;
      table[2] = b << 1;
      table[3] = table[2] ^ b;
      table[4] = b << 2;
      table[5] = table[4] ^ b;
      table[6] = table[3] << 1;
      table[7] = table[6] ^ b;
      // The low three bits come first, then 9-bit chunks from bit 48 down to bit 3.
      long lo = table[(int)a & 7];
      long hi = 0L;

      int shift;
      for(shift = 48; shift > 0; shift -= 9) {
         long chunk = a >>> shift & 511L;
         long it = table[(int)chunk >>> 0 & 7] ^ table[(int)chunk >>> 3 & 7] << 3 ^ table[(int)chunk >>> 6 & 7] << 6;
         lo ^= it << shift;
         hi ^= it >>> -shift;
      }

      // The product splits at bit 57: the low 57 bits at offset, the rest in the next word.
      out[offset] = lo & 0x1ffffffffffffffL;
      out[offset + 1] = ((a & 0x100804020100800L & b << 7 >> 63) >>> 8 ^ hi) << 7 ^ lo >>> 57;
   }

   /**
    * Points to layout units (EMU), keeping fractions: 1.5 gives 19050.0.
    */
   public static float toUnits(float points) {
      return points * 12700.0F;
   }

   /**
    * 2 gives 25400.
    */
   public static int toEmu(double points) {
      return MathUtil.toInt(points * 12700.0D);
   }

   /**
    * Points to the layout's unit, thousandths of a point (the name the layout code calls it by):
    * 1.5pt gives 1500. DrawingML sizes in EMU take toEmu instead.
    */
   public static int toMilliseconds(double points) {
      return MathUtil.toInt(points * 1000.0D);
   }

   /**
    * Rounds up and never returns less than 1: 0.1 at 96 gives 1.
    */
   public static int pixelsFromPointsCeil(double px, double points) {
      int result = (int)Math.ceil(px / 72.0D * points);
      return Math.max(result, 1);
   }

   /**
    * The same thousandths conversion as scaleFixedPoint, packed with packFloats.
    */
   public static long packFixedPoint(long value) {
      float lo = (float)(int)value;
      float hi = (float)(int)(value >> 32);
      return packFloats(lo / 1000.0F, hi / 1000.0F);
   }

   // A ticket that asks for nothing: the root element with its namespaces, then closed.
   public static void writeEmptyPrintTicket(MarkupWriter writer) {
      writePrintTicketHeader(writer);
      writer.endElement(false);
   }

   /**
    * Opens the root element with version 1 and five namespace prefixes and leaves it open; the
    * caller adds content and closes it with endElement.
    */
   public static void writePrintTicketHeader(MarkupWriter writer) {
      writer.writeYesElement("psf:PrintTicket");
      writer.writeOptionalAttribute("version", "1");
      writer.writeOptionalAttribute("xmlns:psf", "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
      writer.writeOptionalAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      writer.writeOptionalAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
      writer.writeOptionalAttribute("xmlns:ns0000", "http://schemas.microsoft.com/windows/2006/06/printing/printschemakeywords/microsoftxpsdocumentwriter");
      writer.writeOptionalAttribute("xmlns:psk", "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
   }

   /**
    * 1.5 gives 30.
    */
   public static int pointsToTwips(double points) {
      return MathUtil.toInt(points * 20.0D);
   }

   // Reduces a 13-word product to a 409-bit field element of 7 words.
   public static void gf2ReduceWide13(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long x12 = in[12];
      long t7 = x7 ^ x12 >>> 2;
      long x11 = in[11];
      long t6 = x6 ^ (x12 >>> 25 ^ x12 << 62) ^ x11 >>> 2;
      long x10 = in[10];
      long x9 = in[9];
      long x8 = in[8];
      // Bits of the folded word 6 above bit 409 (6 * 64 + 25) carry back to the bottom; word 6
      // keeps 25 bits.
      long carry = t6 >>> 25;
      out[0] = x0 ^ t7 << 39 ^ carry;
      out[1] = carry << 23 ^ (x1 ^ x8 << 39 ^ (t7 >>> 25 ^ t7 << 62));
      out[2] = x2 ^ x9 << 39 ^ (x8 >>> 25 ^ x8 << 62) ^ t7 >>> 2;
      out[3] = x3 ^ x10 << 39 ^ (x9 >>> 25 ^ x9 << 62) ^ x8 >>> 2;
      out[4] = x4 ^ x11 << 39 ^ (x10 >>> 25 ^ x10 << 62) ^ x9 >>> 2;
      out[5] = x5 ^ x12 << 39 ^ (x11 >>> 25 ^ x11 << 62) ^ x10 >>> 2;
      out[6] = t6 & 0x1ffffffL;
   }

   /**
    * Rounds to a whole count of half points: 10.3 gives 21.
    */
   public static int toHalfPoints(double points) {
      return (int)Math.round(points * 2.0D);
   }

   /**
    * Full product, then reduction to 409 bits.
    */
   public static void gf2MulReduce13(long[] a, long[] b, long[] out) {
      long[] tmp = new long[14];
      multiplyField(a, b, tmp);
      gf2ReduceWide13(tmp, out);
   }

   /**
    * A diagram length in millimetres to whole EMUs, 36000 per millimetre: 2.5 becomes 90000.
    */
   public static float normalize(float millimeters) {
      return MathUtil.toInt(millimeters * 36000.0);
   }

   public static int mmToTwips(double millimeters) {
      return MathUtil.toInt(millimeters * 56.69291338582678D);
   }

   public static boolean isDistanceLessThan(long a, long b, float threshold) {
      return distance(a, b) < threshold;
   }

   public static int pointsToMicrometers(double sizePt) {
      return MathUtil.toInt(sizePt / 0.0028346457984298468D);
   }

   // Reduces an 8-word product to a 239-bit field element of 4 words.
   public static void gf2ReduceWide8(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long t6 = x6 ^ x7 >>> 17;
      long t5 = x5 ^ x7 << 47 ^ t6 >>> 17;
      long t4 = x4 ^ x7 >>> 47 ^ t6 << 47 ^ t5 >>> 17;
      long t3 = x3 ^ x7 << 17 ^ t6 >>> 47 ^ t5 << 47 ^ t4 >>> 17;
      // Word 3 keeps 47 bits, 3 * 64 + 47 = 239; bits above fold back into words 0 and 2.
      long carry = t3 >>> 47;
      out[0] = x0 ^ t4 << 17 ^ carry;
      out[1] = x1 ^ t5 << 17 ^ t4 >>> 47;
      out[2] = carry << 30 ^ (x2 ^ t6 << 17 ^ t5 >>> 47 ^ t4 << 47);
      out[3] = 0x7fffffffffffL & t3;
   }

   /**
    * Product over 60-bit limbs, reduced to 239 bits.
    */
   public static void gf2MulReduce8(long[] a, long[] b, long[] out) {
      long[] tmp = new long[8];
      multiplyGF2Field1(a, b, tmp);
      gf2ReduceWide8(tmp, out);
   }

   // Reduces an 8-word product to a 233-bit field element of 4 words.
   public static void gf2ReduceWideAlt8(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long x7 = in[7];
      long t5 = x5 ^ x7 >>> 31;
      long t4 = x4 ^ (x7 >>> 41 ^ x7 << 33) ^ x6 >>> 31;
      long t3 = x3 ^ x7 << 23 ^ (x6 >>> 41 ^ x6 << 33) ^ t5 >>> 31;
      // Word 3 keeps 41 bits, 192 + 41 = 233.
      long carry = t3 >>> 41;
      out[0] = x0 ^ t4 << 23 ^ carry;
      out[1] = carry << 10 ^ (x1 ^ t5 << 23 ^ (t4 >>> 41 ^ t4 << 33));
      out[2] = x2 ^ x6 << 23 ^ (t5 >>> 41 ^ t5 << 33) ^ t4 >>> 31;
      out[3] = 0x1ffffffffffL & t3;
   }

   public static void gf2SquareNTimes13(long[] in, int times, long[] out) {
      // Squares and reduces to 409 bits times times, at least once.
      long[] tmp = new long[13];
      squareField7(in, tmp);

      do {
         gf2ReduceWide13(tmp, out);
         --times;
         if (times <= 0) {
            return;
         }

         squareField7(out, tmp);
      } while(true);
   }

   /**
    * Component-wise sum of two packed points: (1,2) and (3,4) give (4,6).
    */
   public static long addFloatPair(long a, long b) {
      float lo = Float.intBitsToFloat((int)a) + Float.intBitsToFloat((int)b);
      float hi = highFloat(a);
      return packFloats(lo, Strings.unpackHigh(b) + hi);
   }

   /**
    * Product over 59-bit limbs, reduced to 233 bits.
    */
   public static void gf2MulReduceAlt8(long[] a, long[] b, long[] out) {
      long[] tmp = new long[8];
      multiplyGF2Field2(a, b, tmp);
      gf2ReduceWideAlt8(tmp, out);
   }

   /**
    * Compares raw bits, so 0.0 and -0.0 differ while identical NaN bits match.
    */
   public static boolean isSamePair(long a, long b) {
      return a == b;
   }

   // Reduces a 7-word product to a 193-bit field element of 4 words.
   public static void gf2ReduceWide7(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long x4 = in[4];
      long x5 = in[5];
      long x6 = in[6];
      long t4 = x4 ^ x6 >>> 50;
      long t3 = x3 ^ (x6 >>> 1 ^ x6 << 14) ^ x5 >>> 50;
      // Word 3 keeps one bit, 192 + 1 = 193.
      long carry = t3 >>> 1;
      out[0] = x0 ^ t4 << 63 ^ carry ^ carry << 15;
      out[1] = carry >>> 49 ^ (x1 ^ x5 << 63 ^ (t4 >>> 1 ^ t4 << 14));
      out[2] = x2 ^ x6 << 63 ^ (x5 >>> 1 ^ x5 << 14) ^ t4 >>> 50;
      out[3] = 1L & t3;
   }

   public static ContainerNode2 fromLongs(long[] values) {
      ContainerNode2 container = new ContainerNode2();
      container.addChild(PathBuilder.ofPoints(values, true, false));
      return container;
   }

   /**
    * Product over 49-bit limbs, reduced to 193 bits.
    */
   public static void gf2MulReduce7(long[] a, long[] b, long[] out) {
      long[] tmp = new long[8];
      multiplyGF2Field3(a, b, tmp);
      gf2ReduceWide7(tmp, out);
   }

   /**
    * Fills parts still at -1: no date at all takes the current date, or 1/1/1 when bit 8 of
    * fallbackFlags is set; a lone year gets month 1 and day 1; otherwise a missing year is the
    * current one and missing month and day are 1. Time parts and the fraction become 0; the result
    * is true in every case.
    */
   public static boolean applyDefaults(ParseCursor.FieldState state, int fallbackFlags) {
      if (state.year == -1 || state.month == -1 || state.day == -1) {
         CalendarSource reference = CalendarSource.now();
         if (state.month == -1 && state.day == -1) {
            if (state.year == -1) {
               if ((fallbackFlags & 8) == 0) {
                  state.year = reference.getYear();
                  state.month = reference.getMonth();
                  state.day = reference.getDay();
               } else {
                  state.year = 1;
                  state.month = 1;
                  state.day = 1;
               }
            } else {
               state.month = 1;
               state.day = 1;
            }
         } else {
            if (state.year == -1) {
               state.year = reference.getYear();
            }

            if (state.month == -1) {
               state.month = 1;
            }

            if (state.day == -1) {
               state.day = 1;
            }
         }
      }

      if (state.hour == -1) {
         state.hour = 0;
      }

      if (state.minute == -1) {
         state.minute = 0;
      }

      if (state.second == -1) {
         state.second = 0;
      }

      if (state.fraction == -1) {
         state.fraction = 0;
      }

      return true;
   }

   /**
    * The low word gets lo's raw bits, masked so they cannot sign-extend into the high word: 1.0f
    * and 2.0f give 0x400000003F800000.
    */
   public static long packFloats(float lo, float hi) {
      long lower = (long)Float.floatToRawIntBits(lo) & 4294967295L;
      long upper = (long)Float.floatToRawIntBits(hi);
      return upper << 32 | lower;
   }

   // Reduces a 4-word product to a 113-bit field element of 2 words.
   public static void gf2ReduceWide4(long[] in, long[] out) {
      long x0 = in[0];
      long x1 = in[1];
      long x2 = in[2];
      long x3 = in[3];
      long t2 = x2 ^ (x3 >>> 40 ^ x3 >>> 49);
      long t1 = x1 ^ (x3 << 15 ^ x3 << 24) ^ (t2 >>> 40 ^ t2 >>> 49);
      // Word 1 keeps 49 bits, 64 + 49 = 113.
      long carry = t1 >>> 49;
      out[0] = x0 ^ (t2 << 15 ^ t2 << 24) ^ carry ^ carry << 9;
      out[1] = 0x1ffffffffffffL & t1;
   }

   /**
    * Product over 57-bit limbs, reduced to 113 bits.
    */
   public static void gf2MulReduce4(long[] a, long[] b, long[] out) {
      long[] tmp = new long[4];
      multiplyGF2Field4(a, b, tmp);
      gf2ReduceWide4(tmp, out);
   }

   /**
    * Places two numbers with the month already in spec: order 0 passes the first number, expanded,
    * as setDate's first argument and the second as its last; orders 1 and 2 swap them; order 3 or
    * -1 fails. For 15 and 3 under order 2 the first argument is 2003.
    */
   public static boolean applyIndexed(ParseCursor.FieldState s, ParseCursor.FormatSpec spec, LocaleDateFormats fmt) {
      int[] values = spec.numbers;
      int idx0 = values[0];
      int idx1 = values[1];

      int order = detectFieldOrder(fmt);
      if (order == -1) {
         return false;
      } else if (order == 1) {
         s.setDate(expandYearIfShort(idx1), spec.month, idx0);
         return true;
      } else if (order == 0) {
         s.setDate(expandYearIfShort(idx0), spec.month, idx1);
         return true;
      } else if (order == 2) {
         s.setDate(expandYearIfShort(idx1), spec.month, idx0);
         return true;
      } else {
         return false;
      }
   }

   // Splits 7 words into 59-bit limbs.
   public static void gf2ReduceLimbs7x59(long[] in, long[] out) {
      // Limb i takes bits from 59 * i; the last limb keeps everything above bit 354 unmasked.
      out[0] = in[0] & 0x7ffffffffffffffL;
      out[1] = (in[0] >>> 59 ^ in[1] << 5) & 0x7ffffffffffffffL;
      out[2] = (in[1] >>> 54 ^ in[2] << 10) & 0x7ffffffffffffffL;
      out[3] = (in[2] >>> 49 ^ in[3] << 15) & 0x7ffffffffffffffL;
      out[4] = (in[3] >>> 44 ^ in[4] << 20) & 0x7ffffffffffffffL;
      out[5] = (in[4] >>> 39 ^ in[5] << 25) & 0x7ffffffffffffffL;
      out[6] = in[5] >>> 34 ^ in[6] << 30;
   }

   /**
    * Finds the first two M or d fields outside quotes: 6 when the month comes first, 7 when the
    * day does, -1 otherwise; d runs longer than two are skipped, and "dd MMMM" gives 7.
    */
   public static int detectMonthDayOrder(String pattern) {
      int count = 0;
      int mPos = -1;
      int dPos = -1;
      boolean inQuote = false;

      for(int i = 0; i < pattern.length() && count < 2; ++i) {
         char ch = pattern.charAt(i);
         if (ch == '"' || ch == '\'') {
            inQuote = !inQuote;
         }

         if (!inQuote) {
            if (ch == 'M') {
               mPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'M') {
                  ++i;
               }
            } else if (ch == 'd') {
               int len = 1;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'd') {
                  ++len;
                  ++i;
               }

               if (len <= 2) {
                  dPos = count;
                  ++count;
               }
            }
         }
      }

      if (mPos == 0 && dPos == 1) {
         return 6;
      } else {
         return dPos == 0 && mPos == 1 ? 7 : -1;
      }
   }

   /**
    * Skips other characters until a sign: true for '+', false for '-'; reaching the end throws,
    * which parseOffsetFields turns into null.
    */
   public static boolean parseSign(ParseCursor pos) {
      while(pos.hasNext()) {
         char ch = pos.nextChar();
         if (ch == '+') {
            return true;
         }

         if (ch == '-') {
            return false;
         }
      }

      throw new IllegalStateException(" A sign symbol ('+' or '-') is expected. However, end of string is encountered.");
   }

   // Splits 4 words into 60-bit limbs.
   public static void gf2ReduceLimbs4x60(long[] in, long[] out) {
      // Limb i takes bits from 60 * i; the last keeps the rest unmasked.
      out[0] = in[0] & 0xfffffffffffffffL;
      out[1] = (in[0] >>> 60 ^ in[1] << 4) & 0xfffffffffffffffL;
      out[2] = (in[1] >>> 56 ^ in[2] << 8) & 0xfffffffffffffffL;
      out[3] = in[2] >>> 52 ^ in[3] << 12;
   }

   /**
    * 4 when y comes before M, 5 when after, -1 otherwise: "MMMM yyyy" gives 5.
    */
   public static int detectYearMonthOrder(String pattern) {
      int count = 0;
      int yPos = -1;
      int mPos = -1;
      boolean inQuote = false;

      for(int i = 0; i < pattern.length() && count < 2; ++i) {
         char ch = pattern.charAt(i);
         if (ch == '"' || ch == '\'') {
            inQuote = !inQuote;
         }

         if (!inQuote) {
            if (ch == 'y') {
               yPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'y') {
                  ++i;
               }
            } else if (ch == 'M') {
               mPos = count;
               ++count;

               while(i + 1 < pattern.length() && pattern.charAt(i + 1) == 'M') {
                  ++i;
               }
            }
         }
      }

      if (yPos == 0 && mPos == 1) {
         return 4;
      } else {
         return mPos == 0 && yPos == 1 ? 5 : -1;
      }
   }

   // Splits 4 words into 59-bit limbs.
   public static void gf2ReduceLimbs4x59(long[] in, long[] out) {
      // Limb i takes bits from 59 * i; the last keeps the rest unmasked.
      out[0] = in[0] & 0x7ffffffffffffffL;
      out[1] = (in[0] >>> 59 ^ in[1] << 5) & 0x7ffffffffffffffL;
      out[2] = (in[1] >>> 54 ^ in[2] << 10) & 0x7ffffffffffffffL;
      out[3] = in[2] >>> 49 ^ in[3] << 15;
   }

   public static int pixelsFromPoints(double px, double pt) {
      return MathUtil.toInt(px / 72.0D * pt);
   }

   /**
    * Matches keyword at the position through StringUtil.compareRegion, with true as its last
    * argument, and only as a whole word: a following letter, as in "GMTX", fails. On success the
    * position moves past it and ch is refreshed when input remains.
    */
   public static boolean matchKeyword(ParseCursor pos, String keyword) {
      int kwLen = keyword.length();
      int inputLen = pos.text.length();
      if (kwLen > inputLen - pos.pos) {
         return false;
      } else {
         boolean match = StringUtil.compareRegion(pos.text, pos.pos, keyword, keyword.length(), true) == 0;
         if (!match) {
            return false;
         } else {
            int end = pos.pos + keyword.length();
            if (end < pos.text.length() && Character.isLetter(pos.text.charAt(end))) {
               return false;
            } else {
               pos.pos = end;
               if (end < pos.end) {
                  pos.ch = pos.text.charAt(end);
               }

               return true;
            }
         }
      }
   }

   // Splits 4 words into 49-bit limbs.
   public static void gf2ReduceLimbs3x49(long[] in, long[] out) {
      // Limb i takes bits from 49 * i; the last keeps the rest unmasked.
      out[0] = in[0] & 0x1ffffffffffffL;
      out[1] = (in[0] >>> 49 ^ in[1] << 15) & 0x1ffffffffffffL;
      out[2] = (in[1] >>> 34 ^ in[2] << 30) & 0x1ffffffffffffL;
      out[3] = in[2] >>> 19 ^ in[3] << 45;
   }

   /**
    * Count 1 reads one or two digits, any other count exactly that many: "7" with count 2 fails.
    */
   public static int parseCount(ParseCursor pos, int count) {
      return count == 1 ? parseDigits(pos, 1, 2) : parseDigits(pos, count, count);
   }

   /**
    * Equal sizes and pairwise Strings.objectsEqual in order; the first mismatch ends the scan.
    */
   public static boolean listsEqual(ArrayList<?> a, ArrayList<?> b) {
      int sizeA = a.size();
      int sizeB = b.size();
      if (sizeA != sizeB) {
         return false;
      } else {
         boolean result = true;

         for(int i = 0; i < a.size(); ++i) {
            result &= Strings.objectsEqual(a.get(i), b.get(i));
            if (!result) {
               break;
            }
         }

         return result;
      }
   }

   /**
    * The same sum as addFloatPair.
    */
   public static long sumFloatPairs(long a, long b) {
      float lo = Float.intBitsToFloat((int)a) + Float.intBitsToFloat((int)b);
      float hi = highFloat(a);
      return packFloats(lo, Strings.unpackHigh(b) + hi);
   }

   /**
    * Points closer than 0.001 count as equal.
    */
   public static boolean isNearlyEqual(long a, long b) {
      return distance(a, b) < 0.001F;
   }

   /**
    * Squares and reduces to 239 bits times times, at least once.
    */
   public static void gf2SquareNTimes8(long[] in, int times, long[] out) {
      long[] tmp = new long[8];
      squareField(in, tmp);

      do {
         gf2ReduceWide8(tmp, out);
         --times;
         if (times <= 0) {
            return;
         }

         squareField(out, tmp);
      } while(true);
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable leaves as it is; T is
      // inferred as RuntimeException at the calls, which then need no throws clause, and the
      // declared return type lets them write throw in front.
      throw (T) thrown;
   }
}
