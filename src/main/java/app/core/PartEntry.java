package app.core;

public class PartEntry {
}
