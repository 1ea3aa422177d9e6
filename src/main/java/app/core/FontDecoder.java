package app.core;

public class FontDecoder {
}
