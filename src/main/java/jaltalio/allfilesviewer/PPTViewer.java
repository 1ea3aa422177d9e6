package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.core.Checks;
import app.document.util.ResourceStrings;

import d.f.b.HandlerExecutor;
import d.f.b.e.LoadRequest;
import d.f.b.e.SlideLoader;
import d.f.b.e.f.LoadSettings;
import d.f.b.e.f.MainThreadHandler;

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
            HandlerExecutor handler = new HandlerExecutor(new MainThreadHandler(pptViewer.l0));
            LoadSettings settings = new LoadSettings();
            File file = new File(pptViewer.k0);
            LoadRequest source = new LoadRequest(file);
            source.messages = messages;
            source.executor = handler;
            source.settings = settings;
            File sourceFile = source.file;
            Checks.notNull(sourceFile);
            Checks.notNull(source.messages);
            Checks.notNull(source.executor);
            Checks.notNull(source.settings);
            // The file must exist and be readable; otherwise an exception is
            // thrown and caught below, and nothing loads.
            if (!sourceFile.exists()) {
                throw new FileNotFoundException(source.messages.getErrorMessage(101));
            }
            if (!sourceFile.canRead()) {
                throw new IOException(source.messages.getErrorMessage(102));
            }
            SlideLoader loader = new SlideLoader(source);
            loader.viewer = pptViewer;
            pptViewer.i0 = loader;
            loader.start();
        } catch (Exception e) {
            // Any setup failure is only printed, leaving the viewer empty.
            e.printStackTrace();
        }
    }
}
