/*
 * Shows the user's pronostics list and reloads it whenever the fragment becomes visible.
 * onCreateView reads the saved token with MainActivity.readObjectFromFile and gives the
 * RecyclerView a vertical LinearLayoutManager. It then asks MesGrillesController.getPronos to fill
 * the list. setUserVisibleHint repeats that call with the token, context and recList fields stored
 * by onCreateView.
 */
package com.pro.nozeo.view.mesGrilles.mesPronos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.pro.nozeo.rest.controller.MesGrillesController;
import com.pro.nozeo.utils.Constent;
import com.pro.nozeo.view.mesGrilles.MesGrillesActivity;

public class MesPronosFragment extends Fragment {
    private static final String TAG = MesPronosFragment.class.getSimpleName();
    MesGrillesActivity mesGrillesActivity;
    Menu myMenu;
    Context context;
    String token;
    RecyclerView recList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("fragmentTest", "onCreate : "+TAG);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("fragmentTest", TAG);
        // The host activity must be a MesGrillesActivity, or this cast throws ClassCastException.
        mesGrillesActivity = (MesGrillesActivity) getActivity();
        // Makes the framework call onCreateOptionsMenu, which keeps the menu in myMenu.
        setHasOptionsMenu(true);
        context = getActivity();

        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);
        View resultView = inflater.inflate(R.layout.fragment_mes_pronos, container, false);
        recList = (RecyclerView) resultView.findViewById(R.id.mesPronoListRecyclerView);
        // Tells the RecyclerView that content changes never change its own size, so it can skip
        // relayout of itself.
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // The controller gets the RecyclerView itself and, from the call, both loads the data and
        // fills the list.
        MesGrillesController.getPronos(token, context, recList);

        return resultView;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        myMenu = menu;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.v(TAG, "visible : "+TAG);
            MesGrillesController.getPronos(token, context, recList);
        }
        else {
            Log.v(TAG, "Invisible : "+TAG);
        }
    }

}
