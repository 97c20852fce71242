// Stand-in for AndroidX activity ComponentActivity (androidx.activity.ComponentActivity): only the members this app calls.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** An activity with a lifecycle, activity-result launchers and a back-press dispatcher. */
public class ComponentActivity extends Activity implements LifecycleOwner {
    /** Request codes handed to launchers start here, clear of the app's own codes. */
    private static final int FIRST_REQUEST_CODE = 0xA000;

    /** The activity's lifecycle (mLifecycleRegistry; {@code q} in the callers). */
    public final LifecycleRegistry q = new LifecycleRegistry(this);

    private final SparseArray<Registration<?, ?>> registrations = new SparseArray<>();
    /**
     * Codes are handed out in sequence from FIRST_REQUEST_CODE here, while AndroidX draws its
     * request codes at random.
     */
    private int nextRequestCode = FIRST_REQUEST_CODE;
    private OnBackPressedDispatcher onBackPressedDispatcher;

    @Override
    public Lifecycle getLifecycle() {
        return q;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        q.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        q.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        q.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        q.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        q.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /** Registers a contract and its callback; the launcher starts the request, the result comes back to the callback. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // This stub accepts a registration at any lifecycle state. AndroidX throws
        // IllegalStateException once the activity has reached STARTED.
        final int requestCode = nextRequestCode++;
        final Registration<I, O> registration = new Registration<>(contract, callback);
        registrations.put(requestCode, registration);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, android.app.ActivityOptions options) {
                launchRequest(requestCode, registration, input, options == null ? null : options.toBundle());
            }

            @Override
            public void unregister() {
                registrations.remove(requestCode);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return registration.contract;
            }
        };
    }

    /** Same as {@link #registerForActivityResult}. */
    public final <I, O> ActivityResultLauncher<I> registerForResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, callback);
    }

    /** Same as {@link #registerForActivityResult}. */
    public final <I, O> ActivityResultLauncher<I> m(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, callback);
    }

    private <I, O> void launchRequest(int requestCode, Registration<I, O> registration, I input, Bundle options) {
        ActivityResultContract.SynchronousResult<O> synchronous = registration.contract.getSynchronousResult(this, input);
        if (synchronous != null) {
            final O value = synchronous.getValue();
            new Handler(Looper.getMainLooper()).post(() -> registration.callback.onActivityResult(value));
            return;
        }
        Intent intent = registration.contract.createIntent(this, input);
        if (ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] permissions = intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS);
            requestPermissions(permissions == null ? new String[0] : permissions, requestCode);
        } else {
            startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!dispatchResult(requestCode, Activity.RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        // An unknown code falls through to plain Activity handling here. AndroidX instead keeps
        // results for registered keys whose callback is not yet attached and delivers them later.
        Registration<?, ?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    /** The dispatcher that {@link #onBackPressed()} goes through. */
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (onBackPressedDispatcher == null) {
            onBackPressedDispatcher = new OnBackPressedDispatcher(() -> ComponentActivity.super.onBackPressed());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                q.a(new BackInvokedObserver(onBackPressedDispatcher, this));
            }
        }
        return onBackPressedDispatcher;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /** Redraws the options menu (the menu host's invalidate action). */
    public static void runQueued(ComponentActivity activity) {
        activity.invalidateOptionsMenu();
    }

    private static final class Registration<I, O> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        Registration(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.contract = contract;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    /** Hands the window's back-invoked dispatcher to the back-press dispatcher once the activity is created. */
    public static final class BackInvokedObserver implements LifecycleEventObserver {
        private final OnBackPressedDispatcher dispatcher;
        private final ComponentActivity activity;

        public BackInvokedObserver(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
            this.dispatcher = dispatcher;
            this.activity = activity;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
            }
        }
    }

    /** Runs the reporter's pending action on the next frame. */
    public final class ReportFullyDrawnExecutorImpl implements java.util.concurrent.Executor {
        /** The action waiting for the next draw (mRunnable). */
        public Runnable pending;

        @Override
        public void execute(Runnable runnable) {
            pending = runnable;
            android.view.View decor = getWindow().getDecorView();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate();
            } else {
                decor.postInvalidate();
            }
        }
    }
}
