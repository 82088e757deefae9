// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc, not served): renders the file's pages with android.graphics.pdf.PdfRenderer, stacked vertically or side by side page by page, with swipe, double-tap zoom and page/error listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class PDFView extends View {

    private static final float MAX_ZOOM = 2.5f;

    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mFileDescriptor;
    private int[][] mPageSizes = new int[0][];
    private RectF[] mPageRects = new RectF[0];
    private float[] mStarts = new float[0];
    private float mDocWidth, mDocHeight;
    private float mOffsetX, mOffsetY;
    private final SparseArray<Bitmap> mBitmaps = new SparseArray<>();
    private OnPageChangeListener mPageChangeListener;
    private boolean mHorizontal;
    private boolean mSwipeEnabled = true;
    private boolean mDoubletapEnabled = true;
    private int mSpacing;
    private boolean mBestQuality;
    private float mZoom = 1f;
    private int mCurrentPage;
    private int mSwipeFromPage;
    private final Paint mPaint = new Paint();
    private final OverScroller mScroller;
    private final GestureDetector mGestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        // Only scroll, fling and double tap are handled in this stub; unlike android-pdf-viewer,
        // which also zooms on a pinch, there is no pinch zoom, and a double tap only toggles the
        // zoom between 1 and 2.5.
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                mSwipeFromPage = mCurrentPage;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mSwipeEnabled) {
                    return false;
                }
                scrollDocTo(mOffsetX + dx, mOffsetY + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!mSwipeEnabled) {
                    return false;
                }
                if (isPaged()) {
                    snapTo(mSwipeFromPage + (vx < 0 ? 1 : -1));
                } else {
                    mScroller.fling((int) mOffsetX, (int) mOffsetY, (int) -vx, (int) -vy,
                            0, (int) maxOffsetX(), 0, (int) maxOffsetY());
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mDoubletapEnabled) {
                    return false;
                }
                float ratio = (mZoom == 1f ? MAX_ZOOM : 1f) / mZoom;
                float docX = mOffsetX + e.getX();
                float docY = mOffsetY + e.getY();
                mZoom = mZoom == 1f ? MAX_ZOOM : 1f;
                layoutPages();
                scrollDocTo(docX * ratio - e.getX(), docY * ratio - e.getY());
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File mFile;
        private int mDefaultPage;
        private boolean mSwipe = true;
        private boolean mSwipeHorizontal;
        private boolean mDoubletap = true;
        private boolean mAntialiasing = true;
        private int mSpacingDp;
        private OnPageChangeListener mOnPageChange;
        private OnErrorListener mOnError;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            mSwipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            mSwipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            mDoubletap = enable;
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            mAntialiasing = enable;
            return this;
        }

        public Configurator spacing(int spacingDp) {
            mSpacingDp = spacingDp;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mOnPageChange = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mOnError = listener;
            return this;
        }

        public void load() {
            recycle();
            mSwipeEnabled = mSwipe;
            mHorizontal = mSwipeHorizontal;
            mDoubletapEnabled = mDoubletap;
            mPaint.setAntiAlias(mAntialiasing);
            mPaint.setFilterBitmap(mAntialiasing);
            mSpacing = (int) (mSpacingDp * getResources().getDisplayMetrics().density);
            mPageChangeListener = mOnPageChange;
            try {
                mFileDescriptor = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                // Pages are opened with the platform PdfRenderer, not PdfiumCore as in
                // android-pdf-viewer, and the configurator takes no password, so a
                // password-protected file, which PdfRenderer rejects, reaches onError here even
                // where the library could open it.
                mRenderer = new PdfRenderer(mFileDescriptor);
                int[][] sizes = new int[mRenderer.getPageCount()][];
                for (int i = 0; i < sizes.length; i++) {
                    PdfRenderer.Page page = mRenderer.openPage(i);
                    sizes[i] = new int[]{page.getWidth(), page.getHeight()};
                    page.close();
                }
                mPageSizes = sizes;
            } catch (Throwable t) {
                recycle();
                if (mOnError != null) {
                    mOnError.onError(t);
                }
                return;
            }
            layoutPages();
            jumpTo(mDefaultPage);
        }
    }

    public int getPageCount() {
        return mPageSizes.length;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void jumpTo(int page) {
        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        showCurrentPage();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChanged(mCurrentPage, getPageCount());
        }
    }

    public void enableSwipe(boolean enable) {
        mSwipeEnabled = enable;
    }

    public void setSwipeVertical(boolean vertical) {
        mHorizontal = !vertical;
        layoutPages();
        showCurrentPage();
    }

    public void useBestQuality(boolean bestQuality) {
        mBestQuality = bestQuality;
        clearBitmaps();
        invalidate();
    }

    private boolean isPaged() {
        return mHorizontal && mZoom == 1f;
    }

    private float baseScale(int page) {
        float w = mPageSizes[page][0];
        float h = mPageSizes[page][1];
        return mHorizontal ? Math.min(getWidth() / w, getHeight() / h) : getWidth() / w;
    }

    private void layoutPages() {
        int count = getPageCount();
        mPageRects = new RectF[count];
        mStarts = new float[count];
        float main = 0f;
        float cross = mHorizontal ? getHeight() : getWidth();
        for (int i = 0; i < count; i++) {
            float scale = baseScale(i) * mZoom;
            float w = mPageSizes[i][0] * scale;
            float h = mPageSizes[i][1] * scale;
            float slot = mHorizontal ? Math.max(w, getWidth()) : h;
            mStarts[i] = main;
            mPageRects[i] = mHorizontal ? new RectF(main + (slot - w) / 2f, 0f, main + (slot + w) / 2f, h)
                    : new RectF(0f, main, w, main + h);
            cross = Math.max(cross, mHorizontal ? h : w);
            main += slot + (i < count - 1 ? mSpacing : 0);
        }
        for (RectF r : mPageRects) {
            if (mHorizontal) {
                r.offset(0f, (cross - r.height()) / 2f);
            } else {
                r.offset((cross - r.width()) / 2f, 0f);
            }
        }
        mDocWidth = mHorizontal ? main : cross;
        mDocHeight = mHorizontal ? cross : main;
        clearBitmaps();
    }

    private float maxOffsetX() {
        return Math.max(0f, mDocWidth - getWidth());
    }

    private float maxOffsetY() {
        return Math.max(0f, mDocHeight - getHeight());
    }

    private void showCurrentPage() {
        if (mStarts.length == 0) {
            return;
        }
        float start = mStarts[mCurrentPage];
        mScroller.forceFinished(true);
        mOffsetX = mHorizontal ? Math.min(start, maxOffsetX()) : maxOffsetX() / 2f;
        mOffsetY = mHorizontal ? maxOffsetY() / 2f : Math.min(start, maxOffsetY());
        invalidate();
    }

    private void snapTo(int page) {
        int target = Math.max(0, Math.min(page, getPageCount() - 1));
        mScroller.startScroll((int) mOffsetX, (int) mOffsetY, (int) (Math.min(mStarts[target], maxOffsetX()) - mOffsetX), 0);
        postInvalidateOnAnimation();
    }

    private void scrollDocTo(float x, float y) {
        mOffsetX = Math.max(0f, Math.min(x, maxOffsetX()));
        mOffsetY = Math.max(0f, Math.min(y, maxOffsetY()));
        float offset = mHorizontal ? mOffsetX : mOffsetY;
        float maxOffset = mHorizontal ? maxOffsetX() : maxOffsetY();
        float center = offset + (mHorizontal ? getWidth() : getHeight()) / 2f;
        int page = 0;
        while (page < mStarts.length - 1 && center >= mStarts[page + 1]) {
            page++;
        }
        if (maxOffset > 0f && offset >= maxOffset - 0.5f) {
            page = getPageCount() - 1;
        }
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageChanged(mCurrentPage, getPageCount());
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollDocTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isPaged() && mScroller.isFinished()) {
            snapTo(mCurrentPage);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPages();
        showCurrentPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF dest = new RectF();
        for (int i = 0; i < mPageRects.length; i++) {
            dest.set(mPageRects[i]);
            dest.offset(-mOffsetX, -mOffsetY);
            if (Math.abs(i - mCurrentPage) > 2) {
                Bitmap old = mBitmaps.get(i);
                if (old != null) {
                    old.recycle();
                    mBitmaps.remove(i);
                }
            } else if (dest.intersects(0f, 0f, getWidth(), getHeight())) {
                Bitmap bitmap = mBitmaps.get(i);
                if (bitmap == null) {
                    // Each page is rendered whole, synchronously inside onDraw and at the unzoomed
                    // base scale, so at zoom 2.5 the bitmap is only stretched; android-pdf-viewer
                    // instead renders parts of pages on a background thread at the current zoom.
                    bitmap = renderPage(i);
                    mBitmaps.put(i, bitmap);
                }
                canvas.drawBitmap(bitmap, null, dest, mPaint);
            }
        }
    }

    private Bitmap renderPage(int index) {
        float scale = baseScale(index);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (mPageSizes[index][0] * scale)),
                Math.max(1, (int) (mPageSizes[index][1] * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = mRenderer.openPage(index);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        if (!mBestQuality) {
            Bitmap small = bitmap.copy(Bitmap.Config.RGB_565, false);
            bitmap.recycle();
            bitmap = small;
        }
        return bitmap;
    }

    private void clearBitmaps() {
        for (int i = 0; i < mBitmaps.size(); i++) {
            mBitmaps.valueAt(i).recycle();
        }
        mBitmaps.clear();
    }

    private void recycle() {
        clearBitmaps();
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (Exception ignored) {
        }
        mRenderer = null;
        mFileDescriptor = null;
        mPageSizes = new int[0][];
        mPageRects = new RectF[0];
        mStarts = new float[0];
        mCurrentPage = 0;
        mZoom = 1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
