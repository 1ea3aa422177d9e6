package app.core;

public class h60 {
}
