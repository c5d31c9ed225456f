/*
 * Shows the third setup step. onCreateView inflates the layout and calls findView, which loads a
 * fixed drawable into the info icon and sets the body text from a string resource. onDetach clears
 * the Glide load on each icon field that is non-null and then nulls that field.
 */
package com.galrifen.menu.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

public class Wizard3 extends Fragment {

    private ImageView wizard_setup3_icon,wizard_setupi_icon;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.setup_step_3, container, false);
        findView();

        return view;
    }

    public static Wizard3 newInstance() {
        return new Wizard3();
    }

    /**
     * This is public but reads view, so it only works after onCreateView has inflated the layout.
     */
    public void findView() {
        wizard_setupi_icon =  view.findViewById(R.id.wizard_setupi_icon);
        Glide.with(requireActivity())
                .load(R.drawable.gr_wizard_3)
                .into(wizard_setupi_icon);

        TextView setup_content_txt = (TextView) view.findViewById(R.id.setup_content_3);
        // The text is set from the resource every time the view is created, and it replaces any
        // text the layout defines.
        setup_content_txt.setText(R.string.setup_4_content);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (wizard_setup3_icon != null) {
            Glide.with(getContext()).clear(wizard_setup3_icon);
            wizard_setup3_icon = null;
        }
        // Cancels the Glide load that findView started and drops the reference, so a later detach
        // skips this block.
        if (wizard_setupi_icon != null) {
            Glide.with(getContext()).clear(wizard_setupi_icon);
            wizard_setupi_icon = null;
        }

    }

}
