package app.core;

public class PackageWriter {
}
