/*
 * Shows the fourth setup step. The layout is inflated, Glide loads a fixed drawable into the icon
 * with fitCenter scaling, and the load is cleared on detach.
 */
package com.galrifen.menu.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

public class Wizard4 extends Fragment {

    private ImageView wizard_setup4_icon;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.setup_step_4, container, false);
        findView();
        return view;
    }

    public static Wizard4 newInstance() {
        return new Wizard4();
    }

    private void findView() {
        // This needs view to have been inflated in onCreateView first.
        wizard_setup4_icon =  view.findViewById(R.id.wizard_setup4_icon);

        Glide.with(requireActivity())
                .load(R.drawable.gr_wizard_4).fitCenter()
                .into(wizard_setup4_icon);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the load and nulls the field, so a repeated detach skips this block.
        if (wizard_setup4_icon != null) {
            Glide.with(getContext()).clear(wizard_setup4_icon);
            wizard_setup4_icon = null;
        }
    }

}
