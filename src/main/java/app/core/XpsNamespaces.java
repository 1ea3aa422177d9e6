/*
 * Supplies a fixed namespace string for each relationship type that AbstractNamespaces declares,
 * one constant per method. coreProperties returns a package-relationships string, while the other
 * five share one schema prefix.
 */
package app.core;

public final class XpsNamespaces extends AbstractNamespaces {

	@Override
	public final String fixedRepresentation() {
		return "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
	}

	@Override
	public final String restrictedFont() {
		return "http://schemas.microsoft.com/xps/2005/06/restricted-font";
	}

	@Override
	public final String requiredResource() {
		return "http://schemas.microsoft.com/xps/2005/06/required-resource";
	}

	@Override
	public final String printTicket() {
		return "http://schemas.microsoft.com/xps/2005/06/printticket";
	}

	@Override
	public final String coreProperties() {
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}

	@Override
	public final String documentStructure() {
		return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
	}
}
