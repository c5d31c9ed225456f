/*
 * Shows one of three web documents (support, privacy policy or terms) inside a WebView. findView
 * sets up the WebView hidden behind a progress bar and calls setURL. setURL picks an address for
 * the chosen kind, fetches it on a worker thread, parses the body as JSON link data, and passes
 * the first document's HTML to the WebView on its UI thread. The chosen kind sits in a static
 * field, so every instance shares it and the most recent constructor sets it.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galrifen.MainActivity;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.JsonHelper;
import com.galrifen.json.support.LinkData;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import lib.utils.BroadcastUtils;

public class SystemSupport extends BasePage {

    private WebView web_Layout;

    /**
     * Selects both the title and the address that setURL fetches.
     */
    public enum webURL {
        support,
        policy,
        term
    }

    private static webURL url = webURL.support;
    private String mURL = null;
    private LinkData linkData;
    /**
     * Language code of the default locale, filled in by setURL and appended to the policy and
     * terms addresses.
     */
    private String localLanguage = "en";
    private ProgressBar web_progress;

    public SystemSupport(Context context, webURL mUrl) {
        super(context);
        url = mUrl;
        init();
    }

    protected int getLayoutId() {

        return R.layout.support_main;
    }

    protected void setTopBarStyleImp(LinearLayout topBar, ImageButton button1, ImageButton button2, TextView textView) {
        topBar.setVisibility(View.VISIBLE);
        topBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
        EasyUtils.buttonSetting(button1, R.drawable.btn_back, View.VISIBLE, true);
        EasyUtils.buttonSetting(button2, R.drawable.btn_header_help_b, View.GONE, false);
        // The support kind leaves the title text unchanged; only policy and terms set one.
        switch (url) {
            case support:
                break;
            case policy:
                textView.setText(MainActivity.getMainActivity().getString(R.string.privacy_and_policy));
                break;
            case term:
                textView.setText(MainActivity.getMainActivity().getString(R.string.terms_conditions));
                break;
        }
    }

    protected void onBackgroundChangeImp(View back) {
        back.setBackground(null);
    }

    @Override
    public void onRemoveTopBarChanger() {
    }

    public void findView() {
        web_progress = (ProgressBar) findViewById(R.id.web_progress);
        // The WebView stays hidden and the progress bar visible until the WebChromeClient set in
        // setURL sees progress 100; after a failed fetch or a non-200 status they stay that way.
        web_progress.setVisibility(View.VISIBLE);
        web_Layout = (WebView) findViewById(R.id.web_Layout);
        web_Layout.getSettings().setLoadWithOverviewMode(false);
        web_Layout.getSettings().setLoadWithOverviewMode(true);
        web_Layout.getSettings().setUseWideViewPort(true);
        web_Layout.getSettings().setBuiltInZoomControls(true);//支援縮放
        web_Layout.setVisibility(View.GONE);
        web_Layout.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = web_Layout.getSettings();
        // getDimension returns pixels, truncated here to an int for the default font size.
        float textSize = getResources().getDimension(R.dimen.txt_webview_size);
        webSettings.setDefaultFontSize((int) textSize);
        setURL();
    }

    public void onClickedTitleBarLeftButton() {
        BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back")
                .broadcast(getContext());
    }

    @Override
    public void onClickedTitleBarRightButton() {
    }

    @Override
    public void onClickedOthersImp(int id) {
        switch (id) {

        }
    }


    /**
     * Reads the whole stream in 1024-byte chunks until read returns -1, then closes both streams
     * and returns the collected bytes; an exception while reading skips both closes.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        //ByteArrayOutputStream 相當於記憶體輸出流
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();   //關閉記憶體輸出流
        inputStream.close();
        return bout.toByteArray();
    }


    /**
     * Builds mURL from the static kind, then fetches it off the UI thread and loads the result
     * into the WebView.
     */
    private void setURL() {
        Locale defaultLocale = Locale.getDefault();
        Log.e("support", " language = " + defaultLocale.getLanguage());
        localLanguage = defaultLocale.getLanguage();

        switch (url) {
            case support:
                mURL = "https://mesh.vendor.example/support/";
                break;
            case policy:
                mURL = "https://www.vendor.example/company/?company=privacy_policy";
                // The policy and terms addresses end with the locale language code, for example
                // "en".
                mURL = String.format(mURL + localLanguage);
                break;
            case term:
                mURL = "https://legal.vendor.example/api/v1/legaldoc/terms/";
                mURL = String.format(mURL + localLanguage);
                break;
        }

        // Network work runs on a new thread; all widget changes are posted back through
        // web_Layout.post.
        new Thread(new Runnable() {


            @Override
            public void run() {
                HttpsURLConnection con = null;
                try {
                    URL url = new URL(mURL);
                    con = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // A plain GET with caching off and 20-second connect and read timeouts.
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Content-length", "0");
                    con.setRequestProperty("Connection", "close");
                    con.setUseCaches(false);
                    con.setAllowUserInteraction(false);
                    con.setConnectTimeout(20 * 1000);
                    con.setReadTimeout(20 * 1000);

                    int responseCode = con.getResponseCode();
                    // Only a 200 response is read; any other code leaves the page in its loading
                    // state and sends no waiting-page call.
                    if (responseCode == 200) {
                        InputStream is = con.getInputStream();
                        byte[] data = readStream(is);
                        String html = new String(data, "UTF-8");
                        if (ConstantClass.isLog)
                            Log.e("E", "html: " + html);
                        Log.e("E", "Length: " + html.length());
                        // The body is parsed as JSON link data, not HTML; a parse failure leaves
                        // linkData null.
                        linkData = JsonHelper.parseJson(html, LinkData.class);
                        web_Layout.post(new Runnable() {
                            @Override
                            public void run() {
                                // The chrome client is installed before any data is loaded, so it
                                // sees the progress of that load.
                                web_Layout.setWebChromeClient(new WebChromeClient() {
                                    public void onProgressChanged(WebView view, int progress) {

                                        if (progress == 100) {
                                            web_progress.setVisibility(View.GONE);
                                            web_Layout.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });

                                // Only the first document in the list is shown, prefixed with a
                                // viewport meta tag that fits the device width and disables user
                                // scaling; a null or empty list loads nothing.
                                if (linkData != null && linkData.getDocList() != null && !linkData.getDocList().isEmpty()) {
                                    String data = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\" " + "/></head>" + linkData.getDocList().get(0).getValue();
                                    web_Layout.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                                }
                                // Sent whether or not a document was loaded.
                                EasyUtils.sendWaitingPageConfig(4, getContext());
                            }
                        });
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including exceptions, so the connection is always
                    // released.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The same chunked read as readStream, exposed as a public static helper.
     */
    public static class StreamTool {
        public static byte[] read(InputStream inStream) throws Exception {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            //ByteArrayOutputStream 相當於記憶體輸出流
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();  //關閉記憶體輸出流
            inStream.close();
            return outStream.toByteArray();
        }
    }
}
