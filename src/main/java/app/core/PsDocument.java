package app.core;

public class PsDocument {
}
