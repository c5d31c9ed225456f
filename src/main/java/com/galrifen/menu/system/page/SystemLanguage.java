/*
 * Builds a language list from the system_language layout and keeps two codes: the applied one and
 * a pending one. findView shows only the English row among the sixteen rows in languageArray,
 * wires clicks, scales the check drawable and marks the row of the stored code. Each row tap
 * clears every mark, sets the pending code from a fixed row-to-code table (0 to 17) and toggles
 * Save. Save copies the pending code into the applied one and into QuantumApplication. enablePage
 * and disablePage add and remove click listeners on the English, Korean and Thai rows only, and
 * disablePage runs on back and after saving.
 */
package com.galrifen.menu.system.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerel.mobile.meshsystem.R;
import com.galrifen.MainActivity;
import com.galrifen.QuantumApplication;
import com.galrifen.menu.BasePage;
import com.galrifen.utils.EasyUtils;

import lib.utils.BroadcastUtils;

/**
 * Language picker. Tapping a row moves the check mark and records a pending choice. Save appears
 * only while the pending choice differs from the applied one. Saving stores the code and
 * broadcasts "com.galrifen.language".
 */
public class SystemLanguage extends BasePage {
	/**
	 * Row ids in screen order; findView shows only the first and hides the rest. A row's position
	 * here is not its language code: language_de_root is at index 1 but sets tempLanguage to 3.
	 */
	private static int[] languageArray = new int[] { R.id.language_english_root, R.id.language_de_root,
			R.id.language_fr_root, R.id.language_nl_root, R.id.language_it_root, R.id.language_es_root,
			R.id.language_pt_root, R.id.language_da_root, R.id.language_nb_root, R.id.language_sv_root,
			R.id.language_pl_root, R.id.language_ro_root, R.id.language_cs_root, R.id.language_uk_root,
			R.id.language_ru_root, R.id.language_tw_root };
	/**
	 * Text ids whose check marks each tap clears; the Korean and Thai texts are not listed and are
	 * cleared separately.
	 */
	private static int[] languageText = new int[] { R.id.language_en_txt, R.id.language_de_txt,
			R.id.language_fr_txt, R.id.language_nl_txt, R.id.language_it_txt, R.id.language_es_txt,
			R.id.language_pt_txt, R.id.language_da_txt, R.id.language_nb_txt, R.id.language_sv_txt,
			R.id.language_pl_txt, R.id.language_ro_txt, R.id.language_cs_txt, R.id.language_uk_txt,
			R.id.language_ru_txt, R.id.language_tw_txt };

	// Language currently applied
	private int laguage = 0;

	// Language picked in the list but not saved yet
	private int tempLanguage = 0;

	/**
	 * Scaled check mark built in findView and reused as the right-hand drawable of whichever row
	 * is marked.
	 */
	private Drawable d;
	private View set_lang_save;

	public SystemLanguage(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.system_language;
	}

	@Override
	protected void onBackgroundChangeImp(View rootView) {
		rootView.setBackground(null);
	}

	@Override
	protected void setTopBarStyleImp(LinearLayout titleBar, ImageButton leftButton, ImageButton rightButton,
			TextView titleText) {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setBackgroundColor(getResources().getColor(R.color.colorgrayf4));
		EasyUtils.buttonSetting(leftButton, R.drawable.btn_back, 0, true);
		EasyUtils.buttonSetting(rightButton, R.drawable.btn_header_help_b, View.GONE, false);
		titleText.setText(R.string.language);
	}

	@Override
	public void onRemoveTopBarChanger() {
	}

	@Override
	public void findView() {
		// Every listed row gets a click listener, but only the English row is visible, so among
		// these only it can be tapped.
		for (int aa : languageArray) {
			if (aa == R.id.language_english_root) {
				findViewById(aa).setVisibility(View.VISIBLE);
			} else {
				findViewById(aa).setVisibility(View.GONE);
			}
			findViewById(aa).setOnClickListener(this);
		}
		// The Korean and Thai rows, outside languageArray, are armed as enablePage arms them.
		enablePage();

		set_lang_save = findViewById(R.id.set_lang_save);
		// Save starts hidden because the pending and applied codes are equal at this point.
		set_lang_save.setVisibility(View.GONE);
		set_lang_save.setOnClickListener(this);


		Drawable check = getContext().getResources().getDrawable(R.drawable.ic_check_blue);
		// The cast requires ic_check_blue to resolve to a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) check).getBitmap();

		// Scale the check mark to 16 x 12 dp
		Resources r = getResources();
		// On a display with density 2.0, 16 dp gives 32 px and 12 dp gives 24 px; the int casts
		// below drop any fraction.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
		float px2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());

		d = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(bitmap, (int) px, (int) px2, true));

		int language = QuantumApplication.getLanguage();

		// Both codes start from the stored language, which keeps Save hidden until a different row
		// is tapped.
		tempLanguage = language;
		laguage = language;
		// Only codes 0, 1 and 2 mark a row here; a stored code from 3 to 17 leaves every row
		// unmarked until a tap.
		switch (language) {
		case 0:
			((TextView) findViewById(R.id.language_en_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
					null);
			break;
		case 1:
			((TextView) findViewById(R.id.language_ko_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
					null);
			break;
		case 2:
			((TextView) findViewById(R.id.language_th_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
					null);
			break;
		default:
			break;
		}
	}

	private void switchLanguage() {

	}

	@Override
	public void onClickedTitleBarLeftButton() {
		// Removing listeners from the English, Korean and Thai rows before leaving stops further
		// taps on them from reaching onClickedOthersImp.
		disablePage();
		BroadcastUtils.onBroadcast().setAction("com.galrifen.mainframe.callback.action.back").broadcast(getContext());
	}

	@Override
	public void enablePage() {
		// The Korean and Thai rows receive listeners only here; the English row is also armed in
		// the findView loop.
		findViewById(R.id.language_english_root).setOnClickListener(this);
		findViewById(R.id.language_ko_root).setOnClickListener(this);
		findViewById(R.id.language_th_root).setOnClickListener(this);
	}

	public void disablePage() {
		findViewById(R.id.language_english_root).setOnClickListener(null);
		findViewById(R.id.language_ko_root).setOnClickListener(null);
		findViewById(R.id.language_th_root).setOnClickListener(null);
	}

	@Override
	protected void onClickedTitleBarRightButton() {

	}

	@Override
	public void onClickedOthersImp(int vId) {
		switch (vId) {
		case R.id.language_english_root:
		case R.id.language_de_root:
		case R.id.language_fr_root:
		case R.id.language_nl_root:
		case R.id.language_it_root:
		case R.id.language_es_root:
		case R.id.language_pt_root:
		case R.id.language_da_root:
		case R.id.language_nb_root:
		case R.id.language_sv_root:
		case R.id.language_pl_root:
		case R.id.language_ro_root:
		case R.id.language_cs_root:
		case R.id.language_uk_root:
		case R.id.language_ru_root:
		case R.id.language_tw_root:
		case R.id.language_ko_root:
		case R.id.language_th_root:
			// Clears the check mark from every text in languageText and the ko and th texts before
			// marking the tapped row.
			for (int aa : languageText) {
				((TextView) findViewById(aa)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			((TextView) findViewById(R.id.language_ko_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			((TextView) findViewById(R.id.language_th_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			// Each row maps to a fixed code, for example ko_root gives 1, fr_root gives 4 and
			// tw_root gives 17. These codes, not array positions, are what setLanguage receives.
			if (vId == R.id.language_english_root) {
				tempLanguage = 0;
				((TextView) findViewById(R.id.language_en_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_ko_root) {
				tempLanguage = 1;
				((TextView) findViewById(R.id.language_ko_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_th_root) {
				tempLanguage = 2;
				((TextView) findViewById(R.id.language_th_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_de_root) {
				tempLanguage = 3;
				((TextView) findViewById(R.id.language_de_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_fr_root) {
				tempLanguage = 4;
				((TextView) findViewById(R.id.language_fr_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_nl_root) {
				tempLanguage = 5;
				((TextView) findViewById(R.id.language_nl_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_it_root) {
				tempLanguage = 6;
				((TextView) findViewById(R.id.language_it_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_es_root) {
				tempLanguage = 7;
				((TextView) findViewById(R.id.language_es_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_pt_root) {
				tempLanguage = 8;
				((TextView) findViewById(R.id.language_pt_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_da_root) {
				tempLanguage = 9;
				((TextView) findViewById(R.id.language_da_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_nb_root) {
				tempLanguage = 10;
				((TextView) findViewById(R.id.language_nb_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_sv_root) {
				tempLanguage = 11;
				((TextView) findViewById(R.id.language_sv_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_pl_root) {
				tempLanguage = 12;
				((TextView) findViewById(R.id.language_pl_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_ro_root) {
				tempLanguage = 13;
				((TextView) findViewById(R.id.language_ro_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_cs_root) {
				tempLanguage = 14;
				((TextView) findViewById(R.id.language_cs_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_uk_root) {
				tempLanguage = 15;
				((TextView) findViewById(R.id.language_uk_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_ru_root) {
				tempLanguage = 16;
				((TextView) findViewById(R.id.language_ru_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			} else if (vId == R.id.language_tw_root) {
				tempLanguage = 17;
				((TextView) findViewById(R.id.language_tw_txt)).setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
			}

			// Tapping the applied row again, for example English when laguage is 0, gives
			// tempLanguage 0 and hides Save; any other row shows it.
			if (tempLanguage == laguage) {
				set_lang_save.setVisibility(View.GONE);
			} else {
				set_lang_save.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.set_lang_save:
			// The guard skips a save when nothing changed, and because laguage is updated first, a
			// second tap on Save does nothing.
			if (tempLanguage != laguage) {
				laguage = tempLanguage;
				QuantumApplication.setLanguage(tempLanguage);
				// The stored code is applied to the application context and then to the main
				// activity, both before the broadcast.
				QuantumApplication.setLangudge(QuantumApplication.getQuantumContext());
				QuantumApplication.setLangudge(MainActivity.getMainActivity());
				// disablePage drops the three row listeners, so those rows ignore taps after
				// saving.
				disablePage();
				// Sent on the application context rather than the page context, unlike the back
				// broadcast.
				BroadcastUtils.onBroadcast().setAction("com.galrifen.language")
						.broadcast(QuantumApplication.getQuantumContext());
			}
			break;
		default:
			break;
		}
	}
}
