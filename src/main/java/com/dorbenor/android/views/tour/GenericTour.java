/*
 * Shows a web page in a WebView whose window, spinner and status bar are set up from intent extras
 * built by getIntent. Callers use showTour, which starts the activity, or showTourForResult, which
 * returns the intent for the caller to start. Both store the listener in a static field, which
 * finish clears. Each link the page navigates to is intercepted and passed to that listener. When
 * STARTED_FOR_RESULT is set, the URL and tour key are also returned as the result and the activity
 * finishes. getIntent always sets that flag, so tours built through it close on their first
 * intercepted link.
 */
package com.dorbenor.android.views.tour;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.utils.ColorUtil;

public class GenericTour extends Activity {

    public static final String TAG = GenericTour.class.getName();

    /**
     * Static, so it is shared by every instance. A second showTour call replaces the first
     * listener. It is read from the WebViewClient, and finish resets it to null.
     */
    public static TourListener tourListener = null;

    /**
     * Stays null until onCreate binds it, which is why the page callbacks check it before use.
     */
    public ProgressBar progressBar = null;

    /**
     * Passes a null header colour, so the spinner keeps its default tint and the status bar is not
     * recoloured.
     */
    public static void showTour(Activity parent, String url, final boolean paramFullScreen, final boolean showBelowStatusBar, TourListener tourListener) {
        showTour(parent, url, paramFullScreen, showBelowStatusBar, null, tourListener);
    }

    /**
     * The message key is null here, so a result from this tour carries a null PARAM_TOUR_KEY.
     */
    public static void showTour(Activity parent, String url, final boolean paramFullScreen, final boolean showBelowStatusBar, String hexBackgroundColor, TourListener tourListener) {
        // Remember our tour listener object on static memory, so it is alive while this activity is alive
        GenericTour.tourListener = tourListener;

        // Start the tour and relegate the url load to the embedded webview
        parent.startActivity(getIntent(parent, url, paramFullScreen, showBelowStatusBar, hexBackgroundColor, null));
    }

    /**
     * Only builds the intent. The result set on a link click reaches the caller only if it starts
     * this intent with startActivityForResult. The listener is stored even if the intent is never
     * started.
     */
    public static Intent showTourForResult(Activity context, String url, final boolean paramFullScreen, final boolean showBelowStatusBar,
                                           TourListener tourListener) {

        // Remember our tour listener object on static memory, so it is alive while this activity is alive
        GenericTour.tourListener = tourListener;

        // Build the tour intent; the caller starts it and the embedded webview loads the url

        return getIntent(context, url, paramFullScreen, showBelowStatusBar, null);
    }

    public static Intent getIntent(Activity context, String url, final boolean paramFullScreen, final boolean showBelowStatusBar, String messageKey) {
        return getIntent(context, url, paramFullScreen, showBelowStatusBar, null, messageKey);
    }

    /**
     * A null colour or key is still put as an extra, and reads back as null in onCreate.
     * STARTED_FOR_RESULT is true for every intent built here.
     */
    public static Intent getIntent(Activity context, String url, final boolean paramFullScreen, final boolean showBelowStatusBar, String hexBackgroundColor, String messageKey) {
        Intent intent = new Intent(context, GenericTour.class);
        intent.putExtra(GenericTour.PARAM_FULL_SCREEN, paramFullScreen);
        intent.putExtra(GenericTour.PARAM_SHOW_BELOW_STATUS_BAR, showBelowStatusBar);
        intent.putExtra(GenericTour.PARAM_TOUR_URL, url);
        intent.putExtra(GenericTour.STARTED_FOR_RESULT, true);
        intent.putExtra(GenericTour.PARAM_HEADER_COLOR, hexBackgroundColor);
        intent.putExtra(GenericTour.PARAM_TOUR_KEY, messageKey);
        return  intent;
    }

    public static final String PARAM_TOUR_URL = "PARAM_TOUR_URL";
    static final String PARAM_FULL_SCREEN = "PARAM_FULL_SCREEN"; // Indicates if the tour take full screen or not
    /**
     * getIntent never sets this extra, so onCreate falls back to its default of true.
     */
    public static final String PARAM_SHOW_PROGRESS = "PARAM_SHOW_PROGRESS"; // Indicates progressbar must be visible
    static final String PARAM_SHOW_BELOW_STATUS_BAR = "PARAM_SHOW_BELOW_STATUS_BAR"; // ShowBelow status bar
    static final String PARAM_HEADER_COLOR = "PARAM_HEADER_COLOR";
    public static final String PARAM_ACTION_URL = "PARAM_ACTION_URL";
    public static final String PARAM_TOUR_KEY = "PARAM_TOUR_KEY";
    public static final String STARTED_FOR_RESULT = "STARTED_FOR_RESULT"; // Indicates this activity was started to get the result back

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();

        // Without extras the tour shows a progress spinner, runs full screen and draws under the
        // status bar.
        boolean showProgress = startIntent.getBooleanExtra(PARAM_SHOW_PROGRESS, true);
        boolean fullScreen = startIntent.getBooleanExtra(PARAM_FULL_SCREEN, true);
        boolean showBelowStatusBar = startIntent.getBooleanExtra(PARAM_SHOW_BELOW_STATUS_BAR, false);
        String hexBackgroundColor = startIntent.getStringExtra(PARAM_HEADER_COLOR);
        Log.d(TAG, "fullscreen:"+fullScreen);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_generic_tour);

        WebView wv = findViewById(R.id.webview);
        CoordinatorLayout cl = findViewById(R.id.tour_container);
        progressBar = findViewById(R.id.progressBar);

        // The spinner is tinted with the given header colour. Without one, its default drawable
        // tint is kept.
        if (hexBackgroundColor != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(ColorUtil.parseColor(hexBackgroundColor, false), PorterDuff.Mode.SRC_IN);
        }

        // Only applies when not full screen. fitsSystemWindows pads the container so the page
        // starts below the status bar instead of behind it.
        if(showBelowStatusBar && !fullScreen) {
            cl.setFitsSystemWindows(true);
            cl.requestApplyInsets();
            // Clear the translucent status bar flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // If a header color was given, color the status bar
            if (hexBackgroundColor != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The bar colour is f_mild_grey darkened by 0.7, not the header colour. The header
                // colour only decides whether the bar is coloured at all.
                int statusBarColor = ColorUtil.darker(ContextCompat.getColor(GenericTour.this, R.color.f_mild_grey), 0.7f);
                getWindow().setStatusBarColor(statusBarColor);
            }
        }
        // Normal load with progress dialog support
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The spinner shows from the start of each page load until onPageFinished hides
                // it, and only when showProgress is on.
                if (showProgress && progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (showProgress && progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true at the end stops the WebView from loading the link itself. The
                // initial loadUrl does not pass through here, so only later navigations are
                // caught.
                GenericTour parent = GenericTour.this;
                // Call listener if specified
                if(tourListener != null) {
                    // The listener runs before any finish below, so it can still use the activity
                    // and the WebView.
                    tourListener.catchUrl(url, parent, view);
                }

                // For a result, the clicked URL and the tour key from the start intent are
                // returned with RESULT_OK. For example, a tour started with key "intro" returns
                // "intro" together with the link.
                if(startIntent.getBooleanExtra(STARTED_FOR_RESULT, false)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(PARAM_ACTION_URL, url);
                    returnIntent.putExtra(PARAM_TOUR_KEY, startIntent.getStringExtra(PARAM_TOUR_KEY));
                    parent.setResult(RESULT_OK,returnIntent);
                    parent.finish();
                }
                return true;
            }
        });

        // JavaScript and file URL access are enabled for the loaded page. The wide viewport
        // setting makes the WebView honour the page's viewport meta tag.
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        // With no URL extra the WebView stays blank and nothing is loaded.
        if(startIntent.getStringExtra(PARAM_TOUR_URL) != null) {
            wv.loadUrl(startIntent.getStringExtra(PARAM_TOUR_URL));
        }
    }

    @Override
    public void finish() {
        // Clearing the static listener here stops it from being held after the tour closes,
        // whichever path leads to finish.
        tourListener = null;
        super.finish();
    }

    // Interface to provide a catch mechanism for any action desired to perform
    public interface TourListener {
        /**
         * Receives each intercepted URL together with the tour activity and its WebView.
         */
        void catchUrl(String url, Activity activity, WebView webView);
    }
}
