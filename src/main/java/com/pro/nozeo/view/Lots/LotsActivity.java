/*
 * Shows the prizes screen: a three-page pager of LotsActuelFragment, LotsPrecedentFragment and
 * TemoignageFragment with tabs, a navigation drawer and a bottom banner ad. onCreate wires these
 * in order: the pager and its adapter, then the tabs bound to it, then the drawer, then the ad.
 * The drawer header reads the saved user object to draw week and total score gauges, and drawer
 * items start the other screens. Page changes set the toolbar title and ask for the options menu
 * to be rebuilt.
 */
package com.pro.nozeo.view.Lots;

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
import android.view.Menu;
import android.view.MenuItem;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.lotsActuel.LotsActuelFragment;
import com.pro.nozeo.view.Lots.precedentLots.LotsPrecedentFragment;
import com.pro.nozeo.view.Lots.temoignage.TemoignageFragment;
import com.pro.nozeo.view.mesGrilles.adapter.ViewPagerAdapter;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.profile.MonProfilActivity;

public class LotsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = LotsActivity.class.getSimpleName();
    ViewPager viewPager;
    /**
     * Set to this activity in onCreate; used to build the navigation intents and to read the saved
     * user.
     */
    private Context context;
    AdView imgPubBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lots);

        this.context = this;
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);

        //Set Title
        setTitle(R.string.lesLots);

        //setup ViewPager
        setupViewPager(viewPager);
        // The tabs are built from the pager's adapter, so this must run after setupViewPager has
        // set it.
        tabLayout.setupWithViewPager(viewPager);

        // initialisation du menu
        initDrawerLeft();

        imgPubBottom = (AdView) findViewById(R.id.adView);
        // A request with no extra options; the banner loads asynchronously.
        AdRequest adRequest = new AdRequest.Builder().build();
        imgPubBottom.loadAd(adRequest);

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; with the drawer closed it leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows a menu without inflating any items; each invalidateOptionsMenu call below re-runs
        // this.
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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each branch starts another screen without calling finish, so this activity stays on the
        // back stack.
        if (id == R.id.mesGrilles) {
            Intent i = new Intent(context, MesGrillesActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        } else if (id == R.id.classements) {
            Intent i = new Intent(context, LesClassementsActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        } else if (id == R.id.lots) {

        } else if (id == R.id.actualites) {
            Intent i = new Intent(context, ActuActivity.class);
            startActivity(i);
            invalidateOptionsMenu();

        } else if (id == R.id.infoCompte) {
            Intent i = new Intent(context, MonProfilActivity.class);
            startActivity(i);
            invalidateOptionsMenu();

        }
         // A separate if, not part of the chain above; it opens the partners page in whatever app
         // handles ACTION_VIEW for that address.
         if (id == R.id.partenaires) {
            Uri uriUrl = Uri.parse("http://service.example/partenaires");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        transaction.commit();
        // The drawer is closed after every item, including ones that start nothing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true lets NavigationView show the tapped item as selected.
        return true;
    }

    /**
     * initialisation du menu
     */
    public void initDrawerLeft() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer button to the drawer; as the drawer listener it follows
        // slides, and syncState sets the button to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Checks the menu item at index 2, so the menu's order decides which entry appears
        // selected here.
        navigationView.getMenu().getItem(2).setChecked(true);

        // Loads the user saved under the USERINFOS key; the gauges below need it to be non-null.
        User user = (User) MainActivity.readObjectFromFile(context, Constent.USERINFOS);

        float pointSemaines = user.getPointsSemaine();
        float pointMaxSemaines = user.getPointsSemaineMax();
        float pointAnnees = user.getPointsTotal();
        float pointMaxAnnee = user.getPointsTotalMax();
        Log.v(TAG, "mes points du mois : " + pointSemaines + " points max : " + pointMaxSemaines);
        Log.v(TAG, "mes points du mois : " + pointAnnees + " points max : " + pointMaxAnnee);

        ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
        ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);

        // Float division gives a percentage: 30 of 120 points is 25.0. A maximum of 0 yields
        // Infinity, or NaN when the points are 0 too.
        float percentScoreSemaine = (100 * pointSemaines / pointMaxSemaines);
        float percentScoreAnnee = (100 * pointAnnees / pointMaxAnnee);
        Log.v(TAG, "percent : " + percentScoreSemaine);

        // The cast truncates, so 33.9 shows as 33; Infinity becomes Integer.MAX_VALUE and NaN
        // becomes 0.
        scoreSemaine.setProgress((int) percentScoreSemaine);
        scoreAnnee.setProgress((int) percentScoreAnnee);
        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreSemaine.setBottomText(user.getPointsSemaine() + " pts");
        scoreAnnee.setBottomText(user.getPointsTotal() + " pts");
        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));

    }
    /**
     * Pages are added in a fixed order, index 0 current prizes, 1 previous prizes, 2 testimonials,
     * and the title switch in onPageSelected relies on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new LotsActuelFragment(), getResources().getString(R.string.lesLots));
        adapter.addFrag(new LotsPrecedentFragment(), getResources().getString(R.string.lotsPrecedent));
        adapter.addFrag(new TemoignageFragment(), getResources().getString(R.string.lesTemoignage));
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps all three fragments alive from any page, so swiping
        // never recreates one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times during a swipe, so the menu is rebuilt on each scroll step.
                LotsActivity.this.supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageSelected(int position) {
                LotsActivity.this.supportInvalidateOptionsMenu();

                // Positions match the adding order above; a position outside 0 to 2 leaves the
                // title unchanged.
                switch (position) {
                    case 0:
                        Log.v(TAG, "position 0");
                        getSupportActionBar().setTitle(R.string.lesLots);
                        break;
                    case 1:
                        Log.v(TAG, "position 1");
                        getSupportActionBar().setTitle(R.string.lotsPrecedent);
                        invalidateOptionsMenu();
                        break;
                    case 2:
                        Log.v(TAG, "position 1");
                        getSupportActionBar().setTitle(R.string.lesTemoignage);
                        invalidateOptionsMenu();
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Rebuilds the menu again on each drag, settle and idle change.
                LotsActivity.this.invalidateOptionsMenu();
            }
        });
    }
}
