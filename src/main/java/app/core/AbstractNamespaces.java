package app.core;

/**
 * The namespace and relationship URIs of one package format.
 */
public abstract class AbstractNamespaces {

    public abstract String fixedRepresentation();

    public abstract String restrictedFont();

    public abstract String requiredResource();

    public abstract String printTicket();

    public abstract String coreProperties();

    public abstract String documentStructure();
}
