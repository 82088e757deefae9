package com.torridor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the device has that Robolectric lacks, for the tests (in their @Config) and the start command alike. */
public class DeviceShadows {

    /** The stand-in's media, where the device's camera, microphone and gallery take their files from. */
    public static final String MEDIA = "stubs/server/com/torridor/stubserver/media";

    /** Robolectric's recorder writes nothing: when it stops, its output file holds a small recording of that kind. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // The parent's stop runs first so its own recorder state is kept. The copy follows, so
            // the file is complete by the time stop returns to the app.
            super.stop();
            try {
                // A recorder given any video encoder other than DEFAULT gets the video clip; every
                // other recorder gets the audio clip. An audio-only recording therefore ends up
                // holding etiquette.mp3.
                String clip = getVideoEncoder() != MediaRecorder.VideoEncoder.DEFAULT ? "welcome.mp4" : "etiquette.mp3";
                // REPLACE_EXISTING lets the copy overwrite a file that the app already created at
                // its output path.
                Files.copy(new File(MEDIA, clip).toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                // stop declares no checked exception, so a failed copy is rethrown unchecked and
                // fails the running test.
                throw new RuntimeException(e);
            }
        }
    }

    /** The phone's gallery (MediaStore's "media" provider): each clip added is a row with its file path. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * One static list for every call in the JVM. A clip's index in this list is the number in
         * its URI, so entries are only ever appended.
         */
        private static final List<File> CLIPS = new ArrayList<>();

        public static Uri add(File clip) {
            Robolectric.setupContentProvider(Gallery.class, "media");
            CLIPS.add(clip);
            // The number is the index just appended: the first clip gets .../video/media/0 and the
            // second gets .../video/media/1.
            return Uri.parse("content://media/external/video/media/" + (CLIPS.size() - 1));
        }

        public static File file(Uri uri) {
            // The last path segment is read as the list index. A non-numeric segment throws
            // NumberFormatException, and an index that was never added throws
            // IndexOutOfBoundsException.
            return CLIPS.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored. Every query returns exactly one
            // row, whose only column is MediaStore's DATA holding the file's absolute path.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same video type, whatever file it names.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Rows come only from add(); insert, delete and update change nothing and report no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** android-gif-drawable's native decoder can't load here: a drawable resource is refused as a device refuses a non-GIF. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class ShadowGifDrawable {
        @Implementation
        protected void __constructor__(android.content.res.AssetFileDescriptor fd) throws java.io.IOException {
            // Every construction from a descriptor fails with IOException, so callers take their
            // not-a-GIF path.
            throw new java.io.IOException("not decoded");
        }
    }

    /** PdfRenderer has no Robolectric support: pages are counted from the file's page objects and drawn blank. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * The real renderer this shadow backs; openPage passes it to each Page it builds.
         */
        @RealObject
        private PdfRenderer real;
        /**
         * Set once while the constructor scans the file, then only read.
         */
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor fd) throws Exception {
            // ISO-8859-1 maps each byte to exactly one char, so binary streams inside the PDF
            // decode without errors.
            String pdf = new String(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // Counts each "/Type /Page", with or without whitespace between the two names. [^s]
            // skips "/Type /Pages" tree nodes, but it also needs one more character after "Page"
            // to match.
            for (Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(pdf); m.find(); ) {
                pages++;
            }
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds a Page through its (PdfRenderer, int) constructor, which ShadowPage's
            // __constructor__ turns into a no-op. The index is not checked against the page count.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real),
                    ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        /**
         * Nothing is held open, so closing the renderer does nothing.
         */
        @Implementation
        protected void close() {
        }

        @Implements(PdfRenderer.Page.class)
        public static class ShadowPage {
            @Implementation
            protected void __constructor__(PdfRenderer renderer, int index) {
            }

            @Implementation
            protected int getWidth() {
                // Every page reports the same fixed width and height, whatever the file contains.
                return 612;
            }

            @Implementation
            protected int getHeight() {
                return 792;
            }

            @Implementation
            protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
                // Paints the whole bitmap white and ignores the clip, the transform and the render
                // mode.
                bitmap.eraseColor(android.graphics.Color.WHITE);
            }

            @Implementation
            protected void close() {
            }
        }
    }
}
