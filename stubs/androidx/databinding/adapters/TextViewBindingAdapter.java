// Stands in for androidx.databinding.adapters.TextViewBindingAdapter (the data binding adapters, not served):
// the setter the bindings call for android:text.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
