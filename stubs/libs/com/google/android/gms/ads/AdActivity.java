// Stand-in for Google Mobile Ads' AdActivity (com.google.android.gms.ads), which no registry
// serves: a plain placeholder interstitial with a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a grey placeholder with a close button, unlike the Mobile Ads SDK's activity, which
 * renders the loaded ad.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView text = new TextView(this);
        text.setText("Publicité");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        Button close = new Button(this);
        close.setText("Fermer");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        InterstitialAd ad = InterstitialAd.showing;
        InterstitialAd.showing = null;
        finish();
        if (ad != null && ad.listener != null) {
            ad.listener.onAdClosed();
        }
    }
}
