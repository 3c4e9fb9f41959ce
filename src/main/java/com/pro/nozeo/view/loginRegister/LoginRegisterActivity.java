/*
 * Welcome screen shown before sign-in: it hides the action bar, binds four text buttons that each
 * open their own screen (login, sign-up, FAQ, rules) and fills an image slider with a page
 * indicator. onCreate must call initLayout first, since the listener setup and the slider both use
 * the views it looks up.
 */
package com.pro.nozeo.view.loginRegister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pro.nozeo.R;
import com.pro.nozeo.view.loginRegister.FAQ.FAQActivity;
import com.pro.nozeo.view.loginRegister.login.LoginActivity;
import com.pro.nozeo.view.loginRegister.register.RegisterActivity;
import com.pro.nozeo.view.loginRegister.reglement.ReglementActivity;
import com.pro.nozeo.view.loginRegister.sliderPagerAdapter.SliderPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class LoginRegisterActivity extends AppCompatActivity {

    private final static String TAG = LoginRegisterActivity.class.getSimpleName();
    private Context context;

    private SliderPagerAdapter sliderPagerAdapter;
    private CirclePageIndicator titleIndicator;
    private ViewPager viewPager;

    private TextView btnConnexion;
    private TextView btnInscription;
    private TextView btnFAQ;
    private TextView btnReglement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        getSupportActionBar().hide();
        // The application context is only used to build the intents below; they are started
        // through this activity's own startActivity, so each screen opens in the current task.
        context = getApplicationContext();

        initLayout();
        initClickListerner();
        sliderAccueil();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the state the base class already saves.
        super.onSaveInstanceState(outState);
    }

    public void initLayout() {
        btnConnexion = (TextView) findViewById(R.id.btnConnexion);
        btnInscription = (TextView) findViewById(R.id.btnInscription);
        btnFAQ = (TextView) findViewById(R.id.FAQ);
        btnReglement = (TextView) findViewById(R.id.reglement);
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
    }


    /**
     * Each button only starts its screen and does not finish this one, so pressing back returns to
     * this welcome screen.
     */
    public void initClickListerner() {

        btnConnexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, LoginActivity.class);
                startActivity(i);
            }
        });

        btnInscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RegisterActivity.class);
                startActivity(i);
            }
        });

        btnFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "clique bouton FAQ");
                Intent i = new Intent(context, FAQActivity.class);
                startActivity(i);
            }
        });

        btnReglement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ReglementActivity.class);
                startActivity(i);
            }
        });
    }

    public void sliderAccueil() {
        // The adapter is set on the pager before the indicator is bound, because the indicator
        // follows the pager's pages through that adapter.
        sliderPagerAdapter = new SliderPagerAdapter(getApplication());
        viewPager.setAdapter(sliderPagerAdapter);
        titleIndicator.setViewPager(viewPager);
    }
}
