/*
 * Handles clicks for several main-screen controls, with the action code given at construction
 * picking the behavior. Code 0 opens the NortedorDialogFragment, 1 shows the main menu, 2 sends
 * the chat input, 3 opens the emote picker popup, and any other code releases the scroll lock and
 * jumps to the newest message. All the state it reads or changes lives on the MainActivity passed
 * in. The send path follows the same steps as SendOnEditorActionListener.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.tabs.TabLayout;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import callbacks.TabConfigurator;
import org.greenrobot.eventbus.EventBus;
import events.AutoModEvent;
import events.LogEvent;
import com.google.android.material.tabs.TabLayoutMediator;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MainClickListener(@NonNull MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * The layout argument is not kept; this form always builds the action 0 listener.
     */
    public MainClickListener(MainActivity activity, FrameLayout layout) {
        this.action = 0;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The nortedor opens only while the panels are hidden.
                if (!activity.panelsShown) {
                    boolean isMuted = activity.isMuted;
                    NortedorDialogFragment nortedorFragment = new NortedorDialogFragment();
                    // The dialog receives the mute state only through the isMuted argument, which
                    // is read at click time.
                    Bundle bundle = new Bundle(6);
                    bundle.putBoolean("isMuted", isMuted);
                    nortedorFragment.setArguments(bundle);
                    nortedorFragment.show(activity.getSupportFragmentManager(), "Nortedor");
                }
                break;
            }
            case 1: {
                activity.showMainMenu(view);
                break;
            }
            case 2: {
                int defaultValue = MainActivity.DEFAULT_VALUE;
                // A failed post is logged, and the input is cleared either way.
                try {
                    EventBus.getDefault().post(new AutoModEvent("SEND_MESSAGE", activity.chatInput.getText().toString()));
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("Main", "LOG", A2_2.f(e, new StringBuilder("Exception while sending message: "))));
                }
                activity.chatInput.getText().clear();
                // The keyboard is hidden through the window of whichever view holds focus; with no
                // focused view, nothing is hidden.
                view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    break;
                }
                break;
            }
            case 3: {
                ChatItemAdapter adapter;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                EmoteCache emoteState = ((LorlaRaApplication)activity.getApplicationContext()).settings;
                // Without settings on the application object, no popup is built.
                if (emoteState == null) {
                    break;
                }
                String activeChannelId = activity.prefs.getString("TWITCH_ACTIVE_CHANNEL", "");
                ConstraintLayout activityLayout = ((ConstraintLayout) activity.findViewById(R.id.activity_main));
                LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View pickerView = inflater.inflate(R.layout.popup_emote_picker, null);
                ViewPager2 viewPager = pickerView.findViewById(R.id.emote_picker_viewpager);
                TabLayout tabLayout = pickerView.findViewById(R.id.emote_picker_tab_layout);

                // The three picker pages share the settings, input field and active channel id and
                // differ only in their section name; their order, Subs, Channel, Global, is the
                // tab order.
                adapter = new ChatItemAdapter(activity, 0);
                ArrayList<Fragment> pages = new ArrayList<Fragment>();
                pages.add(new EmotePickerFragment(emoteState, "Subs", activity.chatInput, activeChannelId));
                pages.add(new EmotePickerFragment(emoteState, "Channel", activity.chatInput, activeChannelId));
                pages.add(new EmotePickerFragment(emoteState, "Global", activity.chatInput, activeChannelId));
                adapter.items = pages;
                viewPager.setAdapter(adapter);

                // The mediator is attached only after the pager has its adapter, since
                // TabLayoutMediator.attach throws when the ViewPager2 has none.
                new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(7)).attach();

                // Measuring with UNSPECIFIED gives the content's natural height. A spec in
                // UNSPECIFIED mode (mode bits 0) equals that height, so 600 stays 600, and the
                // popup is full width and exactly that tall.
                pickerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                PopupWindow popupWindow = new PopupWindow(pickerView);
                popupWindow.setContentView(pickerView);
                // Focusable lets the popup take key input and back presses. With a transparent
                // background and outside touches enabled, a tap outside dismisses it.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(View.MeasureSpec.makeMeasureSpec(pickerView.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));
                popupWindow.showAsDropDown(activityLayout, 0, 0, Gravity.START);

                break;
            }
            default: {
                activity.isScrollLocked = false;
                // Scrolls to the last index of chatMessages, then hides the bottom panel.
                activity.chatRecyclerView.scrollToPosition(activity.chatMessages.size() - 1);
                activity.bottomPanel.setVisibility(View.GONE);
            }
        }
    }
}
