package app.core;

public class PageMarker {
}
