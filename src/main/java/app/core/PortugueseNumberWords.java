package app.core;

public class PortugueseNumberWords {
}
