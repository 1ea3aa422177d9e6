package app.core;

public class FontKey {
}
