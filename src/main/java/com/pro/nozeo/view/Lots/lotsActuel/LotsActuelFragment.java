/*
 * Shows the current prize list: inflates the shared prize layout, sets its RecyclerView to a
 * vertical linear list and hands it to LotsController.getLots with the flag true, while
 * LotsPrecedentFragment passes false for the same layout and list id; each resume then reports a
 * screen view.
 */
package com.pro.nozeo.view.Lots.lotsActuel;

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

public class LotsActuelFragment extends Fragment {

    private static final String TAG = LotsActuelFragment.class.getSimpleName();
    private RecyclerView recList;

    public LotsActuelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_les_lots, container, false);
        Log.v(TAG, "onCreateView");

        //set la recycler view
        recList = (RecyclerView) rootView.findViewById(R.id.LotsActuelRecyclerView);
        // The list's own size does not depend on its contents, so RecyclerView can skip relaying
        // itself out when items change.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        //appel du controleur
        LotsController.getLots(getActivity(), recList, rootView, true);

        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so each return to this screen is reported again under the same
        // name.
        super.onResume();
        // Enregistrer le nom d'écran
        MainActivity.getInstance().trackScreenView("Lots Actuel");
    }
}
