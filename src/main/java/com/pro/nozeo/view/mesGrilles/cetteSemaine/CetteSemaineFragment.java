/*
 * Shows the current week's grilles in a vertical RecyclerView. onCreateView builds the list, reads
 * the saved token from file, and passes the token, the context and the list to
 * MesGrillesController.getGrillesActuelles. This fragment sets no adapter of its own. It must be
 * hosted by MesGrillesActivity.
 */
package com.pro.nozeo.view.mesGrilles.cetteSemaine;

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

public class CetteSemaineFragment extends Fragment {

    private static final String TAG = CetteSemaineFragment.class.getSimpleName();
    Context context;
    String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("fragmentTest", "onCreate : " + TAG);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.v("fragmentTest", TAG);
        View rootView = inflater.inflate(R.layout.fragment_cette_semaine, container, false);

        // The cast throws ClassCastException if another activity hosts this fragment.
        context = (MesGrillesActivity) getActivity();

        RecyclerView recList = (RecyclerView) rootView.findViewById(R.id.lastActusRecyclerView);
        // This tells the RecyclerView that its size does not depend on its adapter's contents, so
        // content changes need no relayout of the list.
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // The token is read on every view creation and cast to String.
        token = (String) MainActivity.readObjectFromFile(context, Constent.TOKEN);

        MesGrillesController.getGrillesActuelles(token, context, recList);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.blanck, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; the list is rebuilt and reloaded in onCreateView.
        super.onSaveInstanceState(outState);
    }

}
