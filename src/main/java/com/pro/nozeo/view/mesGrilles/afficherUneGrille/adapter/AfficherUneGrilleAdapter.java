/*
 * Binds a list of Grille match entries to cards showing team names, three odds and two goal
 * fields. onBindViewHolder first resets the colours and backgrounds a recycled card may still
 * carry. It then takes one of two paths. The read-only path marks the predicted outcome and, once
 * the match is closed, compares the prediction with the real result. The editable path attaches
 * fresh text watchers that copy typing into per-position storage and restores that text on every
 * bind. The adapter keeps each row's typed text itself, because views are reused.
 */
package com.pro.nozeo.view.mesGrilles.afficherUneGrille.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.Grille;
import com.pro.nozeo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one Grille per card. When isUpdate is set, the stored prediction is shown read-only, and
 * results are added when isActive is false. Otherwise the two goal fields are editable, and team-1
 * text is kept per row in mDataset, team-2 text in listeScoreEquipe2.
 */
public class AfficherUneGrilleAdapter extends RecyclerView.Adapter<AfficherUneGrilleAdapter.ValiderUneGrilleViewHolder> {

    /**
     * Log tag; the adapter logs list sizes and every keystroke under it.
     */
    private static final String TAG = AfficherUneGrilleAdapter.class.getSimpleName();
    private Context mContext;
    private List<Grille> listeGrille;
    private List<String> listeScoreEquipe1;
    private List<String> listeScoreEquipe2;
    private List<Grille> grillesSave;
    private String[] mDataset;
    private boolean isUpdate;
    private boolean isActive;
    /**
     * Hold the latest text typed in any row, overwritten on each keystroke whatever the position;
     * per-row values live in mDataset and listeScoreEquipe2.
     */
    String scoreEquipe1;
    String scoreEquipe2;

    /**
     * Both score lists get one empty string per Grille so that set(position) in the watchers stays
     * in range, and mDataset starts with one null slot per Grille. All three are sized here only,
     * so listeGrille must not change size while this adapter uses it.
     */
    public AfficherUneGrilleAdapter(List<Grille> listeGrille, Context context, boolean isUpdate, boolean isActive) {
        this.listeGrille = listeGrille;
        this.mContext = context;
        this.isUpdate = isUpdate;
        this.isActive = isActive;
        grillesSave = new ArrayList<>();
        listeScoreEquipe1 = new ArrayList<String>();
        listeScoreEquipe2 = new ArrayList<String>();
        mDataset = new String[listeGrille.size()];

        for (Grille grille : listeGrille) {
            listeScoreEquipe1.add("");
            listeScoreEquipe2.add("");
        }

        Log.v(TAG, "size listeScoreEquipe1 " + listeScoreEquipe1.size());
        Log.v(TAG, "size listeGrille " + listeGrille.size());
    }

    @Override
    public ValiderUneGrilleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_valider_une_grille, viewGroup, false);

        return new ValiderUneGrilleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ValiderUneGrilleViewHolder viewHolder, final int position) {

        Grille grille = listeGrille.get(position);

        viewHolder.equipe1.setText(grille.getIdEq1());
        viewHolder.equipe2.setText(grille.getIdEq2());
        viewHolder.coteEquipe1.setText(grille.getCote1().toString());
        viewHolder.coteNul.setText(grille.getCote0().toString());
        viewHolder.coteEquipe2.setText(grille.getCote2().toString());

        // Colours are set on every bind, since a recycled card keeps whatever the previous
        // position gave it.
        viewHolder.equipe1.setTextColor(Utils.getColor(R.color.black));
        viewHolder.equipe2.setTextColor(Utils.getColor(R.color.black));
        viewHolder.nbButEquipe1.setTextColor(Utils.getColor(R.color.black));
        viewHolder.nbButEquipe2.setTextColor(Utils.getColor(R.color.black));

        // getOr() must not be null. A value of "y" gives the gold styling and shows the gold title
        // bar; anything else restores the plain look.
        if (grille.getOr().equals("y")) {

            viewHolder.cardView.setBackgroundColor(Utils.getColor(R.color.gold));
            viewHolder.rlBackMatch.setBackgroundResource(R.drawable.back_match_gold);
            viewHolder.rlTitleMatchEnOr.setVisibility(View.VISIBLE);
            viewHolder.rlScoreEquipe12.setBackgroundColor(Utils.getColor(R.color.white));

        } else {
            viewHolder.cardView.setBackgroundColor(Utils.getColor(R.color.transparent));
            viewHolder.rlBackMatch.setBackgroundResource(R.drawable.border_cardview);
            viewHolder.rlTitleMatchEnOr.setVisibility(View.GONE);
            viewHolder.rlScoreEquipe12.setBackgroundColor(Utils.getColor(R.color.lightGrey));
        }

        // Hidden by default and shown again only for closed matches, so a reused card never shows
        // an older result.
        viewHolder.scoreResult.setVisibility(View.GONE);

        if (isUpdate) {

            // The empty-string prefix turns the int into text; passing the int to setText would
            // make Android read it as a resource id.
            viewHolder.nbButEquipe1.setText("" + grille.getScore1());
            viewHolder.nbButEquipe2.setText("" + grille.getScore2());

            // Borders the predicted outcome. A prediction of 2-1 marks the team-1 box, 0-2 marks
            // the team-2 box, and 1-1 marks the draw box, while the other two boxes are reset to
            // white.
            if (grille.getScore1() > grille.getScore2()) {
                viewHolder.rlScore1.setBackgroundResource(R.drawable.border_red);
                viewHolder.rlScore2.setBackgroundColor(Utils.getColor(R.color.white));
                viewHolder.rlNul.setBackgroundColor(Utils.getColor(R.color.white));
            } else if (grille.getScore1() < grille.getScore2()) {
                viewHolder.rlScore1.setBackgroundColor(Utils.getColor(R.color.white));
                viewHolder.rlScore2.setBackgroundResource(R.drawable.border_red);
                viewHolder.rlNul.setBackgroundColor(Utils.getColor(R.color.white));
            } else {
                viewHolder.rlScore1.setBackgroundColor(Utils.getColor(R.color.white));
                viewHolder.rlScore2.setBackgroundColor(Utils.getColor(R.color.white));
                viewHolder.rlNul.setBackgroundResource(R.drawable.border_red);
            }

            // A stored prediction cannot be edited: the fields are disabled and cannot take clicks
            // or focus.
            viewHolder.nbButEquipe1.setEnabled(false);
            viewHolder.nbButEquipe2.setEnabled(false);
            viewHolder.nbButEquipe1.setClickable(false);
            viewHolder.nbButEquipe2.setClickable(false);
            viewHolder.nbButEquipe1.setFocusable(false);
            viewHolder.nbButEquipe2.setFocusable(false);

            // Only when isActive is false are the real result and points shown, together with the
            // icons below.
            if (!isActive) {

                viewHolder.scoreResult.setVisibility(View.VISIBLE);
                viewHolder.scoreResult.setText("Score " + grille.getResult1() + " - " + grille.getResult2() + "\n" + grille.getPoints() + " pts");

                // Exact-score check. Prediction 2-1 against result 2-1 gets a green check; against
                // result 3-1 it gets a pink cross.
                if (grille.getResult1() == grille.getScore1() && grille.getResult2() == grille.getScore2()) {
                    Log.v(TAG, "position : " + position + "\nScore ok " + grille.getResult1() + " - " + grille.getResult2());
                    viewHolder.icnMatchResult.setTextColor(Utils.getColor(R.color.green));
                    viewHolder.icnMatchResult.setText("{fa-check-circle}");
                } else {
                    Log.v(TAG, "position : " + position + "\nScore " + grille.getResult1() + " - " + grille.getResult2());
                    viewHolder.icnMatchResult.setTextColor(Utils.getColor(R.color.pink));
                    viewHolder.icnMatchResult.setText("{fa-times-circle}");
                }

                // Only one of the three blocks below runs, since the result is either a team-1
                // win, a team-2 win or a draw. That block sets the icon on the result's own slot
                // and clears the other two. Example: result 3-1 with prediction 2-0 gives a green
                // check on team 1; with prediction 1-1 it gives a pink cross on team 1.
                if (grille.getResult1() > grille.getResult2()) {
                    if (grille.getScore1() > grille.getScore2()) {
                        viewHolder.icnMatchScore1.setTextColor(Utils.getColor(R.color.green));
                        viewHolder.icnMatchScore1.setText("{fa-check-circle}");
                        viewHolder.icnMatchScore2.setText("");
                        viewHolder.icnMatchNul.setText("");
                    } else {
                        viewHolder.icnMatchScore1.setTextColor(Utils.getColor(R.color.pink));
                        viewHolder.icnMatchScore1.setText("{fa-times-circle}");
                        viewHolder.icnMatchScore2.setText("");
                        viewHolder.icnMatchNul.setText("");
                    }
                }

                if (grille.getResult1() < grille.getResult2()) {
                    if (grille.getScore1() < grille.getScore2()) {
                        viewHolder.icnMatchScore2.setTextColor(Utils.getColor(R.color.green));
                        viewHolder.icnMatchScore2.setText("{fa-check-circle}");
                        viewHolder.icnMatchScore1.setText("");
                        viewHolder.icnMatchNul.setText("");
                    } else {
                        viewHolder.icnMatchScore2.setTextColor(Utils.getColor(R.color.pink));
                        viewHolder.icnMatchScore2.setText("{fa-times-circle}");
                        viewHolder.icnMatchScore1.setText("");
                        viewHolder.icnMatchNul.setText("");
                    }
                }

                if (grille.getResult1() == grille.getResult2()) {
                    if (grille.getScore1() == grille.getScore2()) {
                        viewHolder.icnMatchNul.setTextColor(Utils.getColor(R.color.green));
                        viewHolder.icnMatchNul.setText("{fa-check-circle}");
                        viewHolder.icnMatchScore2.setText("");
                        viewHolder.icnMatchScore1.setText("");
                    } else {
                        viewHolder.icnMatchNul.setTextColor(Utils.getColor(R.color.pink));
                        viewHolder.icnMatchNul.setText("{fa-times-circle}");
                        viewHolder.icnMatchScore2.setText("");
                        viewHolder.icnMatchScore1.setText("");
                    }
                }
            }

        } else {

            // Turns focus back on, since a card recycled from the read-only path had it turned
            // off.
            viewHolder.nbButEquipe1.setFocusable(true);
            viewHolder.nbButEquipe2.setFocusable(true);

            // A recycled row first drops the watcher of the position it showed before, so only
            // this position's watcher hears the restoring setText below and later typing.
            viewHolder.nbButEquipe1.removeTextChangedListener(viewHolder.watcherEquipe1);
            // The new watcher is stored in the holder so the next bind of this view can remove it.
            // It captures this bind's position, so its writes always go to that row's slot.
            viewHolder.nbButEquipe1.addTextChangedListener(viewHolder.watcherEquipe1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    scoreEquipe1 = s.toString();
                    // Team-1 text is saved per row so it can be put back when the row is bound
                    // again.
                    mDataset[position] = s.toString();

                    Log.v(TAG, "score equipe 1 : " + s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            viewHolder.nbButEquipe2.removeTextChangedListener(viewHolder.watcherEquipe2);
            viewHolder.nbButEquipe2.addTextChangedListener(viewHolder.watcherEquipe2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    Log.v(TAG, "score equipe 2 : " + s.toString());

                    scoreEquipe2 = s.toString();
                    // The row index is in range because the constructor filled this list with one
                    // entry per Grille.
                    listeScoreEquipe2.set(position, s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Restores the saved text for this position. This also fires the watchers just
            // attached, which write the same value back. A row never typed in has null in mDataset
            // and an empty string in listeScoreEquipe2.
            viewHolder.nbButEquipe1.setText(mDataset[position]);
            viewHolder.nbButEquipe2.setText(listeScoreEquipe2.get(position));

        }
    }

    @Override
    public int getItemCount() {
        // The row count follows listeGrille, which must keep the size the constructor saw.
        return listeGrille.size();
    }

    /**
     * Caches the card's views once per inflated row. It also remembers the watchers currently
     * attached to the goal fields so that rebinding can detach them.
     */
    public static class ValiderUneGrilleViewHolder extends RecyclerView.ViewHolder {

        TextView equipe1;
        TextView equipe2;
        TextView coteEquipe1, coteEquipe2, coteNul, scoreResult;
        EditText nbButEquipe1, nbButEquipe2;
        RelativeLayout rlScore1, rlScore2, rlNul, rlBackMatch, rlTitleMatchEnOr, rlScoreEquipe12;
        LinearLayout cardView;
        IconTextView icnMatchResult, icnMatchScore1, icnMatchScore2, icnMatchNul;
        /**
         * These start null, so the first bind removes nothing.
         */
        TextWatcher watcherEquipe1, watcherEquipe2;

        public ValiderUneGrilleViewHolder(View v) {
            super(v);
            equipe1 = (TextView) v.findViewById(R.id.equipe1);
            equipe2 = (TextView) v.findViewById(R.id.equipe2);
            coteEquipe1 = (TextView) v.findViewById(R.id.coteEquipe1);
            coteEquipe2 = (TextView) v.findViewById(R.id.coteEquipe2);
            coteNul = (TextView) v.findViewById(R.id.coteNul);
            scoreResult = (TextView) v.findViewById(R.id.scoreResult);
            nbButEquipe1 = (EditText) v.findViewById(R.id.nbButEquipe1);
            nbButEquipe2 = (EditText) v.findViewById(R.id.nbButEquipe2);
            rlScore1 = (RelativeLayout) v.findViewById(R.id.rlScore1);
            rlScore2 = (RelativeLayout) v.findViewById(R.id.rlScore2);
            rlNul = (RelativeLayout) v.findViewById(R.id.rlNul);
            rlBackMatch = (RelativeLayout) v.findViewById(R.id.rlBackMatch);
            rlTitleMatchEnOr = (RelativeLayout) v.findViewById(R.id.rlTitleMatchEnOr);
            rlScoreEquipe12 = (RelativeLayout) v.findViewById(R.id.rlScoreEquipe12);

            // The exact-score icon is bound to R.id.icnMatchScore and stored as icnMatchResult.
            icnMatchResult = (IconTextView) v.findViewById(R.id.icnMatchScore);
            icnMatchScore1 = (IconTextView) v.findViewById(R.id.icnMatchScore1);
            icnMatchScore2 = (IconTextView) v.findViewById(R.id.icnMatchScore2);
            icnMatchNul = (IconTextView) v.findViewById(R.id.icnMatchScoreNul);

            // The card_view id refers to a LinearLayout, whose background colour marks gold
            // entries.
            cardView = (LinearLayout) v.findViewById(R.id.card_view);
        }
    }

}
