/*
 * Shows the first setup-wizard step as a Fragment: it inflates the step layout, loads the wizard
 * image into its ImageView with Glide, and clears that Glide request when the fragment detaches.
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

public class Wizard0 extends Fragment implements View.OnClickListener {

    private ImageView wizard_setup0_icon;
    private LinearLayout close_setup;
    private View view;
    private float touchDownX, touchUpX;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // Inflated without attaching to the container, as Fragment expects; init reads the view
        // field, so it must be set first.
        view = inflater.inflate(R.layout.setup_step_0, container, false);
        init();
        return view;
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static Wizard0 newInstance() {
        Wizard0 wizard0 = new Wizard0();
        return wizard0;
    }

    private void init() {
        wizard_setup0_icon = (ImageView) view.findViewById(R.id.wizard_setup0_icon);
        Glide.with(this).load(R.drawable.gr_wizard_0).fitCenter().into(wizard_setup0_icon);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the Glide load and drops the reference so the image is released with the
        // fragment; the check skips this when onCreateView never ran.
        if (wizard_setup0_icon != null) {
            Glide.with(getContext()).clear(wizard_setup0_icon);
            wizard_setup0_icon = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

}
