/*
 * Shows the second setup step. onCreateView inflates its layout, and init has Glide load a fixed
 * drawable into the step icon. onDetach cancels that load and drops the reference.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

public class Wizard2 extends Fragment implements View.OnClickListener {

    private ImageView wizard_setup2_icon;
    private View view;
    private Context context;
    private LinearLayout close_setup;
    private float touchDownX;
    private float touchUpX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.setup_step_2, container, false);
        init();
        return view;
    }

    public static Wizard2 newInstance() {
        return new Wizard2();
    }



    private void init() {
        // This must follow the inflate in onCreateView. fitCenter scales the whole image to fit
        // inside the view and keeps its aspect ratio.
        wizard_setup2_icon =  view.findViewById(R.id.wizard_setup2_icon);
        Glide.with(requireActivity())
                .load(R.drawable.gr_wizard_2).fitCenter()
                .into(wizard_setup2_icon);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (wizard_setup2_icon != null) {
            // Cancels the Glide load and frees its resources. The null check and the reset make a
            // repeated detach do nothing here.
            Glide.with(getContext()).clear(wizard_setup2_icon);
            wizard_setup2_icon = null;
        }
    }

}
