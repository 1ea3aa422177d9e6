package app.core;

public class FontResource {
}
