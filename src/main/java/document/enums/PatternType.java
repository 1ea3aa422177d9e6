/*
 * Pattern fills, each tied to the name of the .dib bitmap file holding its pattern. Every file
 * name is the constant's name plus the .dib suffix, set once through the constructor and exposed
 * in the public fileName field.
 */
package document.enums;

/**
 * 对应的pattern填充形式文件的名字
 */
public enum PatternType 
{
    /**
     * The twelve Pct constants come first, ordered by their number from 5 to 90.
     */
    Pct5("Pct5.dib"),

    Pct10("Pct10.dib"),

    Pct20("Pct20.dib"),

    Pct25("Pct25.dib"),

    Pct30("Pct30.dib"),

    Pct40("Pct40.dib"),

    Pct50("Pct50.dib"),

    Pct60("Pct60.dib"),

    Pct70("Pct70.dib"),

    Pct75("Pct75.dib"),

    Pct80("Pct80.dib"),

    Pct90("Pct90.dib"),

    Horizontal("Horizontal.dib"),

    Vertical("Vertical.dib"),

    LightHorizontal("LightHorizontal.dib"),

    LightVertical("LightVertical.dib"),

    DarkHorizontal("DarkHorizontal.dib"),

    DarkVertical("DarkVertical.dib"),

    NarrowHorizontal("NarrowHorizontal.dib"),

    NarrowVertical("NarrowVertical.dib"),

    DashedHorizontal("DashedHorizontal.dib"),

    DashedVertical("DashedVertical.dib"),

    Cross("Cross.dib"),

    DownwardDiagonal("DownwardDiagonal.dib"),

    UpwardDiagonal("UpwardDiagonal.dib"),

    LightDownwardDiagonal("LightDownwardDiagonal.dib"),

    LightUpwardDiagonal("LightUpwardDiagonal.dib"),

    DarkDownwardDiagonal("DarkDownwardDiagonal.dib"),

    DarkUpwardDiagonal("DarkUpwardDiagonal.dib"),

    WideDownwardDiagonal("WideDownwardDiagonal.dib"),

    WideUpwardDiagonal("WideUpwardDiagonal.dib"),

    DashedDownwardDiagonal("DashedDownwardDiagonal.dib"),

    /**
     * The constant and its file name share this spelling with a capital I; changing one alone
     * breaks the name-plus-suffix match.
     */
    DashedUpwardDIagonal("DashedUpwardDIagonal.dib"),

    DiagonalCross("DiagonalCross.dib"),

    SmallCheckerBoard("SmallCheckerBoard.dib"),

    LargeCheckerBoard("LargeCheckerBoard.dib"),

    SmallGrid("SmallGrid.dib"),

    LargeGrid("LargeGrid.dib"),

    DottedGrid("DottedGrid.dib"),

    SmallConfetti("SmallConfetti.dib"),

    LargeConfetti("LargeConfetti.dib"),

    HorizontalBrick("HorizontalBrick.dib"),

    DiagonalBrick("DiagonalBrick.dib"),

    SolidDiamond("SolidDiamond.dib"),

    OpenDiamond("OpenDiamond.dib"),

    DottedDiamond("DottedDiamond.dib"),

    Plaid("Plaid.dib"),

    Sphere("Sphere.dib"),

    Weave("Weave.dib"),

    Divot("Divot.dib"),

    Shingle("Shingle.dib"),

    Wave("Wave.dib"),

    Trellis("Trellis.dib"),

    ZigZag("ZigZag.dib");

    /**
     * 对应的pattern填充形式文件的名字
     */
    public String fileName;
    /**
     * The only assignment of fileName in this enum; the field is public and not final, so other
     * code can still reassign it.
     */
    PatternType(String fileName)
    {
    	this.fileName = fileName;
    }
}
