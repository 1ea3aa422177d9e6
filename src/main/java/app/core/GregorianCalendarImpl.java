package app.core;

public class GregorianCalendarImpl {
}
