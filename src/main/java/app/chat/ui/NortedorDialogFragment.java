package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ButtonListAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.database.DatabaseHelper;
import androidx.fragment.app.DialogFragment;
import rewards.RewardsHolder;
import androidx.preference.PreferenceManager;
import app.lorlara.tasks.SnoozeAdTask;
import app.util.CommonUtils;
import com.mivivan.lorlara.R;

import java.util.ArrayList;

/**
 * The on-screen NorteDor dialog with a grid of stream-control buttons
 */
public class NortedorDialogFragment
        extends DialogFragment
{
    public AppCompatActivity activity;
    public boolean      premiumSubscribed;
    public SharedPreferences preferences;
    public DatabaseHelper   dataStore;
    public String       obsVersion;
    public boolean      muted;
    public Boolean autoClose;

    @Override
    public final void onAttach
    (
        Context context
    ) {
        // Call parent class
        super.onAttach(context);

        // The fragment can only be attached to a BaseActivity; any other host throws
        // ClassCastException.
        activity = (AppCompatActivity) context;
    }


    @Override
    public final void onCreate
    (
        Bundle savedInstanceState
    ) {
        // Frameless style with the panel theme
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 2, 0");
        }
        // Style 2 is set before super.onCreate so the dialog is created without a frame; arguments
        // must contain isMuted, otherwise false is used.
        style = 2;
        theme = android.R.style.Theme_Panel;
        muted = getArguments().getBoolean("isMuted");
        // Call parent method
        super.onCreate(savedInstanceState);
        // Pull data store
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        dataStore = DatabaseHelper.getInstance(activity);
        // Check if the user is a premium subscriber
        premiumSubscribed = preferences.getBoolean("PREMIUM_SUBSCRIPTION", false);
        // Get OBS REST API version
        obsVersion = preferences.getString("OBS_VERSION", "4.9.*");

        autoClose = preferences.getBoolean("NORTEDOR_AUTO_CLOSE", false);
    }


    @Override
    public final View onCreateView
    (
        LayoutInflater inflater,
        ViewGroup     container,
        Bundle        savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.nortedor_dialog_fragment, container, false);
        // To remove the rounded white corners caused by the CardView in the main container
        if (this.dialog != null && this.dialog.getWindow() != null) {
            // Dialog fields are used both guarded and unguarded in this method; the later
            // setLayout call assumes a dialog with a window.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Grab the container
        RecyclerView buttonList = root.findViewById(R.id.nortedor_button_list);
        TextView premiumNotice = root.findViewById(R.id.nortedor_premium_notice);
        // Show the button list
        buttonList.setVisibility(View.VISIBLE);
        // Only the default of 3 columns becomes 4 in landscape; any other saved count is used as
        // is.
        int numColumns = preferences.getInt("NORTEDOR_NUM_COLUMNS", 3);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation==Configuration.ORIENTATION_LANDSCAPE && numColumns==3) {
            // Expand to 4 columns
            numColumns = 4;
        }
        // Pull the list of defined buttons
        ArrayList buttons = dataStore.getNortedorButtons();
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), numColumns);
        // Put the buttons into the layout
        ButtonListAdapter buttonListAdapter = new ButtonListAdapter(activity, buttons, preferences, numColumns, muted);
        // The span lookup gets the adapter, so rows such as headers can span several columns.
        layoutManager.mSpanSizeLookup = new EmoteSpanLookup(1, buttonListAdapter);
        buttonList.setLayoutManager(layoutManager);
        if (premiumSubscribed) {
            // The extra handler is attached only for premium users, before setAdapter.
            buttonListAdapter.extra = new RewardsHolder(this, 5, buttons);
        }
        buttonList.setAdapter(buttonListAdapter);
        if (!premiumSubscribed) {
            // Show the premium notice if the user is not a premium subscriber
            premiumNotice.setVisibility(View.VISIBLE);
            premiumNotice.invalidate();
        }
        else {
            premiumNotice.setVisibility(View.GONE);
        }
        // Process the buttons on a background thread
        Thread adSnoozeThread = new Thread(new SnoozeAdTask(this, buttons, buttonListAdapter, 4));
        adSnoozeThread.start();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Set dimensions of the popup
        // Grab the device width and height
        int width;
        // The root is not measured yet at this point, so this is usually 0 and the caps below
        // rarely apply.
        int height = root.getMeasuredHeight();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Get the height of the screen
            int displayHeight = displayMetrics.heightPixels;
            // The check uses 200 raw pixels but subtracts a dp amount, so the limit depends on
            // screen density.
            if (height > (displayHeight-200)) {
                height = displayHeight - CommonUtils.dpToPx(activity, 190);
            }
            width = CommonUtils.dpToPx(activity, 340);
        }
        else {
            int displayHeight = displayMetrics.heightPixels;
            if (height > (displayHeight-200)) {
                height = displayHeight-CommonUtils.dpToPx(activity, 30);
            }
            width = CommonUtils.dpToPx(activity, 440);
        }
        // Set preferred dimensions
        this.dialog.getWindow().setLayout(width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);

        // Position the popup in the bottom right
        this.dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.END);
        // Allow clicking outside the content
        this.dialog.setCanceledOnTouchOutside(true);
        // Allow dismissal by touching anywhere outside the popup
        FrameLayout containerLayer = root.findViewById(R.id.nortedor_layout);
        // Tapping the outer layer closes the dialog, just as tapping outside it does.
        containerLayer.setOnClickListener(view -> dismiss());

        return root;
    }
}
