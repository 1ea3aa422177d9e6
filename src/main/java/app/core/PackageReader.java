package app.core;

public class PackageReader {
}
