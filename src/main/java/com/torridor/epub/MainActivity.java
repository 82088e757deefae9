/*
 * Reads an EPUB book chapter by chapter and keeps the reader's highlights and notes. On create, a
 * background thread unzips the file into the cache directory and reads the container, package and
 * NCX files into two parallel lists: chapter files in spine order and their titles. The main
 * thread then shows chapter 0 in a WebView. Marking up text is done by scripts run in the page,
 * which send the changed body HTML back through the JavaScript interface. That HTML is saved in
 * SharedPreferences under a per-chapter key and put back into the page each time the chapter
 * loads. Leaving the book records the furthest chapter reached as progress.
 */
package com.torridor.epub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.EpubModel;
import com.torridor.utility.JavaScriptUtilityListener;
import com.torridor.utility.MeterialUtility;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * E-book reader for "FULL TEXT" materials (extras "filename" = the downloaded .epub, "id",
 * "title", "meterial_utility"). The book is unzipped, its spine is shown chapter by chapter in a
 * WebView with the contents list from the NCX, and the page script (through JavaScriptUtility)
 * reports highlights and notes, which are kept per book and chapter.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, JavaScriptUtilityListener {

    /**
     * Parallel arrays indexed by the dialog choice, so which = 1 picks "Green" and "#A5D6A7". The
     * two must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"Yellow", "Green", "Pink", "Blue"};
    private static final String[] COLOR_CODES = {"#FFF176", "#A5D6A7", "#F48FB1", "#90CAF9"};

    private WebView webview;
    private ListView lvTopics;
    private MeterialUtility meterialUtility;
    private String bookId, bookTitle;
    /**
     * chapters and epubModels are filled together in readBook, so index i of each describes the
     * same spine item. The contents list position is therefore the chapter index.
     */
    private final ArrayList<File> chapters = new ArrayList<>();
    private final ArrayList<EpubModel> epubModels = new ArrayList<>();
    /**
     * furthestChapter only grows and is what submitProgress reports. currentChapter is also part
     * of the key for saved chapter HTML.
     */
    private int currentChapter, furthestChapter;
    /**
     * Set only after a book with at least one chapter is shown. onBackPressed checks it before
     * submitting progress, so a failed open records nothing.
     */
    private boolean bookOpened;
    /**
     * Holds saved chapter HTML under "bookId_chapter" keys and note texts under "note_" keys in
     * the same file.
     */
    private SharedPreferences mNotesPref;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub);
        bookId = getIntent().getStringExtra("id");
        bookTitle = getIntent().getStringExtra("title");
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        mNotesPref = getSharedPreferences("epub_notes", MODE_PRIVATE);
        ((TextView) findViewById(R.id.title)).setText(bookTitle);
        webview = (WebView) findViewById(R.id.webview);
        lvTopics = (ListView) findViewById(R.id.lv_topics);
        for (int id : new int[]{R.id.back, R.id.tv_contents, R.id.btn_prev, R.id.btn_next, R.id.btn_highlight, R.id.btn_note, R.id.btn_clear}) {
            findViewById(id).setOnClickListener(this);
        }

        JavaScriptUtility javaScriptUtility = new JavaScriptUtility();
        javaScriptUtility.setJavaScriptUtilityListener(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.addJavascriptInterface(javaScriptUtility, "Android");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The saved markup of this chapter, if any, replaces the page body.
                // JSONObject.quote turns it into a valid JavaScript string literal.
                String saved = mNotesPref.getString(chapterKey(), null);
                // The click listener is added on the document after the body is replaced, so it
                // also covers note spans restored from the saved HTML.
                String script = (saved != null ? "document.body.innerHTML=" + JSONObject.quote(saved) + ";" : "")
                        + "document.addEventListener('click',function(e){var n=e.target.closest('[data-note]');"
                        + "if(n){Android.getNoteIdOfNoteClicked(n.getAttribute('data-note'));}});";
                view.evaluateJavascript(script, null);
            }
        });
        lvTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lvTopics.setVisibility(View.GONE);
                // Positions match chapter indexes because the adapter is built from epubModels.
                showChapter(position);
            }
        });
        mixPanelManager.ePUBAccess(meterialUtility);
        // Must follow the WebView and list setup, because openBook's result is posted back to
        // them.
        openBook(new File(getIntent().getStringExtra("filename")));
    }

    /** Unzips and reads the book off the main thread, then shows its first chapter. */
    private void openBook(final File epubFile) {
        new Thread() {
            @Override
            public void run() {
                boolean opened;
                try {
                    // Unpacks into a per-book cache folder, so opening the same book again writes
                    // over the same files.
                    File dir = new File(getCacheDir(), "epub/" + bookId);
                    unzip(epubFile, dir);
                    readBook(dir);
                    // A book with no usable spine entries counts as a failure, as does any
                    // exception from a missing container.xml or rootfile.
                    opened = chapters.size() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    opened = false;
                }
                final boolean success = opened;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is hidden on both success and failure. On failure bookOpened
                        // stays false.
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        if (success) {
                            bookOpened = true;
                            lvTopics.setAdapter(new EpubTopicsListAdapter(MainActivity.this, epubModels));
                            showChapter(0);
                        } else {
                            Toast.makeText(MainActivity.this, "This book could not be opened.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    private static void unzip(File zipFile, File dir) throws Exception {
        // The trailing separator makes the prefix check exact, so a sibling folder such as
        // "epub/12x" cannot pass for "epub/12".
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries whose names resolve outside the target folder, for example "../x", are
                // skipped and not written.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because file entries can come before their directory
                // entries, or without them.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    while ((read = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /** Reads the package file named by META-INF/container.xml: spine order and NCX titles. */
    private void readBook(File dir) throws Exception {
        // Only the first rootfile is used. The package file's folder is the base for every
        // manifest href below.
        Element rootFile = (Element) parse(new File(dir, "META-INF/container.xml")).getElementsByTagNameNS("*", "rootfile").item(0);
        File opfFile = new File(dir, rootFile.getAttribute("full-path"));
        Document opf = parse(opfFile);
        HashMap<String, String> manifest = new HashMap<>();
        String ncxHref = null;
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            manifest.put(item.getAttribute("id"), item.getAttribute("href"));
            // When several NCX items are listed, the last one in the manifest wins.
            if ("application/x-dtbncx+xml".equals(item.getAttribute("media-type"))) {
                ncxHref = item.getAttribute("href");
            }
        }
        HashMap<String, String> titles = new HashMap<>();
        if (ncxHref != null) {
            // The NCX path is resolved against the package file's folder, while its content src
            // values are resolved against the NCX's own folder.
            File ncxFile = new File(opfFile.getParentFile(), Uri.decode(ncxHref));
            NodeList navPoints = parse(ncxFile).getElementsByTagNameNS("*", "navPoint");
            for (int i = 0; i < navPoints.getLength(); i++) {
                Element navPoint = (Element) navPoints.item(i);
                // The fragment is cut off so every entry points at a whole file. For example,
                // "text/ch1.xhtml#sec2" becomes "text/ch1.xhtml".
                String src = ((Element) navPoint.getElementsByTagNameNS("*", "content").item(0)).getAttribute("src").split("#")[0];
                String path = new File(ncxFile.getParentFile(), Uri.decode(src)).getCanonicalPath();
                // The first navPoint for a file wins. Parents come before their nested navPoints
                // in document order, so a chapter keeps its top-level title.
                if (!titles.containsKey(path)) {
                    titles.put(path, navPoint.getElementsByTagNameNS("*", "text").item(0).getTextContent().trim());
                }
            }
        }
        NodeList itemRefs = opf.getElementsByTagNameNS("*", "itemref");
        for (int i = 0; i < itemRefs.getLength(); i++) {
            String href = manifest.get(((Element) itemRefs.item(i)).getAttribute("idref"));
            // Spine entries whose idref is not in the manifest are skipped, so they are neither
            // shown nor counted.
            if (href == null) {
                continue;
            }
            // Made canonical so it matches the canonical keys of the titles map. Uri.decode turns
            // escapes such as "%20" back into file-name characters.
            File chapter = new File(opfFile.getParentFile(), Uri.decode(href)).getCanonicalFile();
            chapters.add(chapter);
            EpubModel epubModel = new EpubModel();
            String title = titles.get(chapter.getPath());
            // Untitled chapters are numbered by position among the kept chapters, so the third
            // kept chapter becomes "Chapter 3".
            epubModel.topicName = !TextUtils.isEmpty(title) ? title : "Chapter " + chapters.size();
            epubModels.add(epubModel);
        }
    }

    private static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = new FileInputStream(file);
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private void showChapter(int index) {
        currentChapter = index;
        // Prev and Next are enabled only inside 0 to size-1, so currentChapter - 1 and + 1 from
        // onClick stay in range.
        furthestChapter = Math.max(furthestChapter, index);
        findViewById(R.id.btn_prev).setEnabled(index > 0);
        findViewById(R.id.btn_next).setEnabled(index < chapters.size() - 1);
        webview.loadUrl(Uri.fromFile(chapters.get(index)).toString());
    }

    private String chapterKey() {
        // For example, book "42" on chapter 3 gives "42_3". This cannot clash with note keys,
        // which start with "note_".
        return bookId + "_" + currentChapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_contents:
                lvTopics.setVisibility(lvTopics.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_prev:
                showChapter(currentChapter - 1);
                break;
            case R.id.btn_next:
                showChapter(currentChapter + 1);
                break;
            case R.id.btn_highlight:
                chooseHighlightColor();
                break;
            case R.id.btn_note:
                // Marks the selection so it survives the note dialog, then hands its text over.
                webview.evaluateJavascript("(function(){var s=window.getSelection();if(!s.rangeCount||s.isCollapsed){Android.getSeletedText('');return;}"
                        + wrapSelectionScript("span.id='pendingNote';") + "Android.getSeletedText(span.textContent);})()", null);
                break;
            case R.id.btn_clear:
                // Unwraps every highlight and note span, keeping their text, and then reports
                // back, which removes this chapter's saved HTML. Note texts under "note_" keys
                // stay stored.
                webview.evaluateJavascript("(function(){var n=document.querySelectorAll('span.hl,span.note');for(var i=0;i<n.length;i++){var s=n[i];"
                        + "while(s.firstChild){s.parentNode.insertBefore(s.firstChild,s);}s.parentNode.removeChild(s);}"
                        + "Android.getHighlightsRemovedText(document.body.innerHTML);})()", null);
                break;
        }
    }

    /** Script fragment wrapping the current selection in a new span `span`, with `extra` applied. */
    private static String wrapSelectionScript(String extra) {
        // Expects the calling script to have put the selection in s. surroundContents throws when
        // the range only partly covers an element, so the fallback moves the extracted contents
        // into the span instead.
        return "var r=s.getRangeAt(0);var span=document.createElement('span');" + extra
                + "try{r.surroundContents(span);}catch(e){span.appendChild(r.extractContents());r.insertNode(span);}s.removeAllRanges();";
    }

    private void chooseHighlightColor() {
        new AlertDialog.Builder(this).setTitle("Highlight colour").setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mixPanelManager.ePubColorChanged(bookTitle, COLOR_NAMES[which]);
                // Without a selection the script stops and nothing is saved. Otherwise the whole
                // body, new span included, is sent back to be saved for this chapter.
                webview.evaluateJavascript("(function(){var s=window.getSelection();if(!s.rangeCount||s.isCollapsed)return;"
                        + wrapSelectionScript("span.className='hl';span.style.backgroundColor='" + COLOR_CODES[which] + "';")
                        + "Android.getCompleteHtmlTextInWebview(document.body.innerHTML);})()", null);
            }
        }).show();
    }

    @Override
    public void getSelectedText(final String text) {
        // JavaScript interface calls arrive off the main thread, so the dialog and toast are
        // posted to it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(MainActivity.this, "Select some text first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final EditText editText = new EditText(MainActivity.this);
                // Not cancelable, so either Save or Cancel runs and the pendingNote span is always
                // turned into a note or removed.
                new AlertDialog.Builder(MainActivity.this).setTitle("Note on \"" + text + "\"").setView(editText).setCancelable(false)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The timestamp makes each note id unique within the book. The
                                // note text is stored before the page is changed to point at it.
                                String noteId = bookId + "_" + System.currentTimeMillis();
                                mNotesPref.edit().putString("note_" + noteId, editText.getText().toString()).apply();
                                webview.evaluateJavascript("(function(){var n=document.getElementById('pendingNote');if(!n)return;n.removeAttribute('id');"
                                        + "n.className='note';n.setAttribute('data-note','" + noteId + "');n.style.borderBottom='2px dotted #E65100';"
                                        + "Android.getCompleteHtmlTextInWebview(document.body.innerHTML);})()", null);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel unwraps the marked span, leaving the page text as it was
                                // before the note.
                                webview.evaluateJavascript("(function(){var n=document.getElementById('pendingNote');if(!n)return;"
                                        + "while(n.firstChild){n.parentNode.insertBefore(n.firstChild,n);}n.parentNode.removeChild(n);})()", null);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void getCompleteHtmlTextInWebview(String completeText) {
        // Saved under the chapter that is current when this call is handled. onPageFinished puts
        // it back on the next visit.
        mNotesPref.edit().putString(chapterKey(), completeText).apply();
    }

    @Override
    public void getNoteIdOfNoteClicked(final String noteId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivity.this).setTitle("Note")
                        .setMessage(mNotesPref.getString("note_" + noteId, "")).setPositiveButton("OK", null).show();
            }
        });
    }

    @Override
    public void getHighlightsRemovedText(String text) {
        // Dropping the saved HTML makes the next visit load the chapter file unchanged.
        mNotesPref.edit().remove(chapterKey()).apply();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open contents list without leaving the book.
        if (lvTopics.getVisibility() == View.VISIBLE) {
            lvTopics.setVisibility(View.GONE);
            return;
        }
        if (meterialUtility != null && bookOpened) {
            submitProgress();
        }
        super.onBackPressed();
    }

    /** Records how far the book was read (chapters reached of all chapters) with its coins. */
    private void submitProgress() {
        // Integer percent of chapters reached. For example, furthestChapter 2 of 8 chapters gives
        // 3 * 100 / 8 = 37. chapters is never empty here, because bookOpened is set only when it
        // has entries.
        int percent = (furthestChapter + 1) * 100 / chapters.size();
        CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        if (coinsAllocatedModel == null) {
            // A material without a coins model still gets an empty one, so the coin and redeem
            // values can be read.
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        String redeem = coinsAllocatedModel.getRedeem();
        String coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, percent, redeem));
        meterialUtility.setMaterialEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        DataBase dataBase = DataBase.getInstance(this);
        // Progress and the response are passed to the database on every exit, with or without a
        // network. SubmitData is started only when a network is available.
        mWebServices.setProgressOfMaterial(dataBase, meterialUtility, String.valueOf(furthestChapter + 1), String.valueOf(chapters.size()), coins);
        mWebServices.addSubmitResponse(dataBase, meterialUtility, String.valueOf(percent), "", "", "", coins, redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(this)) {
            new SubmitData(this, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down.
        webview.destroy();
        super.onDestroy();
    }
}
