/*
 * Builds the last page of an account-creation step as a self-inflating FrameLayout. It loads an
 * image into done_master with Glide and turns the HTML links in the agreement tip into in-app tap
 * handlers. Every navigation it starts goes out as a broadcast with action
 * com.galrifen.mainframe.callback.welcome.page and an integer page.key extra. The next button
 * sends 7, and the two links send 8 or 9.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.normerel.mobile.meshsystem.R;
import com.bumptech.glide.Glide;
import com.galrifen.WelcomAvitiy;
import com.galrifen.data.ConstantClass;

import lib.utils.BroadcastUtils;

public class CreatDone extends FrameLayout implements View.OnClickListener {

    private LinearLayout creat_done_next;
    private ImageView done_master;
    private LinearLayout setup_login;
    private TextView setup_creat_done;
    private ViewFlipper viewFlipper;
    private int lastpage;
    private WelcomAvitiy welcome;

    /**
     * Inflating with attachToRoot true adds the layout as this view's child, so it has to happen
     * before init looks the views up with findViewById.
     */
    public CreatDone(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.setup_creat_done,this,true);
        init();
    }

    private void init(){
        ConstantClass.printForLog(getClass(), "CreatDone");
        creat_done_next = (LinearLayout) findViewById(R.id.creat_done_next);
        done_master = (ImageView) findViewById(R.id.done_master) ;
        setup_creat_done = (TextView) findViewById(R.id.setup_creat_done);
        Glide.with(getContext()).load(R.drawable.gr_acc).into(done_master);
        creat_done_next.setOnClickListener(this);
        setPrivacyLink();
    }

    private void setPrivacyLink() {
        // Html.fromHtml turns the anchor tags in the string resource into URLSpan objects. The
        // loop replaces each one with a click handler, so a tap broadcasts a page change instead
        // of running URLSpan's default link handling.
        Spanned text = Html.fromHtml(getResources().getString(R.string.create_agree_tip));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        // Added after the link handlers and stretched over the whole text, from 0 to its length.
        // SPAN_INCLUSIVE_INCLUSIVE also extends the color to text inserted at either end.
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#999999"));
        strBuilder.setSpan(fcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setup_creat_done.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick,
        // and the links would do nothing.
        setup_creat_done.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Swaps one URLSpan for a ClickableSpan with the same start, end and flags, so only the tap
     * behavior and the drawing style of that range change.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                TextView tx = (TextView) view;
                // Takes the tapped link's text from the view's current selection range. It is
                // compared with fixed English labels; any other text, such as a translated label,
                // is only logged.
                String s = tx.getText().subSequence(tx.getSelectionStart(), tx.getSelectionEnd()).toString();
                if (s.equals("Terms of Use")) {
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",
                            8).broadcast(getContext());
                }
                else if (s.equals("Privacy Policy")) {
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",
                            9).broadcast(getContext());
                }
                ConstantClass.printForLog(this.getClass(), "makeLinkClickable s = " + s);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Each link is drawn in mainTextColor with an underline, which sets it apart from
                // the surrounding tip text.
                ds.setColor(getResources().getColor(R.color.mainTextColor));
                ds.setUnderlineText(true);
            };
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Removing the original URLSpan leaves the custom handler as the only click target on this
        // range.
        strBuilder.removeSpan(span);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.creat_done_next:
                // Only the next button is registered with this listener, so this is the only case
                // handled.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key", 7).broadcast(getContext());
                break;
        }
    }
}
