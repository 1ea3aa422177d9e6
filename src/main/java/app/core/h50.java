package app.core;

public class h50 {
}
