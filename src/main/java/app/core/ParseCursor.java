package app.core;

public class ParseCursor {
}
