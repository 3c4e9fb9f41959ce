/*
 * Binds testimonial entities into cardview_temoignage rows, one per list entry: the user name, the
 * creation date prefixed with "le ", the comment text, and an image loaded by Picasso and scaled
 * to its view. The view holder looks up the four views once per inflated row, so binding only sets
 * their contents.
 */
package com.pro.nozeo.view.Lots.temoignage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.temoignage.TemoignageEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TemoignageAdapter extends RecyclerView.Adapter<TemoignageAdapter.TemoignageViewHolder> {

    /**
     * Kept by reference; the row count is read from it on each call.
     */
    private List<TemoignageEntity> temoignageEntityList;
    private Context mContext;

    public TemoignageAdapter(List<TemoignageEntity> temoignageEntityList, Context mContext) {
        this.temoignageEntityList = temoignageEntityList;
        this.mContext = mContext;
    }

    @Override
    public TemoignageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_temoignage, viewGroup, false);
        return new TemoignageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemoignageViewHolder temoignageViewHolder, int i) {
        TemoignageEntity temoignageEntity = temoignageEntityList.get(i);

        temoignageViewHolder.tvPseudo.setText(temoignageEntity.getUtilisateur());
        // The date value is joined to "le " by string concatenation, so its string form is shown
        // as is.
        temoignageViewHolder.tvDateTemoignage.setText("le "+temoignageEntity.getCreatedAt());
        temoignageViewHolder.tvMessage.setText(temoignageEntity.getCommentaire());
        Picasso.with(mContext).load(temoignageEntity.getImage()).fit().into(temoignageViewHolder.imgTemoignage);

    }

    @Override
    public int getItemCount() {
        return temoignageEntityList.size();
    }


    public static class TemoignageViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvPseudo;
        protected TextView tvDateTemoignage;
        protected TextView tvMessage;
        protected ImageView imgTemoignage;

        public TemoignageViewHolder(View itemView) {
            super(itemView);
            // The date and message go into the views with ids nbPointsJoueur and numClassement in
            // cardview_temoignage; changing those ids in the layout breaks these lookups.
            tvPseudo = (TextView) itemView.findViewById(R.id.pseudo);
            tvDateTemoignage = (TextView) itemView.findViewById(R.id.nbPointsJoueur);
            tvMessage = (TextView) itemView.findViewById(R.id.numClassement);
            imgTemoignage = (ImageView) itemView.findViewById(R.id.imgTemoignage);
        }
    }
}
