package app.core;

public final class ResourceDictionary extends
SvgExportContext {
	public PackagePart2 currentPart;
	public ExportSettings parent;
	/** The fonts the pages use, by part name, in the order first used; finish writes each one. */
	public final java.util.LinkedHashMap fontsByName = new java.util.LinkedHashMap();
	/** The entries of fontsByName, a live view. */
	public final java.util.Set fonts = fontsByName.entrySet();
	public 
	@Override
	final String getFileName(Font font) {
		String name = buildFontFileName(font);
		if (!fontsByName.containsKey(name)) {
			// Font.loaded holds the print-and-preview embedding permission, which makes a restricted font.
			fontsByName.put(name, new Font5(getFont(font), font.loaded));
		}
		currentPart.relationships.add(relationshipTypes.requiredResource(),name,
				false);
		return name;}
	@Override
	public final TokenBundle decodeFont(
			byte[] b,
			AffineMatrix matrix) {
		TokenBundle result =
				super.decodeFont(b,
				matrix);
		currentPart.relationships.add(relationshipTypes.requiredResource(),
		result.name,false);
		return result;}
	public ResourceDictionary(
			OpcPackage type,
int options, GlyphRequest fontHandler,boolean makeFullTree)
		{super("/Resources",options,fontHandler,makeFullTree);opcPackage= type;}
	public OpcPackage opcPackage;
	@Override
	public final boolean useOdttf() {
		return true;}
}
