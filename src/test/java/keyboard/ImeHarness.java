package keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.thumodynamic.typidy_trial.R;

import common.worker.StopSignal;
import dictionary.service.DatabaseCallback;
import dictionary.service.WordDataClient;
import dictionary.service.WordDataService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import keyboard.service.TypidyService3;
import keyboard.ui.KeypadView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part for the keyboard service: the word data service bound, an EditText in a
 * plain activity, TypidyService3 started on the field's connection through its InputMethod
 * interface and its window shown; keys are tapped with MotionEvents at their centres.
 */
public final class ImeHarness {
    public final Activity activity;
    public final EditText field;
    public final TypidyService3 service;
    public final InputMethod inputMethod;

    public ImeHarness() {
        Application app = RuntimeEnvironment.getApplication();
        WordDataService words = Robolectric.buildService(WordDataService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WordDataService.class), words.onBind(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        service = Robolectric.buildService(TypidyService3.class).create().get();
        inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        awaitWordData();
    }

    /** Waits until the word data service has run the tasks queued so far (the dictionary load). */
    public static void awaitWordData() {
        CountDownLatch done = new CountDownLatch(1);
        WordDataClient client = WordDataClient.connect(RuntimeEnvironment.getApplication());
        client.enqueue(new DatabaseCallback() {
            public void cancel() {
            }

            public void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
                done.countDown();
            }
        });
        client.disconnect();
        try {
            for (int i = 0; i < 3000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
                settle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** The stored settings with their defaults applied, for a test to change before start. */
    public static SharedPreferences.Editor settings() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.setDefaultValues(app, R.xml.preferences, true);
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /**
     * Starts input on the field and shows the keyboard: showWindow creates the views and calls
     * onStartInputView as Android does, then stops at the window token that only the system holds,
     * so the window's decor is added here.
     */
    public ImeHarness start(int inputType, int imeOptions) {
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        inputMethod.startInput(field.onCreateInputConnection(info), info);
        // Once shown, startInput itself restarts the input view.
        if (!root().isAttachedToWindow()) {
            try {
                service.showWindow(true);
            } catch (IllegalStateException noWindowToken) {
                // "Window token is not set yet": the views are set up by now.
            }
            Window window = service.getWindow().getWindow();
            window.getWindowManager().addView(root(), window.getAttributes());
        }
        settle();
        return this;
    }

    public View root() {
        return service.getWindow().getWindow().getDecorView();
    }

    /** A view on screen, in the keyboard's window or in its floating popup. */
    public <T extends View> T find(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            T view = windows.getRootView(name).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public KeypadView keypad() {
        return find(R.id.input_keyboard_main_keypad);
    }

    /** Runs the main looper and the composer's worker until both are idle. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Taps the view's window at the given point of the view, as a finger would. */
    public void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        idle(30);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        idle(100);
    }

    /** Sends one MotionEvent to the view at the given point of it. */
    public static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tapKey(KeypadView keypad, Keyboard.Key key) {
        tap(keypad, key.x + key.width / 2, key.y + key.height / 2);
    }

    public void tapKey(int code) {
        tapKey(keypad(), keypad().getKeyboard().getKey(code));
    }

    public void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            tapKey(text.charAt(i));
        }
    }

    /** A tap on the trial overlay, away from its image, when it shows. */
    public void dismissTrial() {
        View overlay = root().findViewById(R.id.input_keyboard_main_overlay);
        if (overlay.getVisibility() == View.VISIBLE && overlay.getHeight() > 0) {
            tap(overlay, 4, 4);
            idle(1000);
        }
    }

    public String text() {
        return field.getText().toString();
    }

    public KeypadView strip() {
        return find(R.id.input_keyboard_main_suggestions);
    }

    /** The labels on the suggestion strip. */
    public List<String> suggestions() {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : strip().getKeyboard().keyboard.getKeys()) {
            if (key.label != null && key.width > 0) {
                labels.add(key.label.toString());
            }
        }
        return labels;
    }
}
