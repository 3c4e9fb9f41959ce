/*
 * Shows a partners page, loaded from a fixed external address, in a web view inside a screen with
 * a left navigation drawer and a bottom ad banner that refreshes on a timer. onCreate sets up the
 * drawer and its two score arcs from the user object saved on disk. It then loads the page, shows
 * an ad at once, and posts a runnable that reloads the ad and posts itself again after
 * Constent.timeReloadPub. onStop cancels that loop and onRestart posts it again. A drawer pick
 * starts one of five other screens and then closes the drawer.
 */
package com.pro.nozeo.view.partenaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.PubController;
import com.pro.nozeo.rest.entity.User;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.Lots.LotsActivity;
import com.pro.nozeo.view.actualites.ActuActivity;
import com.pro.nozeo.view.classements.LesClassementsActivity;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.profile.MonProfilActivity;

public class PartenaireActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = PartenaireActivity.class.getSimpleName();
    /**
     * Application context set in onCreate; used to read the saved user object and to build the
     * intents for the drawer entries.
     */
    Context context;
    /**
     * Built on the main thread, so the runnable it posts runs there and may update the image view.
     */
    Handler handler = new Handler();
    /**
     * Assigned in onCreate before the first direct loadPub call; each later reload reuses it.
     */
    ImageView imgPubBottom;



    // Reloads the ad and reschedules itself periodically
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadPub();
            // Reposting from inside run keeps the loop going until onStop removes the pending
            // copy.
            handler.postDelayed(runnable, Constent.timeReloadPub);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partenaire);

        context = getApplicationContext();

        // The drawer, toolbar, score arcs and title are set up on every creation, restores
        // from saved state included.
        initDrawerLeft();
        if (savedInstanceState == null) {
            Log.v(TAG,"savedInstanceState == null");
        }

        setTitle(R.string.nosValeurs);

        WebView nosPartenairesWebView = (WebView) findViewById(R.id.nosPartenairesWebView);
        String nosPartenairesURL = "https://www.facebook.com/notes/example-page/nos-partenaires-qui-partagent-nos-valeurs-/0000000000000000";
        nosPartenairesWebView.loadUrl(nosPartenairesURL);

        // Posted before imgPubBottom is looked up, which works because the runnable first runs
        // after the delay, once onCreate is done.
        handler.postDelayed(runnable, Constent.timeReloadPub);
        imgPubBottom = (ImageView) findViewById(R.id.imgPubBottom);
        // Fills the ad slot at once rather than after the first delay.
        loadPub();

    }


    public void loadPub(){
        Log.v(TAG,"dans le load pub");
        // The "bas" slot name and the image view are handed to PubController, which places the ad
        // in the view.
        PubController.getPub(this, "bas", imgPubBottom);

        // Requests a redraw of the ad view.
        imgPubBottom.invalidate();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the reload loop; onRestart posts the runnable again when the stopped activity
        // comes back.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reached only when a stopped activity comes back; the first post is done in onCreate.
        handler.postDelayed(runnable, Constent.timeReloadPub);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it; otherwise the default back handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // true keeps the options menu enabled, though no items are inflated into it.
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

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        if (id == R.id.mesGrilles) {
            // Explicit intents built from the application context; startActivity is called on this
            // activity, which stays open underneath.
            Intent i = new Intent(context, MesGrillesActivity.class);
            startActivity(i);

        } else if (id == R.id.classements) {
            Intent i = new Intent(context, LesClassementsActivity.class);
            startActivity(i);
            // Makes the system call onCreateOptionsMenu again to rebuild the menu.
            invalidateOptionsMenu();

        } else if (id == R.id.lots) {
            Intent i = new Intent(context, LotsActivity.class);
            startActivity(i);

        } else if (id == R.id.actualites) {
            Intent i = new Intent(context, ActuActivity.class);
            startActivity(i);

        } else if (id == R.id.infoCompte) {
            Intent i = new Intent(context, MonProfilActivity.class);
            startActivity(i);
            invalidateOptionsMenu();

        }
        // An id outside these five starts nothing, but the code below still closes the drawer.
        fragmentTransaction.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // true marks the picked item as selected in the drawer.
        return true;


    }

    public void initDrawerLeft() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar comes first so the toggle built next can attach its icon to this
        // toolbar.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Brings the toggle icon in line with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Highlights the menu entry at index 3, the fourth one.
        navigationView.getMenu().getItem(3).setChecked(true);



        // Score values come from the user object saved under Constent.USERINFOS.
        User currentUser = (User) MainActivity.readObjectFromFile(context, Constent.USERINFOS);

        float pointSemaines = currentUser.getPointsSemaine();
        float pointMaxSemaines = currentUser.getPointsSemaineMax();
        float pointAnnees = currentUser.getPointsTotal();
        float pointMaxAnnee = currentUser.getPointsTotalMax();

        Log.v(TAG,"mes points du mois : " + pointSemaines  + " points max : " + pointMaxSemaines);
        Log.v(TAG,"mes points du mois : " + pointAnnees  + " points max : " + pointMaxAnnee);

        // Both arcs are looked up through navigationView, whose view tree holds them.
        ArcProgress scoreSemaine = (ArcProgress) navigationView.findViewById(R.id.score_grille);
        ArcProgress scoreAnnee = (ArcProgress) navigationView.findViewById(R.id.score_annee);

        // Share of the maximum as a percent: 45 of 60 gives 75.0, and 2 of 3 gives 66.66..., which
        // the int cast below truncates to 66.
        float percentScoreSemaine = ((pointSemaines * 100) / pointMaxSemaines) ;
        float percentScoreAnnee = ((pointAnnees * 100) / pointMaxAnnee) ;

        Log.v(TAG,"percent : " + percentScoreSemaine);


        scoreSemaine.setProgress((int) percentScoreSemaine);
        scoreAnnee.setProgress((int) percentScoreAnnee);

        scoreSemaine.setFinishedStrokeColor(Utils.getColor(R.color.pink));
        scoreAnnee.setFinishedStrokeColor(Utils.getColor(R.color.pink));

        scoreSemaine.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));
        scoreAnnee.setUnfinishedStrokeColor(Utils.getColor(R.color.lightGrey));

        // Labels show the raw point totals beside the arcs, not the percentages.
        scoreSemaine.setBottomText(currentUser.getPointsSemaine() + " pts");
        scoreAnnee.setBottomText(currentUser.getPointsTotal() + " pts");

        scoreSemaine.setTextColor(Utils.getColor(R.color.blue));
        scoreAnnee.setTextColor(Utils.getColor(R.color.blue));
    }
}
