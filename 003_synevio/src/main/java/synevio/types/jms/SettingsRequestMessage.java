/*
 * Carries one request about general settings for a user: a source, a category and field, and a
 * list of GeneralSetting values, with mRequestType naming the operation. Each setFields or setGet
 * method fills the fields its operation needs and sets mRequestType to a fixed STRINGS entry.
 * Fields a method does not touch keep their earlier values. The reply side may fill
 * mMatchingFields and mSecurityExceptionMessage, and STRINGS is filled once by the static block at
 * class initialisation, before any constructor reads it.
 */
package synevio.types.jms;

import synevio.types.account.GeneralSetting;
import synevio.types.account.SettingsSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SettingsRequestMessage extends RequestMessage
{
  private static final long serialVersionUID = 1L;
  protected static final int mVersion = 2;
  public String mRequestType;
  public SettingsSource mSource;
  public String mUsername;
  public String mCategory;
  public String mField;
  public ArrayList<GeneralSetting> mSettings;
  public ArrayList<String> mMatchingFields;
  public String mSecurityExceptionMessage;
  private static final String[] STRINGS;

  /**
   * Starts as a request that expects a reply, of type STRINGS[3] (the type the single and list get
   * methods also use), with user, category and field taken from STRINGS and both lists null.
   */
  public SettingsRequestMessage()
  {
    expectsReply = true;
    mSettings = null;
    mMatchingFields = null;
    mSource = SettingsSource.CUSTOM_FIELDS;

    mRequestType = STRINGS[3];

    mUsername = STRINGS[5];
    mCategory = STRINGS[6];

    mField = STRINGS[4];
  }

  /**
   * Wraps category and field in a GeneralSetting whose other two values are null and makes it the
   * only entry; initSettings clears and reuses an existing list.
   */
  public void setGet1Request(SettingsSource mSource, String mUsername, String category, String field)
  {
    this.mSource = mSource;
    this.mUsername = mUsername;
    GeneralSetting setting = new GeneralSetting(category, field, null, null);
    initSettings();
    addSetting(setting);

    mRequestType = STRINGS[3];
  }

  public void setFieldsForGetListRequest(SettingsSource mSource, String mUsername, Collection<GeneralSetting> settings)
  {
    this.mSource = mSource;
    this.mUsername = mUsername;
    // The ArrayList copy means later changes to the caller's collection do not alter this request.
    mSettings = new ArrayList<>(settings);

    mRequestType = STRINGS[3];
  }

  public void setGetCategoryRequest(SettingsSource mSource, String mUsername, String mCategory)
  {
    this.mSource = mSource;
    this.mUsername = mUsername;
    this.mCategory = mCategory;
    // The category read here and the category method below both set the field to STRINGS[1], but
    // they differ in type: STRINGS[0] here and STRINGS[7] there.
    mField = STRINGS[1];

    mRequestType = STRINGS[0];
  }

  public void setFieldsForCategoryRequest(SettingsSource mSource, String mUsername, String mCategory)
  {
    this.mSource = mSource;
    this.mUsername = mUsername;
    this.mCategory = mCategory;
    mField = STRINGS[1];

    mRequestType = STRINGS[7];
  }

  public void setFieldsForSetRequest(SettingsSource mSource, String mUsername, Collection<GeneralSetting> settings)
  {
    this.mSource = mSource;
    this.mUsername = mUsername;
    mSettings = new ArrayList<>(settings);

    mRequestType = STRINGS[2];
  }

  /**
   * A delete names one category and field instead of a settings list, and leaves mSettings as it
   * was.
   */
  public void setFieldsForDeleteRequest(SettingsSource mSource, String mUsername, String mCategory, String mField) {
    this.mSource = mSource;
    this.mUsername = mUsername;
    this.mCategory = mCategory;
    this.mField = mField;

    mRequestType = STRINGS[8];
  }

  public void setRequestType(String mRequestType) {
    this.mRequestType = mRequestType;
  }

  public String getRequestType() {
    return mRequestType;
  }

  public String getUsername()
  {
    return mUsername;
  }

  public void setUsername(String mUsername) {
    this.mUsername = mUsername;
  }

  public List<String> getMatchingFields() {
    return mMatchingFields;
  }

  /**
   * An existing list is cleared and, when QuoteServerRequestMessage.z is false, kept; otherwise a
   * new list replaces it. addMatchingField needs this to have run first or it throws
   * NullPointerException.
   */
  public void initMatchingFields() {
    if (mMatchingFields != null) {
      mMatchingFields.clear();
      if (!QuoteServerRequestMessage.z) return;
    }
    mMatchingFields = new ArrayList<>();
  }

  public void addMatchingField(String field) {
    mMatchingFields.add(field);
  }

  /**
   * Returns null for an empty list but throws NullPointerException if no settings list was ever
   * set.
   */
  public GeneralSetting getFirstSetting() {
    if (mSettings.size() == 0) return null;
    return mSettings.get(0);
  }

  public List<GeneralSetting> getSettings() {
    return mSettings;
  }

  public void initSettings() {
    if (mSettings == null) {
      mSettings = new ArrayList<>();
      if (!QuoteServerRequestMessage.z) return;
    }
    mSettings.clear();
  }

  public void addSetting(GeneralSetting setting) {
    mSettings.add(setting);
  }

  /**
   * Unlike the three-argument overload, this leaves mUsername unchanged.
   */
  public void setFieldsForSetRequest(SettingsSource mSource, Collection<GeneralSetting> settings) {
    this.mSource = mSource;
    mSettings = new ArrayList<>(settings);

    mRequestType = STRINGS[2];
  }

  // Decodes the string table used by this class.
  static
  {
    String[] decoded = new String[9];
    String[] target = decoded;
    int index = 0;
    String str = "";
    int state = -1;
    // Nine slots are filled in order, one per outer pass: the default state fills slot 0, states 0
    // to 6 fill slots 1 to 7, and state 7 fills slot 8, assigns STRINGS and exits.
    outer:
    while (true) {
      int currentState = state;
      char[] chars = str.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      int done = length == 1 ? 0 : 1;
      while (true) {
        if (done == 0) {
          int at = pos;
          while (true) {
            char c = chars[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 27; break;
            case 1:
              key = 58; break;
            case 2:
              key = 97; break;
            case 3:
              key = 44; break;
            default:
              key = 117;
            }
            // Each char is XORed with one of five keys, chosen by its position modulo 5.
            chars[at] = (char) (c ^ key);
            pos++;
            if (end != 0) {
              break;
            }
            at = end;
          }
          done = 1;
          continue;
        }
        if (end <= pos) {
          String value = new String(chars).intern();
          switch (currentState)
          {
          case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            str = "";
            state = 1;
            continue outer;
          case 1:
            target[index] = value;
            target = decoded;
            index = 3;
            str = "";
            state = 2;
            continue outer;
          case 2:
            target[index] = value;
            target = decoded;
            index = 4;
            str = "";
            state = 3;
            continue outer;
          case 3:
            target[index] = value;
            target = decoded;
            index = 5;
            str = "";
            state = 4;
            continue outer;
          case 4:
            target[index] = value;
            target = decoded;
            index = 6;
            str = "";
            state = 5;
            continue outer;
          case 5:
            target[index] = value;
            target = decoded;
            index = 7;
            str = "";
            state = 6;
            continue outer;
          case 6:
            target[index] = value;
            target = decoded;
            index = 8;
            str = "";
            state = 7;
            continue outer;
          case 7:
            target[index] = value;
            STRINGS = decoded;
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            str = "";
            state = 0;
            continue outer;
          }
        }
        done = 0;
      }
    }
  }
}
