/*
 * Plays viewer media requests in an embedded YouTube player and shows two QueueFragment tabs, one
 * for requests and one for replays. onCreate reads the fragment arguments and registers with
 * EventBus. onCreateView then builds both queues, binds the views, wires the player, button and
 * slider listeners, and schedules the first request. playNextRequest takes the head of the request
 * queue, fills the title, requester, time and progress views, and loads the video. Tip events
 * schedule the next request after startDelay seconds. onDestroy unregisters, releases the player
 * view and interrupts pendingThread, so it must stay paired with onCreate.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.melnolor.MediaRequest;

import app.adapters.MediaRequestAdapter;
import events.AuthErrorEvent;
import events.EventMessage;
import events.LogEvent;
import app.tasks.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.preference.PreferenceManager;

public class MediaPlayerFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so the host must be an AppCompatActivity or onAttach
     * throws ClassCastException.
     */
    public AppCompatActivity hostActivity;
    public SharedPreferences prefs;
    /**
     * jwtToken, autoResume and startDelay are copied from the argument bundle in onCreate and are
     * null when a key is missing.
     */
    public String jwtToken;
    public String channelId;
    public int chatTextSize;
    public String autoResume;
    public String startDelay;
    /**
     * Last value given to updateStatus. 1 shows the pause icon and every other value shows the
     * play icon.
     */
    public int state;
    public boolean loading = false;
    /**
     * playNextRequest sets this to true when it finds the request queue empty and to false when it
     * dequeues an item.
     */
    public boolean queueEmpty = false;
    /**
     * Head item removed by the last playNextRequest that found a non-empty queue. An empty queue
     * does not clear it.
     */
    public MediaRequest currentRequest;
    public QueueFragment requestQueue;
    public QueueFragment replayQueue;
    public Thread pendingThread;

    public ConstraintLayout rootLayout;
    public AppCompatTextView titleView;
    public AppCompatTextView requesterView;
    public AppCompatTextView timeView;
    public AppCompatTextView durationView;
    public TextView statusView;
    public LinearProgressIndicator progressIndicator;
    public ImageView tipIcon;
    public Slider volumeSlider;
    public FloatingActionButton fabPlayback;
    public FloatingActionButton fabSkip;
    public YouTubePlayerView playerView;
    public YouTubePlayer player;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Runs on the main thread. It acts only on "NEW_SE_EVENT" messages whose event type is
        // "tip" and ignores everything else.
        if ("NEW_SE_EVENT".equals(msg.type)) {
            Event event = msg.event;
            if (event != null && "tip".equals(event.getEventType())) {
                try {
                    // startDelay holds whole seconds as text. For example, "5" schedules after 5
                    // seconds, while null, "" or "0" schedules at once. A non-numeric value throws
                    // NumberFormatException, which the catch below logs.
                    if (this.startDelay != null && !this.startDelay.isEmpty() && !this.startDelay.equals("0")) {
                        this.scheduleNextRequest(Integer.parseInt(this.startDelay));
                    } else {
                        this.scheduleNextRequest(0);
                    }
                } catch (Exception e) {
                    // The failure is posted as a MediaPlayer LogEvent instead of propagating out
                    // of the subscriber.
                    A2_2.d(e).post(new LogEvent("MediaPlayer", "LOG", "Exception while receiving new event: " + event.getMessage()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthErrorEvent event) {
        // Shown through showMessage, which anchors to rootLayout. rootLayout is still null if this
        // arrives after onCreate has registered but before onCreateView has bound the views.
        this.showMessage("Stream buddy can no longer authenticate with MelnoLor. Please update the JWT token in Tabs > Edit media tab > JWT token.");
    }

    /**
     * Status 0 sets the "playing" string and the play icon (see updateStatus). The remaining steps
     * blank the labels and zero the progress maximum.
     */
    public final void resetPlayback() {
        this.updateStatus(0);
        this.tipIcon.setVisibility(View.GONE);
        this.titleView.setText("");
        this.requesterView.setText("");
        this.timeView.setText("");
        this.durationView.setText("");
        this.progressIndicator.setMax(0);
    }

    /**
     * Runs task 18 on the main looper after delay seconds. A new single-thread executor is made on
     * every call and shut down once the task has run.
     */
    public final void scheduleNextRequest(int delay) {
        try {
            /** Schedule next request. */
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            // The handler is built on the main looper taken from g(), so the task is handed to the
            // UI thread rather than the executor thread.
            Handler pendingHandler = new Handler(g().getMainLooper());
            executor.schedule(new TaskRunner(this, 18, pendingHandler), delay, TimeUnit.SECONDS);
            // A ScheduledThreadPoolExecutor by default still runs delayed tasks queued before
            // shutdown. Calling shutdown here lets the single worker thread end after that one run
            // instead of lingering.
            executor.shutdown();
        } catch (Exception e) {
            // Errors while building or scheduling are only logged, so onCreateView and the tip
            // subscriber carry on normally.
            A2_2.d(e).post(new LogEvent("MediaPlayer", "LOG", A2_2.f(e, new StringBuilder("Exception while loading queue: "))));
        }
    }

    /**
     * Needs requestQueue, which onCreateView builds, and the bound views. It always clears loading
     * first. The placeholder update at the end runs whichever branch is taken.
     */
    public final void playNextRequest() {
        this.loading = false;

        if (!requestQueue.items.isEmpty()) {
            this.queueEmpty = false;
            this.updateStatus(1);

            this.currentRequest = (MediaRequest) requestQueue.items.get(0);
            // The adapter is told about removal at position 0 right after the list changes, so the
            // RecyclerView rows stay aligned with items.
            requestQueue.items.remove(0);
            requestQueue.adapter.notifyItemRemoved(0);

            // Replay requests skip PlayerTask mode 2. For other requests that task runs on its own
            // thread, off the UI thread.
            if (!this.currentRequest.isReplay()) {
                Thread pendingThread = new Thread(new PlayerTask(this, 2));
                pendingThread.start();
            }

            // currentRequest was just taken from the list, so this only guards against a null
            // entry stored in the queue.
            if (currentRequest != null) {
                titleView.setText(currentRequest.getTitle());
                requesterView.setText(currentRequest.getRequestedBy(hostActivity));
                timeView.setText("00:00");
                durationView.setText(currentRequest.getDurationProgressString());
                // time restarts at "00:00". The progress maximum comes from the request's
                // calculated duration, matching the duration text set above it.
                progressIndicator.setMax(currentRequest.getCalculatedDurationProgress());

                if (currentRequest.getSource().equals("tip")) {
                    tipIcon.setVisibility(View.VISIBLE);
                } else {
                    tipIcon.setVisibility(View.GONE);
                }

                // While player is null only the labels change and no video is loaded.
                if (player != null) {
                    YouTubePlayer youTubePlayer = player;
                    youTubePlayer.loadVideo(currentRequest.getVideoId(), currentRequest.getStart());
                    youTubePlayer.play();
                }
            }
        } else {
            // Empty queue: pause any playback, then resetPlayback. resetPlayback itself sets
            // status 0 again.
            this.queueEmpty = true;

            if (this.player != null) {
                YouTubePlayer youTubePlayer = this.player;
                youTubePlayer.pause();
            }
            this.updateStatus(0);
            this.resetPlayback();
        }

        // Show the empty placeholder only while the queue is empty
        if (!requestQueue.items.isEmpty()) {
            this.requestQueue.setEmptyVisibility(View.GONE);
        } else {
            this.requestQueue.setEmptyVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps status to the UI. 0 and 1 show "playing" and 2 shows "paused". Any other value keeps
     * the old text but still stores state and sets the play icon. For example, updateStatus(2)
     * gives "paused" with the play icon.
     */
    public final void updateStatus(int status) {
        this.state = status;

        if (status == 0 || status == 1) {
            // The text is skipped when g() is null. The icon below still updates, because it uses
            // hostActivity.
            if (g() != null) {
                statusView.setText(g().getString(R.string.playing));
            }
        } else if (status == 2) {
            if (g() != null) {
                statusView.setText(g().getString(R.string.paused));
            }
        }

        if (this.state == 1) {
            fabPlayback.setForeground(AppCompatResources.i(hostActivity, R.drawable.ic_pause));
        } else {
            fabPlayback.setForeground(AppCompatResources.i(hostActivity, R.drawable.ic_play));
        }
    }

    /**
     * Builds a MessageBar anchored to rootLayout with an OK action, so it needs onCreateView to
     * have bound rootLayout.
     */
    public final void showMessage(String content) {
        feedback.MessageBar builder = new feedback.MessageBar(this.hostActivity);
        builder.setAnchor(rootLayout);
        builder.setMessage(content);
        String text = this.hostActivity.getString(R.string.ok);
        c3.a_2 listener = new c3.a_2(8);
        builder.actionText = text;
        builder.actionListener = listener;
        builder.build().show();
    }

    /**
     * Fragment methods
     */

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (AppCompatActivity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // getArguments() must return a bundle, or this line throws. The fragment must therefore be
        // created with arguments.
        Bundle bundle = getArguments();
        this.jwtToken = bundle.getString("jwttoken");
        this.autoResume = bundle.getString("autoResume");
        this.startDelay = bundle.getString("startDelay");
        super.onCreate(savedInstanceState);

        // Uses hostActivity, which onAttach has already set, because onAttach runs before
        // onCreate.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.hostActivity);

        // Registers for events before any view exists, and onDestroy() unregisters, so the pair must
        // stay balanced.
        EventBus.getDefault().register(this);

        this.state = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Init preferences
        boolean seConnected = this.prefs.getBoolean("SE_VALID", false);
        String seToken = this.prefs.getString("SE_TOKEN", "");
        // Defaults to "" when unset. The empty value triggers the connection warning near the end
        // of onCreateView.
        this.channelId = this.prefs.getString("SE_CHANNEL_ID", "");
        // Offset added to base sizes in sp. For example, 2 gives a title of 15 and the other
        // labels 12. The default 0 gives 13 and 10.
        this.chatTextSize = this.prefs.getInt("CHAT_TEXT_SIZE", 0);
        View view = inflater.inflate(R.layout.media_player_fragment, container, false);

        // Both queues get their list and adapter here, before they are attached, so
        // playNextRequest and onViewCreated find them ready. The adapter flag is false for
        // requests and true for replays.
        QueueFragment requests = new QueueFragment();
        ArrayList requestItems = requests.items = new ArrayList<>();
        requests.adapter = new MediaRequestAdapter(this.hostActivity, requestItems, false);
        this.requestQueue = requests;
        QueueFragment replays = new QueueFragment();
        ArrayList replayItems = replays.items = new ArrayList<>();
        replays.adapter = new MediaRequestAdapter(this.hostActivity, replayItems, true);
        this.replayQueue = replays;

        // Bind layout elements
        this.rootLayout = (ConstraintLayout) view.findViewById(R.id.media_layout_root);
        this.titleView = (AppCompatTextView) view.findViewById(R.id.video_title);
        this.requesterView = (AppCompatTextView) view.findViewById(R.id.requester);
        this.timeView = (AppCompatTextView) view.findViewById(R.id.time);
        this.durationView = (AppCompatTextView) view.findViewById(R.id.duration);
        this.statusView = view.findViewById(R.id.status);
        int textSize = this.chatTextSize;
        this.titleView.setTextSize(textSize + 13);
        this.requesterView.setTextSize(textSize + 10);
        this.timeView.setTextSize(textSize + 10);
        this.durationView.setTextSize(textSize + 10);
        this.statusView.setTextSize(textSize + 10);
        this.progressIndicator = (LinearProgressIndicator) view.findViewById(R.id.progress);
        this.tipIcon = (ImageView) view.findViewById(R.id.tip_icon);
        this.volumeSlider = (Slider) view.findViewById(R.id.mediaPlayerVolume);
        this.volumeSlider.setCustomThumbDrawable(R.drawable.slider_thumb);
        this.fabPlayback = (FloatingActionButton) view.findViewById(R.id.fab_playback);
        this.fabSkip = (FloatingActionButton) view.findViewById(R.id.fab_skip);
        ViewPager2 viewPager = (ViewPager2) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The fragment list order matters. requestQueue is page 0 and replayQueue is page 1,
        // matching the index each ReloadCallback receives.
        ChatItemAdapter adapter = new ChatItemAdapter(g(), 1);
        ArrayList fragments = new ArrayList<>();
        this.requestQueue.refreshListener = new ReloadCallback(this, this.requestQueue, 0);
        fragments.add(this.requestQueue);
        this.replayQueue.refreshListener = new ReloadCallback(this, this.replayQueue, 1);
        fragments.add(this.replayQueue);
        adapter.items = fragments;
        viewPager.setAdapter(adapter);
        // ChoiceCallback is passed as the mediator's tab configuration strategy.
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, new ChoiceCallback(this)).a();

        // Init YouTubePlayer
        this.playerView = view.findViewById(R.id.player_view);
        // Enables background playback on the player view and registers PlayerEventListener mode 2
        // with this fragment to receive player events.
        this.playerView.r.q.setBackgroundPlaybackEnabled$core_release(true);
        this.playerView.r.getWebViewYouTubePlayer$core_release().r.c.add(new app.lorlara.tasks.PlayerEventListener(2, this));

        // Init playback button
        this.fabPlayback.setOnClickListener(new PlayPauseClickListener(this, 0));

        // Init next button
        this.fabSkip.setOnClickListener(new PlayPauseClickListener(this, 1));

        // Init Slider
        com.google.android.material.slider.BaseSlider slider = this.volumeSlider;
        // ActivityHolder is added to the slider's listener list, so volume changes reach this
        // fragment.
        slider.C.add(new ActivityHolder(this));

        this.replayQueue.adapter.callback = new ChoiceCallback(this);

        /**
         * Warn if Stream Elements is not connected.
         */
        if (this.channelId.isEmpty()) {
            // Only warns. Scheduling and PlayerTask still start below.
            this.showMessage(this.hostActivity.getString(R.string.se_missing_connection));
        }

        /** Schedule initial media. */
        this.scheduleNextRequest(0);

        // Starts PlayerTask mode 0 on a separate thread each time the view is created.
        Thread pendingThread = new Thread(new PlayerTask(this, 0));
        pendingThread.start();

        return view;
    }

    @Override
    public final void onDestroy() {
        // Balances the registration in onCreate. Without it EventBus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);

        // playerView is null when onCreateView never ran.
        if (this.playerView != null) {
            this.playerView.a();
        }

        if (this.pendingThread != null) {
            this.pendingThread.interrupt();
        }
        super.onDestroy();
    }
}
