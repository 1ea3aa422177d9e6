/*
 * Shows the PDF whose path arrives in the "msg" extra, with a banner ad and a label giving the
 * current page as "page/count". The start page is read from the "MyPage" preferences, keyed by the
 * file path. Loading happens only if the file exists; otherwise a toast is shown and the view
 * stays empty.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ui.grid.PDFProgressListener;

import java.io.File;

public class PDFViewer extends AppCompatActivity {

    public TextView pageLabel;

    public AdView bannerAd;

    public String savedPageText;

    public SharedPreferences prefs;

    public int savedPage;

    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        bannerAd = findViewById(R.id.bannerpdf);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerAdRequest);
        bannerAd.setAdListener(new PDFProgressListener(this));

        filePath = getIntent().getStringExtra("msg");

        final PDFView pdfView = findViewById(R.id.pdf_view);

        pageLabel = findViewById(R.id.current_page);

        prefs = getApplicationContext().getSharedPreferences("MyPage", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = prefs.edit();

        // The saved text is read in the label's form: "5/12" is cut at the last slash to "5",
        // parsed to 5 and lowered to zero-based page 4, which becomes defaultPage below. A missing
        // entry gives "" and page 0.
        savedPageText = prefs.getString(filePath, "");
        if(!savedPageText.equals("")) {
            int end = savedPageText.lastIndexOf("/");
            savedPageText = savedPageText.substring(0, end);
            savedPage = Integer.parseInt(savedPageText);
            savedPage = savedPage - 1;
        }
        else {
            savedPage = 0;
        }

        File file = new File(filePath);
        if (file.exists()){
            PDFView.Configurator configurator = pdfView.new Configurator(new FileSource(file), null);
            configurator.enableSwipe = true;
            configurator.swipeHorizontal = false;
            configurator.enableDoubletap = true;
            configurator.defaultPage = savedPage;
            configurator.m = true;
            // Both listeners add 1 to the zero-based current page, so the label reads "1/12" on
            // the first of 12 pages.
            configurator.onLoadCompleteListener = new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    pageLabel.setText((pdfView.getCurrentPage() + 1 )+ "/" + pdfView.getPageCount());
                }
            };
            configurator.onPageChangeListener = new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    pageLabel.setText((pdfView.getCurrentPage() + 1 )+ "/" + pdfView.getPageCount());
                }
            };
            configurator.load();
        }
        else{

            Toast.makeText(getApplicationContext(), "File Does Not Found!", Toast.LENGTH_SHORT).show();
        }



    }
}
