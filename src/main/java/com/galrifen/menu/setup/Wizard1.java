/*
 * Shows the first step of a setup wizard as a Fragment. onCreateView inflates the step layout, and
 * findView binds the icon and has Glide load a fixed drawable into it, with the load tied to the
 * host activity. onDetach cancels that load and drops the view reference, so the order is inflate,
 * load, then clear.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Wizard1 extends Fragment {
    private ImageView wizard_setup1_icon;
    private View view;
    private Context context;
    private static Bitmap wizard_02, wizard_03;
    private int setupIndex;

    private List<Boolean> setuplist = new ArrayList<>();
    private List<Integer> image_list = new ArrayList<>();

    private boolean change = true;
    private boolean clearfrag = false;
    private View setup_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.setup_step_1, container, false);
        findView();
        return view;
    }

    public static Wizard1 newInstance() {
        return new Wizard1();
    }

    private void findView() {
        // The lookup reads from view, so findView is only valid after onCreateView has inflated
        // the layout.
        wizard_setup1_icon =  view.findViewById(R.id.wizard_setup1_icon);

        Glide.with(requireActivity())
                .load(R.drawable.gr_wizard_1)
                .into(wizard_setup1_icon);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (wizard_setup1_icon != null) {
            // Clearing through Glide cancels a pending load and releases what it holds for this
            // view; nulling the field makes a later detach skip this block.
            Glide.with(getContext()).clear(wizard_setup1_icon);
            wizard_setup1_icon = null;
        }
    }

}
