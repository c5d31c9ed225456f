/*
 * Implements the nickname step of a setup flow as a self-inflating FrameLayout. On creation it
 * reads the shared member info and the saved member list, then may send a cellular-data or Wi-Fi
 * tip broadcast. It makes the agreement links tappable and opens the keyboard at once. A
 * TextWatcher strips '%' as the user types, shows the next button from four characters, and
 * switches the keyboard action key. nextPage rejects names already in the saved list, stores the
 * name and sends a page-change broadcast; like the other buttons, it navigates through
 * com.galrifen.mainframe.callback.welcome.page with an integer page.key.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.QuantumApplication;
import com.galrifen.WelcomAvitiy;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.data.MemberBaseInfo;
import com.galrifen.search.QuantumDevice;
import com.galrifen.search.UPnPDiscovery;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.HumaxOnEditorActionListener;
import com.galrifen.utils.SPJsonUtil;
import com.galrifen.widget.edittext.HumaxEditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.utils.BroadcastUtils;

public class CreatName extends FrameLayout implements View.OnClickListener {



    private TextView creat_name_next;
    private TextView creat_name_login;
    private ImageView nick_back;
    private TextView nick_duplicate;
    private TextView nick_warning;
    private EditText nick_edittext;
    private TextView setup_creat_name_txt;
    private LinearLayout creat_nick_layout;
    private LinearLayout creat_nick_next;
    private LinearLayout setup_login;
    private ViewFlipper viewFlipper;
    private int lastpage;
    /**
     * Taken from the DeviceInformation singleton, so the name written in nextPage is visible to
     * any other code holding that instance.
     */
    private MemberBaseInfo memberBaseInfo;
    /**
     * The saved member list from SPJsonUtil. It may be null, and it drives both the duplicate-name
     * check and whether the login button stays visible.
     */
    private List<MemberBaseInfo> memberBaseInfos;
    private WelcomAvitiy welcome;
    private Context context;

    public CreatName(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.setup_creat_name,this,true);
        this.context = context ;
        // init must come first, because it inflates nothing itself but needs the inflated views;
        // search only sends a broadcast and touches no view.
        init();
        search();
    }

    private void init(){
        ConstantClass.printForLog(getClass(), "CreatName");
        memberBaseInfo = DeviceInformation.getInstance().getMemberBaseInfo();
        memberBaseInfos = SPJsonUtil.get(QuantumApplication.getQuantumContext());
        creat_name_next = (TextView) findViewById(R.id.creat_name_next);
        creat_name_login = (TextView) findViewById(R.id.creat_name_login);
        nick_back = (ImageView) findViewById(R.id.nick_back);
        nick_edittext = (EditText) findViewById(R.id.nick_edittext);
        nick_edittext.setSingleLine();
        nick_warning = (TextView) findViewById(R.id.nick_warning);
        nick_duplicate = (TextView) findViewById(R.id.nick_duplicate);
        setup_creat_name_txt = (TextView) findViewById(R.id.setup_creat_name_txt);
        creat_nick_next = (LinearLayout) findViewById(R.id.creat_nick_next);
        creat_nick_layout = (LinearLayout) findViewById(R.id.creat_nick_layout);

        // The listener hides the cursor and restores the hint for any editor action. Only
        // IME_ACTION_NEXT, the key the TextWatcher enables once the name is long enough, also
        // tries to advance.
        nick_edittext.setOnEditorActionListener(new HumaxOnEditorActionListener(new HumaxOnEditorActionListener.OnEditorActionInvokeLisener() {
            @Override
            public void onInvoke(int actionId, KeyEvent event) {
                nick_edittext.setCursorVisible(false);
                nick_edittext.setHint(R.string.enter_nick);
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nextPage();
                }
            }
        }));
        ((HumaxEditText)nick_edittext).setOnKeyPreImeListener(new HumaxEditText.onKeyPreImeListener() {

            @Override
            public void onKeyCodeBack() {
                nick_edittext.setHint(R.string.enter_nick);
            }
        });
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and then no tip is sent; only a cellular
        // connection triggers the 4G tip.
        if (activeNetInfo != null && activeNetInfo.getType() == connectivityManager.TYPE_MOBILE) {
            //mobile network
            BroadcastUtils.onBroadcast().setAction("com.galrifen.4gtip").broadcast(getContext());
        }

        creat_nick_layout.setOnClickListener(this);
        nick_edittext.setOnClickListener(this);
        creat_name_next.setOnClickListener(this);
        creat_name_login.setOnClickListener(this);
        nick_back.setOnClickListener(this);

        setPrivacyLink();
        addTextRule();
    }

    /**
     * Asks UPnP discovery for a device using the welcome activity; a null result means none was
     * found.
     */
    public void search(){
        QuantumDevice quantumDevice =UPnPDiscovery.getQuantumDevice(WelcomAvitiy.getActivity());
        // The Wi-Fi tip is sent only when discovery finds no router, as on the password page.
        if (quantumDevice == null) {
            BroadcastUtils.onBroadcast().setAction("com.galrifen.wifitip").broadcast(getContext());
        }
    }
    /**
     * Clears the hint so it does not show behind the cursor, then raises the soft keyboard on the
     * nickname field.
     */
    public void setKeyboardFocus() {
        nick_edittext.setHint("");
        EasyUtils.showKeyBoard(getContext(), nick_edittext);
    }
    private void setPrivacyLink() {
        ConstantClass.printForLog(this.getClass(), "setPrivacyLink");
        // Same link setup as the agreement tip elsewhere: URLSpans from the HTML resource are
        // replaced by in-app handlers, then a fixed gray color covers the whole text.
        Spanned text = Html.fromHtml(getResources().getString(R.string.create_agree_tip));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#999999"));
        strBuilder.setSpan(fcs, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setup_creat_name_txt.setText(strBuilder);
        setup_creat_name_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void makeLinkClickable(SpannableStringBuilder strBuilder, URLSpan span) {
        ConstantClass.printForLog(this.getClass(), "makeLinkClickable");
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                TextView tx = (TextView) view;
                // getSelectionStart and getSelectionEnd return -1 when there is no selection; the
                // guard keeps subSequence from getting a negative index.
                if ( tx.getSelectionStart() >= 0 && tx.getSelectionEnd() >= 0)
                {
                    String s = tx.getText().subSequence(tx.getSelectionStart(), tx.getSelectionEnd()).toString();
                    // Matches the English label or the localized string resource, so translated
                    // layouts still navigate. Privacy uses contains rather than equals, so a
                    // longer selected text that includes the resource still matches.
                    if (s.equals("Terms of Use") || s.equals(context.getString(R.string.terms))) {
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",
                                8).broadcast(getContext());
                    }
                    else if (s.equals("Privacy Policy") || s.contains(context.getString(R.string.privacy_and_policy))) {
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",
                                9).broadcast(getContext());
                    }
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.mainTextColor));
                ds.setUnderlineText(true);
            }
        };
        // The new span reuses the URLSpan's range and flags, and the URLSpan is removed so a tap
        // runs only this handler.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Runs during construction, so the warning shows and the keyboard opens before the user types
     * anything; the watcher below then re-checks the text on every change.
     */
    private void addTextRule() {
        nick_warning.setVisibility(View.VISIBLE);
        nick_edittext.setHint("");
        EasyUtils.showKeyBoard(getContext(), nick_edittext);
        nick_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field leaves the button visibility and keyboard action as they were,
                // for example after the user deletes everything.
                if (nick_edittext.getText().toString().length() == 0) {
                    return;
                }
                if ( nick_edittext.getText().toString().contains("%")) {
                    // The cursor moves back by the number of '%' removed. Example: "ab%c" with the
                    // cursor at 4 gives result "abc" and pos max(0, 4 − 1) = 3, clamped to the new
                    // length 3. The setText call runs this listener again with the cleaned text,
                    // which then takes the else branch.
                    String result = nick_edittext.getText().toString().replace("%", "");
                    int pos = Math.max(0, nick_edittext.getSelectionStart() - (nick_edittext.getText().length() - result.length()));
                    nick_edittext.setText(result);
                    nick_edittext.setSelection(Math.min(pos, result.length()));
                }
                else {
                    nick_warning.setText(R.string.create_nick_tip);
                    nick_warning.setVisibility(View.VISIBLE);
                }
                // Names under four characters hide the next button. nextPage applies the same
                // four-character minimum, so the button and the keyboard action agree.
                if (nick_edittext.getText().toString().length() < 4) {
                    creat_nick_next.setVisibility(View.GONE);
                } else {
                    // With no saved members there is nothing to log in to, so the login button is
                    // hidden and the next button is stretched to fill its parent.
                    if (memberBaseInfos == null || memberBaseInfos.size() == 0) {
                        creat_name_login.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        creat_name_next.setLayoutParams(lp);
                    }
                    creat_nick_next.setVisibility(View.VISIBLE);
                }
                String str = "";
                str = nick_edittext.getText().toString();
                // Korean jamo that may still be composing into a syllable
                String temp = "\u3142\u3148\u3137\u3131\u3145 \u315b\u3155\u3151\u3150\u3154\u3141\u3134\u3147\u3139\u314e \u3157\u3153\u314f\u3163\u314b\u314c\u314a\u314d \u3160\u315c\u3161";
                // The keyboard action key follows the length. At 3 characters it is set to NONE.
                // At 4 it becomes NEXT only if the fourth character is not in temp. At 5 it
                // becomes NEXT if either the fourth or fifth character is not in temp. At 6 it
                // becomes NEXT regardless. Other lengths keep whatever was last set.
                if (str.length() == 3) {
                    if (nick_edittext.getImeOptions() != EditorInfo.IME_ACTION_NONE) {
                        // Changing the input type through TYPE_NULL and back makes the input
                        // method restart, so the keyboard picks up the new action key;
                        // setImeOptions alone would leave the old key showing.
                        nick_edittext.setInputType(InputType.TYPE_NULL);
                        nick_edittext.setImeOptions(EditorInfo.IME_ACTION_NONE);
                        nick_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                } else if (str.length() == 4) {
                    // Example: "abcd" has 'd' at index 3, which indexOf does not find in temp, so
                    // the key becomes NEXT.
                    if ((temp.indexOf(str.charAt(3)) == -1)) {
                        nick_edittext.setInputType(InputType.TYPE_NULL);
                        nick_edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        nick_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }

                } else if (str.length() == 5) {
                    // Skipped once the key is already NEXT, which avoids restarting the keyboard
                    // on every change.
                    if (nick_edittext.getImeOptions() != EditorInfo.IME_ACTION_NEXT) {
                        if ((temp.indexOf(str.charAt(3)) == -1) || (temp.indexOf(str.charAt(4)) == -1)) {
                            nick_edittext.setInputType(InputType.TYPE_NULL);
                            nick_edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            nick_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        }
                    }
                } else if (str.length() == 6) {
                    if (nick_edittext.getImeOptions() != EditorInfo.IME_ACTION_NEXT) {
                        nick_edittext.setInputType(InputType.TYPE_NULL);
                        nick_edittext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        nick_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                ConstantClass.printForLog(this.getClass(), "afterTextChanged char=" + s.toString());
            }
        });
    }

    /**
     * Returns true at the first character in any of the three Hangul Unicode blocks checked; an
     * empty sequence returns false.
     */
    public static boolean hasKorean(CharSequence str) {
        for (char tempChar : str.toString().toCharArray()) {
            if (Character.UnicodeBlock.of(tempChar) == Character.UnicodeBlock.HANGUL_JAMO
                    || Character.UnicodeBlock.of(tempChar) == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    || Character.UnicodeBlock.of(tempChar) == Character.UnicodeBlock.HANGUL_SYLLABLES) {
                return true;
            }
        }
        return false;
    }

    public boolean stringFilter(String str) {

        String regEx = this.getContext().getString(R.string.nicknamerule);
        // Compiles the argument with Pattern.LITERAL, so its regex metacharacters count as plain
        // text. The method is true when that text occurs somewhere inside the nicknamerule string
        // resource.
        Pattern p = Pattern.compile(str, Pattern.LITERAL);
        Matcher m = p.matcher(regEx);

        return m.find() ? true : false;
    }

    @Override
    public void onClick(View v) {
        ConstantClass.printForLog(this.getClass(), " view.getId() = " + v.getId());
        switch (v.getId()){
            case R.id.creat_nick_layout:
                // Tapping the area around the field restores the hint and drops focus, which the
                // field's own click case undoes.
                if (!(v instanceof EditText)) {
                    nick_edittext.setHint(R.string.enter_nick);
                    nick_edittext.clearFocus();
                }
                break;
            case R.id.creat_name_next:
                nextPage();
                break;
            case R.id.creat_name_login:
                // The login button sends page 6 and the back arrow sends page 5; the target page
                // is chosen by whoever receives the broadcast.
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",6).broadcast(getContext());
                break;
            case R.id.nick_back:
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page").putExtra("page.key",5).broadcast(getContext());
                break;
            // Tapping the field shows the warning again, clears the hint, shows the cursor and
            // opens the keyboard, undoing what the editor-action listener did.
            case R.id.nick_edittext:
                nick_warning.setVisibility(View.VISIBLE);
                nick_edittext.setHint("");
                nick_edittext.setCursorVisible(true);
                EasyUtils.showKeyBoard(getContext(), nick_edittext);
                ConstantClass.printForLog(this.getClass(), "click nick_edittext");
                break;
        }
    }

    private void nextPage() {
        // The duplicate check runs before the length check, so a short name that matches a saved
        // member still shows the duplicate notice. Matching uses equals, so it is exact and
        // case-sensitive.
        if (memberBaseInfos == null) {
        } else {
            for (int i = 0; i < memberBaseInfos.size(); i++) {
                if (memberBaseInfos.get(i).getMemberName().equals(nick_edittext.getText().toString())) {
                    nick_duplicate.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Too-short names return without any message; the button is already hidden below four
        // characters, but the keyboard action can still reach here.
        if (nick_edittext.getText().toString().length() < 4) {
            return;
        } else {
            nick_duplicate.setVisibility(View.GONE);
            // Writes the name into the shared member info before broadcasting page 3, so the next
            // page can read it.
            memberBaseInfo.setMemberName(nick_edittext.getText().toString());
            BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
                    .putExtra("page.key",3).broadcast(getContext());
        }

    }

    private void hidekeyboard(){
        // Hides the soft keyboard for the window this view is attached to.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(),0);
    }
}
