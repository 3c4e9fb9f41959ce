/*
 * Shows this week's grids as cards and opens a grid's detail screen when a card is tapped.
 * onBindViewHolder fills each card with the remaining-grid label and with HTML-styled date and
 * match lines. Its click listener calls fragmentJump, which packs the grid into a Bundle for
 * AfficherUneGrilleFragment. switchContent then posts a transaction that swaps that fragment into
 * R.id.showGrillesFragment and adds it to the back stack. The Context given to the constructor
 * must be a MesGrillesActivity, because switchContent casts it to reach the support fragment
 * manager.
 */
package com.pro.nozeo.view.mesGrilles.cetteSemaine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.Msg;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.mesGrilles.afficherUneGrille.AfficherUneGrilleFragment;

import java.util.List;

public class CetteSemaineAdapter extends RecyclerView.Adapter<CetteSemaineAdapter.CetteSemaineViewHolder>{

    private static final String TAG = CetteSemaineAdapter.class.getSimpleName() ;

    /**
     * Held by reference: position i in onBindViewHolder indexes this list directly, and its size
     * is the item count.
     */
    private List<Msg> cetteSemaineGrilleList;
    private Context mContext;

    public CetteSemaineAdapter(List<Msg> cetteSemaineGrilleList, Context context) {
        this.cetteSemaineGrilleList = cetteSemaineGrilleList;
        this.mContext = context;
    }

    @Override
    public CetteSemaineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_grille_cette_semaine, viewGroup, false);
        return new CetteSemaineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CetteSemaineViewHolder holder, int i) {

        // Final so that the click listener below captures this item.
        final Msg cetteSemaineGrille = cetteSemaineGrilleList.get(i);

        // Html.fromHtml turns the font tag into a colour span, so a date of 12/05 shows as "Grille
        // du 12/05" with only 12/05 in red.
        String grilleDate = "Grille du <font color='red'>"+cetteSemaineGrille.getDate()+"</font> ";

        holder.labelNbGrillesRestantes.setText(cetteSemaineGrille.getLabelNbGrillesrestantes()) ;
        holder.tvDateGrille.setText(Html.fromHtml(grilleDate), TextView.BufferType.SPANNABLE);

        // "{fa-futbol-o}" is an Iconify token that IconTextView draws as an icon; with 10 matches
        // closing 14/05 at 20:00 the line reads "[ball] 10 - cloture 14/05 à 20:00", with the
        // three values in red.
        String infosLigne = "{fa-futbol-o} <font color='red'>" + cetteSemaineGrille.getNbrMatchs() +"</font> - cloture <font color='red'>"+cetteSemaineGrille.getDateFin()+"</font> à <font color='red'>"+cetteSemaineGrille.getHeureFin()+"</font>" ;
        holder.icnBall.setText(Html.fromHtml(infosLigne), TextView.BufferType.SPANNABLE);

        // The listener is set again on every bind, so a recycled card opens the grid now bound to
        // it, not the one it showed before.
        holder.cvGrillesActuelles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(cetteSemaineGrille.getId(),cetteSemaineGrille);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cetteSemaineGrilleList.size();
    }

    private void fragmentJump(int idGrilles, Msg cetteSemaineGrille){

            Log.v(TAG, "cetteSemaineGrille.getNbMatch() : "+cetteSemaineGrille.getNbGrillesrestantes());
            AfficherUneGrilleFragment afficherUneGrilleFragment = new AfficherUneGrilleFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("idGrilles", idGrilles);
            mBundle.putInt("NbGrillesrestantes", cetteSemaineGrille.getNbGrillesrestantes());
            mBundle.putString("Grille", "make");
            // putSerializable compiles here only because Msg is Serializable; the receiving
            // fragment gets the whole grid object as well as its id.
            mBundle.putSerializable("cetteSemaineGrille", cetteSemaineGrille);
            afficherUneGrilleFragment.setArguments(mBundle);
            switchContent(R.id.showGrillesFragment, afficherUneGrilleFragment );
        }


    /**
     * With a null context nothing happens and the tap is ignored.
     */
    public void switchContent(final int id, final Fragment fragment) {
        if(mContext == null){}else{
           // The Handler is created on the thread running the click, the main thread, so the
           // transaction runs on a later pass of its looper, after the click dispatch has
           // returned.
           new Handler().post(new Runnable() {
            @Override
            public void run() {
                MesGrillesActivity mesGrillesActivity = (MesGrillesActivity) mContext;
                android.support.v4.app.FragmentManager fragMgr = mesGrillesActivity.getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragTrans = fragMgr.beginTransaction();
                fragTrans.replace(id, fragment,
                        fragment.toString());
                // Adding to the back stack lets Back pop the detail fragment and show the list
                // again.
                fragTrans.addToBackStack(null);
                fragTrans.commit();
            }
           });
        }
    }

    public static class CetteSemaineViewHolder extends RecyclerView.ViewHolder{
        protected TextView tvInfos;
        protected TextView tvDateGrille;
        protected IconTextView icnValide;
        protected LinearLayout cvGrillesActuelles;
        protected TextView labelNbGrillesRestantes;
        protected IconTextView icnBall;

        public CetteSemaineViewHolder(View itemView) {
            super(itemView);

            tvDateGrille = (TextView)itemView.findViewById(R.id.dateGrille);
            labelNbGrillesRestantes = (TextView)itemView.findViewById(R.id.labelNbGrillesRestantes);
            cvGrillesActuelles = (LinearLayout) itemView.findViewById(R.id.card_view);
            icnBall = (IconTextView)itemView.findViewById(R.id.icnBall);
        }
    }
}
