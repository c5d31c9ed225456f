/*
 * Shows either the privacy policy or the terms text as a page, chosen by a declaration enum passed
 * to the constructor. setTopBarStyleImp picks the title, and setURL, called from findView, fills
 * the content view from string resources and records the device language. The choice lives in a
 * static field, so whichever instance was constructed last decides what every instance shows. The
 * back button only broadcasts the back action.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import lib.utils.BroadcastUtils;

public class SystemEdimaxSupport extends BasePage {

    private TextView dialog_privacy_title, dialog_privacy_content;
    /**
     * Static although the constructor sets it per instance; it holds policy until any instance is
     * created.
     */
    private static edimaxDeclation declation = edimaxDeclation.policy;
    private String mURL = null, localLanguage = "en";

    public enum edimaxDeclation {
        policy, term
    }

    public SystemEdimaxSupport(Context context, edimaxDeclation declation) {
        super(context);

        // Set before init() so anything run during initialisation already sees this page's choice.
        this.declation = declation;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        rootView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }


    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView title) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, false);

        switch (declation) {
            case policy:
                title.setText(MainActivity.getMainActivity().getString(R.string.privacy_and_policy));
                break;
            case term:
                title.setText(MainActivity.getMainActivity().getString(R.string.terms_conditions));
                break;
        }
    }

    @Override
    public void findView() {
        dialog_privacy_title = findViewById(R.id.dialog_privacy_title);
        dialog_privacy_content = findViewById(R.id.dialog_privacy_content);
        setURL();
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {

    }

    @Override
    public void onClickedOthersImp(int id) {

    }


    /**
     * Reads the stream to its end in 1024-byte chunks, closes both streams and returns all bytes;
     * an empty stream yields an empty array. An exception from read skips both close calls.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();

        return bout.toByteArray();
    }

    /**
     * Uses the same read-to-end-and-close steps as readStream, but is public and static for
     * callers outside this page.
     */
    public static class StreamTool {

        public static byte[] read(InputStream inputStream) throws Exception {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inputStream.close();

            return outStream.toByteArray();
        }

    }

    private void setURL() {
        // localLanguage starts as en and is replaced on each call by the default locale's language
        // code, such as en for English.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Log.e("support", " language = " + language);
        localLanguage = language;

        // The content comes from localised string resources, so its language follows the app's
        // resources, not localLanguage.
        switch (declation) {
            case policy:
                String privac = getContext().getString(R.string.privacy_and_policy_content);
                dialog_privacy_content.setText(privac);

                break;
            case term:
                String term = getContext().getString(R.string.terms_conditions_content);
                dialog_privacy_content.setText(term);

                break;
        }
    }
}
