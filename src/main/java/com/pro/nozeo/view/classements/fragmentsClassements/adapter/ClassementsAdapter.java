/*
 * Binds ranking rows to a RecyclerView and filters them by name through ClassementFilter. The
 * filter searches a copy of the full list, writes its matches into filteredClassementEntityList
 * and sets isFiltered, after which getItemCount, onBindViewHolder and removeAt all read the
 * filtered list. Tapping a row's favourite icon asks ClassementsController to toggle that entry,
 * and in favourites mode also drops the row at once through removeAt.
 */
package com.pro.nozeo.view.classements.fragmentsClassements.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.joanzapata.iconify.widget.IconTextView;
import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.ClassementsController;
import com.pro.nozeo.rest.entity.classements.ClassementEntity;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows ranking entries: the full list until a search has run, then the filtered list, even when
 * nothing matched. isFav switches to the favourites layout of a row.
 */
public class ClassementsAdapter extends RecyclerView.Adapter<ClassementsAdapter.ClassementsViewHolder> implements Filterable {

    private List<ClassementEntity> classementEntityList;
    private Context mContext;
    private static final String TAG = ClassementsAdapter.class.getSimpleName();
    /**
     * In favourites mode a row shows its position instead of its stored rank, always shows the
     * filled icon, and is removed when its icon is tapped.
     */
    private boolean isFav;
    private String token;

    /**
     * Holds a copy of the latest filter results, not the filter's own list, so later filtering
     * leaves the rows unchanged until publishResults runs again.
     */
    private List<ClassementEntity> filteredClassementEntityList;
    /**
     * Starts false and is only ever set to true, so once a search has run the adapter stays on the
     * filtered list.
     */
    private boolean isFiltered;

    public ClassementsAdapter(List<ClassementEntity> classementEntityList, Context mContext, boolean isFav) {
        this.classementEntityList = classementEntityList;
        filteredClassementEntityList = new ArrayList<ClassementEntity>();
        this.mContext = mContext;
        // The token is read once here and reused for each favourite toggle.
        this.token = (String) MainActivity.readObjectFromFile(mContext, Constent.TOKEN);
        this.isFav = isFav;
    }


    @Override
    public int getItemCount() {
        return !isFiltered ? classementEntityList.size() : filteredClassementEntityList.size();
    }


    @Override
    public ClassementsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_classement, viewGroup, false);
        return new ClassementsViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ClassementsViewHolder holder, final int position) {
        ClassementEntity classementEntity;
        Log.v(TAG, "filteredClassementEntityList : " + filteredClassementEntityList.size());
        Log.v(TAG, "classementEntityList : " + classementEntityList.size());

        if (!isFiltered) {
            classementEntity = classementEntityList.get(position);
        } else {
            classementEntity = filteredClassementEntityList.get(position);
        }

        holder.tvPseudo.setText(classementEntity.getLastName());

        // Weekly points win over total points, and with neither set the row shows 0 pts; an entry
        // with pointsSemaine 12 and pointsTotal 340 shows "12 pts".
        int nbPoints = 0;
        if (classementEntity.getPointsSemaine() != null) {
            nbPoints = classementEntity.getPointsSemaine();
        } else if (classementEntity.getPointsTotal() != null) {
            nbPoints = classementEntity.getPointsTotal();
        }
        holder.tvNbPoints.setText(nbPoints + " pts");
        holder.tvNumClassement.setText(classementEntity.getRang() + "");

        // Ranks of four digits or more get a smaller font: rank 1200 is drawn at 8, rank 999 at
        // 13.
        if (classementEntity.getRang() > 999) {
            holder.tvNumClassement.setTextSize(8f);
        } else {
            holder.tvNumClassement.setTextSize(13f);
        }

        if (isFav) {
            holder.icnFavorite.setBackgroundResource(R.drawable.icon_amis2_1);
            // The rank is replaced by position + 1, so the first favourite shows 1 whatever its
            // overall rank.
            holder.tvNumClassement.setText(position + 1 + "");

        } else {
            // Only the exact value "y" marks a favourite; null or any other value shows the empty
            // icon.
            if (classementEntity.getFav() != null) {
                if (classementEntity.getFav().equals("y")) {
                    holder.icnFavorite.setBackgroundResource(R.drawable.icon_amis2_1);
                } else {
                    holder.icnFavorite.setBackgroundResource(R.drawable.icon_amis);
                }
            } else {
                holder.icnFavorite.setBackgroundResource(R.drawable.icon_amis);
            }
        }

        // Rows are recycled, so each branch sets the colour, background, star visibility and click
        // listener every time; the empty listener in the other branch replaces a dialog listener
        // left by an earlier public-name row.
        if (classementEntity.getPublicName() != null) {

            holder.tvNumClassement.setBackgroundResource(R.drawable.circle_pink);
            holder.tvNumClassement.setTextColor(Utils.getColor(R.color.white));

            holder.icnStarsUser.setVisibility(IconTextView.VISIBLE);
            final ClassementEntity entity = classementEntity;
            holder.rlInfosClikablePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(mContext)
                            .title(R.string.personnaliteConnue)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.fermer)
                            .content(entity.getPublicName())
                            .show();
                }
            });
        } else {

            holder.tvNumClassement.setTextColor(Utils.getColor(R.color.black));
            holder.tvNumClassement.setBackgroundResource(R.drawable.circle_white_stroke_pink);

            holder.icnStarsUser.setVisibility(IconTextView.INVISIBLE);

            holder.rlInfosClikablePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        final ClassementEntity entity = classementEntity;
        holder.icnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "classementEntity.getId() : " + entity.getId());
                // Entries without an id are ignored entirely, so nothing is toggled or removed.
                if (entity.getId() != null) {
                    ClassementsController.setFavoris(token, entity.getId(), mContext, holder.icnFavorite);
                    if (isFav) removeAt(position);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter holding its own copy of the full list as it is at that
        // moment.
        return new ClassementFilter(this, classementEntityList);
    }

    /**
     * Looks up the card's views once per inflated row so binding only has to set their content.
     */
    public static class ClassementsViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvPseudo;
        protected TextView tvNumClassement;
        protected TextView tvNbPoints;
        protected ImageView icnFavorite;
        protected IconTextView icnStarsUser;
        protected RelativeLayout rlInfosClikablePlayer;

        public ClassementsViewHolder(View v) {
            super(v);
            tvPseudo = (TextView) v.findViewById(R.id.pseudo);
            tvNumClassement = (TextView) v.findViewById(R.id.numClassement);
            tvNbPoints = (TextView) v.findViewById(R.id.nbPointsJoueur);
            icnFavorite = (ImageView) v.findViewById(R.id.icnFavorite);
            icnStarsUser = (IconTextView) v.findViewById(R.id.icnStarsUser);
            rlInfosClikablePlayer = (RelativeLayout) v.findViewById(R.id.rlInfoJoueurClick);
        }
    }

    /**
     * Removes from whichever list is on screen, using the same rule as getItemCount; an entry
     * removed from the filtered list leaves the full list too. The range change rebinds the
     * following rows, so their numbers and captured positions move up by one.
     */
    public void removeAt(int position) {
        List<ClassementEntity> listRemoveFav;

        if (!isFiltered) {
            listRemoveFav = classementEntityList;
        } else {
            listRemoveFav = filteredClassementEntityList;
            // The entry is read from the filtered list before the index removal below shifts it,
            // and is removed from the full list by object, which drops the first equal entry
            // there.
            classementEntityList.remove(filteredClassementEntityList.get(position));
        }

        listRemoveFav.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listRemoveFav.size());
    }


    public class ClassementFilter extends Filter {

        private final ClassementsAdapter adapter;
        private final List<ClassementEntity> originalList;
        private final List<ClassementEntity> filteredList;

        public ClassementFilter(ClassementsAdapter adapter, List<ClassementEntity> originalList) {
            super();
            this.adapter = adapter;
            // Because of this copy, entries removed from the adapter later still turn up in
            // results from this filter.
            this.originalList = new LinkedList<>(originalList);
            this.filteredList = new ArrayList<>();
        }

        /**
         * Android runs this on a worker thread and publishResults on the UI thread, so only
         * publishResults touches the adapter.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // filteredList is reused between runs, so it is cleared first; the adapter copies its
            // contents in publishResults rather than keeping it.
            filteredList.clear();
            final FilterResults results = new FilterResults();
            // The length check uses the untrimmed text; a constraint of only spaces trims to an
            // empty pattern, which every name contains, so it also returns everyone.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // Matching is a case-insensitive substring search on lastName: "  Du " becomes
                // "du" and matches both "Dupont" and "Leduc".
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final ClassementEntity classementEntity : originalList) {
                    if (classementEntity.getLastName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(classementEntity);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.v(TAG, "results.values : " + results.values.toString());
            // Clearing and refilling keeps the adapter's list object the same while replacing its
            // contents with this run's matches.
            adapter.filteredClassementEntityList.clear();
            adapter.filteredClassementEntityList.addAll((ArrayList<ClassementEntity>) results.values);
            adapter.isFiltered = true;
            Log.v(TAG, "results.values : " + adapter.filteredClassementEntityList.size());
            // A full refresh is used because the row count and contents can change at any
            // position.
            adapter.notifyDataSetChanged();
        }
    }
}
