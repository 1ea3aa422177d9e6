package app.core;

public class Format12Table {
}
