package app.core;

public class FontRecord {
}
