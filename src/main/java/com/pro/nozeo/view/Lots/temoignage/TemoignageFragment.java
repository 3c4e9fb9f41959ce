/*
 * Shows the testimonials list and keeps the action bar menu trimmed while this page is shown.
 * onCreateView sets up a vertical RecyclerView and hands it, with the hosting activity, to
 * LotsController.getTemoignage. The menu handed to onCreateOptionsMenu and onPrepareOptionsMenu is
 * kept in myMenu. Utils.hideMenuHidden is then applied to that menu when it is created, on each
 * resume, and whenever the page becomes visible to the user.
 */
package com.pro.nozeo.view.Lots.temoignage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.LotsController;
import com.pro.nozeo.utils.Utils;

public class TemoignageFragment extends Fragment {

    private static final String TAG = TemoignageFragment.class.getSimpleName();
    private AppCompatActivity appCompatActivity;
    /**
     * Last menu seen by the menu callbacks; it stays null until one of them has run.
     */
    Menu myMenu;

    public TemoignageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate : " + TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.v(TAG, TAG);
        View rootView = inflater.inflate(R.layout.fragment_temoignage, container, false);

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        appCompatActivity = (AppCompatActivity) getActivity();

        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true);

        //set la recycler view
        RecyclerView recList = (RecyclerView) rootView.findViewById(R.id.TemoignageRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        //appel du controleur
        LotsController.getTemoignage(appCompatActivity, recList);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.v(TAG, "onCreateOptionsMenu : " + TAG);
        super.onCreateOptionsMenu(menu, inflater);
        myMenu = menu;

        Utils.hideMenuHidden(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.v(TAG, "onPrepareOptionsMenu : " + TAG);
        myMenu = menu;
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume : " + TAG);
        // Enregistrer le nom d'écran
        MainActivity.getInstance().trackScreenView("Témoignage");
        // Uses the stored menu, since onResume itself receives none.
        Utils.hideMenuHidden(myMenu);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // to be visible to user
            Log.v(TAG, "visible : " + TAG);
            // Invalidating makes the activity rebuild its menu, which runs the menu callbacks
            // again and refreshes myMenu for later calls.
            getActivity().invalidateOptionsMenu();
            Utils.hideMenuHidden(myMenu);
        } else {
            // to be invisible to the user
            Log.v(TAG, "Invisible : " + TAG);
        }
    }
}
