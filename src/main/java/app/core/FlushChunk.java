package app.core;

public class FlushChunk {
}
