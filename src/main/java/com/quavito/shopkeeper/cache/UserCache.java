/*
 * Keeps the signed-in user's state in two stores. UserMain, UserEntity and AccountEntity objects
 * go into AppContext's ACache under fixed keys, and the login flag goes into AppPreferences. login
 * sets the flag and stores the user entity, and logout clears the flag, the three objects, the
 * avatar entry and the cookie. Free-form string properties live in a separate "userbase"
 * preferences file.
 */
package com.quavito.shopkeeper.cache;

import com.quavito.library.cache.AppPreferences;
import com.quavito.library.utils.SharedPreferenceUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.entity.AccountEntity;
import com.quavito.shopkeeper.entity.UserEntity;
import com.quavito.shopkeeper.entity.UserMain;

public class UserCache {
    public static void saveUserMain(UserMain userMain) {
        AppContext.getACache().put("key_user_main_info", userMain);
    }

    public static UserMain getUserMain() {
        // The cached object is cast back to UserMain, so another type stored under this key throws
        // ClassCastException.
        return (UserMain) AppContext.getACache().getAsObject("key_user_main_info");
    }

    public static void saveUserEntity(UserEntity userEntity) {
        AppContext.getACache().put("key_user_entity", userEntity);
    }

    public static UserEntity getUserEntity() {
        return (UserEntity) AppContext.getACache().getAsObject("key_user_entity");
    }

    public static void saveAccountEntity(AccountEntity accountEntity) {
        AppContext.getACache().put("key_account_entity", accountEntity);
    }

    public static AccountEntity getAccountEntity() {
        return (AccountEntity) AppContext.getACache().getAsObject("key_account_entity");
    }



    /**
     * Only the user entity is stored here; callers save the account and UserMain data separately.
     */
    public static void login(UserEntity userEntity) {
        setUserLoginFlag(true);
        saveUserEntity(userEntity);
    }

    public static void logout() {
        setUserLoginFlag(false);

        removeUserEntity();
        removeAccountEntity();
        removeUserMain();
        // No method in this class writes this key, but it is still cleared on logout.
        AppContext.getACache().remove("key_avatar");

        //clean cookie
        CookieManager.clean();
    }

    /**
     * Reports false if the flag was never written.
     */
    public static boolean isUserLogin() {
        return AppPreferences.getBoolean("key_user_login_flag", false);
    }


    public static void saveProperty(String key, String value) {
        SharedPreferenceUtils.getPreferences("userbase")
                .edit()
                .putString(key, value)
                .apply();
    }

    public static String getProperty(String key) {
        // A missing key returns an empty string, not null.
        return SharedPreferenceUtils.getPreferences("userbase").getString(key, "");
    }

    private static void setUserLoginFlag(boolean isLogin) {
        AppPreferences.putBoolean("key_user_login_flag", isLogin);
    }

    private static void removeUserEntity() {
        AppContext.getACache().remove("key_user_entity");
    }

    private static void removeAccountEntity() {
        AppContext.getACache().remove("key_account_entity");
    }

    private static void removeUserMain() {
        AppContext.getACache().remove("key_user_main_info");
    }

}
