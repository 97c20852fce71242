package app.chat.ui;

import java.util.ArrayList;

import com.google.android.material.checkbox.MaterialCheckBox.OnCheckedStateChangedListener;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Checked-state listener for a master checkbox in the Events
 * screen's filter dialog.
 *
 * <p>Copies the master's checked state to every child checkbox of
 * the group picked by {@code mode}.</p>
 */
public final class FilterCheckAllListener
        implements OnCheckedStateChangedListener
{
    public final int   mode;
    public final EventListFragment host;

    public FilterCheckAllListener
    (
     EventListFragment host,
     int mode
    ) {
        this.mode = mode;
        this.host = host;
    }


    @Override
    public void onCheckedChange
    (
        MaterialCheckBox checkBox,
        int             indexValue
    ) {
        switch (mode) {
            case 0: {
                EventListFragment host = this.host;
                boolean isChecked = checkBox.isChecked();
                // indexValue 2 means the indeterminate state, which is set when the children are
                // mixed; copying it to the children would wipe out the mix.
                if (indexValue!=2) { // Skip the indeterminate state
                    // Set all the child boxes
                    for (MaterialCheckBox child:(ArrayList<MaterialCheckBox>) host.filterAllChildren) {
                        child.setChecked(isChecked);
                    }
                }
                break;
            }
            case 1: {
                EventListFragment host = this.host;
                boolean isChecked = checkBox.isChecked();
                if (indexValue!=2) { // Skip the indeterminate state
                    // Set all the child boxes
                    for (MaterialCheckBox child:(ArrayList<MaterialCheckBox>) host.filterGroup6Children) {
                        child.setChecked(isChecked);
                    }
                }
                break;
            }
            case 2: {
                EventListFragment host = this.host;
                boolean isChecked = checkBox.isChecked();
                if (indexValue!=2) { // Skip the indeterminate state
                    // Set all the child boxes
                    for (MaterialCheckBox child:(ArrayList<MaterialCheckBox>) host.filterGroup12Children) {
                        child.setChecked(isChecked);
                    }
                }
                break;
            }
            case 3: {
                EventListFragment host = this.host;
                boolean isChecked = checkBox.isChecked();
                if (indexValue!=2) { // Skip the indeterminate state
                    // Set all the child boxes
                    for (MaterialCheckBox child:(ArrayList<MaterialCheckBox>) host.filterGroup14Children) {
                        child.setChecked(isChecked);
                    }
                }
                break;
            }
            default:  {
                EventListFragment host = this.host;
                boolean isChecked = checkBox.isChecked();
                if (indexValue!=2) { // Skip the indeterminate state
                    // Set all the child boxes
                    for (MaterialCheckBox child:(ArrayList<MaterialCheckBox>) host.filterGroup10Children) {
                        child.setChecked(isChecked);
                    }
                }
                break;
            }
        }
    }
}
