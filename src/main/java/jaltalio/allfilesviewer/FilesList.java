/*
 * Finds documents on device storage and on a removable card, lists them, and opens the tapped one
 * in a matching viewer or through a generic view intent. The screen starts with one row per file
 * category. Tapping a category sets currentType, and refreshList calls getItems, which uses
 * collectFiles to walk rootDir and sdCardDir recursively and rebuild items from the matched files.
 * items and files are kept in the same order, so a tapped position names both the row and the File
 * behind it. Each tap first passes through onItemClick, which counts taps in the counter shared
 * with MainActivity and may show an interstitial before openFile runs.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ui.grid.FileAdapter;
import ui.grid.FileItem;
import ui.grid.FilesListLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as both the row click listener and the selection listener for every FileAdapter it creates.
 */
public class FilesList extends AppCompatActivity implements FileAdapter.ItemClickListener, FileAdapter.SelectionListener {

    public InterstitialAd interstitialAd;
    public AdView bannerAd;

    public RecyclerView filesView;
    public TextView emptyView;
    /**
     * Index 0 is a prompt that never becomes a row; indices 1 to 7 become the category rows and
     * are also the currentType values that openFile and collectFiles compare against.
     */
    public String[] typeNames;

    /**
     * When false, getItems skips the scan and returns whatever list was built last.
     */
    public boolean shouldScan = true;
    public boolean showTypes = true;

    /**
     * Paths from the last default scan, device results first and card results after them; index i
     * here names the same file as index i in files.
     */
    public ArrayList<String> filePaths;
    public ArrayList<String> allPaths;
    public ArrayList<String> sdCardPaths;

    /**
     * Filled as a side effect of collectFiles, in the same order as the paths it returns, and
     * cleared before each scan; rows in items refer to it by position.
     */
    public ArrayList<File> files;

    public File rootDir, sdCardDir;
    public String currentType;

    public FileAdapter adapter;

    /**
     * Category names at first, file names after a scan; openFile reads the tapped row's path from
     * here.
     */
    public List<FileItem> items;
    public List<FileItem> pathItems;

    /**
     * One file Uri per scanned path, built in the same order as files.
     */
    public Uri[] uris;

    /**
     * Trace from a counter of 0: the first tap raises it to 1 and the second to 2, and both open
     * the row at once; the third finds 2 > 1, resets it to 0 and takes the ad path.
     */
    @Override
    public void onItemClick(final int position) {

        boolean first;

        // Every third tap goes through the interstitial before opening
        if (MainActivity.adCounter > 1)
        {
            first = true;
            MainActivity.adCounter = 0;
        }
        else
        {
            first = false;
            MainActivity.adCounter++;
        }

        boolean isLoaded = interstitialAd.isLoaded();

        if (first){

            // With a ready ad, the row is not opened here but from onAdClosed below; with no ready
            // ad, the row opens at once.
            if (isLoaded){
                interstitialAd.show();
            }
            else {
                openFile(position);

            }

            // Replaces any earlier listener on this ad; on close it opens the position captured
            // from this tap and requests the next ad if none is loaded.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openFile(position);

                    if (!interstitialAd.isLoaded())
                        loadInterstitial();
                }
            });
        }
        else {

            // Off the ad path, a missing ad is requested now so it may be ready by the next ad
            // tap; the row still opens without waiting.
            if (!isLoaded)
                loadInterstitial();
            openFile(position);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_list);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        loadInterstitial();

        bannerAd = findViewById(R.id.bannerList);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequestBanner);
        bannerAd.setAdListener(new FilesListLoadingListener(this));
        filesView = findViewById(R.id.files_view);
        typeNames = new String[]{"Choose Type…", "Doc Files","PPT Files","Text Files","Excel Files","PDF Files","HTML/CSS Files","All Files"};
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        filesView.setVisibility(View.GONE);
        // "document" matches none of the category names, so a scan run before any category tap
        // falls to the branch of collectFiles that accepts every supported extension.
        currentType = "document";
        filePaths = new ArrayList<>();
        files = new ArrayList<>();
        allPaths = new ArrayList<>();
        // The first entry is the app directory on primary storage; any later entries belong to
        // secondary volumes.
        File[] sdCards = android.support.v4.content.ContextCompat.getExternalFilesDirs(getApplicationContext(), null);

        // The removable card root is taken from the second external files directory
        String sdCard = null;
        // The path is cut after its third slash: for /storage/ABCD-1234/Android/data/... the
        // slashes sit at 0, 8 and 18, giving /storage/ABCD-1234/. A missing or null second entry
        // throws, is caught, and leaves sdCard null.
        try {
            String p = sdCards[1].toString();
            int start = p.indexOf("/");
            int end = p.indexOf("/", start + 1);
            end = p.indexOf("/", end + 1);
            sdCard = p.substring(start, end + 1);
        } catch (Exception e) {
            Toast.makeText(this, "No Card Found! Only Device Storage", Toast.LENGTH_SHORT).show();
        }
        // The card root is used only when primary storage reports mounted and a card path was
        // found; otherwise sdCardDir stays null and later scans cover rootDir alone.
        File dir = Environment.getExternalStorageDirectory();
        rootDir = new File(dir + File.separator);
        sdCardDir = null;
        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) && sdCard != null)
            sdCardDir = new File(sdCard);

        // The loop turns indices 1 to 7 into seven category rows, skipping the prompt; files is
        // still empty, so the adapter starts with category rows only.
        if (showTypes) {
            items = new ArrayList<>();
            for (int i = 0; i < typeNames.length - 1; i++)
                items.add(new FileItem(typeNames[i + 1]));
            filesView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            filesView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter = new FileAdapter(items, files, this, this);
            filesView.setAdapter(adapter);
        } else {
            // Without category rows a scan runs straight away; a null result shows a toast and
            // leaves the empty view showing.
            if (getItems() == null) {
                Toast.makeText(getApplicationContext(), "Empty!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                filesView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                filesView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new FileAdapter(items, files, this, this);
                filesView.setAdapter(adapter);
            }
        }
    }

    /**
     * Row i is either a category or a file: a category name sets currentType and rescans through
     * refreshList, and any other row is taken from files at the same index and opened by its name
     * suffix.
     */
    public void openFile(int i) {
        switch (String.valueOf(items.get(i).path)) {
            case "Doc Files":
                currentType = "Doc Files";
                // collectFiles appends to files, so the previous results are dropped first to keep
                // positions matched to the new rows.
                files.clear();
                refreshList();
                return;
            case "PPT Files":
                currentType = "PPT Files";
                files.clear();
                refreshList();
                return;
            case "Text Files":
                currentType = "Text Files";
                files.clear();
                refreshList();
                return;
            case "Excel Files":
                currentType = "Excel Files";
                files.clear();
                refreshList();
                return;
            case "PDF Files":
                currentType = "PDF Files";
                files.clear();
                refreshList();
                return;
            case "HTML/CSS Files":
                currentType = "HTML/CSS Files";
                files.clear();
                refreshList();
                return;
            case "All Files":
                currentType = "All Files";
                files.clear();
                refreshList();
                return;
        }

        // Looking up files by i relies on getItems having built items from files in the same
        // order.
        File file = null;
        if (files != null)
            file = files.get(i);

        String name = file.getName();
        Intent openFile = new Intent();
        openFile.setAction(Intent.ACTION_VIEW);
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Word, slide and PDF names go to this app's own viewers with the full path in the "msg"
        // extra; suffix matching is case-sensitive.
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            Intent intent = new Intent(getApplicationContext(), DocumentReader.class);
            intent.putExtra("msg", file.getPath());
            startActivity(intent);
            return;

        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {

            Intent intent = new Intent(getApplicationContext(), PPTViewer.class);
            intent.putExtra("msg", file.getPath());
            startActivity(intent);
            return;

        }
        else if (name.contains(".xls")) {

            // contains is used rather than endsWith, so any name holding .xls, such as a .xlsx
            // file, is sent here.
            Intent intent = new Intent(getApplicationContext(), XLSViewer.class);
            intent.putExtra("msg", file.getPath());
            startActivity(intent);
            return;

        }
        else if (name.endsWith(".pdf")) {
            Intent intent = new Intent(getApplicationContext(), PDFViewer.class);
            intent.putExtra("msg", file.getPath());
            startActivity(intent);
            return;
        } else if (name.endsWith(".txt") || name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".css")) {

            // Text and web files go to any app that takes text/plain, using a file Uri and the
            // read-permission flag set above.
            openFile.setDataAndType(Uri.fromFile(file), "text/plain");
        } else {
            PackageManager packageManager = Objects.requireNonNull(getApplicationContext()).getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/*");
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0 && file.isFile()) {
                openFile.setDataAndType(Uri.fromFile(file), "application/*");
            }
        }
        startActivity(openFile);
    }

    @Override
    public void onSelectionChanged(int count) {

        // Category rows name no file; files holds entries only after a scan.
        File file = count < files.size() ? files.get(count) : null;

    }

    /**
     * Walks dir depth-first: a subdirectory's matches are inserted where it appears in the
     * listing, and each match is both returned as a path and appended to this.files, so the two
     * stay in the same order. The local files array shadows the field, hence this.files for the
     * list.
     */
    public final ArrayList<String> collectFiles(File dir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = dir.listFiles();
        // Unreadable directories have no listing
        if (files == null)
            return paths;
        // Each branch repeats the same recursion and differs only in the suffixes it keeps; for
        // example PDF Files keeps report.pdf but not REPORT.PDF, since endsWith is case-sensitive.
        if (currentType.equals("PDF Files"))
            for (File file : files) {
                if (file.isDirectory())
                    paths.addAll(collectFiles(file));
                else
                if (file.getName().endsWith(".pdf")) {
                    paths.add(file.getPath());
                    this.files.add(file);
                }
            }
        else if (currentType.equals("Doc Files"))
            for (File file : files) {
                if (file.isDirectory())
                    paths.addAll(collectFiles(file));
                else
                if ((file.getName().endsWith(".doc")) || file.getName().endsWith(".docx")) {
                    paths.add(file.getPath());
                    this.files.add(file);
                }
            }
        else if (currentType.equals("Excel Files"))
            for (File file : files) {
                if (file.isDirectory())
                    paths.addAll(collectFiles(file));
                else
                if (file.getName().endsWith(".xls")) {
                    paths.add(file.getPath());
                    this.files.add(file);
                }
            }  else if (currentType.equals("PPT Files"))
            for (File file : files) {
                if (file.isDirectory())
                    paths.addAll(collectFiles(file));
                else
                if ((file.getName().endsWith(".ppt")) || file.getName().endsWith(".pptx")) {
                    paths.add(file.getPath());
                    this.files.add(file);
                }
            }

    else if (currentType.equals("Text Files"))
    for (File file : files) {
        if (file.isDirectory())
            paths.addAll(collectFiles(file));
        else
        if (file.getName().endsWith(".txt")) {
            paths.add(file.getPath());
            this.files.add(file);
        }
    }

    else if (currentType.equals("HTML/CSS Files"))
    for (File file : files) {
        if (file.isDirectory())
            paths.addAll(collectFiles(file));
        else
        if (file.getName().endsWith(".html")|| file.getName().endsWith(".htm") || file.getName().endsWith(".css")) {
            paths.add(file.getPath());
            this.files.add(file);
        }
    }
        else
            for (File file : files) {
                if (file.isDirectory()) {
                    try {
                        paths.addAll(collectFiles(file));
                    } finally {
                    }
                } else
                if ((file.getName().endsWith(".doc")) || file.getName().endsWith(".docx") || file.getName().endsWith(".pdf") || file.getName().endsWith(".txt") || file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx") || file.getName().endsWith(".xls") || file.getName().endsWith(".html")  || file.getName().endsWith(".htm") || file.getName().endsWith(".css")) {
                    paths.add(file.getPath());
                    this.files.add(file);
                }
            }
        return paths;
    }

    /**
     * Builds a fresh request on every call; what happens when the ad closes is decided by the
     * listener set in onItemClick.
     */
    public void loadInterstitial() {
        AdRequest adIRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adIRequest);
    }

    /**
     * With shouldScan set, rebuilds the rows from a fresh scan; otherwise returns the last list.
     * The "path" type returns pathItems and every other type returns items.
     */
    public List<FileItem> getItems() {
        if (shouldScan) {
            switch (currentType) {
                case "path":
                    files.clear();
                    allPaths = collectFiles(null);
                    pathItems = new ArrayList<>();
                    if (!allPaths.isEmpty()) {
                        for (int i = 0; i <allPaths.size(); i++) {
                            pathItems.add(new FileItem(files.get(i).getName()));
                        }
                    }
                    break;
                default:
                    // files is cleared once and then filled by both scans in turn, so after addAll
                    // the card entries follow the device entries at matching indices in filePaths
                    // and files.
                    files.clear();
                    filePaths = collectFiles(rootDir);
                    if (sdCardDir != null) {
                        sdCardPaths = collectFiles(sdCardDir);
                        filePaths.addAll(sdCardPaths);
                    }
                    // uris and items are rebuilt from files by index; a scan with no matches
                    // leaves items empty rather than null, which is what the isEmpty check in
                    // refreshList reads.
                    uris = new Uri[this.filePaths.size()];
                    items = null;
                    items = new ArrayList<>();
                    if (!filePaths.isEmpty()) {
                        for (int i = 0; i < filePaths.size(); i++) {
                            uris[i] = Uri.fromFile(files.get(i));
                            items.add(new FileItem(files.get(i).getName()));
                        }
                    }
                    break;
            }
        }
        if (currentType.equals("path")) {

            return pathItems;
        }

        return items;
    }
    /**
     * Rescans through getItems, then either shows a new adapter over items and files or, when
     * nothing matched, hides the list and shows the empty view.
     */
    public final void refreshList() {
        if (!getItems().isEmpty()) {
            filesView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            filesView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter = new FileAdapter(items, files, this, this);
            filesView.setAdapter(adapter);
        } else {
            filesView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
