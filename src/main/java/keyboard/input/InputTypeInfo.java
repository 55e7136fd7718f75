/*
 * Splits an EditorInfo's inputType bit field into class, flags and variation once, so the query
 * methods compare masked parts instead of raw bits. Instances come only from createFrom.
 * isAutoCorrectable builds on isPassword and isText. isPassword checks the class before the
 * variation because variation values only mean something within a class.
 */
package keyboard.input;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import common.IntHolder;

/** Provides convenience methods for looking at the input type. */
public final class InputTypeInfo {
	
  private int inputClass;
  /**
   * Flags are wrapped in an IntHolder and read back through its value field.
   */
  private IntHolder flags;
  public int variation;
  
  private InputTypeInfo() {      
  }
  
  /**
   * The three masks do not overlap. For example, a text field with the no-suggestions flag and the
   * password variation yields class TEXT, flags NO_SUGGESTIONS and variation PASSWORD.
   */
  public static InputTypeInfo createFrom(EditorInfo info) {
    InputTypeInfo ret = new InputTypeInfo();
    ret.inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
    ret.flags = new IntHolder(info.inputType & InputType.TYPE_MASK_FLAGS);
    ret.variation = info.inputType & InputType.TYPE_MASK_VARIATION;
    return ret;
  }
  
  public final boolean isText() {
    return inputClass == InputType.TYPE_CLASS_TEXT;
  }
  
  public final boolean isNumber() {
    return inputClass == InputType.TYPE_CLASS_NUMBER;
  }
  
  public final boolean isPhone() {
    return inputClass == InputType.TYPE_CLASS_PHONE;
  }

  public final boolean isDateTime() {
    return inputClass == InputType.TYPE_CLASS_DATETIME;
  }
  
  
  /**
   * True only for a non-password text field whose variation is one of the listed cases and whose
   * flags lack NO_SUGGESTIONS. An email address or URI variation falls through the switch and
   * stays false.
   */
  public final boolean isAutoCorrectable() {
    boolean hasAutoCorrect = false;
    // invalid for passwords
    if (!isPassword() && isText()) {
      switch (variation) {
        case InputType.TYPE_TEXT_VARIATION_NORMAL:
        case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
        case InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE:
        case InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE:
        case InputType.TYPE_TEXT_VARIATION_PERSON_NAME:
        case InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS:
        case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT: 
        case InputType.TYPE_TEXT_VARIATION_FILTER: hasAutoCorrect = true; break;
      } 
    }
    // invalid if the no-suggestions flag is set
    boolean skipAutoCorrect = (flags.value & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
    return hasAutoCorrect && !skipAutoCorrect;
  }
  
  /**
   * Phone, datetime and any other class return false at the end.
   */
  public final boolean isPassword() {
    if (isText()) {
      switch (variation) {
        case InputType.TYPE_TEXT_VARIATION_PASSWORD :
        case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
        case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
        case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD :
          return true;
        default:
          return false;
      }
    } else if (isNumber()){
      switch (variation) {
        case InputType .TYPE_NUMBER_VARIATION_PASSWORD:
          return true;
          default:
            return false;
      }
    }
    return false;
  }
  
}
