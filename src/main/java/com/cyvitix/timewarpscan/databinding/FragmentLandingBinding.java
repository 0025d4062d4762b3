/*
 * Finds the landing screen's seven required views under a root and keeps them in public fields,
 * with the root reached through getRoot. inflate always inflates without attaching, adds the root
 * to parent itself only when asked, and then hands it to bind, the only caller of the private
 * constructor. bind checks each view in turn and stops at the first missing one, naming it in the
 * exception.
 */
package com.cyvitix.timewarpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitix.timewarpscan.R;

/**
 * View binding for fragment_landing.
 */
public final class FragmentLandingBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout appToolbar;
    public final TextView checkInternet;
    public final TextView ivCreateNew;
    public final TextView menu;
    public final LinearLayout noItemLayout;
    public final RecyclerView themesRecyclerview;
    public final TextView unableLoad;

    private FragmentLandingBinding(RelativeLayout rootView, RelativeLayout appToolbar, TextView checkInternet,
            TextView ivCreateNew, TextView menu, LinearLayout noItemLayout, RecyclerView themesRecyclerview,
            TextView unableLoad) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.checkInternet = checkInternet;
        this.ivCreateNew = ivCreateNew;
        this.menu = menu;
        this.noItemLayout = noItemLayout;
        this.themesRecyclerview = themesRecyclerview;
        this.unableLoad = unableLoad;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentLandingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters even when nothing is attached; with attachToParent
        // true it must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_landing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLandingBinding bind(View rootView) {
        // id always holds the last id looked up, so on failure it names the first view that was
        // missing.
        int id = R.id.appToolbar;
        RelativeLayout appToolbar = rootView.findViewById(id);
        if (appToolbar != null) {
            id = R.id.checkInternet;
            TextView checkInternet = rootView.findViewById(id);
            if (checkInternet != null) {
                id = R.id.ivCreateNew;
                TextView ivCreateNew = rootView.findViewById(id);
                if (ivCreateNew != null) {
                    id = R.id.menu;
                    TextView menu = rootView.findViewById(id);
                    if (menu != null) {
                        id = R.id.noItemLayout;
                        LinearLayout noItemLayout = rootView.findViewById(id);
                        if (noItemLayout != null) {
                            id = R.id.themesRecyclerview;
                            RecyclerView themesRecyclerview = rootView.findViewById(id);
                            if (themesRecyclerview != null) {
                                id = R.id.unableLoad;
                                TextView unableLoad = rootView.findViewById(id);
                                if (unableLoad != null) {
                                    // The root itself is cast, so a root that is not a
                                    // RelativeLayout throws ClassCastException here.
                                    return new FragmentLandingBinding((RelativeLayout) rootView, appToolbar, checkInternet,
                                            ivCreateNew, menu, noItemLayout, themesRecyclerview, unableLoad);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with checkInternet absent the chain stops at its check, id still holds
        // R.id.checkInternet, and the message ends in that resource's full name, in the form
        // package:id/checkInternet.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
