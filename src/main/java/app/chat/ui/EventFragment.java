/*
 * Shows live channel panels for raids, predictions, polls, hype trains and ad breaks, driven by
 * AutoModEvent messages delivered from the default EventBus on the main thread. onCreateView binds
 * the views that onMessageEvent and the update methods write to. Each event type shows or hides
 * its panel, fills text through updatePrediction, updatePoll or showHypeTrain, and starts
 * ProgressCountDownTimer countdowns that receive this fragment. End events post VisibilityHider
 * runnables that run 20 seconds later. The activity captured in onAttach supplies every string
 * resource.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.twitch.RaidAction;
import com.mivivan.lorlara.twitch.eventsub.data.PollChoice;
import com.mivivan.lorlara.twitch.eventsub.data.PredictionOutcome;
import com.mivivan.lorlara.twitch.eventsub.events.AdBreakEvent;
import com.mivivan.lorlara.twitch.eventsub.events.HypeTrainEvent;
import com.mivivan.lorlara.twitch.eventsub.events.PollEvent;
import com.mivivan.lorlara.twitch.eventsub.events.PredictionEvent;

import java.text.MessageFormat;

import org.greenrobot.eventbus.ThreadMode;

import androidx.fragment.app.Fragment;
import app.util.CommonUtils;
import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.AutoModEvent;
import events.LogEvent;
import formatting.SqlFormatter;

public class EventFragment extends Fragment {
    /**
     * Set in onAttach and used for every getString call; it stays null until the fragment is
     * attached.
     */
    public AppCompatActivity host;

    // Raid
    public ConstraintLayout raidLayout;
    public TextView raidTitleText;
    public ImageView raidImage;
    public LinearProgressIndicator raidProgress;

    // Prediction
    public ConstraintLayout predictionLayout;
    public LinearProgressIndicator predictionProgress;
    public ProgressCountDownTimer predictionTimer;
    public TextView predictionStatusText, predictionTitleText, predictionOutcomeTitles,
            predictionPointsText, predictionUsersText, predictionResultText;

    // Poll
    public ConstraintLayout pollLayout;
    public LinearProgressIndicator pollProgress;
    /**
     * Cancelled in updatePoll when a poll completes; it stays null until the first POLL_START.
     */
    public ProgressCountDownTimer pollTimer;
    public TextView pollStatusText, pollTitleText, pollChoiceTitles, pollChoiceVotes;

    // Hype train
    public ConstraintLayout hypeTrainLayout;
    /**
     * Cancelled at the start of each showHypeTrain call, before a new countdown may be started.
     */
    public ProgressCountDownTimer hypeTrainTimer;
    public TextView hypeTrainLevelText, hypeTrainPercentText, hypeTrainTimeText, hypeTrainContributionsText;
    public ProgressBar hypeTrainProgressBar;
    /**
     * The countdown length of the current train, in seconds as the event gives it; it is
     * multiplied by 1000 for the timer.
     */
    public int hypeTrainDuration;

    // Ad break
    public ConstraintLayout adBreakLayout;
    public TextView adBreakTimeText;
    public LinearProgressIndicator adBreakProgress;
    /**
     * The ad break length in seconds; it is also the progress bar maximum.
     */
    public int adBreakLength;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, otherwise the cast throws ClassCastException
        // during attach.
        host = (AppCompatActivity) context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and again in onCreateView after a view recreation; unregistered
        // in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        // EventBus throws if the same subscriber registers twice, which is why registration is
        // checked before registering again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Raid
        raidLayout = rootView.findViewById(R.id.raid_layout);
        raidTitleText = rootView.findViewById(R.id.raid_title_text);
        raidImage = rootView.findViewById(R.id.raid_image);
        raidProgress = rootView.findViewById(R.id.raid_progress);

        // Prediction
        predictionLayout = rootView.findViewById(R.id.prediction_layout);
        predictionStatusText = rootView.findViewById(R.id.prediction_status_text);
        predictionTitleText = rootView.findViewById(R.id.prediction_title_text);
        predictionOutcomeTitles = rootView.findViewById(R.id.prediction_choice_titles);
        predictionPointsText = rootView.findViewById(R.id.prediction_points_text);
        predictionUsersText = rootView.findViewById(R.id.prediction_users_text);
        predictionProgress = rootView.findViewById(R.id.prediction_progress);
        predictionResultText = rootView.findViewById(R.id.prediction_result_text);

        // Poll
        pollLayout = rootView.findViewById(R.id.poll_layout);
        pollStatusText = rootView.findViewById(R.id.poll_status_text);
        pollTitleText = rootView.findViewById(R.id.poll_title_text);
        pollChoiceTitles = rootView.findViewById(R.id.poll_choice_titles);
        pollChoiceVotes = rootView.findViewById(R.id.poll_choice_votes);
        pollProgress = rootView.findViewById(R.id.poll_progress);

        // Hype train
        hypeTrainLayout = rootView.findViewById(R.id.hype_train_layout);
        hypeTrainLevelText = rootView.findViewById(R.id.hype_train_level_text);
        hypeTrainPercentText = rootView.findViewById(R.id.hype_train_percent_text);
        hypeTrainTimeText = rootView.findViewById(R.id.hype_train_time_text);
        hypeTrainProgressBar = rootView.findViewById(R.id.hype_train_progress);
        hypeTrainContributionsText = rootView.findViewById(R.id.hype_train_contributions_text);

        // Ad break
        adBreakLayout = rootView.findViewById(R.id.ad_break_layout);
        adBreakTimeText = rootView.findViewById(R.id.ad_break_time_text);
        adBreakProgress = rootView.findViewById(R.id.ad_break_progress);

        // Close buttons
        ImageView cancelPollButton = rootView.findViewById(R.id.poll_cancel_button);
        // The poll close button passes code 1 and the prediction close button passes code 0 to the
        // same listener type.
        cancelPollButton.setOnClickListener(new TimerCancelClickListener(this, 1));
        ImageView cancelPredictionButton = rootView.findViewById(R.id.prediction_cancel_button);
        cancelPredictionButton.setOnClickListener(new TimerCancelClickListener(this, 0));

        return rootView;
    }

    /**
     * Dispatches on event.type. Each case casts event.data to the payload class for that type, so
     * a mismatched payload throws ClassCastException, and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull AutoModEvent event) {
        switch (event.type) {
            case "RAID_START":
                raidLayout.setVisibility(View.VISIBLE);
                // A new raid clears the previous target's title and resets the bar to 90 before
                // the countdown starts; the title arrives later with RAID_UPDATE.
                raidTitleText.setText("");
                raidProgress.setProgress(90);
                new ProgressCountDownTimer(this).start();
                break;
            case "RAID_UPDATE":
                String raidTitle = MessageFormat.format(host.getString(R.string.raiding_to), ((RaidAction) event.data).getViewerCount(), ((RaidAction) event.data).getTargetDisplayName());
                raidTitleText.setText(raidTitle);
                // A bad template or a missing context (requireContext throws when the fragment is
                // detached) is caught and logged, and the title already set stays.
                try {
                    // The profile image URL is a template that takes the image size
                    String format = ((RaidAction) event.data).getTargetProfileImage();
                    format = String.format(format, "70x70");
                    Glide.with(requireContext())
                            .load(format)
                            .into(raidImage);
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatEvent", "LOG", A2_2.f(e, new StringBuilder("Exception during raid update: "))));
                }
                break;
            case "RAID_CANCEL":
            // Cancelled and completed raids both just hide the panel.
            case "RAID_GO":
                raidLayout.setVisibility(View.GONE);
                break;
            case "PREDICTION_START":
                int duration = ((PredictionEvent) event.data).getDuration();
                // Duration is in seconds. Max and progress both start at it, so the bar begins
                // full, and the timer gets milliseconds; for example, 120 gives a max of 120 and
                // 120000 ms.
                predictionProgress.setMax(duration);
                predictionProgress.setProgress(duration);
                predictionTimer = new ProgressCountDownTimer(this, duration * 1000L, 3);
                predictionTimer.start();
                // The text is filled before the panel is made visible, so the panel appears
                // already showing the live state.
                updatePrediction((PredictionEvent) event.data, "start");
                predictionLayout.setVisibility(View.VISIBLE);
                break;
            case "PREDICTION_UPDATE":
                updatePrediction((PredictionEvent) event.data, "progress");
                break;
            case "PREDICTION_LOCK":
                updatePrediction((PredictionEvent) event.data, "lock");
                break;
            case "PREDICTION_END":
                predictionLayout.setVisibility(View.VISIBLE);
                // The event's own status picks the message. updatePrediction knows resolved and
                // canceled, and any other value leaves the status text empty.
                updatePrediction((PredictionEvent) event.data, ((PredictionEvent) event.data).getStatus());
                new Handler().postDelayed(new VisibilityHider(this, 0), 20000L);  // Keep panel visible for 20 sec
                break;
            case "POLL_START":
                PollEvent pollEvent = (PollEvent) event.data;
                pollLayout.setVisibility(View.VISIBLE);
                int pollDuration = pollEvent.getDuration();
                pollProgress.setMax(pollDuration);
                pollProgress.setProgress(pollDuration);
                pollTimer = new ProgressCountDownTimer(this, pollDuration * 1000L, 4);
                pollTimer.start();
                updatePoll(pollEvent, "start");
                break;
            case "POLL_UPDATE":
                updatePoll((PollEvent) event.data, "progress");
                break;
            case "POLL_COMPLETE":
                updatePoll((PollEvent) event.data, "completed");
                break;
            case "HYPETRAIN_START":
            // Start and update share one path: the panel is shown, and showHypeTrain restarts the
            // countdown from the event's duration.
            case "HYPETRAIN_UPDATE":
                HypeTrainEvent hypeTrainEvent = (HypeTrainEvent) event.data;
                hypeTrainLayout.setVisibility(View.VISIBLE);
                showHypeTrain(hypeTrainEvent, false);
                break;
            case "HYPETRAIN_END":
                // Passing true shows the ended level text and 00:00 without starting a new timer;
                // the panel is hidden 20 seconds later.
                showHypeTrain((HypeTrainEvent) event.data, true);
                new Handler().postDelayed(new VisibilityHider(this, 1), 20000L);  // Hide after 20 sec
                break;
            case "channel.ad_break.begin":
                AdBreakEvent adBreakEvent = (AdBreakEvent) event.data;
                adBreakLayout.setVisibility(View.VISIBLE);
                // The length in seconds caps the bar and seeds the time text, and multiplied by
                // 1000 it times the countdown in milliseconds.
                adBreakLength = adBreakEvent.getLength();
                adBreakProgress.setMax(adBreakLength);
                adBreakTimeText.setText(CommonUtils.formatMinutesSeconds(adBreakLength));
                new ProgressCountDownTimer(this, adBreakEvent.getLength() * 1000L, 1).start();
                break;
        }
    }

    /**
     * Fills the prediction panel. The status chooses the header message, and resolved swaps the
     * outcome columns for the result line. The titles, points and voters columns are built in the
     * same loop with one line per outcome, so each row lines up across the three views.
     */
    public final void updatePrediction(@NonNull PredictionEvent predictionEvent, String status) {
        StringBuilder outcomeTitles = new StringBuilder();
        StringBuilder outcomePoints = new StringBuilder();
        StringBuilder outcomeUsers = new StringBuilder();
        String message = "";
        switch (status) {
            case "start":
            case "progress":
                message = host.getString(R.string.prediction_live);
                break;
            case "lock":
                message = host.getString(R.string.prediction_locked);
                break;
            case "resolved":
                message = host.getString(R.string.prediction_completed);
                break;
            case "canceled":
                message = host.getString(R.string.prediction_cancelled);
                break;
        }
        // Only resolved shows the result line; selecting it is what lets a marquee-ellipsized
        // TextView scroll.
        if (status.equals("resolved")) {
            predictionResultText.setText(predictionEvent.getResult());
            predictionResultText.setVisibility(View.VISIBLE);
            predictionResultText.setSelected(true);
            predictionOutcomeTitles.setVisibility(View.GONE);
            predictionPointsText.setVisibility(View.GONE);
            predictionUsersText.setVisibility(View.GONE);
        } else {
            for (PredictionOutcome outcome : predictionEvent.getOutcomes()) {
                // The first entry is added bare and later ones behind a newline, so there is no
                // leading or trailing break; for example, outcomes Yes and No give Yes, a newline,
                // then No.
                outcomeTitles.append(outcomeTitles.toString().isEmpty() ? outcome.getTitle() : "\n" + outcome.getTitle());
                String points = MessageFormat.format(host.getString(R.string.points), outcome.getChannelPoints());
                outcomePoints.append(outcomePoints.toString().isEmpty() ? points : "\n" + points);
                String users = MessageFormat.format(host.getString(R.string.voters), outcome.getUsers());
                outcomeUsers.append(outcomeUsers.toString().isEmpty() ? users : SqlFormatter.concat("\n", users));
            }
            predictionOutcomeTitles.setVisibility(View.VISIBLE);
            predictionOutcomeTitles.setText(outcomeTitles.toString());
            predictionPointsText.setVisibility(View.VISIBLE);
            predictionPointsText.setText(outcomePoints.toString());
            predictionUsersText.setVisibility(View.VISIBLE);
            predictionUsersText.setText(outcomeUsers.toString());
            predictionResultText.setVisibility(View.GONE);
        }
        predictionStatusText.setText(message);
        predictionTitleText.setText(predictionEvent.getTitle());
    }

    /**
     * Fills the poll panel with the header message for the status and two aligned columns, one
     * line per choice: choice titles, and percent with vote count. The completed status also
     * cancels the countdown and schedules hiding. Any status other than start, progress or
     * completed leaves the header empty.
     */
    public final void updatePoll(@NonNull PollEvent pollEvent, String status) {
        StringBuilder choiceTitles = new StringBuilder();
        StringBuilder choiceVotes = new StringBuilder();
        String message = "";
        switch (status) {
            case "start":
            case "progress":
                message = host.getString(R.string.poll_live);
                break;
            case "completed":
                message = host.getString(R.string.poll_ended);
                if (pollTimer != null)
                    pollTimer.cancel();
                new Handler().postDelayed(new VisibilityHider(this, 2), 20000L);  // Keep panel visible for 20 sec
                break;
        }
        for (PollChoice choice : pollEvent.getChoices()) {
            String percent = "0";
            // Each share is rounded on its own from a float ratio, so the column need not sum to
            // 100. For example, 2 of 3 votes gives 66.67, shown as 67, and 1 of 3 gives 33. With
            // no votes, every choice shows 0.
            if (pollEvent.getTotalVotes() > 0)
                percent = String.valueOf(Math.round((float)choice.getVotes() / pollEvent.getTotalVotes() * 100));
            choiceTitles.append(choiceTitles.toString().isEmpty() ? choice.getTitle() : "\n" + choice.getTitle());
            // The percent is already a string, while MessageFormat formats the vote count as a
            // number with locale grouping; for example, 1234 votes show as 1,234 in an English
            // locale.
            String votes = MessageFormat.format("{0}% ({1})", percent, choice.getVotes());
            choiceVotes.append(choiceVotes.toString().isEmpty() ? votes : SqlFormatter.concat("\n", votes));
        }
        pollStatusText.setText(message);
        pollTitleText.setText(pollEvent.getTitle());
        pollChoiceTitles.setText(choiceTitles.toString());
        pollChoiceVotes.setText(choiceVotes.toString());
    }

    /**
     * Updates the hype train panel, cancelling the old countdown first so only one timer drives
     * it. When newSession is false, the level, percent, top contributions and a fresh countdown
     * come from the event. When it is true, as for HYPETRAIN_END, only the ended level text and
     * 00:00 are shown.
     */
    public final void showHypeTrain(@NonNull HypeTrainEvent hypeTrainEvent, boolean newSession) {
        String time;
        String level;
        String percent;
        if (hypeTrainTimer != null) {
            hypeTrainTimer.cancel();
        }
        if (!newSession) {
            level = MessageFormat.format(host.getString(R.string.hype_train_active), hypeTrainEvent.getLevel());
            hypeTrainLevelText.setText(level);
            // Progress over goal as a rounded whole percent; for example, 450 of 1000 gives 45%.
            // With a goal of 0 the float division yields infinity or NaN, which Math.round turns
            // into Integer.MAX_VALUE or 0.
            percent = Math.round((float)hypeTrainEvent.getProgress() / hypeTrainEvent.getGoal() * 100) + "%";
            hypeTrainContributionsText.setText(hypeTrainEvent.getTopContributions());
            hypeTrainContributionsText.setSelected(true);
            hypeTrainDuration = hypeTrainEvent.getDuration();
            time = CommonUtils.formatMinutesSeconds(hypeTrainDuration);
            hypeTrainTimeText.setText(time);
            // Each update restarts the countdown from the event's duration, so the display follows
            // the latest event.
            hypeTrainTimer = new ProgressCountDownTimer(this, hypeTrainDuration * 1000L, 0);
            hypeTrainTimer.start();
            hypeTrainPercentText.setText(percent);
            hypeTrainProgressBar.setProgress(Math.round((float) hypeTrainEvent.getProgress() / hypeTrainEvent.getGoal() * 100));
        } else {
            level = MessageFormat.format(host.getString(R.string.hype_train_ended), hypeTrainEvent.getLevel());
            hypeTrainLevelText.setText(level);
            hypeTrainTimeText.setText("00:00");
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregistering here stops bus events from reaching the views of a destroyed layout;
        // onCreateView registers again if a new view is made.
        EventBus.getDefault().unregister(this);
        // Completes the lifecycle callback in the base class
        super.onDestroyView();
    }
}
