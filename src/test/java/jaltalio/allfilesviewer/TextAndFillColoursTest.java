package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.DrColor;
import app.render.ColorChoiceReader;
import app.render.ElementReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Colours as the engines draw them: a fill's colour transforms, and the highlight behind slide text. */
@RunWith(RobolectricTestRunner.class)
public class TextAndFillColoursTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A half-transparent red, complemented, is a cyan of the same transparency. */
    @Test
    public void complementKeepsTransparency() {
        ElementReader reader = new ElementReader("<solidFill><srgbClr val=\"FF0000\"><alpha val=\"50000\"/><comp/></srgbClr></solidFill>");
        DrColor color = ColorChoiceReader.readChoices(reader, null).resolve(null, null);
        assertEquals(0, color.red());
        assertEquals(128, color.alpha());
    }

    /** A slide run highlighted in yellow is drawn on a yellow background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slideTextHighlightIsDrawn() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
        String ns = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
                + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
        String rel = "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
        String rels = xml + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">";
        String ct = "\" ContentType=\"application/vnd.openxmlformats-officedocument.presentationml.";
        String tree = "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";
        String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>", line = "<a:ln w=\"9525\">" + fill + "</a:ln>";
        String fonts = "<a:latin typeface=\"Arial\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>", effect = "<a:effectStyle><a:effectLst/></a:effectStyle>";
        String theme = xml + "<a:theme" + ns + " name=\"T\"><a:themeElements><a:clrScheme name=\"C\">";
        for (String c : new String[] { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink" })
            theme += "<a:" + c + "><a:srgbClr val=\"" + (c.equals("lt1") ? "FFFFFF" : "000000") + "\"/></a:" + c + ">";
        theme += "</a:clrScheme><a:fontScheme name=\"F\"><a:majorFont>" + fonts + "</a:majorFont><a:minorFont>" + fonts + "</a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"S\"><a:fillStyleLst>" + fill + fill + fill + "</a:fillStyleLst><a:lnStyleLst>" + line + line + line + "</a:lnStyleLst><a:effectStyleLst>"
                + effect + effect + effect + "</a:effectStyleLst><a:bgFillStyleLst>" + fill + fill + fill + "</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>";
        String[] parts = {
            "[Content_Types].xml", xml + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/ppt/presentation.xml" + ct + "presentation.main+xml\"/>"
                + "<Override PartName=\"/ppt/slideMasters/slideMaster1.xml" + ct + "slideMaster+xml\"/><Override PartName=\"/ppt/slideLayouts/slideLayout1.xml" + ct + "slideLayout+xml\"/>"
                + "<Override PartName=\"/ppt/slides/slide1.xml" + ct + "slide+xml\"/><Override PartName=\"/ppt/presProps.xml" + ct + "presProps+xml\"/><Override PartName=\"/ppt/theme/theme1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.theme+xml\"/></Types>",
            "_rels/.rels", rels + rel + "officeDocument\" Target=\"ppt/presentation.xml\"/></Relationships>",
            "ppt/presentation.xml", xml + "<p:presentation" + ns + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
                + "<p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/></p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>",
            "ppt/_rels/presentation.xml.rels", rels + rel + "slideMaster\" Target=\"slideMasters/slideMaster1.xml\"/>" + rel.replace("rId1", "rId2") + "slide\" Target=\"slides/slide1.xml\"/>"
                + rel.replace("rId1", "rId3") + "theme\" Target=\"theme/theme1.xml\"/>" + rel.replace("rId1", "rId4") + "presProps\" Target=\"presProps.xml\"/></Relationships>",
            "ppt/presProps.xml", xml + "<p:presentationPr" + ns + "/>",
            "ppt/slideMasters/slideMaster1.xml", xml + "<p:sldMaster" + ns + ">" + tree + "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\""
                + " accent2=\"accent2\" accent3=\"accent3\" accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>",
            "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels + rel + "slideLayout\" Target=\"../slideLayouts/slideLayout1.xml\"/>" + rel.replace("rId1", "rId2") + "theme\" Target=\"../theme/theme1.xml\"/></Relationships>",
            "ppt/slideLayouts/slideLayout1.xml", xml + "<p:sldLayout" + ns + " type=\"blank\">" + tree + "</p:spTree></p:cSld></p:sldLayout>",
            "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels + rel + "slideMaster\" Target=\"../slideMasters/slideMaster1.xml\"/></Relationships>",
            "ppt/slides/slide1.xml", xml + "<p:sld" + ns + ">" + tree + "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Box\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr>"
                + "<p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"3000000\" cy=\"1000000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr/>"
                + "<a:p><a:r><a:rPr lang=\"en-US\" sz=\"2400\"><a:highlight><a:srgbClr val=\"FFFF00\"/></a:highlight></a:rPr><a:t>Hello</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>",
            "ppt/slides/_rels/slide1.xml.rels", rels + rel + "slideLayout\" Target=\"../slideLayouts/slideLayout1.xml\"/></Relationships>",
            "ppt/theme/theme1.xml", theme,
        };
        File deck = folder.newFile("deck.pptx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
            for (int i = 0; i < parts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(parts[i]));
                zip.write(parts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }

        // Opened as the file lists open it; the loader posts the slides to the main looper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTViewer.class).putExtra("msg", deck.getPath());
        com.itsrts.pptviewer.PPTViewer widget = Robolectric.buildActivity(PPTViewer.class, intent).setup().get().findViewById(R.id.pptV);
        for (int i = 0; i < 300 && widget.label.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View slide = widget.slides.get(0);
        slide.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        slide.layout(0, 0, 800, 600);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        slide.draw(new Canvas(bitmap));

        int yellow = 0;
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 600; y++) {
                if (bitmap.getPixel(x, y) == Color.YELLOW)
                    yellow++;
            }
        }
        assertTrue(yellow > 100);
    }
}
