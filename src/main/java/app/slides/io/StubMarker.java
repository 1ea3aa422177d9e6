/*
 * Enum with a single constant, Stub, and no other members.
 */
package app.slides.io;

public enum StubMarker { Stub, }
