/*
 * Back-patches a header: markStart records the stream position and reserves six bytes, and
 * writeLength, called after the body is written, seeks back to that position and writes the tag
 * and body length there.
 */
package app.core;

public final class OffsetRecord extends ReferenceHolder {

   public long startOffset;


   public final void markStart() {
      this.startOffset = this.delegate.writer.output.stream.position();
      BitWriter writer = this.delegate.writer;
      // reserve room for the header that writeLength fills in later
      byte[] placeholder = new byte[6];
      writer.output.stream.write(placeholder, 0, 6);
   }

   public final void writeLength(int tag) {
      long end = this.delegate.writer.output.stream.position();
      long start = this.startOffset;
      BitWriter writer = this.delegate.writer;
      writer.output.seek((int)start, 0);
      // The length excludes the six reserved bytes: start 100 and end 130 give 24.
      writer.writeTagAndLength(tag, (int)(end - start - 6L));
      writer.output.seek(0, 2);
   }

   public OffsetRecord(DestinationWriter destination) {
      super(destination);
   }
}
