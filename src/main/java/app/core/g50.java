package app.core;

public class g50 {
}
