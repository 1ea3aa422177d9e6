package app.render;

import app.core.DestinationWriter;

/**
 * Frames one SWF tag whose length is not known in advance: begin reserves room for the long-form
 * tag header, end writes the header over it once the body is written.
 */
public final class TagRecorder {
    public DestinationWriter builder;
    public long start;

    public TagRecorder(DestinationWriter builder) {
        this.builder = builder;
    }

    public final void begin() {
        this.start = this.builder.writer.output.stream.getPosition();
        byte[] header = new byte[6];
        this.builder.writer.output.stream.write(header, 0, 6);
    }

    /**
     * Writes the header of the given tag type with the body length, then returns to the end of
     * the stream so that later tags follow the body.
     */
    public final void end(int tag) {
        int length = (int) (this.builder.writer.output.stream.getPosition() - this.start - 6L);
        this.builder.writer.output.seek((int) this.start, 0);
        this.builder.writer.writeTagAndLength(tag, length);
        this.builder.writer.output.seek(0, 2);
    }
}
