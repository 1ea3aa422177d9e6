package app.core;

public class PackageCloser {
}
