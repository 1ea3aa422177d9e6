package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.core.Checks;
import app.document.util.ResourceStrings;

import ui.grid.PPTProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens the presentation at the "msg" path in the viewer widget and starts loading it.
 */
public class PPTViewer extends AppCompatActivity {

    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_viewer);
        bannerAd = findViewById(R.id.bannerPptView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequestBanner);
        bannerAd.setAdListener(new PPTProgressListener(this));
        String filePath;
        filePath = getIntent().getStringExtra("msg");
        com.itsrts.pptviewer.PPTViewer pptViewer = (com.itsrts.pptviewer.PPTViewer) findViewById(R.id.pptV);
        // The buttons below take their images from these fields, so the fields must be set first.
        pptViewer.q0 = R.drawable.next;
        pptViewer.r0 = R.drawable.back;
        pptViewer.s0 = R.drawable.setting;
        pptViewer.t0 = R.drawable.zoom_in;
        pptViewer.u0 = R.drawable.zoom_out;
        pptViewer.setPath(filePath);
        pptViewer.m0 = this;
        pptViewer.a0.setImageResource(pptViewer.q0);
        pptViewer.b0.setImageResource(pptViewer.r0);
        pptViewer.c0.setImageResource(pptViewer.s0);
        pptViewer.d0_2.setImageResource(pptViewer.t0);
        pptViewer.e0.setImageResource(pptViewer.u0);
        // Check the presentation file and start loading it into the viewer
        try {
            ResourceStrings messages = new ResourceStrings(pptViewer.l0);
            d.f.b.b_2 handler = new d.f.b.b_2(new d.f.b.e.f.c_2(pptViewer.l0));
            d.f.b.e.f.b_2 settings = new d.f.b.e.f.b_2();
            File file = new File(pptViewer.k0);
            d.f.b.e.c_2 source = new d.f.b.e.c_2(file);
            source.b = messages;
            source.d = handler;
            source.c = settings;
            File sourceFile = source.a;
            Checks.notNull(sourceFile);
            Checks.notNull(source.b);
            Checks.notNull(source.d);
            Checks.notNull(source.c);
            // The file must exist and be readable; otherwise an exception is
            // thrown and caught below, and nothing loads.
            if (!sourceFile.exists()) {
                throw new FileNotFoundException(source.b.getErrorMessage(101));
            }
            if (!sourceFile.canRead()) {
                throw new IOException(source.b.getErrorMessage(102));
            }
            d.f.b.e.a_2 loader = new d.f.b.e.a_2(source);
            loader.c = pptViewer;
            pptViewer.i0 = loader;
            loader.g();
        } catch (Exception e) {
            // Any setup failure is only printed, leaving the viewer empty.
            e.printStackTrace();
        }
    }
}
