/*
 * Edits the IPv6 settings kept in the shared AdvanceData: an on/off switch, a WAN type out of four
 * choices, a LAN type out of two, and four 6rd fields that are shown only for WAN type 3. findView
 * wires up the views, adapters and listeners, then updateDate copies the stored values into the
 * widgets, into the static type fields and into the AdvanceIPv6RDTemp holder, which the
 * updateIPv6RD methods read back. The spinner and switch handlers hide the Save button while the
 * choices still equal the stored ones, except under 6rd, where Save stays shown. Save sends one
 * configure command over HTTP. Only on success does it write the new values back to AdvanceData
 * and broadcast a back action.
 */
package com.galrifen.menu.advanced.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.DeviceInformation;
import com.galrifen.http.OkHttpManager;
import com.galrifen.http.internal.OkHttpException;
import com.galrifen.http.internal.OkHttpListener;
import com.galrifen.http.module.advance.SetIPV6Command;
import com.galrifen.http.module.advance.SetIPV6RDCommand;
import com.galrifen.json.advance.AdvanceData;
import com.galrifen.json.advance.AdvanceIPv6RDTemp;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;
import com.galrifen.widget.spinner.RobotoRegularSpinner;

import lib.utils.BroadcastUtils;

public class IPV6Page extends BasePage implements View.OnClickListener {

    private Context context;
    private TextView ipv6_save;
    private ImageView ipv6_lan_right_btn;
    private ImageButton ipv6_control_button;
    private RobotoRegularSpinner wan_type_spin;
    private RobotoRegularSpinner lan_type_spin;
    private View ipv6_content;
    private View ipv6rd_content_lay;
    private ImageView ipv6_wan_right_btn;
    /**
     * Working copy of the switch state. It starts true, but updateDate replaces it with the stored
     * value. It differs from AdvanceData only while the user has unsaved changes.
     */
    private boolean ipv6Enable = true;
    /**
     * Static, so the static adapter classes can read it to place the check mark. Every instance of
     * this page shares it, and each call to updateDate or updateWANType overwrites it.
     */
    private static int ipv6_wan_type = 0;//0:Stateless DHCPv6,1:DHCPv6,2: Pass-through,3:IPv6rd
    /**
     * Static for the same reason as the WAN type: LanAdapter reads it to mark the selected row.
     */
    private static int ipv6_lan_type = 0;//0:Stateless DHCPv6,1:DHCPv6
    private TextView ipv6rd_server_content_text;
    private TextView ipv6rd_prefix_text;
    private TextView ipv6rd_prefixlen_text;
    private TextView ipv6rd_ipv4prefixlen_text;

    public IPV6Page(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advance_ipv6;
    }

    @Override
    protected void setTopBarStyleImp(LinearLayout container, ImageButton button1, ImageButton button2, TextView textView) {
        container.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(button1, R.drawable.btn_back, 0, true);
        EasyUtils.buttonSetting(button2, R.drawable.setting_icon_black, View.GONE, true);
        textView.setText(R.string.advance_ipv6);
    }

    @Override
    protected void onBackgroundChangeImp(View container) {
        container.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {
    }

    @Override
    public void findView() {
        ipv6_content = findViewById(R.id.ipv6_content);
        ipv6rd_content_lay = findViewById(R.id.ipv6rd_content_lay);
        ipv6_control_button = findViewById(R.id.ipv6_control_button);
        ipv6_save = findViewById(R.id.ipv6_save);
        wan_type_spin = findViewById(R.id.wan_type_spin);
        lan_type_spin = findViewById(R.id.lan_type_spin);
        ipv6_wan_right_btn = findViewById(R.id.ipv6_wan_right_btn);
        ipv6_lan_right_btn = findViewById(R.id.ipv6_lan_right_btn);
        ipv6_control_button.setOnClickListener(this);
        ipv6_save.setOnClickListener(this);
        ipv6_content.setOnClickListener(this);
        // This uses the default value true; updateDate, called at the end of this method, then
        // sets the real stored state.
        ipv6_control_button.setActivated(ipv6Enable);
        ipv6_content.setVisibility(ipv6Enable ? View.VISIBLE : View.GONE);

        ipv6rd_server_content_text = findViewById(R.id.ipv6rd_server_content_text);
        ipv6rd_prefix_text = findViewById(R.id.ipv6rd_prefix_text);
        ipv6rd_prefixlen_text = findViewById(R.id.ipv6rd_prefixlen_text);
        ipv6rd_ipv4prefixlen_text = findViewById(R.id.ipv6rd_ipv4prefixlen_text);
        // Each part of a 6rd row (its text, its arrow and its layout) gets this page as its click
        // listener, so a tap anywhere on a row reaches the same grouped case in
        // onClickedOthersImp.
        int[] list = {
                R.id.ipv6rd_server_right_btn,
                R.id.ipv6rd_server_content_text,
                R.id.ipv6rd_server_layout,
                R.id.ipv6rd_prefix_text,
                R.id.ipv6rd_prefix_right_btn,
                R.id.ipv6rd_prefix_layout,
                R.id.ipv6rd_prefixlen_text,
                R.id.ipv6rd_prefixlen_right_btn,
                R.id.ipv6rd_prefixlen_layout,
                R.id.ipv6rd_ipv4prefixlen_right_btn,
                R.id.ipv6rd_ipv4prefixlen_text,
                R.id.ipv6rd_ipv4prefixlen__layout,
        };
        for (int res : list) {
            findViewById(res).setOnClickListener(this);
        }

        Resources resources = getResources();
        // The array order must match the type codes 0 to 3 in updateWANType and WanAdapter,
        // because the spinner position is used directly as the WAN type.
        String[] wantypestring = {resources.getString(R.string.ipv6_stateless_dhcpv6), resources.getString(R.string.ipv6_dhcpv6), resources.getString(R.string.ipv6_pass_through), resources.getString(R.string.ipv6rd)};
        WanAdapter wanadapter = new WanAdapter(context, R.layout.a_dropdown_roboto_regular, wantypestring);
        wan_type_spin.setAdapter(wanadapter);
        // Only two LAN entries, matching LAN type codes 0 and 1.
        String[] lantypestring = {resources.getString(R.string.ipv6_stateless_dhcpv6), resources.getString(R.string.ipv6_dhcpv6)};
        LanAdapter lanadapter = new LanAdapter(context, R.layout.a_dropdown_roboto_regular, lantypestring);
        lan_type_spin.setAdapter(lanadapter);
        addChangeListener();
        // This runs last, so every view it writes to has already been found.
        updateDate();
    }

    /**
     * Maps a spinner position to a WAN type code and refreshes the spinner text. Any position
     * other than 0, 1 or 2 falls to the else branch and becomes 6rd (type 3).
     */
    private void updateWANType(int position) {
        if (position == 0) {
            ipv6_wan_type = 0;
            wan_type_spin.setText(getResources().getString(R.string.ipv6_stateless_dhcpv6));
            lan_type_spin.setEnabled(true);
            wan_type_spin.setBackgroundResource(android.R.color.transparent);
            lan_type_spin.setTextColor(getContext().getResources().getColor(R.color.mainTextColor));
        } else if (position == 1) {
            ipv6_wan_type = 1;
            wan_type_spin.setText(getResources().getString(R.string.ipv6_dhcpv6));
            lan_type_spin.setEnabled(true);
            wan_type_spin.setBackgroundResource(android.R.color.transparent);
            lan_type_spin.setTextColor(getContext().getResources().getColor(R.color.mainTextColor));
        } else if (position == 2) {
            // Pass-through forces the LAN type back to stateless DHCPv6 and locks the LAN spinner
            // with grey text. The other branches unlock it and restore the main text colour.
            ipv6_wan_type = 2;
            wan_type_spin.setText(getResources().getString(R.string.ipv6_pass_through));
            ipv6_lan_type = 0;
            lan_type_spin.setText(getResources().getString(R.string.ipv6_stateless_dhcpv6));
            lan_type_spin.setEnabled(false);
            lan_type_spin.setTextColor(getContext().getResources().getColor(R.color.colorgray99));
        } else {
            ipv6_wan_type = 3;
            wan_type_spin.setText(getResources().getString(R.string.ipv6rd));
            lan_type_spin.setEnabled(true);
            wan_type_spin.setBackgroundResource(android.R.color.transparent);
            lan_type_spin.setTextColor(getContext().getResources().getColor(R.color.mainTextColor));
        }
        // The 6rd rows are visible only for type 3. For example, position 2 gives type 2 and hides
        // them, and position 3 shows them.
        ipv6rd_content_lay.setVisibility(ipv6_wan_type != 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * A position other than 0 or 1 changes nothing and leaves the previous LAN type and text in
     * place.
     */
    private void updateLANType(int position) {
        if (position == 0) {
            ipv6_lan_type = 0;
            lan_type_spin.setText(getResources().getString(R.string.ipv6_stateless_dhcpv6));
        } else if (position == 1) {
            ipv6_lan_type = 1;
            lan_type_spin.setText(getResources().getString(R.string.ipv6_dhcpv6));
        }
    }

    /**
     * Loads the stored settings into the page: the switch and content visibility, both type
     * spinners and the four 6rd rows. It also resets the shared 6rd holder, discarding any unsaved
     * edits it held.
     */
    private void updateDate() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.ipv6_control_button);
        EasyUtils.setSwitch(imageButton, DeviceInformation.getInstance().getAdvanceData().ipv6Enable);
        ipv6Enable = DeviceInformation.getInstance().getAdvanceData().ipv6Enable;
        if (DeviceInformation.getInstance().getAdvanceData().ipv6Enable) {
            ipv6_content.setVisibility(View.VISIBLE);
        } else {
            ipv6_content.setVisibility(View.GONE);
        }
        // The WAN type is applied before the LAN type. With pass-through (2), updateWANType first
        // sets the LAN type to 0, and the stored LAN value read next then overwrites it.
        ipv6_wan_type = DeviceInformation.getInstance().getAdvanceData().getIpv6WanType();
        updateWANType(ipv6_wan_type);
        ipv6_lan_type = DeviceInformation.getInstance().getAdvanceData().getIpv6LanType();
        updateLANType(ipv6_lan_type);

        AdvanceData advanceData = DeviceInformation.getInstance().getAdvanceData();
        ipv6rd_server_content_text.setText(advanceData.getIpv6rdserver());
        ipv6rd_prefix_text.setText(advanceData.getPv6rdprefix());
        ipv6rd_ipv4prefixlen_text.setText(String.valueOf(advanceData.getIpv6rdipv4prefixlen()));
        ipv6rd_prefixlen_text.setText(String.valueOf(advanceData.getIpv6rdprefixlen()));
        // Seeds the shared 6rd holder with the stored values, so edits on the 6rd pages start from
        // them and Save sends unchanged fields as they were stored.
        AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
        ipv6RDTemp.setIpv6rdserver(advanceData.getIpv6rdserver());
        ipv6RDTemp.setIpv6rdipv4prefixlen(advanceData.getIpv6rdipv4prefixlen());
        ipv6RDTemp.setPv6rdprefix(advanceData.getPv6rdprefix());
        ipv6RDTemp.setIpv6rdprefixlen(advanceData.getIpv6rdprefixlen());
        // Under 6rd, Save is visible from the start. For the other types this method leaves its
        // visibility unchanged.
        if (ipv6_wan_type == 3) {
            ipv6_save.setVisibility(View.VISIBLE);
        }
        ConstantClass.printForLog(getClass(), "updateDate ipv6Enable=" + DeviceInformation.getInstance().getAdvanceData().ipv6Enable +
                ",ipv6_wan_type=" + ipv6_wan_type + ",ipv6_lan_type=" + ipv6_lan_type);
    }

    /**
     * Reads the holder rather than AdvanceData, so the row shows an edited server value before it
     * is saved.
     */
    public void updateIPv6RDServer() {
        AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
        ipv6rd_server_content_text.setText(ipv6RDTemp.getIpv6rdserver());
    }

    /**
     * Shows the prefix currently held in the holder, saved or not.
     */
    public void updateIPv6RDPrefix() {
        AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
        ipv6rd_prefix_text.setText(ipv6RDTemp.getPv6rdprefix());
    }

    /**
     * The length is an int in the holder and is converted to text for display.
     */
    public void updateIPv6RDPrefixlen() {
        AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
        ipv6rd_prefixlen_text.setText(String.valueOf(ipv6RDTemp.getIpv6rdprefixlen()));
    }

    /**
     * Same as the prefix length: int from the holder, shown as text.
     */
    public void updateIPv6RDIPv4Prefixlen() {
        AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
        ipv6rd_ipv4prefixlen_text.setText(String.valueOf(ipv6RDTemp.getIpv6rdipv4prefixlen()));
    }

    private void addChangeListener() {
        // Returning false lets the spinner still handle the touch and open its list. The arrow
        // flips up here, and the dismiss listener below flips it back down.
        wan_type_spin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ipv6_wan_right_btn.setImageResource(R.drawable.btn_arrow_up);
                return false;
            }
        });
        wan_type_spin.setOnItemSelectedListener((parent, view, position, id) -> {
            ConstantClass.printForLog(getClass(), "updateWANType position=" + position);
            updateWANType(position);
            // Save is hidden only when the switch, the WAN type and the LAN type all equal the
            // stored values and the type is not 6rd. For example, stored WAN 1 and LAN 0 with WAN
            // 1 picked again hides Save; picking 6rd always shows it, because the 6rd fields are
            // not compared here.
            if ((DeviceInformation.getInstance().getAdvanceData().ipv6Enable == ipv6Enable) &&
                    (ipv6_wan_type == DeviceInformation.getInstance().getAdvanceData().getIpv6WanType()) &&
                    (ipv6_lan_type == DeviceInformation.getInstance().getAdvanceData().getIpv6LanType()) &&
                    ipv6_wan_type != 3) {
                ipv6_save.setVisibility(View.GONE);
            } else {
                ipv6_save.setVisibility(View.VISIBLE);
            }
            // Closes the dropdown once a choice is made, which also fires the dismiss listener
            // that resets the arrow.
            wan_type_spin.dismissPop();
        });
        wan_type_spin.setOnDismissListener(() -> ipv6_wan_right_btn.setImageResource(R.drawable.btn_arrow_down));

        lan_type_spin.setOnTouchListener((v, event) -> {
            ipv6_lan_right_btn.setImageResource(R.drawable.btn_arrow_up);
            return false;
        });
        // Same check as the WAN handler, run after the LAN type changes.
        lan_type_spin.setOnItemSelectedListener((parent, view, position, id) -> {
            updateLANType(position);
            if ((DeviceInformation.getInstance().getAdvanceData().ipv6Enable == ipv6Enable) &&
                    (ipv6_lan_type == DeviceInformation.getInstance().getAdvanceData().getIpv6LanType()) &&
                    (ipv6_wan_type == DeviceInformation.getInstance().getAdvanceData().getIpv6WanType()) &&
                    ipv6_wan_type != 3) {
                ipv6_save.setVisibility(View.GONE);
            } else {
                ipv6_save.setVisibility(View.VISIBLE);
            }
            lan_type_spin.dismissPop();
        });
        lan_type_spin.setOnDismissListener(() -> ipv6_lan_right_btn.setImageResource(R.drawable.btn_arrow_down));
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        // Leaves without saving. Unsaved choices are dropped here, but the static types keep them
        // until the next updateDate.
        BroadcastUtils.onBroadcast()
                .setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {
            // A tap on any part of the server row broadcasts a next-page request with page key 7.
            // The prefix, prefix length and IPv4 prefix length rows send keys 8, 9 and 10.
            case R.id.ipv6rd_server_content_text:
            case R.id.ipv6rd_server_layout:
            case R.id.ipv6rd_server_right_btn:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 7)
                        .broadcast(getContext());
                break;
            case R.id.ipv6rd_prefix_text:
            case R.id.ipv6rd_prefix_right_btn:
            case R.id.ipv6rd_prefix_layout://IPv6rd_Prefix
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 8)
                        .broadcast(getContext());
                break;
            case R.id.ipv6rd_prefixlen_layout:
            case R.id.ipv6rd_prefixlen_text:
            case R.id.ipv6rd_prefixlen_right_btn:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 9)
                        .broadcast(getContext());
                break;
            case R.id.ipv6rd_ipv4prefixlen__layout:
            case R.id.ipv6rd_ipv4prefixlen_text:
            case R.id.ipv6rd_ipv4prefixlen_right_btn:
                BroadcastUtils.onBroadcast()
                        .setAction("com.galrifen.mainframe.callback.action.next")
                        .putExtra("page.key", 10)
                        .broadcast(getContext());
                break;
            case R.id.ipv6_control_button:
                // Flips the local switch state. Save is hidden when the new state is off and
                // stored is off, or when it is on, stored is on, the WAN type matches and the type
                // is not 6rd. For example, stored on with WAN 1: switching off shows Save, and
                // switching back on hides it.
                ipv6Enable = !ipv6Enable;
                if ((!ipv6Enable && DeviceInformation.getInstance().getAdvanceData().ipv6Enable == ipv6Enable) ||
                        (ipv6Enable && ((DeviceInformation.getInstance().getAdvanceData().ipv6Enable == ipv6Enable) &&
                                ipv6_wan_type == DeviceInformation.getInstance().getAdvanceData().getIpv6WanType()) &&
                                ipv6_wan_type != 3)) {
                    ipv6_save.setVisibility(View.GONE);
                } else {
                    ipv6_save.setVisibility(View.VISIBLE);
                }
                // Updates the switch image to the new local state. AdvanceData is not touched
                // until a save succeeds.
                EasyUtils.setSwitch((ImageView) findViewById(id), ipv6Enable);
                if (!ipv6Enable) {
                    ipv6_content.setVisibility(View.GONE);
                } else {
                    ipv6_content.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ipv6_save:
                // Starts with the plain command carrying the switch state and the two types. It is
                // replaced below when the WAN type is 6rd.
                SetIPV6Command setIPV6Command = new SetIPV6Command(ipv6Enable, ipv6_wan_type, ipv6_lan_type);
                final AdvanceIPv6RDTemp ipv6RDTemp = DeviceInformation.getInstance().getAdvanceIPv6RDTemp();
                if (ipv6_wan_type == 3) {
                    // A missing or malformed prefix stops the save before any request is sent or
                    // the waiting page is shown.
                    if (ipv6RDTemp.getPv6rdprefix() == null
                            || !Ipv6RDPrefixPage.checkPrefix(getContext(), ipv6RDTemp.getPv6rdprefix())) {
                        Ipv6RDPrefixPage.showInvalidFormat(getContext());
                        return;
                    }
                    // The 6rd command takes the same three values plus the four fields from the
                    // holder, and then stands in for the plain command.
                    SetIPV6RDCommand setIPV6RDCommand = new SetIPV6RDCommand(ipv6Enable, ipv6_wan_type, ipv6_lan_type);
                    setIPV6RDCommand.setIpv6rdserver(ipv6RDTemp.getIpv6rdserver());
                    setIPV6RDCommand.setIpv6rdprefix(ipv6RDTemp.getPv6rdprefix());
                    setIPV6RDCommand.setIpv6rdipv4prefixlen(ipv6RDTemp.getIpv6rdipv4prefixlen());
                    setIPV6RDCommand.setIpv6rdprefixlen(ipv6RDTemp.getIpv6rdprefixlen());
                    setIPV6Command = setIPV6RDCommand;
                }
                // Called with 0 before the request. Both onSuccess and onFailure follow with 4.
                EasyUtils.sendWaitingPageConfig(0, getContext());
                OkHttpManager.getInstance().configure(setIPV6Command, new OkHttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Writes the sent values into AdvanceData so that later comparisons
                        // against stored values use them. Because the fields are read again here,
                        // changes made while the request was pending would also be stored.
                        DeviceInformation.getInstance().getAdvanceData().setIpv6Enable(ipv6Enable);
                        DeviceInformation.getInstance().getAdvanceData().setIpv6WanType(ipv6_wan_type);
                        DeviceInformation.getInstance().getAdvanceData().setIpv6LanType(ipv6_lan_type);
                        // The 6rd fields are stored only when they were sent, that is, under type
                        // 3.
                        if (ipv6_wan_type == 3) {
                            DeviceInformation.getInstance().getAdvanceData().setIpv6rdserver(ipv6RDTemp.getIpv6rdserver());
                            DeviceInformation.getInstance().getAdvanceData().setPv6rdprefix(ipv6RDTemp.getPv6rdprefix());
                            DeviceInformation.getInstance().getAdvanceData().setIpv6rdprefixlen(ipv6RDTemp.getIpv6rdprefixlen());
                            DeviceInformation.getInstance().getAdvanceData().setIpv6rdipv4prefixlen(ipv6RDTemp.getIpv6rdipv4prefixlen());
                        }
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                        BroadcastUtils.onBroadcast()
                                .setAction("com.galrifen.mainframe.callback.action.back")
                                .broadcast(getContext());
                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        // On failure nothing is written back, and the page keeps the edited
                        // choices so the user can try again.
                        EasyUtils.sendWaitingPageConfig(4, getContext());
                    }

                    @Override
                    public void onMasterDisconnected() {
                    }

                    @Override
                    public void onSlaveDisconnected() {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds the WAN dropdown rows, each with a check mark on the row that matches the static WAN
     * type.
     */
    private static class WanAdapter extends ArrayAdapter {
        private Context mContext;
        private int resourceId;
        private String[] mItem;

        public WanAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.mContext = context;
            this.resourceId = textViewResourceId;
            this.mItem = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated on every call, and convertView is not reused.
            view = LayoutInflater.from(mContext).inflate(resourceId, null);
            TextView drop_txt = (TextView) view.findViewById(R.id.drop_txt);
            // Positions 0 to 2 take their own label; any other position takes the fourth label.
            // Every row gets the same height.
            if (position == 0) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[0]);
            } else if (position == 1) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[1]);
            } else if (position == 2) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[2]);
            } else {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[3]);
            }
            // The cast needs the check resource to be a bitmap drawable. The bitmap is scaled to
            // middle_space by small_space so the mark keeps a fixed size.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_check_blue);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Drawable d = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, (int) mContext.getResources().getDimension(R.dimen.middle_space), (int) mContext.getResources().getDimension(R.dimen.small_space), true));
            // Only the row equal to the current WAN type gets the mark on its right side. For
            // example, type 3 marks only the 6rd row.
            if ((position == 0) && (ipv6_wan_type == 0)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if ((position == 1) && (ipv6_wan_type == 1)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if ((position == 2) && (ipv6_wan_type == 2)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if ((position == 3) && (ipv6_wan_type == 3)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            }
            // Left padding small_space and right padding xspace, applied to every row.
            drop_txt.setPadding((int) mContext.getResources().getDimension(R.dimen.small_space), 0, (int) mContext.getResources().getDimension(R.dimen.xspace), 0);
            return view;
        }
    }

    /**
     * Builds the LAN dropdown rows in the same way as WanAdapter, with the check mark following
     * the static LAN type.
     */
    private static class LanAdapter extends ArrayAdapter {
        private Context mContext;
        private int resourceId;
        private String[] mItem;

        public LanAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.mContext = context;
            this.resourceId = textViewResourceId;
            this.mItem = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // As in WanAdapter, a fresh row is inflated for every position.
            view = LayoutInflater.from(mContext).inflate(resourceId, null);
            TextView drop_txt = (TextView) view.findViewById(R.id.drop_txt);
            if (position == 0) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[0]);
            } else if (position == 1) {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[1]);
            } else {
                drop_txt.setHeight((int) mContext.getResources().getDimension(R.dimen.xxxxspace));
                drop_txt.setText(mItem[2]);
            }
            // The check icon is scaled the same way as in the WAN list.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_check_blue);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Drawable d = new BitmapDrawable(mContext.getResources(), Bitmap.createScaledBitmap(bitmap, (int) mContext.getResources().getDimension(R.dimen.middle_space), (int) mContext.getResources().getDimension(R.dimen.small_space), true));
            // Marks the row equal to the current LAN type. For example, LAN type 1 marks the
            // DHCPv6 row.
            if ((position == 0) && (ipv6_lan_type == 0)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if ((position == 1) && (ipv6_lan_type == 1)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            } else if ((position == 2) && (ipv6_lan_type == 2)) {
                drop_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            }
            drop_txt.setPadding((int) mContext.getResources().getDimension(R.dimen.small_space), 0, (int) mContext.getResources().getDimension(R.dimen.xspace), 0);
            return view;
        }
    }

}
