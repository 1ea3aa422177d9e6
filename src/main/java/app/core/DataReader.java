package app.core;

public class DataReader {
    public DataReader(OutputSink stream) {
    }

    public DataReader(OutputSink stream, CodePageEncoding encoding) {
    }
}
