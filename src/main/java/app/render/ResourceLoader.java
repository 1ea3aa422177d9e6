/*
 * Fetches resource bytes for a base path and an href. When a MOBI reader is set, the bytes come
 * from the reader's records; otherwise they come through a cached load path. resolveResource
 * chooses the source and returns the bytes with a status in ByteSlice.length. loadBytes checks two
 * caches, decodes a data URI or reads the resolved path, and caches any bytes it finds. getBytes
 * checks the result with ChartWriter.hasValidHeader and falls back to the no-image placeholder.
 */
package app.render;

import doc.util.Strings;
import app.core.FontLoader;
import app.core.FormatUtils;
import app.core.ImageFormats;
import app.core.MessageFormatter;
import app.core.PathUtil;
import app.core.OutputSink;
import java.util.HashMap;

public final class ResourceLoader
{
   /**
    * Keyed by the resolved path; loadBytes adds an entry whenever it finds bytes.
    */
   public HashMap byteCache;
   /**
    * Keyed by the raw href and checked before byteCache. getBytes removes an entry whose bytes
    * fail the header check and then retries the load.
    */
   public HashMap resolvedCache;
   /**
    * The limit passed to FontLoader.fetchStreamWithTimeout; both constructors set it to 100000.
    */
   public int maxSize;
   public MobiReader reader;

   public final byte[] readResource(String path) {
      try {
         OutputSink stream = FontLoader.fetchStreamWithTimeout(path, this.maxSize);

         try {
            // An empty stream gives null, and the stream is closed whether reading succeeds or
            // fails.
            return stream.getLength() == 0L ? null : Strings.readAllBytes(stream);
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Kind 0 first tries a data URI, then a fetch unless the path starts with cid:, and finally the
    * placeholder image. Kinds 1 and 2 only fetch, and any other kind gives null. Cached bytes are
    * returned without checking the kind.
    */
   public final byte[] loadBytes(String href, String resolved, int kind) {
      if (this.resolvedCache.containsKey(href)) {
         return (byte[])this.resolvedCache.get(href);
      } else if (this.byteCache.containsKey(resolved)) {
         return (byte[])this.byteCache.get(resolved);
      } else {
         byte[] bytes;
         switch(kind) {
         case 0:
            bytes = StyleFormatter.decodeDataUri(resolved);
            if (bytes == null && !resolved.startsWith("cid:")) {
               bytes = this.readResource(resolved);
            }

            if (bytes == null) {
               bytes = ImageFormats.loadNoImage();
            }
            break;
         case 1:
         case 2:
            bytes = this.readResource(resolved);
            break;
         default:
            bytes = null;
         }

         // Only non-null results are cached, so a failed fetch is tried again on the next call.
         if (bytes != null) {
            this.byteCache.put(resolved, bytes);
         }

         return bytes;
      }
   }

   /**
    * Resolves href against base. With a reader, kindle: hrefs give no bytes and status 1, other
    * hrefs are parsed as record numbers and give status 2, and an href that does not parse throws.
    * Without a reader, loadBytes runs with status 0.
    */
   public final ByteSlice resolveResource(String base, String href, int kind) {
      String resolved = PathUtil.resolveAndDecode(base, href);
      int status = 1;
      byte[] bytes = null;
      if (this.reader != null) {
         MobiReader mobi = this.reader;
         byte[] record;
         int recordKind;
         if (href.startsWith("kindle:")) {
            record = null;
            recordKind = 1;
         } else {
            int index = FormatUtils.tryParseInt(href);
            // tryParseInt reports a failed parse as Integer.MIN_VALUE.
            if (index == Integer.MIN_VALUE) {
               throw new IllegalStateException(MessageFormatter.format("Unknown resource in MOBI '{0}'.", href));
            }

            record = mobi.part.getRecord(index);
            recordKind = 2;
         }

         if (recordKind != 0) {
            if (recordKind == 2) {
               bytes = record;
               status = 2;
            }
         } else {
            bytes = this.loadBytes(href, resolved, kind);
            status = 0;
         }
      } else {
         bytes = this.loadBytes(href, resolved, kind);
         status = 0;
      }

      return new ByteSlice(bytes, status);
   }

   /**
    * Returns null for status 1, and returns bytes with a valid header unchanged. For a status-0
    * load whose href is in resolvedCache, the entry is dropped and the load is repeated once,
    * which then goes through byteCache or a new fetch.
    */
   public final byte[] getBytes(String base, String href) {
      ByteSlice slice = this.resolveResource(base, href, 0);
      if (slice.length == 1) {
         return null;
      } else {
         byte[] bytes;
         if (ChartWriter.hasValidHeader(slice.data)) {
            bytes = slice.data;
            return bytes;
         } else {
            if (slice.length == 0) {
               if (this.resolvedCache.containsKey(href)) {
                  this.resolvedCache.remove(href);
                  bytes = this.resolveResource(base, href, 0).data;
               } else {
                  bytes = null;
               }

               if (ChartWriter.hasValidHeader(bytes)) {
                  return bytes;
               }
            }

            // Bytes that are still invalid, including MOBI records with a bad header, become the
            // placeholder image.
            return ImageFormats.loadNoImage();
         }
      }
   }

   public ResourceLoader() {
      this.byteCache = new HashMap();
      this.resolvedCache = new HashMap();
      this.maxSize = 100000;
      this.reader = null;
   }

   public ResourceLoader(MobiReader reader) {
      this.byteCache = new HashMap();
      this.resolvedCache = new HashMap();
      this.maxSize = 100000;
      this.reader = reader;
   }
}
