/*
 * Binds a list of prize entities into RecyclerView rows built from lot_layout. Each row shows the
 * prize image loaded by Picasso, a 1-based rank and the prize name. The isActual flag given at
 * construction picks the third text: the description for current prizes, or a points-and-player
 * line for previous ones. The list is kept by reference, so getItemCount and binding follow
 * whatever it holds when they run.
 */
package com.pro.nozeo.view.Lots.lotsAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pro.nozeo.R;
import com.pro.nozeo.rest.entity.Lots.LotsEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LotsAdapter extends RecyclerView.Adapter<LotsAdapter.LotsViewHolder> {

    private static final String TAG = LotsAdapter.class.getSimpleName();
    private List<LotsEntity> lotsEntityList;
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; it decides which text the description view gets.
     */
    private boolean isActual;

    public LotsAdapter(List<LotsEntity> lotsEntityList, Context mContext, boolean isActual) {
        this.lotsEntityList = lotsEntityList;
        this.mContext = mContext;
        this.isActual = isActual;
    }

    @Override
    public LotsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.lot_layout, viewGroup, false);
        return new LotsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LotsViewHolder lotsViewHolder, int i) {
        LotsEntity lot = lotsEntityList.get(i);
        // fit() scales the image to the ImageView's measured bounds, so Picasso waits for layout
        // before loading into it.
        Picasso.with(mContext).load(lot.getImage()).fit().into(lotsViewHolder.imgLots);

        // Positions start at 0, so the first row shows "1" and the fifth shows "5".
        lotsViewHolder.numerolot.setText((i+1)+"");
        lotsViewHolder.descriptionLot.setText(lot.getNom());

        if(isActual){
            lotsViewHolder.description.setText(lot.getDescription());
        }else{
            // Example: 120 points and player id 7 give "120 pts - 7".
            lotsViewHolder.description.setText(lot.getPointsMois().toString() +" pts - "+lot.getIdJoueur().toString());
        }

    }


    @Override
    public int getItemCount() {
        return lotsEntityList.size();
    }

    public static class LotsViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgLots;
        protected RelativeLayout bottomInfos;
        protected TextView descriptionLot;
        protected TextView description;
        protected TextView pseudoWinner;
        protected TextView pointsWinner;
        protected TextView numerolot;

        public LotsViewHolder(View v) {
            super(v);
            imgLots = (ImageView) v.findViewById(R.id.imgLots);
            description = (TextView) v.findViewById(R.id.description);
            numerolot = (TextView) v.findViewById(R.id.numeroLot);
            descriptionLot = (TextView) v.findViewById(R.id.descriptionLot);
        }
    }
}
