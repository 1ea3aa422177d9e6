package app.core;

public class PackageEntryReader {
}
