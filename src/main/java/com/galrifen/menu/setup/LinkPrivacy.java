/*
 * A support page that downloads a legal document for the device's language and shows it in a
 * WebView. The constructor sets up the WebView and calls setURL(). setURL() chooses the base
 * address from the url flag, adds the language code, and fetches it on a new thread. The JSON
 * reply is parsed into LinkData, and the first document's HTML is loaded through a post back to
 * the WebView. Back asks the welcome frame for page 5.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.data.JsonHelper;
import com.galrifen.json.support.LinkData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import lib.utils.BroadcastUtils;

public class LinkPrivacy extends FrameLayout implements View.OnClickListener
{
	private ImageView support_back;
	private WebView web_Layout;
	private ProgressBar web_progress;
	private TextView support_text;
	private LinkData linkData;

	private Context context;
	/**
	 * 0 selects the terms document and 1 the privacy policy; any other value leaves mURL null.
	 */
	private int url;
	/**
	 * Address for the download thread; it is the base address followed by the language code, for
	 * example the terms base plus "en".
	 */
	private String mURL = null;
	public LinkPrivacy(Context context, int url)
	{
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.support_welcome, this, true);
		this.context = context;
		this.url = url;
		init();
	}

	private void init()
	{
		web_progress = findViewById(R.id.web_progress);
		web_Layout = findViewById(R.id.web_Layout);
		support_text = findViewById(R.id.support_text);
		support_back = findViewById(R.id.support_back);
		web_Layout.getSettings().setLoadWithOverviewMode(false);
		web_Layout.getSettings().setLoadWithOverviewMode(true);
		web_Layout.getSettings().setUseWideViewPort(true);
		web_Layout.getSettings().setBuiltInZoomControls(true);
		WebSettings webSettings = web_Layout.getSettings();
		// The default font size comes from a dimension resource already converted to pixels, and
		// the fraction is dropped by the int cast.
		float size = getResources().getDimension(R.dimen.txt_webview_size);
		webSettings.setDefaultFontSize((int) size);
		support_back.setOnClickListener(this);
		setURL();
	}

	public void setURL()
	{
		Locale locale = Locale.getDefault();
		ConstantClass.printForLog(getClass(), "LinkPrivacy  language = " + locale.getLanguage());
		String language = locale.getLanguage();
		QuantumApplication.setLangudge(context);
		QuantumApplication.setLangudge(QuantumApplication.getQuantumContext());
		switch (url)
		{
			case 0:
				String term = "https://legal-docs.example/api/v1/legaldoc/terms/";
				support_text.setText(context.getString(R.string.terms));
				mURL = String.format(term + language);
				
				break;

			case 1:
				String privac = "https://www.vendor-site.example/company/?company=privacy_policy";
				support_text.setText(context.getString(R.string.privacy_and_policy));
				mURL = String.format(privac + language);
				break;
			default:
				break;
		}

		// The network call runs on a background thread, so the WebView is touched only inside
		// web_Layout.post.
		new Thread(()->{
			HttpsURLConnection con = null;
			try
			{
				URL url = new URL(mURL);
			    con = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			    con.setRequestMethod("GET");
			    con.setRequestProperty("Content-length", "0");
			    con.setRequestProperty("Connection", "close");
			    con.setUseCaches(false);
			    con.setAllowUserInteraction(false);
			    // Connecting and reading each time out after 20 seconds.
			    con.setConnectTimeout(20000);
			    con.setReadTimeout(20000);

			    // Only status 200 is handled. On any other status or on an exception, the progress
			    // bar stays visible and no page is loaded.
			    if(con.getResponseCode()==200){
					InputStream inputStream =con.getInputStream();
					byte[] data = readStream(inputStream);
					String html = new String(data, "UTF-8");
					linkData = JsonHelper.parseJson(html, LinkData.class);

					web_Layout.post(()->{
						web_progress.setVisibility(GONE);
						// With an empty document list the progress bar is hidden but the WebView
						// stays blank.
						if (linkData.getDocList().isEmpty())
						{
							return;
						}
						// A viewport meta tag is put before the document HTML so it is laid out at
						// device width with zoom off; a null base URL means relative links have no
						// base.
						web_Layout.loadDataWithBaseURL(null,
								"<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\" /></head>" +linkData.getDocList()
										.get(0)
										.getValue(),
								"text/html", "UTF-8", null);
					});
				}
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (con != null)
				{
					con.disconnect();
				}
			}
		}).start();
	}

	/**
	 * Reads the whole response in 1024-byte chunks until end of stream and closes the input stream
	 * itself, so the caller must not reuse it.
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1)
		{
			bout.write(buffer, 0, len);
		}
		bout.close();
		inputStream.close();
		return bout.toByteArray();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.support_back:

			BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.welcome.page")
					.putExtra("page.key", 5).broadcast(getContext());

			break;

		default:
			break;
		}
	}
}
