package app.core;

public class FontFile2Stream {
}
