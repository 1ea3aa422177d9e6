/*
 * Opens the presentation whose path arrives in the "msg" extra inside the viewer view from
 * com.itsrts.pptviewer, next to a banner ad. The view is given its button images and path first;
 * then a LoadRequest is filled with messages, an executor and settings, checked, and handed to a
 * SlideLoader that is linked to the view both ways and started. Any exception in that setup is
 * printed and swallowed, so the screen stays open with nothing loaded.
 */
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
        // The fully qualified name is needed because this activity is also called PPTViewer.
        com.itsrts.pptviewer.PPTViewer pptViewer = (com.itsrts.pptviewer.PPTViewer) findViewById(R.id.pptV);
        // The image fields are assigned before the setImageResource calls below, which read them
        // back from the view.
        pptViewer.nextImage = R.drawable.next;
        pptViewer.backImage = R.drawable.back;
        pptViewer.settingsImage = R.drawable.setting;
        pptViewer.zoomInImage = R.drawable.zoom_in;
        pptViewer.zoomOutImage = R.drawable.zoom_out;
        pptViewer.setPath(filePath);
        pptViewer.activity = this;
        pptViewer.nextButton.setImageResource(pptViewer.nextImage);
        pptViewer.backButton.setImageResource(pptViewer.backImage);
        pptViewer.settingsButton.setImageResource(pptViewer.settingsImage);
        pptViewer.zoomInButton.setImageResource(pptViewer.zoomInImage);
        pptViewer.zoomOutButton.setImageResource(pptViewer.zoomOutImage);
        // Check the presentation file and start loading it into the viewer
        try {
            ResourceStrings messages = new ResourceStrings(pptViewer.context);
            HandlerExecutor handler = new HandlerExecutor(new MainThreadHandler(pptViewer.context));
            LoadSettings settings = new LoadSettings();
            // The file is built from the view's path field, read after setPath has been called
            // with the extra.
            File file = new File(pptViewer.path);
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
            // The loader and the view hold references to each other, and start is called last,
            // once both links are in place.
            SlideLoader loader = new SlideLoader(source);
            loader.viewer = pptViewer;
            pptViewer.loader = loader;
            loader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
