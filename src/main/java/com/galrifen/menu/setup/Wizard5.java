/*
 * Shows the fifth setup step. onCreateView inflates the layout, and findView loads a fixed
 * drawable into the icon and fills the text view with a string resource rendered as HTML. onDetach
 * cancels the image load and drops the icon reference.
 */
package com.galrifen.menu.setup;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

public class Wizard5 extends Fragment implements View.OnClickListener {

    private ImageView wizard_setup5_icon;
    private TextView wizard_setup_txt;
    private LinearLayout done_setup;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.setup_step_5, container, false);
        findView();
        return view;
    }

    public static Wizard5 newInstance() {
        return new Wizard5();
    }

    private void findView() {
        wizard_setup5_icon =  view.findViewById(R.id.wizard_setup5_icon);

        Glide.with(requireActivity())
                .load(R.drawable.gr_wizard_5).fitCenter()
                .into(wizard_setup5_icon);

        wizard_setup_txt = (TextView) view.findViewById(R.id.wizard_setup5_txt);

        // Html.fromHtml turns the markup in the string into styled spans. BufferType.SPANNABLE
        // stores the text in a form whose spans can be changed after it is set. getActivity is
        // non-null here because findView runs from onCreateView.
        wizard_setup_txt.setText(Html.fromHtml(getActivity().getString(R.string.setup_6_content)), TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the Glide load and nulls the field, so a later detach skips this block.
        if (wizard_setup5_icon != null) {
            Glide.with(getContext()).clear(wizard_setup5_icon);
            wizard_setup5_icon = null;
        }

    }

}
