package app.core;

public class FontObject {
}
