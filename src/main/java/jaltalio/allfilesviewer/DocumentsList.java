/*
 * Scans device storage, and a removable card when one is found, for viewable files, lists them in
 * a RecyclerView and opens the tapped file in a viewer chosen by its suffix. onCreate sets up the
 * ads, works out the card root, fills the shared files list through listMatchingFiles and builds a
 * FileAdapter over it. listMatchingFiles adds each match to files in the same order as the names
 * it returns. Rows, names and files indexes therefore line up only if files is cleared before each
 * top-level listing. A tap goes through onItemClick, which may show an interstitial ad first, and
 * then reaches openEntry.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ui.grid.DocumentsListLoadingListener;
import ui.grid.FileAdapter;
import ui.grid.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DocumentsList extends AppCompatActivity implements FileAdapter.ItemClickListener, FileAdapter.SelectionListener {

    public RecyclerView recyclerView;
    public FileAdapter adapter;
    public TextView emptyView;
    /**
     * displayedItems holds the rows given to the adapter; deviceItems is filled only by the "path"
     * branch.
     */
    public List<FileItem> displayedItems, deviceItems;
    public boolean initialLoad = true;
    /**
     * Chooses which suffixes listMatchingFiles accepts. Any value other than the six names it
     * tests, such as the "document" set in onCreate, accepts every supported suffix.
     */
    public String fileFilter;
    public ArrayList<String> allFileNames, sdCardFileNames, deviceFileNames;
    public File internalStorageDir;
    public File sdCardDir;
    /**
     * Shared with the adapter and openEntry: the row at position i stands for files.get(i).
     */
    public ArrayList<File> files;
    public InterstitialAd interstitialAd;
    // object of Ad
    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_files_list);
        recyclerView = findViewById(R.id.files_view);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));// ad unit id
        loadInterstitialAd();

        bannerAd = findViewById(R.id.bannerList);
        bannerAd.loadAd(new AdRequest.Builder().build());
        bannerAd.setAdListener(new DocumentsListLoadingListener(this));

        emptyView = findViewById(R.id.empty_view);

        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // passing which file extension is desiered
        fileFilter = "document";
        allFileNames = new ArrayList<>();
        files = new ArrayList<>(); // arrayList used to populate the files recyclerview
        deviceFileNames = new ArrayList<>();
        File[] storages;//use for sdcard storage
        String sdCardRoot; // use for sdcard storage

        // get path of sdcard
        storages = android.support.v4.content.ContextCompat.getExternalFilesDirs(getApplicationContext(), null);//those are using to get sdcard path for following listMatchingFiles method
        // getExternalFilesDirs puts primary storage first. A missing second entry throws an index
        // error and a null entry fails in toString. Both end in the catch, which turns off card
        // scanning.
        try {
            sdCardRoot = storages[1].toString();// the sdcard is expected at index 1
            // keep the first two path segments of the sdcard path
            int startS = sdCardRoot.indexOf("/");
            // Keeps the path up to the second "/" after the first one. For
            // "/storage/card/Android/data" this gives startS 0 and endS 14, so the root is
            // "/storage/card/".
            int endS = sdCardRoot.indexOf("/", sdCardRoot.indexOf("/", startS + 1) + 1) + 1;
            sdCardRoot = sdCardRoot.substring(startS, endS);
        } catch (Exception e) {
            sdCardRoot = null;
            Toast.makeText(this, "No Card Found! Only Device Storage", Toast.LENGTH_SHORT).show();
        }

        // for device storage
        File extStorage = Environment.getExternalStorageDirectory();
        internalStorageDir = new File(extStorage + File.separator);
        sdCardDir = null;//those two variables are following listMatchingFiles method's arguments
        // The card is scanned only when primary storage is mounted and a card root was found;
        // otherwise only device storage is listed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && sdCardRoot != null)
            sdCardDir = new File(sdCardRoot);

        if (initialLoad) {
            switch (fileFilter) { // this does the listing matching doc, pdf, excel,ect
                case "path":
                    files.clear();
                    deviceFileNames = listMatchingFiles(null);
                    deviceItems = new ArrayList<>();
                    if (!deviceFileNames.isEmpty()) {
                        for (int i = 0; i < deviceFileNames.size(); i++) {
                            deviceItems.add(new FileItem(files.get(i).getName()));
                        }
                    }
                    break;
                default:
                    // Clearing files first keeps its indexes in step with allFileNames, because
                    // the same listMatchingFiles calls fill both.
                    files.clear();
                    // for files listing under both internal stroage and sdcard storage
                    allFileNames = listMatchingFiles(internalStorageDir);// call this method two times for both internal and sdcard storage
                    if (sdCardDir != null) {
                        sdCardFileNames = listMatchingFiles(sdCardDir);// sdcard
                        // Card matches come after device matches in both allFileNames and files,
                        // so the two lists stay aligned.
                        allFileNames.addAll(sdCardFileNames);
                    }
                    displayedItems = null;
                    displayedItems = new ArrayList<>();
                    if (!allFileNames.isEmpty()) {
                        for (int i = 0; i < allFileNames.size(); i++) {
                            // Row i takes the bare file name from files.get(i), the File behind
                            // path i in allFileNames.
                            displayedItems.add(new FileItem(files.get(i).getName()));
                        }
                    }
            }
        }

        // The default branch leaves displayedItems non-null even when nothing matched. The list is
        // then shown empty, and the "Empty!" toast appears only when the chosen list is null.
        if ((this.fileFilter.equals("path") ? deviceItems : displayedItems) != null) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            if (this.fileFilter.equals("back")) {
                adapter = new FileAdapter(null, files, this, this);
            } else {
                adapter = new FileAdapter(displayedItems, files, this, this);
            }
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
        }
    }

    // this part is for when files are listed under both internal and sdcard storage
    public final ArrayList<String> listMatchingFiles(File directory) {

        // Walks the directory depth first, recursing into each subdirectory where it appears in
        // the listing. Each matching file adds its path to the returned list and its File to
        // files. Suffix tests are case-sensitive, so "A.PDF" is skipped. files is shared across
        // the recursion, so callers clear it once before the top-level call.
        ArrayList<String> docNames = new ArrayList<>();
        // listFiles also gives null when the argument is a plain file, and the result is then an
        // empty list.
        File[] entries = directory.listFiles();
        // unreadable directories have no listing
        if (entries == null) {
            return docNames;
        }

        // for pdf files
        if (fileFilter.equals("PDF Files")) {
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".pdf")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else if (fileFilter.equals("Doc Files")) { // for doc files
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".doc") || each.getName().endsWith(".docx")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else if (fileFilter.equals("Excel Files")) { // for excel files
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".xls")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else if (fileFilter.equals("PPT Files")) { // for ppt files
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".ppt") || each.getName().endsWith(".pptx")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else if (fileFilter.equals("Text Files")) { // for text files
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".txt")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else if (fileFilter.equals("HTML/CSS Files")) { // for html and css files
            for (File each : entries) {
                if (each.isDirectory()) {
                    docNames.addAll(listMatchingFiles(each));
                } else if (each.getName().endsWith(".html") || each.getName().endsWith(".htm") || each.getName().endsWith(".css")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        } else { // for all files
            // Reached for "document" and any other filter not tested above. It accepts every
            // suffix the other branches accept.
            for (File each : entries) {
                if (each.isDirectory()) {
                    ArrayList<String> listMatchingFiles = listMatchingFiles(each);
                    docNames.addAll(listMatchingFiles);
                } else if (each.getName().endsWith(".doc") || each.getName().endsWith(".docx") || each.getName().endsWith(".pdf")
                        || each.getName().endsWith(".txt") || each.getName().endsWith(".ppt")
                        || each.getName().endsWith(".pptx") || each.getName().endsWith(".xls")
                        || each.getName().endsWith(".html") || each.getName().endsWith(".htm") || each.getName().endsWith(".css")) {
                    docNames.add(each.getPath());
                    files.add(each);
                }
            }
        }
        return docNames;
    }

    /**
     * A directory replaces the list with its recursive matches; a file starts the viewer that
     * matches its suffix.
     */
    public void openEntry(int index) {
        File entry = files.get(index);

        if (entry.isDirectory()) {
            // entry was taken from files before this clear, so it still points at the chosen
            // directory.
            files.clear();
            ArrayList<String> docNames;

            docNames = listMatchingFiles(entry);
            displayedItems = new ArrayList<>();
            if (!docNames.isEmpty()) {
                for (int i = 0; i < docNames.size(); i++) {
                    displayedItems.add(new FileItem(files.get(i).getName()));
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter = new FileAdapter(displayedItems, files, this, this);
            recyclerView.setAdapter(adapter);
        } else {
            Intent newActivity;

            String fileName = entry.getName();
            if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                newActivity = new Intent(getApplicationContext(), DocumentReader.class);
            } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                newActivity = new Intent(getApplicationContext(), PPTViewer.class);
            } else if (fileName.contains(".xls")) {
                newActivity = new Intent(getApplicationContext(), XLSViewer.class);
            } else if (fileName.endsWith(".pdf")) {
                newActivity = new Intent(getApplicationContext(), PDFViewer.class);
            } else if (fileName.endsWith(".txt") || fileName.endsWith(".htm") || fileName.endsWith(".html") || fileName.endsWith(".css")) {
                // Text, HTML and CSS files are handed to another app as text/plain through a file
                // URI, as FilesList does; the file keeps its name.
                newActivity = new Intent(Intent.ACTION_VIEW);
                newActivity.setDataAndType(Uri.fromFile(entry), "text/plain");
                startActivity(newActivity);
                return;
            } else {
                PackageManager packageManager = Objects.requireNonNull(getApplicationContext()).getPackageManager();
                newActivity = new Intent(Intent.ACTION_VIEW);
                newActivity.setType("application/*");
                List<ResolveInfo> list = packageManager.queryIntentActivities(newActivity, 0x00010000);
                if (list.size() > 0) {
                    entry.isFile();
                }
                return;
            }

            // for pdf library
            newActivity.putExtra("msg", entry.getPath());
            // Each viewer gets the full path in the "msg" extra; DocumentReader builds its File
            // from it.
            startActivity(newActivity);
        }

    }

    @Override
    public void onSelectionChanged(int index) {

    }

    /**
     * MainActivity.adCounter is a static count shared between clicks. At 0 or 1 it is increased
     * and the entry opens at once. At 2 it goes back to 0 and the ad path is taken, so clicks 3,
     * 6, 9 and so on reach the ad.
     */
    @Override
    public void onItemClick(int position) {
        // adCounter counts clicks; every third click shows the interstitial ad
        int adCounter;
        boolean Counter;
        int pos = position;
        adCounter = MainActivity.adCounter;
        if (adCounter > 1) {
            Counter = true;
            MainActivity.adCounter = 0;
        } else {
            MainActivity.adCounter++;
            Counter = false;
        }

        boolean adState = interstitialAd.isLoaded();
        if (Counter) {
            if (adState) interstitialAd.show();
            else openEntry(pos);

            // The listener is replaced on each ad-path click, so closing the ad opens the position
            // from the latest such click.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openEntry(pos);

                    // A new request after closing keeps an ad loading for the next ad-path click.
                    if (!interstitialAd.isLoaded()) loadInterstitialAd();
                }
            });
        } else {
            // Clicks that skip the ad still start a load when none is ready, so loading begins
            // before the next ad-path click.
            if (!adState) loadInterstitialAd();
            openEntry(position);
        }
    }

    /**
     * Each call sends a new request; isLoaded reports the result later.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
