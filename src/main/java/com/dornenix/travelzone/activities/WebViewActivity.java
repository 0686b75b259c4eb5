/*
 * Shows a web page inside the app, taking its address from the launching intent's "web_url" extra
 * and its toolbar title from "title". onCreate runs Init, which reads the extras and finds the
 * views, before Start, which uses them, so that order must hold. Start sets up the toolbar's back
 * arrow, turns on JavaScript, loads the page and installs a WebViewClient that drives one shared
 * loading dialog. The dialog is shown when a page starts, dismissed on a load error, and on finish
 * is dismissed only if isconnected reports a network.
 */
package com.dornenix.travelzone.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.travelzone.R;
import com.dornenix.travelzone.common.Global_Methods;
import com.dornenix.travelzone.common.ShareUtils;

public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView webview;
    Bundle bundle;
    /**
     * Built once in Start and shown or dismissed by each page event below, so every page load in
     * this view reuses the same dialog.
     */
    Dialog dialog;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Init();
        Start();
    }

    private void Init() {
        bundle = getIntent().getExtras();
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        webview = findViewById(R.id.webview);
    }

    private void Start() {
        dialog = new Global_Methods().Loading(WebViewActivity.this);
        setSupportActionBar(toolbar);
        // Start needs the intent to carry extras, because bundle is read here with no null check.
        toolbar.setTitle(bundle.getString("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole screen rather than stepping back through pages
                // visited inside the WebView.
                finish();
            }
        });


        WebSettings webSettings = webview.getSettings();
        // Pages that rely on scripts run because JavaScript is enabled here; onJsAlert below hands
        // alerts straight to the default handling.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);


        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        webview.loadUrl( bundle.getString("web_url"));

        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("GGGGGGGGGGGG", "onPageStarted" + url);
                // Each new page, including links followed inside the view, raises the loading
                // dialog again.
                dialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorcode, String description, String failingUrl)
            {
                Log.d("GGGGGGGGGGGG", "onReceivedError" + failingUrl);
                dialog.dismiss();
                super.onReceivedError(view, errorcode, description, failingUrl);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("GGGGGGGGGGGG", "shouldOverrideUrlLoading");
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

                // If no network is up when a page reports finished, the dialog is shown and stays
                // up until a later page start or error event changes it.
                if (isconnected()){

                    dialog.dismiss();
                } else {
                    dialog.show();
                }

                Log.d("GGGGGGGGGGGG", "onPageFinished" + url);
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or still connecting. With
     * no active network getActiveNetworkInfo gives null, and the result is false.
     */
    public boolean isconnected() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
}
