/*
 * Hosts a ranking screen with four ClassementFragment tabs in a ViewPager linked to a TabLayout, a
 * navigation drawer and a bottom banner ad. The drawer launches other activities or a browser page
 * and shows the user's weekly and total points as percentage gauges. onCreate must set the context
 * before initDrawerLeft, which uses it to read the stored User object for those gauges; after that
 * it builds the pager and loads the ad. Page changes set the action bar title and invalidate the
 * options menu.
 */
package com.pro.nozeo.view.classements;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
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

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.fragmentsClassements.ClassementFragment;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.mesGrilles.adapter.ViewPagerAdapter;
import com.pro.nozeo.view.profile.MonProfilActivity;

public class LesClassementsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = LesClassementsActivity.class.getSimpleName();

    /**
     * This is read from storage in onCreate through MainActivity.readObjectFromFile under
     * Constent.TOKEN.
     */
    String token;

    /**
     * This holds the application context, not the activity; it is used to read stored objects and
     * to build navigation Intents.
     */
    Context context;

    ViewPager viewPager;
    AdView imgPubBottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_les_classements);
        context = getApplicationContext();

        // The object stored under Constent.TOKEN must be a String, or this cast throws.
        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);

        initDrawerLeft();

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        Log.v(TAG, "savedInstanceState == null");
        setupViewPager(viewPager);
        // This runs after setupViewPager has set the adapter, so the tabs take their titles from
        // the labels given to addFrag.
        tabLayout.setupWithViewPager(viewPager);

        //******* bandeau pub *****

        imgPubBottom = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        imgPubBottom.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only a press with the drawer closed leaves the
        // activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu; the many
        // invalidateOptionsMenu calls only rerun this method.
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
        Intent i;
        // The transaction gets no operations and is committed empty at the end; each branch acts
        // through startActivity instead.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (id == R.id.mesGrilles) {
            i = new Intent(context, MesGrillesActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        } else if (id == R.id.classements) {

        } else if (id == R.id.lots) {
            i = new Intent(context, LotsActivity.class);
            startActivity(i);
        } else if (id == R.id.actualites) {
            i = new Intent(context, ActuActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        } else if (id == R.id.infoCompte) {
            i = new Intent(context, MonProfilActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }

        // This test stands outside the else-if chain and opens the partner page in a browser with
        // ACTION_VIEW.
        if (id == R.id.partenaires) {
            Uri uriUrl = Uri.parse("http://app.sportsgrid.example/partenaires");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        transaction.commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token, and so no keyboard to hide.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /***
     * Init methodes
     **/


    // Methode to init Drawer Left
    public void initDrawerLeft() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's drawer icon to the drawer, and its callbacks refresh the
        // menu and close the keyboard.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                Log.v(TAG, "Drawer is open");
                hideKeyboard();
                invalidateOptionsMenu();
            }


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                Log.v(TAG, "Drawer is open");
                // This runs on every change of slide offset, so the keyboard closes as soon as the
                // user starts dragging the drawer.
                hideKeyboard();
            }
        };
        drawer.setDrawerListener(toggle);
        // This matches the toolbar indicator to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This checks the item at index 1, the second menu entry, as the current screen.
        navigationView.getMenu().getItem(1).setChecked(true);


        // Partie gerer la progresse
        User user = (User) MainActivity.readObjectFromFile(context, Constent.USERINFOS);
        float pointSemaines = user.getPointsSemaine();
        float pointMaxSemaines = user.getPointsSemaineMax();
        float pointAnnees = user.getPointsTotal();
        float pointMaxAnnee = user.getPointsTotalMax();
        Log.v(TAG, "mes points du mois : " + pointSemaines + " points max : " + pointMaxSemaines);
        Log.v(TAG, "mes points du mois : " + pointAnnees + " points max : " + pointMaxAnnee);
        ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
        ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);
        // For example, 30 of 120 weekly points gives 100*30/120 = 25.0, so the gauge shows 25; the
        // int cast below drops the fraction, so 2 of 3 gives 66.67 and shows 66.
        float percentScoreSemaine = ((100 * pointSemaines) / pointMaxSemaines);
        float percentScoreAnnee = ((100 * pointAnnees) / pointMaxAnnee);
        Log.v(TAG, "percent : " + percentScoreSemaine);
        scoreSemaine.setProgress((int) percentScoreSemaine);
        scoreAnnee.setProgress((int) percentScoreAnnee);
        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        // The gauge's bottom text shows the raw point value with " pts" appended, not the
        // percentage.
        scoreSemaine.setBottomText(user.getPointsSemaine() + " pts");
        scoreAnnee.setBottomText(user.getPointsTotal() + " pts");
        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));
    }

    /**
     * Each of the four fragments gets a "classement" argument, and the order of the addFrag calls
     * fixes the tab positions: 0 lastMonth, 1 month, 2 year, 3 favorite.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ClassementFragment classementFragmentMonth = new ClassementFragment();
        ClassementFragment classementFragmentYear = new ClassementFragment();
        ClassementFragment classementFragmentFavorite = new ClassementFragment();
        ClassementFragment classementFragmentLastMonth = new ClassementFragment();

        Bundle bundleMonth = new Bundle();
        Bundle bundleLastMonth = new Bundle();
        Bundle bundleYear = new Bundle();
        Bundle bundleFavorite = new Bundle();

        bundleLastMonth.putString("classement", "lastMonth");
        bundleMonth.putString("classement", "month");
        bundleYear.putString("classement", "year");
        bundleFavorite.putString("classement", "favorite");

        classementFragmentLastMonth.setArguments(bundleLastMonth);
        classementFragmentMonth.setArguments(bundleMonth);
        classementFragmentYear.setArguments(bundleYear);
        classementFragmentFavorite.setArguments(bundleFavorite);

        adapter.addFrag(classementFragmentLastMonth, getResources().getString(R.string.lastM));
        adapter.addFrag(classementFragmentMonth, getResources().getString(R.string.mensuel));
        adapter.addFrag(classementFragmentYear, getResources().getString(R.string.saison));
        adapter.addFrag(classementFragmentFavorite, getResources().getString(R.string.favoris));


        // A limit of 4 pages on each side covers all four tabs, so no fragment is destroyed and
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        // The screen opens on the current month tab at index 1. The listener is added only
        // afterwards, so onPageSelected does not run for this first page and the title is not set
        // from the switch.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires on every scroll step of a swipe, so the menu is invalidated many
                // times during one page change.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();
                // The cases follow the addFrag order. Position 0 takes its title from
                // R.string.lastMont, while its tab label uses R.string.lastM.
                switch (position) {
                    case 0:
                        Log.v(TAG, "position 0");
                        getSupportActionBar().setTitle(R.string.lastMont);
                        break;
                    case 1:
                        Log.v(TAG, "position 1");
                        getSupportActionBar().setTitle(R.string.mensuel);
                        invalidateOptionsMenu();
                        break;
                    case 2:
                        Log.v(TAG, "position 2");
                        getSupportActionBar().setTitle(R.string.saison);
                        invalidateOptionsMenu();
                        break;
                    case 3:
                        Log.v(TAG, "position 3");
                        getSupportActionBar().setTitle(R.string.favoris);
                        invalidateOptionsMenu();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on each transition between idle, dragging and settling.
                invalidateOptionsMenu();
            }
        });
    }

}
