// Stand-in for AndroidX appcompat AppCompatTextView (androidx.appcompat.widget.AppCompatTextView): only the members this app calls.
package androidx.appcompat.widget;

public class AppCompatTextView extends android.widget.TextView {
    public AppCompatTextView(android.content.Context context) { super(context); }
    public AppCompatTextView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
