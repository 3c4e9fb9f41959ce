/*
 * Shows one grid of matches in one of two modes, picked by the "Grille" string argument. In "make"
 * mode, getGrilleMatchs fetches the grid's matches and getJsonResponseGetGrilleMatchs builds one
 * card per match into llGrilles. Text watchers on each card store the typed scores in listScore1
 * and listScore2 at the card's index and highlight the predicted outcome through setBorderCote.
 * The "valider" menu item then runs addSendGrille, which copies those scores into the fetched
 * Grille objects and posts them. In "update" mode, a RecyclerView with a header is set up and
 * MesGrillesController loads and fills it. Its replay button opens a new instance of this fragment
 * in "make" mode.
 */
package com.pro.nozeo.view.mesGrilles.afficherUneGrille;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.RestClient;
import com.pro.nozeo.rest.controller.MesGrillesController;
import com.pro.nozeo.rest.entity.Grille;
import com.pro.nozeo.rest.entity.ValiderGrilleEntity;
import com.pro.nozeo.rest.entity.mesPronos.MesPronosEntity;
import com.pro.nozeo.rest.service.GrillesService;
import com.pro.nozeo.rest.utils.GetResponseBody;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity must be an AppCompatActivity for the menu handler, and a MesGrillesActivity
 * for the replay button in update mode. Both are reached by casting getActivity() without a check.
 */
public class AfficherUneGrilleFragment extends Fragment {

    private static final String TAG = AfficherUneGrilleFragment.class.getSimpleName();

    /**
     * Kept as a field because the network response handler looks up nbGrilleRestantes in it after
     * onCreateView has already returned.
     */
    View rootView;
    /**
     * These row view fields are reassigned for every card built in getJsonResponseGetGrilleMatchs,
     * so after loading they refer to the last card. Per-row logic uses the final copies taken
     * inside the loop instead.
     */
    RelativeLayout rlScore1;
    RelativeLayout rlScore2;
    RelativeLayout rlBackMatch;
    RelativeLayout rlTitleMatchEnOr;
    RelativeLayout rlScoreEquipe12;
    RelativeLayout rlNul;
    LinearLayout cardView;
    TextView equipe1;
    TextView equipe2;
    TextView coteEquipe1;
    TextView coteNul;
    TextView coteEquipe2;
    TextView scoreResult;
    EditText nbButEquipe1;
    EditText nbButEquipe2;
    private Button btnRejouer;

    IconTextView icnMatchResult;
    IconTextView icnMatchScore1;
    IconTextView icnMatchScore2;
    IconTextView icnMatchNul;
    private ActionBar actionBar;
    /**
     * Typed score text per match, at the same index as the grid in validerGrilleEntity. An empty
     * string means nothing was typed. The lists get one empty entry per match on load, and the
     * watchers' set(position, ...) relies on that having been done first.
     */
    List<String> listScore1 = new ArrayList<>();
    List<String> listScore2 = new ArrayList<>();
    /**
     * Read from the arguments. Update mode uses it for the remaining-grid count and to build the
     * replay fragment's arguments.
     */
    MesPronosEntity mesPronosEntity;
    /**
     * Taken from the "idGrilles" key; Bundle.getInt gives 0 when the key is absent.
     */
    private int idGrille;
    /**
     * Either "make", "update" or null. It decides both the view setup and which menu
     * onCreateOptionsMenu inflates.
     */
    private String grilleMethod;
    /**
     * Becomes false only in make mode when no grids remain, which swaps the validation menu for
     * menu_0_grilles.
     */
    private boolean validateEnable;
    private TextView dateValidation;
    private TextView nbPointsGrille;
    private ArcProgress scoreGrille;

    /**
     * Parsed server response for make mode, and null until that response arrives. addSendGrille
     * reads it, so pressing valider before loading ends in its catch block.
     */
    ValiderGrilleEntity validerGrilleEntity;

    private Menu menu;
    Menu menuFrag;
    /**
     * Used only in update mode. Make mode hides it and shows the card list instead.
     */
    RecyclerView recList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Passing false lets the fragment manager attach the view itself.
        rootView = inflater.inflate(R.layout.fragment_valider_une_grille, container, false);

        // Starts as true so that the null and update modes keep the validation flag on.
        validateEnable = true;

        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // The arguments bundle must be set before the fragment is shown, or the next line
        // dereferences null.
        Bundle bundle = this.getArguments();
        this.idGrille = bundle.getInt("idGrilles");
        this.mesPronosEntity = (MesPronosEntity) bundle.getSerializable("mesPronosEntity");
        this.grilleMethod = bundle.getString("Grille");

        recList = (RecyclerView) rootView.findViewById(R.id.validerUneGrilleRecyclerView);

        // With no mode, neither branch below runs, and the inflated view is returned with its
        // children as the layout defines them.
        if (grilleMethod == null);

        else if (grilleMethod.equals("make")) {

            // Make mode shows typed-score cards in llGrilles instead of the list, and offers no
            // replay.
            recList.setVisibility(View.GONE);
            rootView.findViewById(R.id.btnRejouer).setVisibility(View.GONE);
            LinearLayout llGrilles = (LinearLayout) rootView.findViewById(R.id.llGrilles);

            // Set by the replay click in update mode. A missing key also reads as 0, which
            // disables validation.
            int nbGrillesRestant = bundle.getInt("NbGrillesrestantes");

            // For example, with NbGrillesrestantes = 0 validateEnable is false and the
            // menu_0_grilles menu is inflated; with 2 the core menu with valider is inflated.
            if (nbGrillesRestant == 0) {
                validateEnable = false;
            } else {
                validateEnable = true;
            }

            Log.v(TAG, " idGrille : " + this.idGrille);
            // Passes the field lists themselves, so the response handler fills the same lists that
            // addSendGrille later reads.
            this.getGrilleMatchs(this.idGrille, getActivity(), llGrilles, container, listScore1, listScore2);


        }

        else if (grilleMethod.equals("update")) {

            // Update mode shows an existing grid through a vertical list filled by
            // MesGrillesController.
            recList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recList.setLayoutManager(llm);

            // A missing key reads as false, which gives the finished-grid view with the score arc
            // and no replay.
            boolean isActive = bundle.getBoolean("isActive");

            Log.v(TAG, "isActive : " + isActive);

            // The score arc, validation date and points views live inside the header, so they are
            // found through the header. The replay button is in rootView.
            RecyclerViewHeader header = RecyclerViewHeader.fromXml(getActivity(),R.layout.header_grille);
            header.attachTo(recList);

            scoreGrille = (ArcProgress) header.findViewById(R.id.score_grille);
            dateValidation = (TextView) header.findViewById(R.id.dateValidation);
            nbPointsGrille = (TextView) header.findViewById(R.id.nbPointsGrille);
            btnRejouer = (Button) rootView.findViewById(R.id.btnRejouer);

            // A finished grid shows its score arc, coloured pink for the completed part and blue
            // for the rest.
            if (!isActive) {

                btnRejouer.setVisibility(View.GONE);
                scoreGrille.setVisibility(View.VISIBLE);
                nbPointsGrille.setVisibility(View.VISIBLE);

                scoreGrille.setFinishedStrokeColor(Utils.getColor(R.color.pink));
                scoreGrille.setUnfinishedStrokeColor(Utils.getColor(R.color.blue));

            } else {

                // Here mesPronosEntity must be non-null, since it is dereferenced without a check.
                Log.v(TAG, "mesPronosEntity.getNbGrillesRestantes() : " + mesPronosEntity.getNbGrillesRestantes());

                scoreGrille.setVisibility(View.GONE);
                nbPointsGrille.setVisibility(View.GONE);


                // Replay is offered only while the entity reports remaining grids; otherwise the
                // button is hidden.
                if (mesPronosEntity.getNbGrillesRestantes() != 0) {

                    // Opens a new instance of this fragment in make mode for the same entity and
                    // replaces the showGrillePronoFragment container. It goes on the back stack,
                    // so Back returns to this view. The remaining count comes from the entity as
                    // captured when this fragment was created.
                    btnRejouer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AfficherUneGrilleFragment afficherUneGrilleFragment = new AfficherUneGrilleFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("idGrilles", mesPronosEntity.getIdGrille());
                            mBundle.putSerializable("mesPronosEntity", mesPronosEntity);
                            mBundle.putInt("NbGrillesrestantes", mesPronosEntity.getNbGrillesRestantes());
                            mBundle.putString("Grille", "make");
                            afficherUneGrilleFragment.setArguments(mBundle);
                            MesGrillesActivity mesGrillesActivity = (MesGrillesActivity) getActivity();
                            FragmentManager fragMgr = mesGrillesActivity.getSupportFragmentManager();
                            FragmentTransaction fragTrans = fragMgr.beginTransaction();
                            fragTrans.replace(R.id.showGrillePronoFragment, afficherUneGrilleFragment, afficherUneGrilleFragment.toString());
                            fragTrans.addToBackStack(null);
                            fragTrans.commit();
                        }
                    });
                } else {
                    btnRejouer.setVisibility(View.GONE);
                }
            }

            // The stored token is read from file each time. The controller gets the header views
            // and the button so it can fill them once its request returns.
            String token = (String) MainActivity.readObjectFromFile(getActivity(), Constent.TOKEN);
            MesGrillesController.getGrilleMatchsProno(this.idGrille, token, getActivity(), recList, dateValidation, scoreGrille, nbPointsGrille, header, btnRejouer);


        }

        return rootView;
    }

    /**
     * Picks the menu from grilleMethod and validateEnable, which are both set in onCreateView.
     * Any mode other than "make", none included, gets the "update" menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Kept so the fragment can reach the menu later; only the passed-in menu is used below.
        menuFrag = menu;
        if ("make".equals(grilleMethod)) {

            if (validateEnable)
                inflater.inflate(R.menu.core, menuFrag);
            else
                inflater.inflate(R.menu.menu_0_grilles, menuFrag);

            // The close item is hidden whenever the inflated make-mode menu contains it; the null
            // check covers a menu that lacks it.
            MenuItem itemMenufermer = menu.findItem(R.id.fermer);
            if (itemMenufermer != null) {
                Log.v(TAG, "itemMenuGrilleValider != null");
                itemMenufermer.setVisible(false);
            }

        } else {
            // Hiding valider here means addSendGrille can only be reached from the make-mode
            // menus.
            inflater.inflate(R.menu.actualite, menu);

            MenuItem itemMenuGrilleValider = menu.findItem(R.id.valider);
            if (itemMenuGrilleValider != null) {
                Log.v(TAG, "itemMenuGrilleValider != null");
                itemMenuGrilleValider.setVisible(false);
            }

            MenuItem itemMenuGrillefermer = menu.findItem(R.id.fermerValider);
            if (itemMenuGrillefermer != null) {
                Log.v(TAG, "itemMenuGrilleValider != null");
                itemMenuGrillefermer.setVisible(false);
            }

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Both close items just pop the back stack, and valider sends the grid. True is returned for
     * every item, including ones not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();

        switch (item.getItemId()) {
            case R.id.fermer:
                fm.popBackStack();
                break;

            case R.id.fermerValider:
                fm.popBackStack();
                break;

            case R.id.valider:
                this.addSendGrille();
                break;
        }
        return true;
    }

    /**
     * Checks every row, copies complete rows into the Grille at the same index, and posts only if
     * no row was incomplete. For example, listScore1 ["2",""] and listScore2 ["1","0"]: row 0 is
     * copied, row 1 sets isOk false, so the dialog shows and nothing is posted, though row 0's
     * Grille has already been changed.
     */
    public void addSendGrille() {

        try {
            // This log line dereferences validerGrilleEntity, so an unloaded grid throws here and
            // is caught below.
            Log.v(TAG, "size : " + validerGrilleEntity.getGrilles().size());

            String token = (String) MainActivity.readObjectFromFile(getContext(), Constent.TOKEN);

            boolean isOk = true;

            // Relies on listScore1, listScore2 and getGrilles() having the same length and order,
            // which the response handler sets up.
            for (int i = 0; i < listScore1.size(); i++) {

                if (!listScore1.get(i).equals("") &&
                        !listScore2.get(i).equals("")) {

                    Grille grille = validerGrilleEntity.getGrilles().get(i);
                    // Any text that Integer.parseInt rejects throws NumberFormatException, which
                    // ends the method in the catch block with nothing sent.
                    grille.setScore1(Integer.parseInt(listScore1.get(i)));
                    grille.setScore2(Integer.parseInt(listScore2.get(i)));
                    grille.setToken(token);
                    // Each match is sent with cote 0, this grid's id, and its own id copied into
                    // idMatch.
                    grille.setCote(0);
                    grille.setIdGrille(idGrille);
                    grille.setIdMatch(grille.getId());
                } else {
                    isOk = false;
                }

            }

            if (isOk) {

                for (Grille grille : validerGrilleEntity.getGrilles())
                    Log.v(TAG, "id grille : " + grille.getIdGrille() + "  id match : " + grille.getIdMatch() + " " +
                            grille.getIdEq1() + " " +
                            grille.getScore1() + " - " +
                            grille.getScore2() + " " +
                            grille.getIdEq2() + " cote : " +
                            grille.getCote());

                // The whole list is posted with the token and the grid id; the controller handles
                // the result.
                MesGrillesController.postValidateGrille(token, this.idGrille, validerGrilleEntity.getGrilles(), getActivity());

            } else {
                // Shown when at least one match is missing a score on either side.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.erreurGrille)
                        .titleGravity(GravityEnum.CENTER)
                        .content(R.string.grilleNonComplete)
                        .positiveText(R.string.ok)
                        .show();
            }

        } catch (Exception ex) {
            // Every exception here is only logged, so the user sees no message.
            Log.v(TAG, ex.toString());
        }

    }


    /**
     * Shows an indeterminate progress dialog, reads the token and starts the asynchronous request
     * for the grid's matches. On success the raw response goes to getJsonResponseGetGrilleMatchs,
     * which dismisses the dialog. On failure the dialog is dismissed here and an error dialog is
     * shown.
     */
    public void getGrilleMatchs(int grilleID, final Context context, final LinearLayout linearLayout,
                                final ViewGroup container, final List<String> listScore1, final List<String> listScore2) {

        // progress(true, 0) gives an indeterminate spinner; the cancel and dismiss listeners do
        // nothing.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.chargement)
                .titleGravity(GravityEnum.CENTER)
                .content(R.string.veuillezPatienter)
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();

        String token = (String) MainActivity.readObjectFromFile(this.getActivity(), Constent.TOKEN);

        //1- On instancie la classe Service, cela nous permet d'utiliser l'interface
        GrillesService grillesService = RestClient.createService(GrillesService.class);

        //2- On fait appel à l'objet retrofit
        grillesService.getGrilleMatchs(token, grilleID,
                //3- On apelle notre service
                new Callback<Response>() {
                    // Retrofit 1 runs callbacks on the Android main thread, so the handler can
                    // change views directly.
                    @Override
                    public void success(Response apiResponse, Response response) {

                        Log.v(TAG, "dans le success get grilles actuelles " + response.getUrl());

                        getJsonResponseGetGrilleMatchs(apiResponse, context, progressDialog, linearLayout, container, listScore1, listScore2);
                    }

                    // 4- Si le service renvoi une erreur, on passe ici
                    @Override
                    public void failure(RetrofitError error) {
                        // Network or HTTP errors end here; the lists and validerGrilleEntity stay
                        // as they were.
                        Log.e(TAG, "faillure : " + error);

                        if (progressDialog != null)
                            progressDialog.dismiss();

                        new MaterialDialog.Builder(context)
                                .title(R.string.erreurApi)
                                .titleGravity(GravityEnum.CENTER)
                                .show();
                    }
                });
    }

    /**
     * Parses the body into ValiderGrilleEntity. When result is "y", it fills the score lists and
     * adds one card per match to linearLayout in response order. Otherwise, or on any exception,
     * it shows an error dialog. The progress dialog is dismissed on every path.
     */
    public void getJsonResponseGetGrilleMatchs(Response response, final Context context, MaterialDialog progressDialog,
                                               LinearLayout linearLayout, ViewGroup container, final List<String> listScore1, final List<String> listScore2) {
        String result = GetResponseBody.getResponseBOdy(response);
        try {

            // JSONObject throws if the body is not a JSON object, which the catch turns into an
            // error dialog with the exception text.
            final JSONObject json = new JSONObject(result);

            Log.v(TAG, json.toString());

            Gson gson = new Gson();
            // The new instance is replaced straight away by Gson's result, so only the parsed
            // object is kept.
            validerGrilleEntity = new ValiderGrilleEntity();
            validerGrilleEntity = gson.fromJson(json.toString(), ValiderGrilleEntity.class);

            // A null result throws NullPointerException, which ends in the catch block's error
            // dialog.
            if (validerGrilleEntity.getResult().equals("y")) {

                TextView tvNbGrilleRestantes = (TextView) rootView.findViewById(R.id.nbGrilleRestantes);
                // The remaining count arrives as HTML text, rendered through Html.fromHtml. The
                // view is made visible only when the value is present.
                if (validerGrilleEntity.getNbGrillesRestantes() != null) {
                    Log.v(TAG, "getNbGrillesRestantes != null");
                    Spanned spanned = Html.fromHtml(validerGrilleEntity.getNbGrillesRestantes());
                    tvNbGrilleRestantes.setText(spanned);
                    tvNbGrilleRestantes.setVisibility(View.VISIBLE);
                }

                Log.v(TAG, "size : " + validerGrilleEntity.getGrilles().size());

                // Adds one empty entry per match to both lists before any card exists, so indexes
                // line up and each row counts as incomplete until both fields are typed.
                for (Grille grille : validerGrilleEntity.getGrilles()) {
                    listScore1.add("");
                    listScore2.add("");
                }

                for (int i = 0; i < validerGrilleEntity.getGrilles().size(); i++) {
                    
                    // A final copy of the index, so each watcher writes to its own row's slot in
                    // the lists.
                    final int position = i;
                    Grille grille = validerGrilleEntity.getGrilles().get(i);

                    LayoutInflater inflater = LayoutInflater.from(context);

                    // The container is passed only so layout parameters can be resolved; the card
                    // is not attached until addView below.
                    View element = inflater.inflate(R.layout.cardview_valider_une_grille, container, false);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Sets 5 dp margins on every side, converted to pixels for the current screen.
                    params.setMargins(Utils.dpToPx(5, getActivity()), Utils.dpToPx(5, getActivity()),
                            Utils.dpToPx(5, getActivity()), Utils.dpToPx(5, getActivity()));

                    element.setLayoutParams(params);

                    equipe1 = (TextView) element.findViewById(R.id.equipe1);
                    equipe2 = (TextView) element.findViewById(R.id.equipe2);
                    coteEquipe1 = (TextView) element.findViewById(R.id.coteEquipe1);
                    coteEquipe2 = (TextView) element.findViewById(R.id.coteEquipe2);
                    coteNul = (TextView) element.findViewById(R.id.coteNul);
                    scoreResult = (TextView) element.findViewById(R.id.scoreResult);
                    nbButEquipe1 = (EditText) element.findViewById(R.id.nbButEquipe1);
                    nbButEquipe2 = (EditText) element.findViewById(R.id.nbButEquipe2);
                    rlScore1 = (RelativeLayout) element.findViewById(R.id.rlScore1);
                    rlScore2 = (RelativeLayout) element.findViewById(R.id.rlScore2);
                    rlNul = (RelativeLayout) element.findViewById(R.id.rlNul);
                    rlBackMatch = (RelativeLayout) element.findViewById(R.id.rlBackMatch);
                    rlTitleMatchEnOr = (RelativeLayout) element.findViewById(R.id.rlTitleMatchEnOr);
                    rlScoreEquipe12 = (RelativeLayout) element.findViewById(R.id.rlScoreEquipe12);
                    icnMatchResult = (IconTextView) element.findViewById(R.id.icnMatchScore);

                    icnMatchScore1 = (IconTextView) element.findViewById(R.id.icnMatchScore1);
                    icnMatchScore2 = (IconTextView) element.findViewById(R.id.icnMatchScore2);
                    icnMatchNul = (IconTextView) element.findViewById(R.id.icnMatchScoreNul);
                    scoreResult.setVisibility(View.GONE);
                    cardView = (LinearLayout) element.findViewById(R.id.card_view);

                    // Matches flagged "y" get the gold card, border and title; all others get the
                    // plain style.
                    if (grille.getOr().equals("y")) {
                        cardView.setBackgroundColor(Utils.getColor(R.color.gold));
                        rlBackMatch.setBackgroundResource(R.drawable.back_match_gold);
                        rlTitleMatchEnOr.setVisibility(View.VISIBLE);
                        rlScoreEquipe12.setBackgroundColor(Utils.getColor(R.color.white));

                    } else {
                        cardView.setBackgroundColor(Utils.getColor(R.color.transparent));
                        rlBackMatch.setBackgroundResource(R.drawable.border_cardview);
                        rlTitleMatchEnOr.setVisibility(View.GONE);
                        rlScoreEquipe12.setBackgroundColor(Utils.getColor(R.color.lightGrey));
                    }
                    equipe1.setTextColor(Utils.getColor(R.color.black));
                    equipe2.setTextColor(Utils.getColor(R.color.black));
                    nbButEquipe1.setTextColor(Utils.getColor(R.color.black));
                    nbButEquipe2.setTextColor(Utils.getColor(R.color.black));


                    equipe1.setText(grille.getIdEq1());
                    equipe2.setText(grille.getIdEq2());

                    // The three values are turned into text with toString, so each must be
                    // non-null or the catch block takes over.
                    coteEquipe1.setText(grille.getCote1().toString());
                    coteNul.setText(grille.getCote0().toString());
                    coteEquipe2.setText(grille.getCote2().toString());

                    // Each row's watchers work on that row's own views
                    final EditText rowButEquipe1 = nbButEquipe1;
                    final EditText rowButEquipe2 = nbButEquipe2;
                    final RelativeLayout rowScore1 = rlScore1;
                    final RelativeLayout rowScore2 = rlScore2;
                    final RelativeLayout rowNul = rlNul;

                    // Stores the first team's text for this row. When both fields hold text it
                    // highlights the outcome; otherwise it resets all three boxes to white.
                    nbButEquipe1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            String stringScoreEquipe1 = s.toString();
                            // The raw text is stored even when empty, which is how addSendGrille
                            // later sees the row as incomplete.
                            listScore1.set(position, stringScoreEquipe1);

                            if (!stringScoreEquipe1.isEmpty() && !rowButEquipe2.getText().toString().isEmpty()) {

                                // For example, "3" here and "1" in the other field give
                                // setBorderCote(3, 1, ...), which puts the red border on rlScore1.
                                int scoreEquipe1 = Integer.parseInt(stringScoreEquipe1);
                                int scoreEquipe2 = Integer.parseInt(rowButEquipe2.getText().toString());

                                setBorderCote(scoreEquipe1, scoreEquipe2, rowScore1, rowScore2, rowNul);
                            } else {
                                // The draw box is reset through a colour resource rather than a
                                // colour value, but it ends up white like the other two.
                                rowScore1.setBackgroundColor(Utils.getColor(R.color.white));
                                rowScore2.setBackgroundColor(Utils.getColor(R.color.white));
                                rowNul.setBackgroundResource(R.color.white);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Mirrors the first watcher for the second team's field, writing to listScore2
                    // at the same position.
                    nbButEquipe2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            final String stringScoreEquipe2 = s.toString();
                            listScore2.set(position, stringScoreEquipe2);

                            if (!stringScoreEquipe2.isEmpty() && !rowButEquipe1.getText().toString().isEmpty()) {

                                int scoreEquipe1 = Integer.parseInt(rowButEquipe1.getText().toString());
                                int scoreEquipe2 = Integer.parseInt(stringScoreEquipe2);

                                setBorderCote(scoreEquipe1, scoreEquipe2, rowScore1, rowScore2, rowNul);
                            } else {
                                rowScore1.setBackgroundColor(Utils.getColor(R.color.white));
                                rowScore2.setBackgroundColor(Utils.getColor(R.color.white));
                                rowNul.setBackgroundResource(R.color.white);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Cards are appended in response order, matching the list indexes.
                    linearLayout.addView(element);
                }
            } else {
                // Any result other than "y" only shows the API error dialog; no cards are built.
                new MaterialDialog.Builder(context)
                        .title(R.string.erreurApi)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }

            if (progressDialog != null)
                progressDialog.dismiss();

            // The count is logged only when the grid list exists.
            if (validerGrilleEntity.getGrilles() != null)
                Log.v(TAG, "size grille : " + validerGrilleEntity.getGrilles().size());

        } catch (final Exception e) {
            // Catches parse errors, null fields and parse failures alike, and shows the exception
            // text to the user.
            Log.e(TAG, "exception : " + e);
            new MaterialDialog.Builder(context)
                    .title(R.string.erreurApi)
                    .titleGravity(GravityEnum.CENTER)
                    .content(e.toString())
                    .show();

            if (progressDialog != null)
                progressDialog.dismiss();

        }
    }

    /**
     * Puts the red border on the box for the predicted outcome and whitens the other two. For
     * example, (2, 1) marks rlScore1, (0, 3) marks rlScore2, and (1, 1) marks rlNul.
     */
    public void setBorderCote(int score1, int score2, RelativeLayout rlScore1, RelativeLayout rlScore2, RelativeLayout rlNul) {


        if (score1 > score2) {
            rlScore1.setBackgroundResource(R.drawable.border_red);
            rlScore2.setBackgroundColor(Utils.getColor(R.color.white));
            rlNul.setBackgroundColor(Utils.getColor(R.color.white));

        } else if (score1 < score2) {
            rlScore1.setBackgroundColor(Utils.getColor(R.color.white));
            rlScore2.setBackgroundResource(R.drawable.border_red);
            rlNul.setBackgroundColor(Utils.getColor(R.color.white));
        } else {
            rlScore1.setBackgroundColor(Utils.getColor(R.color.white));
            rlScore2.setBackgroundColor(Utils.getColor(R.color.white));
            rlNul.setBackgroundResource(R.drawable.border_red);
        }
    }
}
