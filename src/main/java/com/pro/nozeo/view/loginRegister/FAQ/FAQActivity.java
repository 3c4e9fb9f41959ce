/*
 * Shows the FAQ page in a WebView under an action bar with an up arrow; the page address is fixed
 * in onCreate, and any menu tap closes the screen.
 */
package com.pro.nozeo.view.loginRegister.FAQ;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.pro.nozeo.R;

public class FAQActivity extends AppCompatActivity {

    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.faq);

        mWebView = (WebView) findViewById(R.id.faqWebView);
        // Only loadUrl is called, so the WebView keeps its default settings, with JavaScript off.
        mWebView.loadUrl("http://app.sportapp.example/faq");
    }

    /**
     * Every menu item, the home-up arrow included, acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       onBackPressed();
        return true;
    }
}
