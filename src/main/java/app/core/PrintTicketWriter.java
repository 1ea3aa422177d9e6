package app.core;

public class PrintTicketWriter {
}
