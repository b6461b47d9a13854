package runtime.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view built in code with a default style attribute. */
public class KeyAwareTextView extends AppCompatTextView {
    public KeyAwareTextView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }
}
