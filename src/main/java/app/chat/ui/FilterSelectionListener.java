/*
 * Whenever a child filter checkbox changes, the group's master checkbox is recomputed through
 * EventListFragment.syncMasterCheckbox. The mode numbering here differs from
 * FilterCheckAllListener's: here 0 is group 12, 1 is group 14, 2 is filterAll, 3 is group 6 and
 * any other value is group 10. There, 0 is filterAll, 1 is group 6, 2 is group 12 and 3 is group
 * 14.
 */
package app.chat.ui;

import com.google.android.material.checkbox.MaterialCheckBox.OnCheckedStateChangedListener;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Checked-state listener for a child checkbox in the Events screen's
 * filter dialog.
 *
 * <p>Hands the group's master checkbox, its child list and the
 * master's listener to {@code EventListFragment.syncMasterCheckbox};
 * the group is picked by {@code mode}.</p>
 */
public final class FilterSelectionListener
        implements OnCheckedStateChangedListener
{
    public final int   mode;
    public final EventListFragment host;
    /**
     * Every branch casts this to FilterCheckAllListener, so any other listener type throws
     * ClassCastException on the first change.
     */
    public final OnCheckedStateChangedListener callback;

    public FilterSelectionListener
    (
     EventListFragment host,
     OnCheckedStateChangedListener callback,
     int mode
    ) {
        this.mode     = mode;
        this.host     = host;
        this.callback = callback;
    }


    @Override
    public void onCheckedChange
    (
        MaterialCheckBox checkBox,
        int             indexValue
    ) {
        // The changed box and its state are not used; the master is rebuilt from its whole child
        // list each time.
        switch (mode) {
            case 0: {
                EventListFragment.syncMasterCheckbox(host.filterGroup12, host.filterGroup12Children, (FilterCheckAllListener) callback);
                break;
            }
            case 1: {
                EventListFragment.syncMasterCheckbox(host.filterGroup14, host.filterGroup14Children, (FilterCheckAllListener) callback);
                break;
            }
            case 2: {
                EventListFragment.syncMasterCheckbox(host.filterAll, host.filterAllChildren, (FilterCheckAllListener) callback);
                break;
            }
            case 3: {
                EventListFragment.syncMasterCheckbox(host.filterGroup6, host.filterGroup6Children, (FilterCheckAllListener) callback);
                break;
            }
            default: {
                EventListFragment.syncMasterCheckbox(host.filterGroup10, host.filterGroup10Children, (FilterCheckAllListener) callback);
                break;
            }
        }
    }
}
