/*
 * Lets the user edit the 6rd IPv6 prefix, a string field of the shared AdvanceIPv6RDTemp object
 * obtained from the DeviceInformation singleton. findView loads the stored string into the field.
 * Tapping the under layout runs checkPrefix and, only if it passes, stores the text upper-cased
 * and broadcasts the back action. The static checkPrefix first requires JudgeIpAddress to accept
 * the text as an IPv6 address and then checks where its first non-zero group sits, showing the
 * invalid-format toast on each rejection.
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
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.json.advance.AdvanceIPv6RDTemp;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.utils.JudgeIpAddress;

import lib.utils.BroadcastUtils;

public class Ipv6RDPrefixPage extends BasePage {
    private String Tag = "DMZPage";
    private EditText rd_prefix_txt;

    private AdvanceIPv6RDTemp advanceIPv6RDTemp;
    private LinearLayout ipv6rd_under_layout;

    public Ipv6RDPrefixPage(Context context)
    {
        super(context);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_ipv6rd_prefix;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftBtn, ImageButton rightBtn, TextView titleTxt) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(leftBtn, R.drawable.btn_back, android.view.View.VISIBLE,true);
        EasyUtils.buttonSetting(rightBtn, R.drawable.btn_header_help_b, android.view.View.GONE,true);
        titleTxt.setText(R.string.advance_ipv6rd_prefix);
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



        // Unlike the numeric pages, this field gets no editor or text-change listeners; its text
        // is checked only on save.
        rd_prefix_txt= (EditText) findViewById(R.id.rd_prefix_txt);

        ConstantClass.printForLog(getClass(),"getPv6rdprefix  = "+advanceIPv6RDTemp.getPv6rdprefix());
        updateData();


        findViewById(R.id.ipv6rd_under_layout).setOnClickListener(this);
        findViewById(R.id.advance_ipv6rd_contain).setOnClickListener(this);
    }

    private void updateData()
    {
        try
        {
            // The prefix is shown exactly as stored; an exception is printed and leaves the field
            // unchanged.
            String value =advanceIPv6RDTemp.getPv6rdprefix();

            rd_prefix_txt.setText(value);

        }
        catch (Exception e)
        {
            e.printStackTrace();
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
        // Clicks on advance_ipv6rd_contain, registered in findView, fall to the default branch and
        // do nothing here.
        switch (viewId)
        {
            case R.id.ipv6rd_under_layout:{
                if(checkPrefix(rd_prefix_txt))
                {
                    AdvanceIPv6RDTemp temp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
                    // Validation ran on the text as typed, but the saved value is upper-cased,
                    // e.g. "2001:db8::" is stored as "2001:DB8::".
                    temp.setPv6rdprefix(rd_prefix_txt.getText().toString().toUpperCase());
                    BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());

                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Empty text fails here without any toast; any other text goes to the static check, which
     * shows its own toast on failure.
     */
    private boolean checkPrefix(EditText source)
    {
        String str=source.getText().toString();
        if(str==null || str.equals(""))
        {
            return false;
        }
        return checkPrefix(getContext(), str);
    }

    /**
     * Posts the toast through the main activity's runOnUiThread, so the static check may be called
     * from a thread other than the UI thread.
     */
    public static void showInvalidFormat(final Context context)
    {
        MainActivity.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getText(R.string.invalid_format), Toast.LENGTH_LONG).show();
            }
        });
    }

    // The first non-zero group decides: before the last two groups it passes,
    // in the second-to-last group it fails, and in the last group only "1" passes.
    public static boolean checkPrefix(Context context,String str)
    {
        if(!JudgeIpAddress.isIPv6Address(str))
        {
            showInvalidFormat(context);
            return false;
        }
        // Splitting on ":" keeps leading empty strings but drops trailing ones, so "::1" gives
        // ["", "", "1"] and passes. "0:0:0:0:0:0:5:0" fails at "5", and "2001:db8:0:0:0:0:0:0"
        // passes at "2001". "2001:db8::" gives only ["2001", "db8"], so "2001" counts as
        // second-to-last and fails.
        String []res=str.split(":");
        for(int i=0;i<res.length;i++)
        {
            ConstantClass.printForLog("123","res i="+i+",value="+res[i]);
            // Empty groups from "::" and the literal "0" are skipped; "00" or "0000" are not equal
            // to "0" and count as non-zero groups.
            if(res[i]==null || res[i].isEmpty() || res[i].equals("0"))
            {
                continue;
            }

            if(i==res.length-1)
            {
                if(res[i]==null || res[i].equals("0") || res[i].equals("1"))
                {
                    return true;
                }
                else
                {
                    showInvalidFormat(context);
                    ConstantClass.printForLog("123","return 4");
                    return false;
                }
            }
            else if(i==res.length-2)
            {
                if(res[i]==null || res[i].isEmpty() || res[i].equals("0"))
                {
                    continue;
                }
                else
                {
                    showInvalidFormat(context);
                    ConstantClass.printForLog("123","return 5");
                    return false;
                }
            }

            ConstantClass.printForLog("123","break i="+i+",value="+(res[i].length()>=1?res[i].charAt(0):"null"));
            return true;
        }

        // Reached when every group is empty or "0", for example "0:0:0:0:0:0:0:0", which therefore
        // passes.
        return true;
    }
}
