/*
 * A support page that shows either the terms or the privacy policy from string resources, chosen
 * by the int passed to the constructor. setURL() sets the app language on both the given context
 * and the application context before it reads the strings. Any value other than 0 or 1 leaves both
 * text views as the layout inflated them. The back button asks the welcome frame for page 5
 * through a broadcast.
 */
package com.galrifen.menu.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.QuantumApplication;
import com.galrifen.data.ConstantClass;
import com.galrifen.json.support.LinkData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import lib.utils.BroadcastUtils;

public class EdimaxSupport extends FrameLayout implements View.OnClickListener
{
	private ImageView support_back;
	private TextView support_context,support_text;

	private LinkData linkData;

	private Context context;
	/**
	 * Selects the content: 0 is terms and conditions, 1 is privacy and policy, anything else shows
	 * neither.
	 */
	private int url;
	private String mURL = null;
	public EdimaxSupport(Context context, int url)
	{
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.support_welcome, this, true);
		this.context = context;
		this.url = url;
		init();
	}

	private void init()
	{
		support_text = findViewById(R.id.support_text);
		support_context = findViewById(R.id.support_context);
		support_back = findViewById(R.id.support_back);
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
		// The strings are read only after the language calls above, so they come in the language
		// those calls set.
		switch (url)
		{
			case 0:
				support_text.setText(context.getString(R.string.terms));
				support_context.setText(R.string.terms_conditions_content);

				break;

			case 1:
				support_text.setText(context.getString(R.string.privacy_and_policy));
				support_context.setText(R.string.privacy_and_policy_content);
				break;
			default:
				break;
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns every byte read.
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
