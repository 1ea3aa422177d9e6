/*
 * Single-method callback taking source, destination and scratch sinks plus a label.
 */
package app.render;

import app.core.OutputSink;

public interface TextSink {
    void emit(OutputSink source, OutputSink destination, OutputSink scratch, String label) throws FormatException, DocumentLoadException;
}
