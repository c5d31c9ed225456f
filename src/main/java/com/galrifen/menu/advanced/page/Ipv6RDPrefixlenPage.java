/*
 * Edits the 6rd IPv6 prefix length, an int held in the shared AdvanceIPv6RDTemp settings object
 * obtained from the DeviceInformation singleton. findView binds the input, attaches listeners
 * limited to 32 and shows the stored number. Tapping the under layout accepts only a whole number
 * from 0 to 32, writes it into the shared object and broadcasts the back action. Tapping the
 * container only pulls out-of-range text back into 0..32. The page shares its layout with the IPv4
 * prefix-length page but reads and writes a different settings field.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.json.advance.AdvanceIPv6RDTemp;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.observer.IPV6EditorListener;
import com.galrifen.utils.observer.TextChangeWatcher;
import com.galrifen.widget.edittext.HumaxEditText;

import lib.utils.BroadcastUtils;

public class Ipv6RDPrefixlenPage extends BasePage {
    private String Tag = "DMZPage";
    /**
     * Single input whose 32 bound is repeated in the editor listener, the watcher and both checks,
     * so all of them must change together.
     */
    private EditText rd_prefixlen_txt;

    private AdvanceIPv6RDTemp advanceIPv6RDTemp;
    private LinearLayout ipv6rd_under_layout;

    public Ipv6RDPrefixlenPage(Context context)
    {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_ipv6rd_prefixlen;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftBtn, ImageButton rightBtn, TextView titleTxt) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftBtn, R.drawable.btn_back, android.view.View.VISIBLE,true);
        EasyUtils.buttonSetting(rightBtn, R.drawable.btn_header_help_b, android.view.View.GONE,true);

        titleTxt.setText(R.string.advance_ipv6rd_prefixlen);
    }

    @Override
    protected void onBackgroundChangeImp(View currView) {
        currView.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    public void findView() {

        advanceIPv6RDTemp= DeviceInformation.getInstance().getAdvanceIPv6RDTemp();

        ipv6rd_under_layout= (LinearLayout) findViewById(R.id.ipv6rd_under_layout) ;
        ipv6rd_under_layout.setOnClickListener(this);
        rd_prefixlen_txt= (EditText) findViewById(R.id.rd_prefixlen_txt);
        // One listener object handles both editor actions and pre-IME key events for this field.
        IPV6EditorListener rd_prefixlen_txtListener = new IPV6EditorListener(rd_prefixlen_txt,32);
        rd_prefixlen_txt.setOnEditorActionListener(rd_prefixlen_txtListener);
        ((HumaxEditText)rd_prefixlen_txt).setOnKeyPreImeListener (rd_prefixlen_txtListener);
        ConstantClass.printForLog(getClass(),"getPv6rdprefixlen  = "+advanceIPv6RDTemp.getIpv6rdprefixlen());
        // Added before updateData, so setting the loaded value already passes through this
        // watcher.
        rd_prefixlen_txt.addTextChangedListener( new TextChangeWatcher(rd_prefixlen_txt,32));
        updateData();


        findViewById(R.id.ipv6rd_under_layout).setOnClickListener(this);
        findViewById(R.id.advance_ipv6rd_contain).setOnClickListener(this);
    }

    private void updateData()
    {
        try
        {
            // The int is written as decimal text, e.g. 48 shows as "48"; failures are only
            // printed.
            int value =advanceIPv6RDTemp.getIpv6rdprefixlen();

            rd_prefixlen_txt.setText(String.valueOf(value));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Accepts non-empty text that Integer.parseInt reads as 0..max: with max 32, "0" and "32"
     * pass, while "33", "-2", "" and "1.5" fail. Parse failures are printed before returning
     * false.
     */
    private boolean vaildText(EditText input , int max){
        String text = input.getText().toString();
        try {
            if(input.getText().toString().length() > 0){
                if(Integer.parseInt(text) < 0 || Integer.parseInt(text) > max){
                    return false;
                }else{
                    return true;
                }
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Touches only text of two or more characters: "64" becomes "32", "-9" becomes "0" and
     * unparsable text like "x1" becomes "0". Single characters are left alone, and nothing is
     * saved.
     */
    private void checkText(EditText input , int max){
        String text = input.getText().toString();
        try {

            if(input.getText().toString().length() > 1){
                if(Integer.parseInt(text) < 0){
                    input.setText(String.valueOf(0));
                }else if(Integer.parseInt(text) > max){
                    input.setText(String.valueOf(max));
                }
            }

        } catch (Exception e) {
            input.setText(String.valueOf(0));
        }
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page").broadcast(getContext());
    }

    @Override
    public void onClickedOthersImp(int viewId) {
        switch (viewId)
        {
            case R.id.ipv6rd_under_layout:{
                // An invalid value only shows a toast and keeps the page open with its text.
                if (!vaildText(rd_prefixlen_txt,32)) {
                    Toast.makeText(getContext(), getContext().getText(R.string.invalid_format), Toast.LENGTH_LONG).show();
                }
                else
                {
                    AdvanceIPv6RDTemp temp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
                    // Cannot throw, since vaildText accepted this exact text. The new length lands
                    // in the shared settings object before the back broadcast.
                    temp.setIpv6rdprefixlen(Integer.parseInt(rd_prefixlen_txt.getText().toString()));
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());

                }
            }
            break;
            case R.id.advance_ipv6rd_contain:
                checkText(rd_prefixlen_txt,32);
                break;
            default:
                break;
        }
    }
}
