/*
 * Keeps the signed-in account and a few login settings in one private SharedPreferences file,
 * opened when this object is first used. Each property reads its key on every get and falls back
 * to a default when the key is unset. Writes go through apply, which updates the in-memory value
 * at once and saves to disk in the background. checkIsLogin decides login state from the stored
 * name and token, and removeAllLoginInfo clears the account keys.
 */
package tw.com.fenretor.utils

import android.content.Context
import tw.com.fenretor.FenreTorApp

object PrefUtils {


    /**
     * accountLoginType stores these numbers. Changing a number makes previously saved login types
     * read back as a different type.
     */
    enum class LoginType(val value: Int) {
        TYPE_ACCOUNT(0),    // 一般帳號登入
        TYPE_FACEBOOK(1),   // facebook登入
        TYPE_APPLE(2),      // apple 登入
        TYPE_GOOGLE(3)      // google登入
    }

    /**
     * Serves both as the preferences file name and as the prefix of most keys below.
     */
    private const val SETTING_KEY = "FenreTorSettings"
    private const val SETTING_IGNORE_LOGIN = "$SETTING_KEY.SETTING_IGNORE_LOGIN"
    /**
     * These four keys use their own prefix. Renaming any key string leaves values saved under the
     * old key unread.
     */
    private const val SETTING_SAVED_ACCOUNT_NAME = "airqi2.accountsetting.ACCOUNT_NAME"
    private const val SETTING_SAVED_ACCOUNT_PASSWORD = "airqi2.accountsetting.ACCOUNT_PASSWORD"
    private const val SETTING_SAVED_ACCOUNT_NICK_NAME = "airqi2.accountsetting.ACCOUNT_NICK_NAME"
    private const val SETTING_SAVED_ACCOUNT_PHONE = "airqi2.accountsetting.ACCOUNT_PHONE"
    private const val SETTING_SAVED_ACCOUNT_TOKEN = "$SETTING_KEY.SETTING_SAVED_TOKEN"
    private const val SETTING_SAVED_ACCOUNT_LOGIN_TYPE = "$SETTING_KEY.SETTING_LOGIN_TYPE"
    private const val SETTING_SAVED_ACCOUNT_EXPIRE_TIME = "$SETTING_KEY.SETTING_EXPIRE_TIME"
    private const val SETTING_SAVED_DEVICE_TOKEN = "$SETTING_KEY.SETTING_DEVICE_TOKEN"

    private val share = FenreTorApp.applicationContext().getSharedPreferences(SETTING_KEY, Context.MODE_PRIVATE)



    var ignoreLogin: Boolean
        get() = share.getBoolean(SETTING_IGNORE_LOGIN, false)
        set(valueOfIgnoreLogin) = share.edit().putBoolean(SETTING_IGNORE_LOGIN, valueOfIgnoreLogin).apply()

    var thirdPartyToken: Boolean
        get() = share.getBoolean(SETTING_IGNORE_LOGIN, false)
        set(valueOfIgnoreLogin) = share.edit().putBoolean(SETTING_IGNORE_LOGIN, valueOfIgnoreLogin).apply()

    /**
     * getString is declared nullable, so the elvis keeps this property non-null. An unset key
     * yields the empty string.
     */
    var accountName: String
        get() = share.getString(SETTING_SAVED_ACCOUNT_NAME, "") ?: ""
        set(valueOfAccountName) = share.edit().putString(SETTING_SAVED_ACCOUNT_NAME, valueOfAccountName).apply()

    var accountPassword: String
        get() = share.getString(SETTING_SAVED_ACCOUNT_PASSWORD, "") ?: ""
        set(valueOfAccountPassword) = share.edit().putString(SETTING_SAVED_ACCOUNT_PASSWORD, valueOfAccountPassword).apply()

    var accountNickName: String
        get() = share.getString(SETTING_SAVED_ACCOUNT_NICK_NAME, "") ?: ""
        set(valueOfAccountNickName) = share.edit().putString(SETTING_SAVED_ACCOUNT_NICK_NAME, valueOfAccountNickName).apply()

    var accountPhone: String
        get() = share.getString(SETTING_SAVED_ACCOUNT_PHONE, "") ?: ""
        set(valueOfAccountPhone) = share.edit().putString(SETTING_SAVED_ACCOUNT_PHONE, valueOfAccountPhone).apply()

    var accountToken: String
        get() = share.getString(SETTING_SAVED_ACCOUNT_TOKEN, "") ?: ""
        set(valueOfAccountToken) = share.edit().putString(SETTING_SAVED_ACCOUNT_TOKEN, valueOfAccountToken).apply()

    /**
     * -1 means no login type has been stored, and it matches none of the LoginType values 0 to 3.
     */
    var accountLoginType: Int
        get() = share.getInt(SETTING_SAVED_ACCOUNT_LOGIN_TYPE, -1)
        set(valueOfLoginType) = share.edit().putInt(SETTING_SAVED_ACCOUNT_LOGIN_TYPE, valueOfLoginType).apply()

    var accountExpireTime: Long
        get() = share.getLong(SETTING_SAVED_ACCOUNT_EXPIRE_TIME, -1)
        set(valueOfExpireTime) = share.edit().putLong(SETTING_SAVED_ACCOUNT_EXPIRE_TIME, valueOfExpireTime).apply()

    var deviceToken: String
        get() = share.getString(SETTING_SAVED_DEVICE_TOKEN, "") ?: ""
        set(valueOfDeviceToken) = share.edit().putString(SETTING_SAVED_DEVICE_TOKEN, valueOfDeviceToken).apply()

    /**
     * Each key is removed in its own edit and apply. ignoreLogin and deviceToken are left
     * untouched.
     */
    fun removeAllLoginInfo() {
        share.edit().remove(SETTING_SAVED_ACCOUNT_NAME).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_PASSWORD).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_NICK_NAME).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_PHONE).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_TOKEN).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_LOGIN_TYPE).apply()
        share.edit().remove(SETTING_SAVED_ACCOUNT_EXPIRE_TIME).apply()
    }

    /**
     * Only name and token are checked. The expiry time is not compared with the current time here.
     */
    fun checkIsLogin(): Boolean {
        return (accountName.isNotEmpty() && accountToken.isNotEmpty())
    }
}
