/*
 * Shows one ranking list whose kind comes from the "classement" argument, loading it through
 * ClassementsController into the RecyclerView together with the search field. onCreateView sets up
 * the views, token and list name, and the other callbacks depend on it having run:
 * setMenuVisibility reloads the favourites list each time that page becomes visible, and onResume
 * reports the screen under the same list name.
 */
package com.pro.nozeo.view.classements.fragmentsClassements;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.ClassementsController;
import com.pro.nozeo.utils.Constent;

/**
 * Fragment Classements
 */

public class ClassementFragment extends Fragment {

    private static final String TAG = ClassementFragment.class.getSimpleName();

    private Context context;
    private Bundle bundle;

    private EditText searchFriends;
    private RecyclerView recList;
    private String token;

    private String nameOfFragment;

    /**
     * Quand la fragment est créée
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return Layout fragment_classement.xml
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classement, container, false);
        context = getActivity();
        // The session token is read back from the app's stored file and passed to every controller
        // call made here.
        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);
        searchFriends = (EditText) rootView.findViewById(R.id.searchFriends);

        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The arguments must carry a "classement" string; it picks the list loaded below and also
        // names the screen reported in onResume.
        bundle = this.getArguments();

        recList = (RecyclerView) rootView.findViewById(R.id.lastActusRecyclerView);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        nameOfFragment = bundle.getString("classement");
        Log.v(TAG, "classement : " + bundle.getString("classement"));

        ClassementsController.getClassement(token, context, recList, searchFriends, nameOfFragment);
        // The action bar title is the same string whatever list was loaded.
        appCompatActivity.getSupportActionBar().setTitle(R.string.mensuel);

        return rootView;
    }


    /**
     * Quand l'utilisateur choisi d'afficher la fragment
     *
     * @param isVisibleToUser
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // nameOfFragment is still null before onCreateView runs, so the null check keeps early
        // visibility calls from loading anything.
        if (nameOfFragment != null && nameOfFragment.equals("favorite") && isVisibleToUser) {
            Log.v(TAG, "favorite is visible");
            ClassementsController.getClassementFavorite(token, context, recList, searchFriends);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MainActivity.getInstance().trackScreenView(nameOfFragment);
    }
}
