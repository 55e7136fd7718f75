/*
 * An input method service that builds one KeyboardController with a WordManager and a tap
 * SoundPlayer when it is created, then inflates the candidate and input views into that
 * controller. Each input session picks a KeyboardInputMethod with or without autocorrect, and the
 * input view session reads the stored settings, themes the keypads and attaches the keyboard as a
 * floating window or docked in the container. The view and input callbacks use keyboardState
 * without null checks, so they rely on running after onCreate and before onDestroy, which releases
 * the keypad handlers, the broadcast receiver and the sound pool. onStartInputView also needs the
 * fields set by both onCreate*View methods and the EditorInfo saved by onStartInput.
 */
package keyboard.service;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.thumodynamic.typidy_trial.R;

import common.ui.AutoFitTextView;
import common.ui.BorderedFrameLayout;

import dictionary.lexicon.WordManager;
import dictionary.lexicon.WordUpdateTask;
import dictionary.service.WordDataClient;

import java.util.Collection;

import keyboard.FadeOutClickListener;
import keyboard.RatePromptHelper;
import keyboard.TouchHighlightListener;
import keyboard.TrialGestureListener;
import keyboard.input.ClearSaveClickListener;
import keyboard.input.InputState;
import keyboard.input.InputTypeInfo;
import keyboard.input.KeyboardController;
import keyboard.input.SaveClickListener;
import keyboard.composer.KeyboardInputMethod;
import keyboard.preferences.ColorPreference;
import keyboard.preferences.KeyboardSettings;
import keyboard.ui.ColorScheme;
import keyboard.ui.KeyboardFloater;
import keyboard.ui.KeypadView;
import keyboard.ui.SoundPlayer;
import keyboard.ui.SuggestionController;

public class TypidyService3 extends InputMethodService {
  /**
   * Shared state for every callback; it is created in onCreate and set to null only in onDestroy.
   */
  private KeyboardController keyboardState;
  /**
   * Also stored as keyboardState.soundPlayer, so both keypads play through this same player;
   * onDestroy releases its pool.
   */
  private SoundPlayer keyboardSound;
  
  @Override
  public void onCreate() {
    super.onCreate();
    keyboardSound = new SoundPlayer(this);
    SoundPlayer sound = keyboardSound;
    // The pool is created only if the player has none yet; it plays one stream at a time on the
    // music stream, and both tap sounds are loaded into it.
    if (sound.soundPool == null) {
      sound.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      sound.loadSound(R.raw.tap_sound);
      sound.loadSound(R.raw.tap_follow_sound);
    }
    keyboardState = new KeyboardController();
    KeyboardController state = keyboardState;
    LayoutInflater layoutInflater = getLayoutInflater();
    state.context = this;
    state.inflater = layoutInflater;
    state.suggestionsProvider = new WordManager();
    WordManager words = state.suggestionsProvider;
    words.context = this;
    // The provider is marked dirty and a WordUpdateTask is queued through a short-lived client
    // connection, so the suggestion words are loaded by the dictionary service rather than here.
    words.dirty = true;
    WordDataClient client = WordDataClient.connect(this);
    client.enqueue(new WordUpdateTask(words));
    client.disconnect();
    // Listen for words added to or removed from the user dictionary
    IntentFilter filter = new IntentFilter();
    filter.addAction("WordData.addWord");
    filter.addAction("WordData.removeWord");
    // onDestroy unregisters this receiver through words.context, which is this service, matching
    // this registration.
    LocalBroadcastManager.getInstance(this).registerReceiver(words.receiver, filter);
    state.soundPlayer = keyboardSound;
  }
  
  @Override
  public View onCreateCandidatesView() {
    KeyboardController state = keyboardState;
    // onStartInputView calls onVisibilityChanged on this toggle.
    state.candidatesToggle = new CandidateViewBridge(this);
    // Inflated with attachToRoot false, so imeContainer only supplies layout params and the view
    // is not added to it; imeContainer is null here if onCreateInputView has not run yet.
    state.candidatesView = (ViewGroup) state.inflater.inflate(R.layout.input_keyboard_extra, state.imeContainer, false);
    return state.candidatesView;
  }
  
  @Override
  public View onCreateInputView() {
    KeyboardController state = keyboardState;
    // Runs before the view fields are replaced, so it acts on the views from any previous
    // onCreateInputView.
    state.detachViews();
    state.imeContainer = (ViewGroup) state.inflater.inflate(R.layout.ime_container, null);
    state.mainView = state.inflater.inflate(R.layout.input_keyboard_main, state.imeContainer, false);
    // The floating root is the KeyboardFloater's own view, and the docked root is a separate
    // layout; onStartInputView puts mainView into one of the two according to positionMode.
    state.floatingWindow = new KeyboardFloater(state.imeContainer, state.inflater);
    state.floatingRoot = (ViewGroup) state.floatingWindow.floaterView;
    state.dockedRoot = (ViewGroup) state.inflater.inflate(R.layout.ime_keyboard_docked, state.imeContainer, false);
    state.suggestionOverlay = state.mainView.findViewById(R.id.input_keyboard_suggestion_overlay);
    KeypadView suggestionsKeypad = state.mainView.findViewById(R.id.input_keyboard_main_suggestions);
    state.suggestionStrip = new SuggestionController(state, suggestionsKeypad, state.suggestionsProvider);
    // Inflated unattached; onStartInputView adds it to suggestionOverlay on every session.
    state.saveSuggestionView = state.inflater.inflate(R.layout.input_keyboard_save_suggestion, state.suggestionOverlay, false);
    return state.imeContainer;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();

    if (keyboardState != null) {
      KeyboardController state = keyboardState;
      // Both keypads drop their keyboard and their input and modifier handlers before the
      // controller's state is discarded.
      if (state.mainView != null) {
        KeypadView keypad = state.mainView.findViewById(R.id.input_keyboard_main_keypad);
        if (keypad != null) {
          keypad.setKeyboard(null);
          keypad.setInputHandler(null);
          keypad.setModifierHandler(null);
        }
        KeypadView suggestionsKeypad = state.mainView.findViewById(R.id.input_keyboard_main_suggestions);
        if (suggestionsKeypad != null) {
          suggestionsKeypad.setKeyboard(null);
          suggestionsKeypad.setInputHandler(null);
          suggestionsKeypad.setModifierHandler(null);
        }
      }
      if (state.inputController != null) {
        state.inputController.onFinish();
        state.inputController = null;
      }
      // The provider is marked clean and its receiver unregistered, undoing what onCreate set up.
      WordManager words = state.suggestionsProvider;
      words.dirty = false;
      LocalBroadcastManager.getInstance(words.context).unregisterReceiver(words.receiver);
      state.suggestionsProvider = null;
      state.mainView = null;
      keyboardState = null;
    }
    
    if (keyboardSound != null) {
      SoundPlayer sound = keyboardSound;
      if (sound.soundPool != null) {
        // Streams are paused and every loaded sound id is unloaded before the pool is released;
        // the id map is then cleared, since its ids belonged to the released pool.
        sound.soundPool.autoPause();
        for (Integer soundId : (Collection<Integer>) sound.soundIds.values()) {
          sound.soundPool.unload(soundId);
        }
        sound.soundPool.release();
        sound.soundPool = null;
        sound.soundIds.clear();
      }
      keyboardSound = null;
    }
  }
  
  @Override
  public boolean onEvaluateFullscreenMode() {
    // Never switches to fullscreen extract mode, whatever the orientation or screen size.
    return false;
  }

  @Override
  public void onFinishInput() {
    KeyboardController state = keyboardState;
    // The controller is finished and dropped, and the WordManager session is ended, before the
    // framework's own onFinishInput runs.
    if (state.inputController != null) {
      state.inputController.onFinish();
      state.inputController = null;
    }
    state.suggestionsProvider.finishSession();
    super.onFinishInput();
  }

  @Override
  public void onFinishInputView(boolean finishingInput) {
    KeyboardController state = keyboardState;
    state.detachViews();
    // Requires inputController to be non-null; onStartInput sets it only when it has both an
    // EditorInfo and an InputConnection.
    state.inputController.onStart();
    super.onFinishInputView(finishingInput);
  }
  
  @Override
  public void onStartInput(EditorInfo info, boolean restarting) {
    boolean canConnect;
    InputConnection ic = getCurrentInputConnection();
    // Called for every start, including restarts and starts that have no connection.
    WordManager.reset();

    // Without an EditorInfo or a connection, the previous controller and editorInfo are kept and
    // nothing connects; otherwise the old controller is finished and replaced.
    if (info == null || ic == null) {
      canConnect = false;
    } else {
      canConnect = true;
      if (keyboardState.inputController != null) {
        keyboardState.inputController.onFinish();
      }
      InputTypeInfo inputType = InputTypeInfo.createFrom(info);
      // The two branches differ only in the boolean passed to KeyboardInputMethod, which is the
      // field's auto-correctable flag; both use the main looper.
      if (inputType.isAutoCorrectable()) {
        keyboardState.inputController = new KeyboardInputMethod(keyboardState.suggestionsProvider, keyboardState.context.getMainLooper(), true);
      } else {
        keyboardState.inputController = new KeyboardInputMethod(keyboardState.suggestionsProvider, keyboardState.context.getMainLooper(), false);
      }
    }

    if (canConnect) {
      // onStartInputView reads this saved EditorInfo instead of its own parameter, both to choose
      // the keyboard and to start the controller.
      keyboardState.editorInfo = info;
      keyboardState.inputController.onConnect(ic, info);
    }

    super.onStartInput(info, restarting);
  }

  @Override
  public void onStartInputView(EditorInfo info, boolean restarting) {
    KeyboardController state = keyboardState;
    // When the rate prompt is due, the main overlay is cleared and shows the trial layout. Touches
    // on the "get it" image go through a gesture detector with highlighting, and a click on the
    // layout fades it out of the overlay.
    if (RatePromptHelper.shouldShowPrompt(state.context)) {
      Context trialContext = state.context;
      ViewGroup overlay = (ViewGroup) state.imeContainer.findViewById(R.id.input_keyboard_main_overlay);
      overlay.removeAllViews();
      View trialView = LayoutInflater.from(trialContext).inflate(R.layout.dlg_trial_expired, overlay, false);
      overlay.addView(trialView);
      overlay.setVisibility(View.VISIBLE);
      ImageView getItImage = (ImageView) trialView.findViewById(R.id.trial_img_get_it);
      GestureDetector detector = new GestureDetector(trialContext, new TrialGestureListener(trialContext));
      getItImage.setOnTouchListener(new TouchHighlightListener(getItImage, detector));
      trialView.setOnClickListener(new FadeOutClickListener(trialView, overlay));
    }

    Context context = state.context;
    KeyboardSettings settings = state.settings;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Reset to defaults when the stored settings are missing
    if (!prefs.contains(context.getResources().getString(R.string.imeSettings3_backgroundColor))) {
      prefs.edit().clear().commit();
      PreferenceManager.setDefaultValues(context, R.xml.preferences, true);
    }
    // Each read falls back to the value already in settings. Any exception, such as a
    // ClassCastException from a value stored with another type, clears and resets the preferences;
    // the fields read before the failure keep their new values.
    try {
      settings.autocorrectLevel = KeyboardSettings.readIntPreference(context, prefs,
          R.string.imeSettings3_input_autocorrect_level, settings.autocorrectLevel);
      settings.slideTyping = prefs.getBoolean(context.getResources().getString(R.string.imeSettings3_slideTyping),
          settings.slideTyping);
      String backgroundValue = prefs.getString(context.getResources()
          .getString(R.string.imeSettings3_backgroundColor), null);
      String accentValue = prefs.getString(context.getResources()
          .getString(R.string.imeSettings3_accentColor), null);
      settings.backgroundColor = ColorPreference.parseColor(backgroundValue, settings.backgroundColor);
      // Unlike the background, the accent falls back to light_teal, not to the current
      // accentColor.
      settings.accentColor = ColorPreference.parseColor(accentValue, context.getResources().getColor(R.color.light_teal));
      settings.showKeyPreview = prefs.getBoolean(context.getResources().getString(R.string.imeSettings3_showKeyPreview),
          settings.showKeyPreview);
      settings.soundEnabled = prefs.getBoolean(context.getResources().getString(R.string.imeSettings3_soundEnable),
          settings.soundEnabled);
      // Volume is stored as an integer percentage and kept as a fraction: a stored 75 gives 0.75F,
      // and a current 0.5F is passed as the default 50.
      settings.soundVolume = prefs.getInt(context.getResources().getString(R.string.imeSettings3_soundVolume),
          (int) (settings.soundVolume * 100.0F)) / 100.0F;
      settings.mainGrowSize = KeyboardSettings.readIntPreference(context, prefs, R.string.imeSettings3_size, settings.mainGrowSize);
      settings.positionMode = KeyboardSettings.readIntPreference(context, prefs,
          R.string.imeSettings3_position_mode, settings.positionMode);
      settings.floatingWidthSize = KeyboardSettings.readIntPreference(context, prefs,
          R.string.imeSettings3_floating_width, settings.floatingWidthSize);
    } catch (Exception e) {
      prefs.edit().clear().commit();
      PreferenceManager.setDefaultValues(context, R.xml.preferences, true);
    }

    InputTypeInfo inputType = InputTypeInfo.createFrom(state.editorInfo);
    InputState inputState = new InputState();
    // The theme takes its colors from the settings just read, so any change in the settings screen
    // shows from the next input view.
    state.theme.fillColor = state.settings.accentColor;
    state.theme.setBaseColor(state.settings.backgroundColor);
    state.candidatesToggle.onVisibilityChanged(false);
    state.overlayToggle.onVisibilityChanged(false);
    KeypadView keypad = state.mainView.findViewById(R.id.input_keyboard_main_keypad);
    // The save-suggestion view is removed from both possible parents before being added again,
    // since addView throws IllegalStateException for a view that already has a parent; removing a
    // non-child does nothing.
    state.candidatesView.removeView(state.saveSuggestionView);
    state.suggestionOverlay.removeView(state.saveSuggestionView);
    state.suggestionOverlay.addView(state.saveSuggestionView);
    state.suggestionOverlay.requestLayout();
    state.saveBarListener = state.overlayToggle;
    keypad.setViewEnableHandler(state.viewEnableHandler);

    // The save bar is colored from a copy of the theme, taken after this session's colors were
    // set.
    ColorScheme saveTheme = new ColorScheme();
    saveTheme.copyFrom(state.theme);
    state.saveSuggestionView.setBackgroundColor(saveTheme.baseColor);
    ImageButton cancelButton = state.saveSuggestionView.findViewById(R.id.suggestionsave_cancel);
    cancelButton.getDrawable().setColorFilter(saveTheme.textColor, PorterDuff.Mode.MULTIPLY);
    cancelButton.getBackground().setColorFilter(saveTheme.fillColor, PorterDuff.Mode.MULTIPLY);
    cancelButton.setOnClickListener(new ClearSaveClickListener(state));
    AutoFitTextView saveText = state.saveSuggestionView.findViewById(R.id.suggestionsave_text);
    saveText.getBackground().setColorFilter(saveTheme.fillColor, PorterDuff.Mode.MULTIPLY);
    saveText.setTextColor(saveTheme.textColor);
    saveText.setOnClickListener(new SaveClickListener(state));

    KeypadView mainKeypad = state.mainView.findViewById(R.id.input_keyboard_main_keypad);
    KeypadView suggestionsKeypad = state.mainView.findViewById(R.id.input_keyboard_main_suggestions);
    // Keyboard, styles and handlers are reset before being applied again, because the same keypad
    // views are reused for every session.
    if (mainKeypad != null) {
      mainKeypad.setKeyboard(null);
      mainKeypad.setStyleTextTypeface(null);
      mainKeypad.setStyleSizePressToKey(false);
      mainKeypad.setStyleComplexLabel(false);
      mainKeypad.setInputHandler(null);
      mainKeypad.setModifierHandler(null);
      mainKeypad.setPerKeyHandler(' ', null);
      mainKeypad.setTheme(state.theme);
      float textSize = state.context.getResources().getDimension(R.dimen.key_text_new_size);
      mainKeypad.setStyleTextSize(textSize);
      // The small label size is two thirds of the main size, so 24px gives 16px.
      mainKeypad.setStyleTextSmallSize(textSize * 2.0F / 3.0F);
      SuggestionController suggestionController = state.suggestionStrip;
      ColorScheme suggestionTheme = new ColorScheme();
      suggestionTheme.copyFrom(state.theme);
      suggestionController.view.setTheme(suggestionTheme);
      suggestionController.view.requestLayout();
      suggestionsKeypad.setStyleSizePressToKey(true);
      float topTextSize = state.context.getResources().getDimension(R.dimen.keyboard_3_top_text_size);
      suggestionsKeypad.setStyleTextSize(topTextSize);
      suggestionsKeypad.setStyleTextSmallSize(topTextSize);
      suggestionsKeypad.setStyleTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
      mainKeypad.setStyleShowKeypressPopup(state.settings.showKeyPreview);
      // With sound off, or a volume of 0, the player is disabled and its rate keeps its previous
      // value. Otherwise the rate is 2^volume − 1: 1.0 gives 1.0, and 0.5 gives about 0.414.
      float volume;
      if (state.settings.soundEnabled) {
        volume = state.settings.soundVolume;
      } else {
        volume = 0.0F;
      }
      SoundPlayer player = state.soundPlayer;
      player.enabled = volume > 0.0F;
      player.volume = volume;
      if (player.enabled) {
        player.rate = (float) Math.pow(2.0, player.volume) - 1.0F;
      }
      mainKeypad.setAudioProvider(state.soundPlayer);
      suggestionsKeypad.setAudioProvider(state.soundPlayer);
      // Auto-correctable text fields get the text keyboard with the configured autocorrect level;
      // other text and any unmatched class get the text keyboard with level 0. Phone fields and
      // numeric passwords get fixed XML layouts, and other numbers and every date/time variation
      // get the number keyboard.
      if (inputType.isText()) {
        if (inputType.isAutoCorrectable()) {
          state.loadTextKeyboard(true);
          inputState.autocorrectLevel = state.settings.autocorrectLevel;
        } else {
          state.loadTextKeyboard(false);
          inputState.autocorrectLevel = 0;
        }
      } else if (inputType.isPhone()) {
        state.showKeyboard(R.xml.keyboard_3_numeric_phone);
      } else if (inputType.isNumber()) {
        if (inputType.isPassword()) {
          state.showKeyboard(R.xml.keyboard_3_numeric_password);
        } else {
          state.loadNumberKeyboard();
        }
      } else if (inputType.isDateTime()) {
        // All three date/time branches load the same number keyboard.
        if (inputType.variation == InputType.TYPE_DATETIME_VARIATION_DATE) {
          state.loadNumberKeyboard();
        } else if (inputType.variation == InputType.TYPE_DATETIME_VARIATION_TIME) {
          state.loadNumberKeyboard();
        } else {
          state.loadNumberKeyboard();
        }
      } else if (!inputType.isText() && !inputType.isNumber() && !inputType.isPhone() && !inputType.isDateTime()) {
        state.loadTextKeyboard(false);
        inputState.autocorrectLevel = 0;
      }
    }
    // The controller gets the saved EditorInfo and an InputState that carries the autocorrect
    // level chosen above; for phone, number and date/time fields that level is left at
    // InputState's default.
    state.inputController.onStartInput(state.editorInfo, inputState);
    mainKeypad.setDecorRoot(state.imeContainer);
    state.suggestionStrip.view.setDecorRoot(state.imeContainer);
    // Every view is detached from its parent before being attached again below, so mainView can
    // move between the floating and docked roots from one session to the next.
    state.detachViews();
    KeyboardController.detachFromParent(state.mainView);
    KeyboardController.detachFromParent(state.dockedRoot);

    // positionMode 1 floats the keyboard. For the docked layout, 2 aligns it right, 3 left and 4
    // centred, each at the configured keyboard width; any other value fills the full width with no
    // gravity.
    if (state.settings.positionMode == 1) {
      // Floating keyboard at the position stored for the current orientation
      state.activeRoot = state.floatingRoot;
      // The landscape and portrait positions are stored under separate keys; an unsaved coordinate
      // reads as Integer.MAX_VALUE and is passed to the floater unchanged.
      int[] position = new int[2];
      Context positionContext = state.context;
      int orientation = state.context.getResources().getConfiguration().orientation;
      SharedPreferences positionPrefs = PreferenceManager.getDefaultSharedPreferences(positionContext);
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        position[0] = positionPrefs.getInt(positionContext.getResources()
            .getString(R.string.imeSettings3_floating_landscape_left), Integer.MAX_VALUE);
        position[1] = positionPrefs.getInt(positionContext.getResources()
            .getString(R.string.imeSettings3_floating_landscape_top), Integer.MAX_VALUE);
      } else {
        position[0] = positionPrefs.getInt(positionContext.getResources()
            .getString(R.string.imeSettings3_floating_left), Integer.MAX_VALUE);
        position[1] = positionPrefs.getInt(positionContext.getResources()
            .getString(R.string.imeSettings3_floating_top), Integer.MAX_VALUE);
      }
      KeyboardFloater window = state.floatingWindow;
      window.contentWidth = state.settings.getKeyboardWidth(state.context);
      window.posX = position[0];
      window.posY = position[1];
      ((ViewGroup) window.floaterView.findViewById(R.id.ime_keyboard_container)).addView(state.mainView);
      // Any pending show is removed before posting, so at most one show runnable is queued while
      // the popup is hidden.
      if (!window.popup.isShowing()) {
        window.handler.removeCallbacks(window.showRunnable);
        window.handler.post(window.showRunnable);
      }
    } else {
      FrameLayout layout = state.dockedRoot.findViewById(R.id.ime_keyboard_container);
      layout.addView(state.mainView);
      // The container's own layout params are changed in place and set back, so the new gravity
      // and width take effect.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
      if (state.settings.positionMode == 2) {
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.width = state.settings.getKeyboardWidth(state.context);
      } else if (state.settings.positionMode == 3) {
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.width = state.settings.getKeyboardWidth(state.context);
      } else if (state.settings.positionMode == 4) {
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = state.settings.getKeyboardWidth(state.context);
      } else {
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      layout.setLayoutParams(layoutParams);
      // In docked mode the root is added to imeContainer, so it is the view the framework shows;
      // in floating mode the popup window shows the keyboard instead.
      state.imeContainer.addView(state.dockedRoot);
      state.activeRoot = state.dockedRoot;
    }

    // saveBar and the trim are looked up in whichever root is active, so they follow the floating
    // or docked choice.
    state.saveBar = state.activeRoot.findViewById(R.id.input_keyboard_main_disabler);
    View trim = state.activeRoot.findViewById(R.id.input_keyboard_main_trim);
    // The trim uses the theme's text color with alpha 28: as the border when it is a
    // BorderedFrameLayout, and as the background otherwise.
    if (trim instanceof BorderedFrameLayout) {
      ((BorderedFrameLayout) trim).setBorderColor(ColorScheme.withAlpha(state.theme.textColor, 28));
    } else {
      trim.setBackgroundColor(ColorScheme.withAlpha(state.theme.textColor, 28));
    }
    state.activeRoot.setBackgroundColor(state.theme.baseColor);
    super.onStartInputView(info, restarting);
  }

  @Override
  public void onUpdateSelection(int oldSelStart, int oldSelEnd,
      int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
    super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
        candidatesStart, candidatesEnd);
    // Selection changes are forwarded only while the input view is shown and a controller exists,
    // so changes with the keyboard hidden, or without a connection, are ignored.
    if (isInputViewShown() && keyboardState.inputController != null) {
      keyboardState.inputController.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
    }
  }
}
