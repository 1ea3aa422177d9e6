/*
 * Receiver for output: a page count, a whole-sink write and named file data.
 */
package app.core;

public interface OutputSink2 {
	void onPageCount(int pageCount);

	void writeTo(OutputSink sink);

	void writeFile(String name, byte[] data);
}
