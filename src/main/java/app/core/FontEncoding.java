package app.core;

public class FontEncoding {
}
