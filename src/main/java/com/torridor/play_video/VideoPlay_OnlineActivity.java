/*
 * Shows a streamed video inside a WebView under a header with a back button and a title, and
 * onCreate chooses between wrapping the url in an iframe page and loading it directly. The
 * WebChromeClient puts the page's fullscreen view into the container, hiding the WebView and the
 * header, and restores both when the page leaves fullscreen. customView also serves as the flag
 * that the back press checks. The lifecycle callbacks pause, resume and destroy the WebView along
 * with the activity.
 */
package com.torridor.play_video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Plays a streamed video material whose media file type is URL (a player page) or IFRAME (an
 * embeddable url) in a WebView; extras "meterial_utility" and "file_url". The caller has already
 * recorded the progress.
 */
public class VideoPlay_OnlineActivity extends BaseActivity {

    private WebView webview;
    private FrameLayout container;
    /**
     * Non-null only while the page is showing its fullscreen view.
     */
    private View customView;
    /**
     * Set together with customView; calling onCustomViewHidden asks the page to leave fullscreen,
     * which comes back through onHideCustomView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_online);
        webview = (WebView) findViewById(R.id.webview);
        container = (FrameLayout) findViewById(R.id.container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        String fileUrl = getIntent().getStringExtra("file_url");
        // The title is set only when the material extra is present; fileUrl is loaded either way.
        if (meterialUtility != null) {
            ((TextView) findViewById(R.id.video_title)).setText(meterialUtility.getTitle());
        }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start playback without a tap inside the WebView.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
                webview.setVisibility(View.GONE);
                findViewById(R.id.header).setVisibility(View.GONE);
                // The fullscreen view fills the container in place of the hidden WebView and
                // header.
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                container.removeView(customView);
                customView = null;
                webview.setVisibility(View.VISIBLE);
                findViewById(R.id.header).setVisibility(View.VISIBLE);
            }
        });
        // IFRAME material gets a minimal black page whose iframe fills the screen; passing fileUrl
        // as the base url gives that page the url's origin. Any other type, or a missing material,
        // loads fileUrl directly.
        if (meterialUtility != null && "IFRAME".equalsIgnoreCase(meterialUtility.getMaterial_media_file_type())) {
            String page = "<html><body style=\"margin:0;background:#000\"><iframe src=\"" + fileUrl
                    + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
            webview.loadDataWithBaseURL(fileUrl, page, "text/html", "UTF-8", null);
        } else {
            webview.loadUrl(fileUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (customView != null) {
            // In fullscreen, Back leaves fullscreen instead of the screen; onHideCustomView clears
            // customView, so the next press closes the activity.
            customViewCallback.onCustomViewHidden();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses what the WebView can pause while the screen is not in front.
        webview.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; it must not be used after this call.
        webview.destroy();
        super.onDestroy();
    }
}
