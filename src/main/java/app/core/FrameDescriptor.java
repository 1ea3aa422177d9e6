package app.core;

public class FrameDescriptor {
}
