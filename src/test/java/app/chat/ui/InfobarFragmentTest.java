package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.mivivan.lorlara.R;

import events.ObsStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfobarFragmentTest {

    @Test
    public void theTopBarShowsItsWidgetWithTheLatestValue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // As the infobar settings screen saves it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("INFOBAR_WIDGETS_TOP", "[{\"type\":\"OBS_ACTIVE_SCENE\",\"width\":0,\"value\":\"-\"}]")
                .commit();
        FrameLayout bar = new FrameLayout(activity);
        bar.setId(View.generateViewId());
        activity.setContentView(bar);
        // As MainActivity adds the top bar.
        InfobarFragment fragment = new InfobarFragment();
        Bundle arguments = new Bundle(6);
        arguments.putString("infobarPosition", "Top");
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(bar.getId(), fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();

        EventBus.getDefault().post(new ObsStatusEvent(3, "Just chatting"));
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = bar.findViewById(R.id.infobar_label);
        assertEquals("Just chatting", label.getText().toString());
        activity.finish();
    }
}
