package com.pro.nozeo.view.actualites.actualite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pro.nozeo.R;
import com.pro.nozeo.rest.controller.ActualitesController;

/**
 * One news item, opened from LastActusAdapter with its id in the "idActu" argument. The controller
 * fills the text, the photo and the action bar title.
 */
public class ActualiteSelectFragment extends Fragment {

    private WebView webView;
    private ImageView imageView;

    public ActualiteSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actualite_select, container, false);
        int idActu = getArguments().getInt("idActu");

        webView = (WebView) rootView.findViewById(R.id.actuWebView);
        imageView = (ImageView) rootView.findViewById(R.id.actuImageView);
        ActualitesController.getActusSelected(getActivity(), idActu, webView, imageView);

        return rootView;
    }
}
