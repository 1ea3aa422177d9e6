package app.core;

public class MessageFormatter {
}
