/*
 * Shows the privacy policy page in a WebView under its own toolbar, whose back arrow hands control
 * to the activity's back handling. onCreateView inflates the layout, starts loading
 * AdManager.privacyPolicyUrl, configures the WebView and toggles a progress bar as each page
 * starts and finishes. onStop unloads, detaches and destroys the WebView and clears the field, so
 * only a later onCreateView gives this fragment a working WebView again.
 */
package com.cyvelix.song.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvelix.song.R;
import com.cyvelix.song.home.AdManager;

/**
 * 隐私政策详细
 */
public class PrivacyPolicyFragment extends Fragment {

    /** WebView实例 **/
    WebView webView;

    /** 进度条 **/
    ProgressBar progressBar;

    /** Creates a new instance of this fragment.
     * @return A new instance of fragment PrivacyPolicyFragment. **/
    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_privacypolice, container, false);

        progressBar = (ProgressBar)v.findViewById(R.id.pri_pbar);

        // 设置toolbar
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.security_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // The toolbar was just installed as the support action bar, so the action bar read back
        // here wraps that same toolbar.
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (toolbar != null) {
            // 显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHasOptionsMenu(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity; since this page is reached through a back-stack
                // transaction, the activity's default handling pops it and returns home.
                getActivity().onBackPressed();
            }
        });

        webView = (WebView) v.findViewById(R.id.security_webView);
        // The address is a static field on AdManager, so changing that string changes the page
        // shown here.
        webView.loadUrl(AdManager.privacyPolicyUrl);

        // 为webview进行详细配置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // 打开前旧页面和打开后的新页面
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // Hidden when a page finishes; onPageStarted below shows it again for the next
                // navigation.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link is loaded inside this same WebView instead of being handed to another
                // app; returning true tells WebView the navigation was handled here.
                webView.loadUrl(s);
                return true;
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // Replaces the page with empty HTML and clears history before the view is removed from
            // its parent and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Clearing the field makes the null check above skip the teardown on any later stop.
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
