/*
 * Shows the rules page in a WebView loaded from a fixed web address. The action bar above it
 * carries the reglement title and an up arrow.
 */
package com.pro.nozeo.view.loginRegister.reglement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.pro.nozeo.R;

public class ReglementActivity extends AppCompatActivity {

    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.reglement);

        mWebView = (WebView) findViewById(R.id.reglementWebView);
        mWebView.loadUrl("http://app.sportapp.example/reglement");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every action bar item, the up arrow included, is handled as Back and returns to the
       // previous screen.
       onBackPressed();
        return true;
    }
}
