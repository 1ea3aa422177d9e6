package app.core;

public class FormData {
}
