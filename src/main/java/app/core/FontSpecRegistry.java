package app.core;

public class FontSpecRegistry {
}
