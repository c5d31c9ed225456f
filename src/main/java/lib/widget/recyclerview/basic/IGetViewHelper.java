/*
 * Declares lookups that take an int key named holder and return a View or one specific widget or
 * layout class, so callers get the expected type without casting.
 */
package lib.widget.recyclerview.basic;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public interface IGetViewHelper {

    /**
     * Plain View form; each other method takes the same int argument with a narrower return type.
     */
    View getView(int holder);

    TextView getTextView(int holder);

    Button getButton(int holder);

    ImageView getImageView(int holder);

    ImageButton getImageButton(int holder);

    RadioButton getRadioButton(int holder);

    RecyclerView getRecyclerView(int holder);

    ListView getListView(int holder);

    FrameLayout getFrameLayout(int holder);

    LinearLayout getLinearLayout(int holder);

    RelativeLayout getRelativeLayout(int holder);
}
