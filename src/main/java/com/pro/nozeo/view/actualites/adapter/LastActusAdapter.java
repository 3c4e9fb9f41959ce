/*
 * Shows a list of news items as cards with the title, the date prefixed by "le ", the content and
 * a photo loaded by Picasso. Tapping a card creates an ActualiteSelectFragment, passes it the
 * item's id under "idActu", and swaps it into R.id.flActuSelected through the hosting activity's
 * support fragment manager, adding it to the back stack. The context given to the constructor is
 * used both by Picasso and, cast to AppCompatActivity, for that fragment transaction, so it has to
 * be an activity.
 */
package com.pro.nozeo.view.actualites.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.Actualites.ActualitesEntity;
import com.pro.nozeo.view.actualites.actualite.ActualiteSelectFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LastActusAdapter extends RecyclerView.Adapter<LastActusAdapter.LastActusViewHolder> {

    /**
     * The adapter stores the caller's list reference, so the caller's later changes to it appear
     * here once the adapter is notified.
     */
    private List<ActualitesEntity> actualitesEntityList;
    private Context mContext;

    public LastActusAdapter(List<ActualitesEntity> actualitesEntityList, Context mContext) {
        this.actualitesEntityList = actualitesEntityList;
        this.mContext = mContext;
    }

    @Override
    public LastActusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the parent
        // is passed only so the layout params resolve.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_temoignage, viewGroup, false);

        return new LastActusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LastActusViewHolder holder, final int position) {
        // The position is always below getItemCount(), so this index stays inside the list.
        final ActualitesEntity actualitesEntity = actualitesEntityList.get(position);
        holder.tvPseudo.setText(actualitesEntity.getTitle());
        holder.tvDateTemoignage.setText("le " + actualitesEntity.getDate());
        holder.tvMessage.setText(actualitesEntity.getContent());

        // A fresh listener is set on every bind and replaces the one from the row this holder
        // showed before, so the captured entity always matches the visible card.
        holder.actusCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(actualitesEntity.getId());
            }
        });
        // fit() scales the photo to the ImageView's measured size, so Picasso waits until that
        // view has been laid out.
        Picasso.with(mContext).load(actualitesEntity.getPhoto())
                .fit()
                .into(holder.imgTemoignage);
    }

    @Override
    public int getItemCount() {
        return actualitesEntityList.size();
    }

    private void fragmentJump(int idActu) {
        ActualiteSelectFragment actualiteSelectFragment = new ActualiteSelectFragment();
        Bundle mBundle = new Bundle();
        // ActualiteSelectFragment has to read its id under this same "idActu" key.
        mBundle.putInt("idActu", idActu);
        actualiteSelectFragment.setArguments(mBundle);
        switchContent(R.id.flActuSelected, actualiteSelectFragment);
    }

    public void switchContent(int id, Fragment fragment) {
        // With a null context a click does nothing; a context that is not an AppCompatActivity
        // makes the cast below throw ClassCastException.
        if (mContext != null) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
            FragmentManager fragMgr = appCompatActivity.getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMgr.beginTransaction();
            fragTrans.replace(id, fragment, fragment.toString());
            // With the back stack entry, Back restores the previous content of the container
            // instead of leaving the screen.
            fragTrans.addToBackStack(null);
            fragTrans.commit();
        }
    }

    public static class LastActusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView tvPseudo, tvDateTemoignage, tvMessage;
        protected ImageView imgTemoignage;
        protected LinearLayout actusCardView;

        public LastActusViewHolder(View v) {
            super(v);
            // Taps on the card are handled by the listener set on actusCardView in
            // onBindViewHolder, not by this holder's onClick.
            itemView.setOnClickListener(this);
            // These view ids come from the card layout and do not match the data they show: the
            // title goes into R.id.pseudo, the date into R.id.nbPointsJoueur and the content into
            // R.id.numClassement.
            tvPseudo = (TextView) v.findViewById(R.id.pseudo);
            tvDateTemoignage = (TextView) v.findViewById(R.id.nbPointsJoueur);
            tvMessage = (TextView) v.findViewById(R.id.numClassement);
            imgTemoignage = (ImageView) v.findViewById(R.id.imgTemoignage);
            actusCardView = (LinearLayout) v.findViewById(R.id.card_view_temoignage);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
