package app.core;

public class GregorianCalendar2 {
}
