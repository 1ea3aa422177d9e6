package app.core;

public final class ResourceDictionary extends
SvgExportContext {
	public PackagePart2 currentPart;
	public ExportSettings parent;
	public 
	@Override
	final String getFileName(Font font) {
		String name = buildFontFileName(font);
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
