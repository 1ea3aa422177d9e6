/*
 * Stream filter named /RunLengthDecode that wraps output in a RunLengthEncoder and has a null
 * type.
 */
package app.core;

public final class RunLengthFilter extends PdfAction {
    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final String getValue() {
        return "/RunLengthDecode";
    }

    @Override
    public final OutputSink apply(OutputSink output) {
        return new RunLengthEncoder(output);
    }
}
