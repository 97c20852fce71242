// Stand-in for AndroidX appcompat SwitchCompat (androidx.appcompat.widget.SwitchCompat): only the members this app calls.
package androidx.appcompat.widget;

public class SwitchCompat extends android.widget.Switch {
    public SwitchCompat(android.content.Context context) { super(context); }
    public SwitchCompat(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
