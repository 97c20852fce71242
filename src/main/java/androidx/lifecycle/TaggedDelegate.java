/*
 * Adapts many unrelated callback and reader interfaces onto one object, whose behaviour comes from
 * two fields: a fixed int kind and a mutable target. Each constructor fixes kind and builds or
 * stores the target. Each interface method then casts target to the one type it needs, such as an
 * InputStream, menu presenter, drawer, billing activity or socket session. Only
 * onApplyWindowInsets, onMenuItemSelected and onCallEnded switch on kind. Calling a method on an
 * instance whose target is another type fails with ClassCastException, so each instance must only
 * be registered for the interfaces its target suits.
 */
package androidx.lifecycle;

import androidx.datastore.core.DataStore;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.appcompat.view.menu.CascadingMenuPopup.DelayedAction;
import media.ImageLoader;
import support.TimeoutHolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.integration.webp.b_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.SubscriptionActivity;
import com.mivivan.lorlara.data.ParameterSettings;
import com.mivivan.lorlara.data.NortedorButton;

import app.chat.ui.NortedorSettingsCallback;
import app.chat.util.ChatHostBase;
import androidx.fragment.app.FragmentOnAttachListener;
import app.util.CommonUtils;

import okhttp3.Request;
import androidx.core.provider.CallbackWithHandler;
import messages.PendingMessage;
import dispatch.Dispatcher;
import com.google.gson.Gson;
import androidx.core.graphics.Insets;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import kotlin.coroutines.Continuation;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import java.util.concurrent.ThreadFactory;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.MenuHostHelper;
import tasks.MessageTask;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import kotlinx.coroutines.flow.Flow;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog.EdgeToEdgeCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.appcompat.view.menu.MenuPresenter;
import android.view.MenuItem;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.SubMenuBuilder;
import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size;
import androidx.appcompat.widget.ActionMenuPresenter;
import scroll.ScrollListener;
import com.google.android.material.internal.NavigationMenuPresenter;
import constants.AppConstants;
import okhttp3.sse.EventSource;
import touch.TouchListener;
import socket.Session;
import socket.SessionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared delegate whose behaviour is selected by {@code kind}; {@code target} holds the wrapped object.
 */
public final class TaggedDelegate
        implements DefaultImageHeaderParser.Reader,
        b_2,
        AccessibilityViewCommand,
        DataStore,
        OnApplyWindowInsetsListener,
        ActivityResultCallback,
        BillingClientStateListener,
        Size,
        MenuPresenter.Callback,
        MenuItemHoverListener,
        Authenticator,
        ScrollListener,
        TouchListener {

    /**
     * Set once in a constructor and never changed; the int constructor derives the target type
     * from it, and three callbacks branch on it.
     */
    public final int kind;
    /**
     * Public and mutable, with no locking except inside enqueue and authenticate; every method
     * reads it again on each call, so reassigning it changes what later calls operate on.
     */
    public Object target;

    /**
     * Builds a default target from kind. For example, 16 gives a TimeoutHolder, 26 an empty
     * LinkedHashSet and 28 an access-ordered map. 21 leaves target null, and every other value,
     * including negatives, gives an empty ArrayDeque.
     */
    public TaggedDelegate(int type) {
        this.kind = type;
        int kind = this.kind;
        switch (kind) {
            case 16:
                TimeUnit unit = TimeUnit.MINUTES;
                Intrinsics.checkNotNullParameter(unit, "timeUnit");
                // The timeout constant is interpreted in minutes, because the unit passed
                // alongside it is MINUTES.
                TimeoutHolder holder = new TimeoutHolder(AppConstants.DEFAULT_TIMEOUT, unit);
                this.target = holder;
                break;
            case 21:
                // No target for this kind.
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            // The default label is grouped with the listed cases, so any unlisted kind falls into
            // the deque branch as well.
            default:
                // The capacity of 0 is only a hint, and the deque grows as enqueue offers items
                // into it.
                ArrayDeque deque = new ArrayDeque(0);
                this.target = deque;
                break;
            case 26:
                LinkedHashSet set = new LinkedHashSet();
                this.target = set;
                break;
            case 28:
                // Access-ordered map.
                LinkedHashMap map = new LinkedHashMap(0, 0.75F, true);
                this.target = map;
        }
    }

    /**
     * Stores target without any check, so the caller must pair kind with an object of the type the
     * intended callbacks cast to.
     */
    public TaggedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Takes a snapshot: helper.values is copied into a new HashMap and wrapped unmodifiable. Later
     * changes to the helper are not seen, and writes through the map returned by get throw
     * UnsupportedOperationException.
     */
    public TaggedDelegate(MenuHostHelper helper) {
        this.kind = 2;
        HashMap values = (HashMap) helper.values;
        Map map = Collections.unmodifiableMap(new HashMap(values));
        this.target = map;
    }

    /**
     * Creates a cached pool with no core threads, an unbounded maximum, and idle threads that end
     * after 60 s. Because a SynchronousQueue holds nothing, each task goes to an idle thread or
     * starts a new one.
     */
    public TaggedDelegate(ThreadFactory threadFactory) {
        this.kind = 25;
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
        this.target = executor;
    }

    /**
     * The ImageLoader built here is the target that authenticate reads its stored token from and
     * asks for a refreshed token.
     */
    public TaggedDelegate(EditText editText) {
        this.kind = 9;
        ImageLoader loader = new ImageLoader(editText);
        this.target = loader;
    }

    /**
     * Static, so it uses neither kind nor target. With a null response the ternary yields a null
     * String, which StringBuilder appends as "null", giving "Failed: null".
     */
    public static void logEventSourceFailure(EventSource eventSource, Response response) {
        Intrinsics.checkNotNullParameter(eventSource, "eventSource");
        StringBuilder message = new StringBuilder("Failed: ");
        message.append(response != null ? response.message() : null);
        Log.d("7TV EventSource", message.toString());
    }

    private final void discard(MenuBuilder menu) {}

    /** Reads a big-endian unsigned 16-bit value. */
    @Override
    public int a() throws IOException {
        // Each read returns a byte, or -1 at end of stream. For example, bytes 0x12 and 0x34 give
        // 0x1200 | 0x34 = 4660. Two reads at end of stream give 0xFF00 | 255 = 65535 rather than
        // an exception.
        InputStream input = (InputStream) this.target;
        int load = input.read() << 8 & '\uff00';
        return input.read() & 255 | load;
    }

    @Override
    public void notifyChildChanged(MenuBuilder menu, boolean closing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).presenter.getHelper().setEnabled(false);
        }

        ActionMenuPresenter presenter = (ActionMenuPresenter) this.target;
        MenuPresenter.Callback callback = presenter.callback;
        if (callback != null) {
            callback.notifyChildChanged(menu, closing);
        }
    }

    @Override
    public int getTargetWidth() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.target;
        int measuredWidth = button.getMeasuredWidth();
        int collapsedPadding = button.getCollapsedPadding();
        return measuredWidth - collapsedPadding * 2 + button.P + button.Q_3;
    }

    @Override
    public int getFabHeight() {
        return ((ExtendedFloatingActionButton) this.target).getMeasuredHeight();
    }

    @Override
    public void onStateChanged(BillingResult billingResult) {
        if (billingResult.responseCode == 0) {
            int defaultValue = SubscriptionActivity.DEFAULT_VALUE;
            SubscriptionActivity activity = (SubscriptionActivity) this.target;
            activity.queryPurchases();
        }
    }

    @Override
    public boolean onCallSelected(MenuBuilder menu) {
        ActionMenuPresenter presenter = (ActionMenuPresenter) this.target;
        MenuBuilder current = presenter.currentEntry;
        boolean handled = false;
        if (menu == current) {
            return false;
        } else {
            presenter.currentMode = ((SubMenuBuilder) menu).data.mode;
            MenuPresenter.Callback callback = presenter.callback;
            if (callback != null) {
                handled = callback.onCallSelected(menu);
            }

            return handled;
        }
    }

    @Override
    public Object updateData(Function2 transform, Continuation continuation) {
        // The preferences store hands the transform on to the store it wraps (the library also
        // freezes the preferences it gets back; the app holds no Preferences of its own).
        Function2 wrapper = (value, next) -> transform.invoke(value, next);
        return ((DataStore) this.target).updateData(wrapper, continuation);
    }

    @Override
    public Object get() {
        return this.target;
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.target).Q_3;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.target).P;
    }

    @Override
    public boolean openDrawer(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        if (DrawerLayout.m(view) && drawerLayout.h(view) != 2) {
            drawerLayout.b(view, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View view, WindowInsetsCompat insets) {
        // Kind 7 expects a BottomSheetDialog target; every other kind treats target as a
        // NavigationView.
        switch (this.kind) {
            case 7:
                BottomSheetDialog sheet = (BottomSheetDialog) this.target;
                EdgeToEdgeCallback previous = sheet.insetsListener;
                // The previous callback is removed from the behaviour's list before it is
                // replaced, so repeated inset passes do not leave stale callbacks behind.
                if (previous != null) {
                    sheet.behavior.m0.remove(previous);
                }

                sheet.insetsListener = new EdgeToEdgeCallback(sheet.root, insets);
                EdgeToEdgeCallback created = sheet.insetsListener;
                created.attach(sheet.getWindow());
                BottomSheetBehavior behavior = sheet.behavior;
                EdgeToEdgeCallback current = sheet.insetsListener;
                ArrayList callbacks = behavior.m0;
                // The contains check keeps exactly one registration of the new callback in the
                // list.
                if (!callbacks.contains(current)) {
                    callbacks.add(current);
                }
                break;
            default:
                NavigationView navigationView = (NavigationView) this.target;
                // The rectangle is allocated on the first pass and reused afterwards, with all
                // four inset values written into it each time.
                if (navigationView.r == null) {
                    navigationView.r = new Rect();
                }

                navigationView.r.set(insets.left(), insets.top(), insets.right(), insets.bottom());

                NavigationMenuPresenter helper = navigationView.y;
                int top = insets.top();
                // Header top padding is recomputed only when the top inset changes. For example, a
                // top inset of 48 with an empty container and fillTop set gives a padding of 48;
                // with one child it gives 0.
                if (helper.topInset != top) {
                    helper.topInset = top;
                    boolean fillTop;
                    if (helper.container.getChildCount() <= 0 && helper.fillTop) {
                        fillTop = true;
                    } else {
                        fillTop = false;
                    }

                    int paddingTop;
                    if (fillTop) {
                        paddingTop = helper.topInset;
                    } else {
                        paddingTop = 0;
                    }

                    View header = helper.header;
                    header.setPadding(0, paddingTop, 0, header.getPaddingBottom());
                }

                View headerView = helper.header;
                // The bottom padding is updated on every pass, even when the top inset is
                // unchanged.
                headerView.setPadding(0, headerView.getPaddingTop(), 0, insets.bottom());

                ViewCompat.dispatchApplyWindowInsets(helper.container, insets);
                // The result ends true when the insets equal Insets.DEFAULT or q is null, and
                // false only when both are otherwise, so drawing is skipped unless there is
                // something to draw.
                boolean willNotDraw = insets.decor.getType().equals(Insets.DEFAULT);
                if (!willNotDraw && navigationView.q != null) {
                    willNotDraw = false;
                } else {
                    willNotDraw = true;
                }

                navigationView.setWillNotDraw(willNotDraw);
                navigationView.postInvalidateOnAnimation();
                // This branch returns consumed insets to the caller, while the kind 7 branch
                // returns the insets it received unchanged.
                insets = insets.decor.consume();
        }

        return insets;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

        // Both branches return false; only kind 18 acts, and the default branch reads the toolbar
        // field without using it.
        switch (this.kind) {
            case 18:
                NortedorSettingsCallback callback =
                        (NortedorSettingsCallback) ((androidx.appcompat.widget.PopupMenu) this.target).listener;
                if (callback != null) {
                    int defaultValue = NortedorSettingsActivity.DEFAULT_INT;
                    NortedorSettingsActivity activity = callback.activity;
                    // The type starts at 0 and is overwritten by whichever item id matches, so an
                    // unmatched item launches the editor with type 0.
                    int buttonType = 0;
                    if (item.getItemId() == 2131361874) {
                        buttonType = NortedorButton.BUTTON.intValue();
                    }

                    if (item.getItemId() == 2131361877) {
                        buttonType = NortedorButton.TOGGLE.intValue();
                    }

                    if (item.getItemId() == 2131361876) {
                        buttonType = NortedorButton.SLIDER.intValue();
                    }

                    Context context = activity.getApplicationContext();
                    Intent intent = new Intent(context, NortedorSettingsEditButtonActivity.class);
                    // Launching through the activity's own launcher sends the editor's result back
                    // to that activity, not to this delegate.
                    intent.putExtra("editMode", "insert");
                    intent.putExtra("newType", buttonType);
                    activity.activityLauncher.launch(intent);
                }

                return false;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                MenuHostHelper helper = toolbar.h0;
                return false;
        }
    }

    /** Posts the action for the entry following {@code menu} 200 ms from now. */
    @Override
    public void scheduleDelayed(MenuBuilder menu, MenuItem info) {
        // Handler messages are cleared with a null token, which removes every pending callback, so
        // at most one delayed action stays queued. If menu is not in pending, the method returns
        // after clearing without posting anything.
        CascadingMenuPopup dispatcher = (CascadingMenuPopup) this.target;
        Handler handler = dispatcher.handler;
        handler.removeCallbacksAndMessages((Object) null);
        int index = 0;

        while (true) {
            int size = dispatcher.pending.size();
            if (index >= size) {
                index = -1;
                break;
            }

            if (menu == ((CascadingMenuPopup.CascadingMenuInfo) dispatcher.pending.get(index)).entry) {
                break;
            }

            ++index;
        }

        if (index == -1) {
            return;
        }

        // When menu is the last entry, next stays null and the action is still posted.
        CascadingMenuPopup.CascadingMenuInfo next = null;
        int nextIndex = index + 1;
        if (nextIndex < dispatcher.pending.size()) {
            next = (CascadingMenuPopup.CascadingMenuInfo) dispatcher.pending.get(nextIndex);
        }

        DelayedAction action = new DelayedAction(this, next, info, menu, 6);
        // Uses uptime, which postAtTime expects, so wall-clock changes do not shift the 200 ms
        // delay.
        long uptime = (long) 200 + SystemClock.uptimeMillis();
        // Posting with menu as the token lets cancelPending remove exactly this action.
        dispatcher.handler.postAtTime(action, menu, uptime);
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // -1 is Activity.RESULT_OK; other result codes leave the tabs and backup untouched.
        if (activityResult.getResultCode() == -1) {
            MainActivity activity = (MainActivity) this.target;
            activity.setupTabs(activity.databaseHelper.getEnabledBrowserSources());
            boolean backupEnabled = activity.prefs.getBoolean("CLOUD_BACKUP_ENABLED", false);
            String userId = activity.prefs.getString("STREAMBUDDY_USER_ID", (String) null);
            // The backup runs only when the flag is true and a user id is stored; the settings are
            // serialised to JSON with Gson before being handed over.
            if (backupEnabled && userId != null) {
                ParameterSettings settings = ChatHostBase.buildParameterSettings(activity.getBaseContext());
                String json = (new Gson()).toJson((Object) settings);
                Context context = activity.getApplicationContext();
                CommonUtils.runInBackground(context, userId, json);
            }
        }
    }

    /** Refreshes the token if it is unchanged since the failed request; otherwise retries with the stored one. */
    @Override
    public Request authenticate(Route route, Response response) {
        String token = ((SharedPreferences) ((ImageLoader) this.target).source).getString("SE_TOKEN", (String) null);
        String authorization = ((Headers) response.request().headers()).get("Authorization");
        // Returning null tells OkHttp to stop retrying: this happens when the failed request had
        // no oAuth header or no token is stored.
        if (authorization != null && authorization.startsWith("oAuth") && token != null) {
            // The lock on this serialises concurrent 401s. If another thread stored a new token
            // meanwhile, the re-read differs from the first read, so the request is retried with
            // the stored token instead of refreshing again.
            synchronized (this) {
                String currentToken = ((SharedPreferences) ((ImageLoader) this.target).source).getString("SE_TOKEN", (String) null);
                if (token.equals(currentToken)) {
                    ImageLoader loader = (ImageLoader) this.target;
                    String refreshedToken = loader.getAccessToken();
                    Request.Builder builder = response.request().newBuilder();
                    StringBuilder header = new StringBuilder("oAuth ");
                    header.append(refreshedToken);
                    builder.header("Authorization", header.toString());
                    return builder.build();
                }

                Request.Builder retryBuilder = response.request().newBuilder();
                StringBuilder retryHeader = new StringBuilder("oAuth ");
                retryHeader.append(currentToken);
                retryBuilder.header("Authorization", retryHeader.toString());
                return retryBuilder.build();
            }
        } else {
            return null;
        }
    }

    @Override
    public void cancelPending(MenuBuilder menu, MenuItem info) {
        ((CascadingMenuPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT in both dimensions.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public int p() throws IOException {
        // Returns the raw byte from 0 to 255, or -1 at end of stream, without masking.
        return ((InputStream) this.target).read();
    }

    @Override
    public Flow getData() {
        return ((DataStore) this.target).getData();
    }

    @Override
    public void onCallEnded(MenuBuilder menu) {
        // Kind 18 ignores the call. Otherwise listeners are detached only when there is no
        // presenter or its overflow is closed, while the helper is notified in either case.
        switch (this.kind) {
            case 18:
                break;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                ActionMenuPresenter presenter = toolbar.q.J;
                if (presenter == null || !presenter.isOverflowOpen()) {
                    Iterator iterator = toolbar.W.t.iterator();

                    while (iterator.hasNext()) {
                        ((FragmentOnAttachListener) iterator.next()).fragment.onDetach();
                    }
                }

                MenuHostHelper helper = toolbar.h0;
                if (helper != null) {
                    helper.notifyChanged(menu);
                }
        }
    }

    /** Skips four bytes and returns how many were actually skipped. */
    @Override
    public long s() throws IOException {
        long skipped;
        long remaining;
        // skip may return 0 before the end of stream, so a one-byte read stands in for it, and -1
        // stops the loop. Example: with 2 bytes left, skip returns 2, the next read gives -1, and
        // the method returns 2.
        for (remaining = 4L; remaining > 0L; remaining -= skipped) {
            InputStream input = (InputStream) this.target;
            skipped = input.skip(remaining);
            if (skipped <= 0L) {
                if (input.read() == -1) {
                    break;
                }

                skipped = 1L;
            }
        }

        return 4L - remaining;
    }

    /** Dispatches text and binary frames, then sends the next queued message. */
    public void flushQueue(Object[] messages) {
        // Strings are posted as tasks of type 9 and byte arrays as type 10; elements of any other
        // type are silently dropped.
        int count = messages.length;

        for (int index = 0; index < count; index++) {
            Object message = messages[index];
            if (message instanceof String) {
                Session session = (Session) this.target;
                SessionHandler handler = session.handler;
                String text = (String) message;
                Dispatcher.post(new MessageTask(handler, 9, text));
            } else if (message instanceof byte[]) {
                Session session = (Session) this.target;
                SessionHandler handler = session.handler;
                byte[] bytes = (byte[]) message;
                Dispatcher.post(new MessageTask(handler, 10, bytes));
            }
        }

        Session session = (Session) this.target;
        // The sending flag is cleared only after every message has been posted. The oldest pending
        // message is then taken from index 0, so queued sends go out in order.
        session.sending = false;
        if (!session.pending.isEmpty() && !session.sending) {
            PendingMessage next = (PendingMessage) session.pending.remove(0);
            session.send(next);
        }

    }

    /**
     * Synchronized on this, so concurrent callers offer to the deque one at a time. Payload and
     * owner are cleared first, so the queued item keeps no references. A null item throws
     * NullPointerException at the first assignment.
     */
    public synchronized void enqueue(
            GifHeaderParser item) {
        item.payload = null;
        item.owner = null;
        ArrayDeque queue = (ArrayDeque) this.target;
        queue.offer(item);
    }
}
