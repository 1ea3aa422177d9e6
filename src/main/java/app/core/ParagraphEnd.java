package app.core;

public class ParagraphEnd {
}
