package app.core;

public class PictData {
}
