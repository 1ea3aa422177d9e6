package app.core;

public class PictCanvas {
}
