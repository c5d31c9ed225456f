/*
 * Holds a WebView that shows one of three documents: support, policy or terms. findView sets up
 * the WebView, its link and key client, and the back control. setURL then picks the address for
 * the chosen kind and queues the load on the main thread. The back control and the title-bar
 * buttons reach the main frame only through broadcasts, and from decides which back broadcast is
 * sent. StreamTool.read and readStream each read an InputStream fully into a byte array.
 */
package com.galrifen.menu.suppport.page;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.data.ConstantClass;
import com.galrifen.json.support.LinkData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import lib.utils.BroadcastUtils;

/**
 * WebView page for the support, privacy policy and terms documents. url is static, so every
 * instance shares the last chosen kind.
 */
public class SupportPage extends BasePage {
    private static webURL url = webURL.support;
    private WebView web_Layout;


    public enum webURL {
        support, policy, term
    }

    /**
     * Stays null until setURL runs, and the posted load reads it on the main thread.
     */
    private String mURL = null;
    /**
     * setURL replaces this with the default locale's language code, and only the terms address
     * uses it.
     */
    private String localLanguage = "en";
    private LinkData linkData;
    /**
     * A value of 0 makes the back control send welcome.page. Any other value, such as the -1 that
     * SupportFragment passes, sends action.back.
     */
    private int from = -1;


    public SupportPage(Context context, int from) {
        super(context);
        this.from = from;
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.support_main;

    }
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself, and that happens only when
            // the link's host equals the one fixed host. Every other link is reported as handled,
            // so the page does not navigate to it. A relative link parses to a null host, which
            // also counts as handled.
            return !"www.google.com".equals(Uri.parse(url).getHost());
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true tells WebView that the app handles every key event, so the WebView
            // itself acts on no key.
            return true;
        }


    }

    @Override
    protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton, TextView titleText) {
        // The bar is hidden, so the colour, buttons and title set below only show if something
        // makes it visible again. nick_back in findView is the visible back control.
        titleBar.setVisibility(View.GONE);

        titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf5));

        EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, false);
        titleText.setText(R.string.privacy_and_policy);

    }

    @Override
    public void findView() {


        web_Layout = findViewById(R.id.web_Layout);
        web_Layout.getSettings().setLoadWithOverviewMode(false);
        // The later call wins, so overview mode is on. Together with the wide viewport, pages open
        // zoomed out to fit the screen width.
        web_Layout.getSettings().setLoadWithOverviewMode(true);
        web_Layout.getSettings().setUseWideViewPort(true);


        web_Layout.getSettings().setBuiltInZoomControls(true);//设置缩放按钮
        // getDimension returns the resource in pixels, and the cast truncates it to an int font
        // size.
        web_Layout.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txt_webview_size));
        web_Layout.setWebViewClient(new MyWebViewClient());
        View back = findViewById(R.id.nick_back);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) back.getLayoutParams();
        // The top margin is a quarter of ConstantClass.statustotalheight; for example, 96 gives 24
        // px. The cast requires the back control's parent to be a RelativeLayout, and any other
        // parent would throw ClassCastException.
        param.setMargins((int) getResources().getDimension(R.dimen.middle_space), ConstantClass.statustotalheight / 4, 0, 0);

        back.setOnClickListener(view -> {

            // With from 0, the control sends welcome.page with page.key 5. Otherwise it sends the
            // same action.back as the title-bar left button.
            if (from == 0)
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
                        .putExtra("page.key", 5)
                        .broadcast(getContext());
            else
                BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
        });


    }

    @Override
    public void onRemoveTopBarChanger() {

    }

    @Override
    protected void onBackgroundChangeImp(View rootView) {
        // Removes the root's background, so nothing is drawn behind the WebView area by the page
        // itself.
        rootView.setBackground(null);
    }

    @Override
    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.info.page")
                .broadcast(getContext());

    }

    @Override
    public void onClickedOthersImp(int id) {
    }


    public static class StreamTool {

        /**
         * 将输入流中的数据全部读取出来并转换成字节数组
         *
         * @param inStream
         * @return
         * @throws Exception
         */
        public static byte[] read(InputStream inStream) throws Exception {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks and writes only len bytes each time, so the last partial
            // chunk adds no stale data. An empty stream yields an empty array.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            // This closes the caller's stream as well, so the caller must not use inStream after
            // read returns.
            inStream.close();
            return outStream.toByteArray();
        }

    }

    /**
     * Uses the same chunked loop as StreamTool.read and likewise closes the passed stream before
     * returning.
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


    public void setURL(webURL value, Context context) {
        url = value;
        Locale locale = Locale.getDefault();
        locale.getLanguage();
        // Only the language code is kept, for example "de" for a German default locale. The region
        // is dropped.
        localLanguage = locale.getLanguage();

        switch (url) {
            case support:
                mURL = "https://support.example/support/";
                break;
            case policy:
                mURL = "https://vendor.example/company/?company=privacy_policy";
                break;
            case term:
                mURL = "https://legal.example/api/v1/legaldoc/terms/";
                // Appends the language code to the terms address, so a German default locale makes
                // the address end in "de". The support and policy addresses ignore the language.
                mURL = String.format(mURL + localLanguage);
                break;
            default:
                break;
        }

        // The load is queued on the main thread, which WebView requires; a post through the page
        // itself could be lost while the page is being attached. mURL is read when the posted
        // task runs, so a later setURL call before then loads the newer address.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // web_Layout is assigned in findView, so findView must have run before
                        // this posted task executes.
                        web_Layout.loadUrl(mURL);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
