package app.core;

public class PlcfCursor {
}
