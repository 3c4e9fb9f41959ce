/*
 * Shows the news list with a left navigation drawer and a bottom banner ad. onCreate reads the
 * stored token and, through initDrawerLeft, the stored user, whose weekly and total points fill
 * two arc gauges in the drawer header. It then sets up a vertical RecyclerView and hands it to
 * ActualitesController.getActus. Drawer items start the grids, rankings, prizes or profile
 * activities, or open the partners page in a browser, and every selection closes the drawer. Back
 * closes an open drawer before leaving.
 */
package com.pro.nozeo.view.actualites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.ActualitesController;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.profile.MonProfilActivity;

/**
 * Cette classe permet de afficher la liste des actualités
 */
public class ActuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = ActuActivity.class.getSimpleName();

    /**
     * Application context, assigned in onCreate before initDrawerLeft and used for stored-file
     * reads and for building navigation intents.
     */
    Context context;
    AdView imgPubBottom;
    /**
     * Value read from the file stored under Constent.TOKEN, cast to String.
     */
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actu);

        // Must be set before initDrawerLeft, which reads the stored user through this context.
        context = getApplicationContext();

        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);

        // The drawer, title and news list are set up on every creation, restores from saved
        // state included.
        initDrawerLeft();
        if (savedInstanceState == null) {
            Log.v(TAG, "savedInstanceState == null");
        }
        setTitle(R.string.mesActus);

        RecyclerView recList = (RecyclerView) findViewById(R.id.lastActusRecyclerView);
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        ActualitesController.getActus(this, recList);

        // A default AdRequest is built and loaded into the banner on every creation.
        imgPubBottom = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        imgPubBottom.loadAd(adRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only delegates; this two-argument form is the persistable-state variant.
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press while the drawer is open only closes it and stays on this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // An opened item set the toolbar to its own title; the list shows its own again.
            getSupportActionBar().setTitle(R.string.mesActus);
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu even though nothing is inflated into it here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent i;
        // The transaction is begun before the branches and committed after them for every item.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (id == R.id.mesGrilles) {
            i = new Intent(context, MesGrillesActivity.class);
            // Intents are built with the application context and started from this activity.
            startActivity(i);
        } else if (id == R.id.classements) {
            i = new Intent(context, LesClassementsActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        } else if (id == R.id.lots) {
            i = new Intent(context, LotsActivity.class);
            startActivity(i);
        } else if (id == R.id.actualites) {
        } else if (id == R.id.infoCompte) {
            i = new Intent(context, MonProfilActivity.class);
            startActivity(i);
            invalidateOptionsMenu();
        }

        // Checked apart from the chain above; opens the partners page in whatever app handles
        // ACTION_VIEW for that URI.
        if (id == R.id.partenaires) {
            Uri uriUrl = Uri.parse("http://app.example/partenaires");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        transaction.commit();
        //close navigation drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, including ones matching no branch, and returning true
        // marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void initDrawerLeft() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the item at index 3 of the drawer menu as checked each time this activity is
        // created.
        navigationView.getMenu().getItem(3).setChecked(true);

        //set la navigation view header
        User user = (User) MainActivity.readObjectFromFile(context, Constent.USERINFOS);
        // The user read from the stored file must be non-null, since its getters are called
        // directly.
        float pointSemaines = user.getPointsSemaine();
        float pointMaxSemaines = user.getPointsSemaineMax();
        float pointAnnees = user.getPointsTotal();
        float pointMaxAnnee = user.getPointsTotalMax();

        Log.v(TAG, "mes points du mois : " + pointSemaines + " points max : " + pointMaxSemaines);
        Log.v(TAG, "mes points du mois : " + pointAnnees + " points max : " + pointMaxAnnee);

        ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
        ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);
        // Percent of the maximum: 45 of 150 gives 30.0, and 7 of 9 gives 77.77…, which the int
        // cast below truncates to 77. A maximum of 0 gives Infinity (or NaN for 0 of 0), which the
        // cast turns into Integer.MAX_VALUE or 0.
        float percentScoreSemaine = (100 * pointSemaines) / pointMaxSemaines;
        float percentScoreAnnee = (100 * pointAnnees) / pointMaxAnnee;
        Log.v(TAG, "percent : " + percentScoreSemaine);
        scoreSemaine.setProgress((int) percentScoreSemaine);
        scoreAnnee.setProgress((int) percentScoreAnnee);
        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        // The gauge labels show the raw point values followed by " pts", not the percentages.
        scoreSemaine.setBottomText(user.getPointsSemaine() + " pts");
        scoreAnnee.setBottomText(user.getPointsTotal() + " pts");
        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
