/*
 * Shows a Word document by rendering it to a temporary file in the app cache and loading that file
 * into a PDFView. onCreate reads the file path from the "msg" extra, restores the saved page from
 * the "MyPage" preferences keyed by that path, and picks the suffix. It then starts
 * ReaderLoadTask. The task reads fileUri, fileType, savedPage and pdfView from the activity, so
 * all of them must be set before execute. The view stays hidden behind the progress bar until
 * onPostExecute.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.render.Document2;

import java.io.File;

import ui.grid.PageCountLabelUpdater;
import ui.grid.PageNumberLabelUpdater;
import ui.grid.ReaderProgressListener;

@SuppressWarnings("unchecked")
public class DocumentReader extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    public class ReaderLoadTask extends AsyncTask<Void, Integer, Void> {

        /**
         * If the document cannot be opened or saved, the exception is only printed. If
         * createTempFile succeeded before saveAs failed, tempFile still exists and that file is
         * loaded anyway.
         */
        @Override
        public Void doInBackground(Void... voids) {
            try {
                Document2 newDoc = new Document2(String.valueOf(fileUri)); // Open Doc/Docx File
                File cacheDir = getApplicationContext().getCacheDir(); // app cache directory
                // createTempFile puts a unique part between prefix and suffix, for example
                // TempFile123.docx, so repeated opens don't overwrite one another.
                tempFile = File.createTempFile("TempFile", "." + fileType, cacheDir);
                newDoc.saveAs(String.valueOf(tempFile), 40); // save the rendered content into the temp file
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempFile != null && tempFile.exists()) {
                // configure and load the rendered temp file in the PDF view
                PDFView.Configurator configurator = pdfView.new Configurator(new FileSource(tempFile), null);
                configurator.enableSwipe = true;
                configurator.swipeHorizontal = false;
                configurator.enableDoubletap = true;
                configurator.defaultPage = savedPage;
                configurator.m = true;
                configurator.onLoadCompleteListener = new PageNumberLabelUpdater(DocumentReader.this);
                configurator.onPageChangeListener = new PageCountLabelUpdater(DocumentReader.this);
                configurator.load();
            } else runOnUiThread(() -> Toast.makeText(getApplicationContext(), "File Does Not Found!", Toast.LENGTH_SHORT).show());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This runs on the UI thread after doInBackground returns, whether or not loading
            // worked, so the progress bar is hidden in both cases.
            progressBar.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public File tempFile;
    public PDFView pdfView;
    public TextView pageLabel;
    public int savedPage;
    public ProgressBar progressBar;
    public Uri fileUri;
    public String fileType;

    public AdView adView;
    public SharedPreferences prefs;
    public String savedPageText, filePath;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_reader);

        adView = findViewById(R.id.bannerDocRead);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new ReaderProgressListener(this));

        prefs = getApplicationContext().getSharedPreferences("MyPage", Context.MODE_PRIVATE);
        prefs.edit();

        // file path passed in by the calling activity
        Intent intent = getIntent();
        File extFile = new File(intent.getStringExtra("msg"));
        filePath = extFile.getPath();
        // An empty default means no page has been saved for this path yet.
        savedPageText = prefs.getString(filePath, "");
        // saved entry holds the 1-based page number before the last "/"
        if (!savedPageText.equals("")) {
            // The stored text is split at its last "/": "5/12" gives index 1, substring "5", and
            // then page 4, because PDFView pages count from zero.
            savedPage = savedPageText.lastIndexOf("/");
            savedPageText = savedPageText.substring(0, savedPage);
            savedPage = Integer.parseInt(savedPageText);
            savedPage = savedPage - 1;
        } else savedPage = 0;

        pdfView = findViewById(R.id.pdf_view);

        // Uri of the Doc or Docx file
        fileUri = Uri.fromFile(extFile);
        // The suffix is tested on the raw extra: "a.doc" gives "doc", and anything else, such as
        // "a.docx", gives "docx".
        if (intent.getStringExtra("msg").endsWith("doc")) fileType = "doc";
        else fileType = "docx";

        pageLabel = findViewById(R.id.current_page);
        getLayoutInflater();
        context = this;

        // ReaderLoadTask is started last, after every field it reads has been assigned.
        pdfView.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar2);
        new ReaderLoadTask().execute();// read and render File as PDF
    }
}
