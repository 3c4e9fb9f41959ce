/*
 * Shows the previous prizes with the same layout, list id and vertical list setup as the
 * current-prize screen, but calls LotsController.getLots with the flag false; each resume reports
 * the screen as "Lots précédents".
 */
package com.pro.nozeo.view.Lots.precedentLots;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pro.nozeo.MainActivity;
import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.LotsController;

public class LotsPrecedentFragment extends Fragment {

    private static final String TAG = LotsPrecedentFragment.class.getSimpleName();
    private RecyclerView recList;

    public LotsPrecedentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_les_lots, container, false);
        Log.v(TAG, "onCreateView");

        //set la recycler view
        recList = (RecyclerView) rootView.findViewById(R.id.LotsActuelRecyclerView);
        // Reuses the list id LotsActuelRecyclerView because fragment_les_lots is shared with the
        // current-prize fragment; renaming it in the layout affects both screens.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        //appel du controleur
        LotsController.getLots(getActivity(), recList, rootView, false);

        return rootView;
    }


    @Override
    public void onResume() {
        // Tracking runs after the superclass resume on every resume, so returning to this screen
        // counts again.
        super.onResume();
        // Enregistrer le nom d'écran
        MainActivity.getInstance().trackScreenView("Lots précédents");
    }
}
