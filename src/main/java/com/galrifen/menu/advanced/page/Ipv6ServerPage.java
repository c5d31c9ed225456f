/*
 * Edits the 6rd server address, stored as a dotted IPv4 string in the shared AdvanceIPv6RDTemp
 * settings object from the DeviceInformation singleton, through four numeric fields. findView
 * splits the stored string into the fields. It then attaches editor listeners and text watchers
 * capped at 255 for the first three fields and at 254 for the last. Tapping the under layout
 * requires all four fields to be whole numbers in range, joins them back with dots, stores the
 * result and broadcasts the back action. Tapping the container clamps each field in place without
 * saving.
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

public class Ipv6ServerPage extends BasePage {
    private String Tag = "DMZPage";
    /**
     * The four fields hold the dotted parts in order; ip_txt4 has a lower cap (254) than the
     * others (255) everywhere it is checked.
     */
    private EditText ip_txt1;
    private EditText ip_txt2;
    private EditText ip_txt3;
    private EditText ip_txt4;

    private AdvanceIPv6RDTemp advanceIPv6RDTemp;

    private LinearLayout ipv6rd_under_layout;

    public Ipv6ServerPage(Context context)
    {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_ipv6_server;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftBtn, ImageButton rightBtn, TextView titleTxt) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftBtn, R.drawable.btn_back, android.view.View.VISIBLE,true);
        EasyUtils.buttonSetting(rightBtn, R.drawable.btn_header_help_b, android.view.View.GONE,true);

        titleTxt.setText(R.string.advance_ipv6rd_server);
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


        ip_txt1= (EditText) findViewById(R.id.ip_txt1);
        ip_txt2= (EditText) findViewById(R.id.ip_txt2);
        ip_txt3= (EditText) findViewById(R.id.ip_txt3);
        ip_txt4= (EditText) findViewById(R.id.ip_txt4);
        ConstantClass.printForLog(getClass(),"getIpv6rdserver  = "+advanceIPv6RDTemp.getIpv6rdserver());
        // Runs before the watchers are added below, so loading the stored address does not trigger
        // them.
        updateData();
        IPV6EditorListener ip_txt1Listenter = new IPV6EditorListener(ip_txt1,255);
        IPV6EditorListener ip_txt2Listenter = new IPV6EditorListener(ip_txt2,255);
        IPV6EditorListener ip_txt3Listenter = new IPV6EditorListener(ip_txt3,255);
        // The last part is capped at 254 and the first three at 255, the same bounds
        // onClickedOthersImp applies.
        IPV6EditorListener ip_txt4Listenter = new IPV6EditorListener(ip_txt4,254);

        ip_txt1.setOnEditorActionListener(ip_txt1Listenter);
        ((HumaxEditText)ip_txt1).setOnKeyPreImeListener (ip_txt1Listenter);
        ip_txt2.setOnEditorActionListener(ip_txt2Listenter);
        ((HumaxEditText)ip_txt2).setOnKeyPreImeListener (ip_txt2Listenter);
        ip_txt3.setOnEditorActionListener(ip_txt3Listenter);
        ((HumaxEditText)ip_txt3).setOnKeyPreImeListener (ip_txt3Listenter);
        ip_txt4.setOnEditorActionListener(ip_txt4Listenter);
        ((HumaxEditText)ip_txt4).setOnKeyPreImeListener (ip_txt4Listenter);
        findViewById(R.id.ipv6rd_under_layout).setOnClickListener(this);

        ip_txt1.addTextChangedListener( new TextChangeWatcher(ip_txt1,255));
        ip_txt2.addTextChangedListener( new TextChangeWatcher(ip_txt2,255));
        ip_txt3.addTextChangedListener( new TextChangeWatcher(ip_txt3,255));
        ip_txt4.addTextChangedListener( new TextChangeWatcher(ip_txt4,254));
        findViewById(R.id.advance_ipv6rd_contain).setOnClickListener(this);
    }

    private void updateData()
    {
        try
        {
            // The dot is escaped because split takes a regex, in which a bare "." matches every
            // character. A value like "192.168.1" fills three fields and then throws on value[3],
            // leaving ip_txt4 as the layout had it. A null string throws before any field is set.
            // Both cases are only printed.
            String [] value =advanceIPv6RDTemp.getIpv6rdserver().split("\\.");
            ip_txt1.setText(value[0]);
            ip_txt2.setText(value[1]);
            ip_txt3.setText(value[2]);
            ip_txt4.setText(value[3]);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True only for non-empty text parsed as an int within 0..max. "256" fails for the first three
     * fields, "255" fails for the last, and unparsable text is printed and fails.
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
     * Clamps text of at least two characters to 0..max, e.g. "300" in ip_txt1 becomes "255" and
     * "255" in ip_txt4 becomes "254". Unparsable text resets to "0", while one-character text is
     * left unchanged.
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
            e.printStackTrace();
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
            case R.id.advance_ipv6rd_contain:
                // Each field is clamped on its own, and nothing is stored.
                checkText(ip_txt1,255);
                checkText(ip_txt2,255);
                checkText(ip_txt3,255);
                checkText(ip_txt4,254);
                break;
            case R.id.ipv6rd_under_layout:{
                // The || chain stops at the first invalid field, and a single toast covers all
                // four.
                if (!vaildText(ip_txt1,255) ||!vaildText(ip_txt2,255) ||!vaildText(ip_txt3,255) ||!vaildText(ip_txt4,254) ) {
                    ConstantClass.printForLog("advance", "server invalid");
                    Toast.makeText(getContext(), getContext().getText(R.string.invalid_format), Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Any exception in this block is printed, the page stays open and no back
                    // broadcast follows.
                    try
                    {
                        String IP=Integer.parseInt(ip_txt1.getText().toString()) + "." +
                                Integer.parseInt(ip_txt2.getText().toString()) + "." +
                                Integer.parseInt(ip_txt3.getText().toString()) + "." +
                                Integer.parseInt(ip_txt4.getText().toString());

                        AdvanceIPv6RDTemp temp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
                        // The joined address replaces the stored string in the shared settings
                        // object before the back broadcast leaves the page.
                        temp.setIpv6rdserver(IP);
                        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
                        ConstantClass.printForLog("advance", "server ACTION_PREVIOUS_PAGE");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            break;
            default:
                break;
        }
    }
}
