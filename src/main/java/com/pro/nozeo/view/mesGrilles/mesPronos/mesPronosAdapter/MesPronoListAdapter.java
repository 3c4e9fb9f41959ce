/*
 * Lists the user's submitted pronostics, styling each card by whether its grid is still active.
 * Cards whose getActive() is "y" get a bordered background, dark text and red spans with the
 * closing date and time. Every other card gets a pink background, white text and "TERMINÉE". Both
 * kinds show the points. A tap runs fragmentJump, which opens AfficherUneGrilleFragment in
 * "update" mode. switchContent commits that change to R.id.showGrillePronoFragment at once and
 * adds it to the back stack. The Context must be a MesGrillesActivity.
 */
package com.pro.nozeo.view.mesGrilles.mesPronos.mesPronosAdapter;

import android.content.Context;
import android.os.Bundle;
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
import com.pro.nozeo.rest.entity.mesPronos.MesPronosEntity;
import com.pro.nozeo.utils.Utils;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;
import com.pro.nozeo.view.mesGrilles.afficherUneGrille.AfficherUneGrilleFragment;

import java.util.List;

public class MesPronoListAdapter extends RecyclerView.Adapter<MesPronoListAdapter.MesPronoListViewHolder>{

    private static final String TAG = MesPronoListAdapter.class.getSimpleName() ;

    private List<MesPronosEntity> mesPronosEntityList;
    private Context mContext;
    boolean isActive;

    public MesPronoListAdapter(List<MesPronosEntity> mesPronosEntityList, Context context) {
        this.mesPronosEntityList = mesPronosEntityList;
        this.mContext = context;
    }

    @Override
    public MesPronoListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the week-list card layout, so that layout must also contain the tvNbPoints,
        // icnRight and icnMatchScore views looked up by the holder.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_grille_cette_semaine, viewGroup, false);
        return new MesPronoListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MesPronoListViewHolder holder, int i) {

        final MesPronosEntity mesPronosEntity = mesPronosEntityList.get(i);


        // The "{fa-check}" Iconify token is drawn as a check icon on every card; only its colour
        // differs between the two states.
        holder.icnValide.setText("{fa-check}");

        holder.cvGrillesActuelles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    fragmentJump(mesPronosEntity);
            }
        });

        // String.equals is called on getActive(), so a null value throws NullPointerException. Any
        // other value, such as "n" or "Y", takes the finished branch.
        if(mesPronosEntity.getActive().equals("y")) {

            // Both branches set the same background, colours, texts and points visibility, so a
            // recycled card never keeps the styling of its previous state.
            holder.cvGrillesActuelles.setBackgroundResource(R.drawable.border_cardview);
            holder.icnValide.setTextColor(Utils.getColor(R.color.green));
            holder.tvDateGrille.setTextColor(Utils.getColor(R.color.pink));
            holder.icnRight.setTextColor(Utils.getColor(R.color.black));
            holder.icnBall.setTextColor(Utils.getColor(R.color.black));

            String infosLigne = "{fa-futbol-o} <font color='red'>" + mesPronosEntity.getNbrMatchs() +"</font> - cloture <font color='red'>"+mesPronosEntity.getDateFin()+"</font> à <font color='red'>"+mesPronosEntity.getHeureFin()+"</font>" ;
            holder.icnBall.setText(Html.fromHtml(infosLigne), TextView.BufferType.SPANNABLE);

            String grilleDate = "Grille du <font color='red'>"+mesPronosEntity.getDate()+"</font> ";
            holder.tvDateGrille.setText(Html.fromHtml(grilleDate), TextView.BufferType.SPANNABLE);

            holder.tvNbPoints.setVisibility(View.VISIBLE);
            holder.tvNbPoints.setText(mesPronosEntity.getPoints()+" pts");

        }else{
            holder.cvGrillesActuelles.setBackgroundColor(Utils.getColor(R.color.pink));
            holder.icnValide.setTextColor(Utils.getColor(R.color.white));
            holder.tvDateGrille.setTextColor(Utils.getColor(R.color.white));
            holder.icnRight.setTextColor(Utils.getColor(R.color.white));
            holder.icnBall.setTextColor(Utils.getColor(R.color.white));

            // No font tags here, so setTextColor above makes the whole line white, for example
            // "[ball] 10 - TERMINÉE".
            String infosLigne = "{fa-futbol-o} " + mesPronosEntity.getNbrMatchs() +" - TERMINÉE" ;
            holder.icnBall.setText(Html.fromHtml(infosLigne), TextView.BufferType.SPANNABLE);

            String grilleDate = "Grille du "+mesPronosEntity.getDate();
            holder.tvDateGrille.setText(Html.fromHtml(grilleDate), TextView.BufferType.SPANNABLE);

            holder.tvNbPoints.setVisibility(View.VISIBLE);
            holder.tvNbPoints.setText(mesPronosEntity.getPoints()+" pts");
        }
    }

    @Override
    public int getItemCount() {
        return mesPronosEntityList.size();
    }

    /**
     * Builds the arguments read by AfficherUneGrilleFragment: the grid id, the mode "update" (the
     * week list sends "make"), the isActive flag and the serialized entity.
     */
    private void fragmentJump(MesPronosEntity mesPronosEntity){

        AfficherUneGrilleFragment afficherUneGrilleFragment = new AfficherUneGrilleFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("idGrilles", mesPronosEntity.getId());
        mBundle.putString("Grille", "update");

        // Uses the same "y" test as onBindViewHolder, so the flag always matches the style of the
        // tapped card.
        boolean isActive = false;
        if(mesPronosEntity.getActive().equals("y"))
            isActive = true;

        mBundle.putBoolean("isActive", isActive);
        Log.v(TAG, "Test is Active : "+isActive);
        mBundle.putSerializable("mesPronosEntity", mesPronosEntity);
        afficherUneGrilleFragment.setArguments(mBundle);
        switchContent(R.id.showGrillePronoFragment, afficherUneGrilleFragment );
        }

    /**
     * Unlike CetteSemaineAdapter, the transaction is committed directly inside the click, without
     * posting it to a Handler.
     */
    public void switchContent(int id, Fragment fragment) {
        if(mContext == null){}else{
            MesGrillesActivity mesGrillesActivity = (MesGrillesActivity) mContext;
            android.support.v4.app.FragmentManager fragMgr = mesGrillesActivity.getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragTrans = fragMgr.beginTransaction();
            fragTrans.replace(id, fragment,
                    fragment.toString());
            fragTrans.addToBackStack(null);
            fragTrans.commit();}
    }

    public static class MesPronoListViewHolder extends RecyclerView.ViewHolder{
        protected TextView tvDateGrille;
        protected TextView tvNbPoints;
        protected TextView icnRight;
        protected LinearLayout cvGrillesActuelles;
        protected IconTextView icnValide;
        protected IconTextView icnBall;


        public MesPronoListViewHolder(View itemView) {
            super(itemView);

            tvDateGrille = (TextView)itemView.findViewById(R.id.dateGrille);
            tvNbPoints = (TextView)itemView.findViewById(R.id.tvNbPoints);
            icnRight = (TextView)itemView.findViewById(R.id.icnRight);
            cvGrillesActuelles = (LinearLayout) itemView.findViewById(R.id.card_view);
            // The holder field icnValide is read from the view with id icnMatchScore.
            icnValide = (IconTextView)itemView.findViewById(R.id.icnMatchScore);
            icnBall = (IconTextView)itemView.findViewById(R.id.icnBall);
        }
    }
}
