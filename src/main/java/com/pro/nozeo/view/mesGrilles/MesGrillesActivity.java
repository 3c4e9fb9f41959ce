/*
 * Hosts the main signed-in screen: a toolbar with a left navigation drawer, two swipeable tabs
 * backed by fragments, and a bottom ad banner. onCreate reads the stored user and token through
 * MainActivity.readObjectFromFile, builds the drawer, then the pager, and finally wires the tabs
 * to the pager. When it is started with the extra MESGRILLES set to sendGrille, it jumps to the
 * second tab and shows a confirmation banner. For a user with a Facebook id it also opens a link
 * share dialog. Drawer entries launch other activities or a browser, and the drawer shows weekly
 * and overall scores as percentage arcs.
 */
package com.pro.nozeo.view.mesGrilles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.adapter.ViewPagerAdapter;
import com.pro.nozeo.view.mesGrilles.cetteSemaine.CetteSemaineFragment;
import com.pro.nozeo.view.mesGrilles.mesPronos.MesPronosFragment;
import com.pro.nozeo.view.profile.MonProfilActivity;

public class MesGrillesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MesGrillesActivity.class.getSimpleName();

    /**
     * Tab index 0 is the this-week fragment and index 1 the predictions fragment, in the order
     * setupViewPager adds them.
     */
    public ViewPager viewPager;
    /**
     * Assigned in initDrawerLeft. onBackPressed and onNavigationItemSelected look the drawer up
     * again by id instead of using this field.
     */
    DrawerLayout drawer;
    /**
     * Application context, assigned in onCreate before initDrawerLeft runs, because that method
     * and the navigation intents both use it.
     */
    Context context;
    String token;
    AdView imgPubBottom;

    /**
     * Both are created only on the share path in onCreate. They stay null when there is no
     * sendGrille extra or the user has no Facebook id.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);
        setTitle(R.string.actuellement);

        // initDrawerLeft reads the stored user again. This copy only decides whether the share
        // dialog is offered.
        User user = (User) MainActivity.readObjectFromFile(this,Constent.USERINFOS);
        context = getApplicationContext();
        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);

        // Must run after context is assigned, because initDrawerLeft reads the stored user through
        // that context.
        initDrawerLeft();
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        Log.v(TAG,"savedInstanceState == null");
        // The adapter must be on the pager before setupWithViewPager, which builds its tabs from
        // the pager's adapter.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        if(getIntent().getExtras() != null) {
            // Only the exact value sendGrille triggers the confirmation path; any other extra
            // leaves the first tab showing.
            if (getIntent().getExtras().getString("MESGRILLES").equals("sendGrille")) {
                // Index 1 is the MesPronosFragment tab, and true animates the scroll to it.
                viewPager.setCurrentItem(1,true);
                // Banner style: a 700 ms animation, shown for 5000 ms, one vertically centred line
                // of text in a view 30 high.
                Configuration cfg = new Configuration.Builder()
                        .setAnimDuration(700)
                        .setDispalyDuration(5000)
                        .setBackgroundColor("#FFE3315B")
                        .setTextColor("#ffffffff")
                        .setIconBackgroundColor("#FFE3315B")
                        .setTextPadding(5)
                        .setViewHeight(30)
                        .setTextLines(1)
                        .setTextGravity(Gravity.CENTER_VERTICAL)
                        .build();

                // Attaches the flip-animated banner, with the validated-grid icon, to the view
                // with id mLyout in the current layout.
                NiftyNotificationView.build(this, "Votre grille \u00e0 bien \u00e9tait valid\u00e9e.", Effects.flip, R.id.mLyout, cfg)
                        .setIcon(R.drawable.icon_grille_validee)
                        .show();

                if (user.getFacebookId() != null) {

                    Log.v(TAG,"Connexion with facebook");
                    // The SDK is initialised here, only on this path, before the ShareDialog is
                    // constructed.
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    callbackManager = CallbackManager.Factory.create();
                    shareDialog = new ShareDialog(this);
                    // canShow checks whether the dialog can present link content; when it cannot,
                    // nothing is shown and no error is raised.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle("Partage www.sportapp.example")
                                .setContentUrl(Uri.parse("http://www.matchgame.example/"))
                                .build();

                        shareDialog.show(linkContent);
                    }
                }
            }
        }
        // The ad is requested and loaded on every creation, whichever path the extras took.
        imgPubBottom = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        imgPubBottom.loadAd(adRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While the drawer is open, Back only closes it, and a second Back leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // close drawer if it is open
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar has no option items. Each
        // invalidateOptionsMenu call re-runs this with the same result.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Choosing this screen's own entry starts nothing; the drawer is simply closed below.
        if (id == R.id.mesGrilles) {

        } else if (id == R.id.classements) {

            Intent i = new Intent(context,LesClassementsActivity.class);
            startActivity(i);
            invalidateOptionsMenu();

        }else if (id == R.id.lots) {

            Intent i = new Intent(context,LotsActivity.class);
            startActivity(i);

        } else if (id == R.id.actualites) {

            Intent i = new Intent(context,ActuActivity.class);
            startActivity(i);
            invalidateOptionsMenu();

        }else if (id == R.id.infoCompte) {

            Intent i = new Intent(context,MonProfilActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }

        // Checked as a separate if rather than in the chain above. The partenaires entry opens its
        // web page in whichever app handles ACTION_VIEW for that URL.
        if (id == R.id.partenaires) {
            Uri uriUrl = Uri.parse("http://app.sportapp.example/partenaires");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }
        transaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Every selection closes the drawer, and returning true keeps the tapped item marked as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void hideKeyboard() {
        // Check if a view has focus:
        View view = this.getCurrentFocus();
        // Does nothing when no view has focus, since the window token comes from the focused view.
        // HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it open.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void initDrawerLeft(){

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar first, so that the getSupportActionBar
        // calls in this class act on it.
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            /**Called when a drawer has settled in a completely open state.*/
            public void onDrawerOpened(View drawerView) {
                Log.v(TAG,"Drawer is open");
                hideKeyboard();
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                Log.v(TAG,"Drawer is open");
                hideKeyboard();
            }
        };
        drawer.setDrawerListener(toggle);
        // Called after the listener is registered, so the indicator matches the drawer's current
        // open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the first menu entry as checked each time the screen is built.
        navigationView.getMenu().getItem(0).setChecked(true);


        // Reads the stored user through the context field, which is why onCreate assigns context
        // before calling this method.
        User user = (User) MainActivity.readObjectFromFile(context, Constent.USERINFOS);
        float pointSemaines = user.getPointsSemaine();
        float pointMaxSemaines = user.getPointsSemaineMax();
        float pointAnnees = user.getPointsTotal();
        float pointMaxAnnee = user.getPointsTotalMax();
        Log.v(TAG,"mes points du mois : "+pointSemaines+" points max : "+pointMaxSemaines);
        Log.v(TAG,"mes points du mois : "+pointAnnees+" points max : "+pointMaxAnnee);

        ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
        ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);

        // Each score is a percentage of its maximum. 30 of 120 points gives 25.0. 37 of 120 gives
        // 30.83, which the int cast below truncates to 30.
        float percentScoreSemaine = ((pointSemaines*100)/pointMaxSemaines);
        float percentScoreAnnee = ((pointAnnees * 100) / pointMaxAnnee);

        Log.v(TAG,"percent : "+percentScoreSemaine);
        scoreSemaine.setProgress((int)percentScoreSemaine);
        scoreAnnee.setProgress((int)percentScoreAnnee);

        // Both arcs share one scheme: the completed part pink, the remainder light grey and the
        // text blue, resolved through Utils.getColor.
        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        // The labels show the raw points from the user object, not the percentage that drives the
        // arc.
        scoreSemaine.setBottomText(user.getPointsSemaine()+" pts");
        scoreAnnee.setBottomText(user.getPointsTotal()+" pts");
        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order follows addFrag order: 0 is CetteSemaineFragment and 1 is MesPronosFragment,
        // matching the indices used in onCreate and onPageSelected.
        adapter.addFrag(new CetteSemaineFragment(), getResources().getString(R.string.cetteSemaine));
        adapter.addFrag(new MesPronosFragment(), getResources().getString(R.string.mesPronos));

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the options menu is rebuilt continually while the
                // user swipes.
                supportInvalidateOptionsMenu();

            }

            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();

                // Position 0 restores the title the activity starts with, and position 1 uses the
                // mesPronos string. No other positions exist.
                switch (position){
                    case 0 :
                        Log.v(TAG,"position 0");
                        getSupportActionBar().setTitle(R.string.actuellement);
                        break;
                    case 1 :
                        Log.v(TAG,"position 1");
                        getSupportActionBar().setTitle(R.string.mesPronos);
                        invalidateOptionsMenu();
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Also rebuilds the menu each time the pager moves between idle, dragging and
                // settling.
                invalidateOptionsMenu();
            }
        });
    }

}
