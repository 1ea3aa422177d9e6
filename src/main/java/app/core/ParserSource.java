package app.core;

public class ParserSource {
}
