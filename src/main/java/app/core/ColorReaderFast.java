/*
 * Supplies the OpenXPS relationship URIs that the AbstractNamespaces base class asks for, each
 * method returning one constant string. Nothing is computed and no state is kept.
 */
package app.core;

/**
 * The relationship and namespace URIs of OpenXPS (ECMA-388) packages.
 */
public final class ColorReaderFast extends AbstractNamespaces {

    @Override
    public final String fixedRepresentation() {
        return "http://schemas.openxps.org/oxps/v1.0/fixedrepresentation";
    }

    @Override
    public final String restrictedFont() {
        return "http://schemas.openxps.org/oxps/v1.0/restricted-font";
    }

    @Override
    public final String requiredResource() {
        return "http://schemas.openxps.org/oxps/v1.0/required-resource";
    }

    @Override
    public final String printTicket() {
        return "http://schemas.openxps.org/oxps/v1.0/printticket";
    }

    /**
     * The core-properties relationship is the only one taken from the Open Packaging Conventions
     * namespace rather than the OpenXPS one.
     */
    @Override
    public final String coreProperties() {
        return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    }

    @Override
    public final String documentStructure() {
        return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
    }
}
