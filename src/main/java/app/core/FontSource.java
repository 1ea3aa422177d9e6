package app.core;

public class FontSource {
}
