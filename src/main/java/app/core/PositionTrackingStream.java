package app.core;

public class PositionTrackingStream {
}
