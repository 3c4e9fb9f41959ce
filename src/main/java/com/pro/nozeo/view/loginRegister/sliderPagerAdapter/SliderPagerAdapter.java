/*
 * Feeds a two-page ViewPager of slides, each inflated from one layout holding a title, a body text
 * and an image. The constructor fills parallel title and content lists with two entries each, and
 * instantiateItem picks the entries and the image by page position. Each page view serves as its
 * own key, so isViewFromObject is an identity check and destroyItem removes that same view.
 */
package com.pro.nozeo.view.loginRegister.sliderPagerAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.nozeo.R;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private final static String TAG = SliderPagerAdapter.class.getSimpleName();

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Parallel to contentListe: index i of each list supplies the title and body of page i.
     */
    ArrayList<String> titleListe;
    ArrayList<String> contentListe;

    public SliderPagerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titleListe = new ArrayList<>();
        titleListe.add("Gagne le vrai maillot d'un joueur de football!");
        titleListe.add("Comment Gagner?");
        this.contentListe = new ArrayList<>();
        contentListe.add("... Et de nombreux cadeaux à gagner, chaque mois sur Pronozeo.");
        contentListe.add("Gagne des points en pronostiquant les matchs de football! Chaque mois, les premiers du classement remportent des lots!");
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two entries in each list, since instantiateItem calls
        // get(position) on both lists.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and then added to the container below, so the view
        // returned is exactly the one that was added.
        View itemView = mLayoutInflater.inflate(R.layout.slider_login_register, container, false);

        TextView titleSlider = (TextView) itemView.findViewById(R.id.titleSlider);
        TextView contentSlider = (TextView) itemView.findViewById(R.id.contentSlider);
        ImageView imgSlider = (ImageView) itemView.findViewById(R.id.imgSlider);
        titleSlider.setText(titleListe.get(position));
        contentSlider.setText(contentListe.get(position));

        Log.v(TAG,"position : "+position);

        // Position 0 gets slide1, and every other position, which here is only 1, gets the second
        // drawable.
        if(position == 0){
            imgSlider.setImageDrawable(mContext.getResources().getDrawable(R.drawable.slide1));
        }else{
            imgSlider.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pronozeo_tuto2));
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the slide layout's root to be a LinearLayout, because the object passed
        // here is the view instantiateItem returned.
        container.removeView((LinearLayout) object);
    }
}
