/*
 * Keeps the device's saved sign-ins as a list of JSON objects, mirrored to one JSON array string
 * in private SharedPreferences. The list is read when the singleton is built and written back
 * after each change. Every public change goes through apply, whose op number picks what happens.
 * The list order is the order getAccountNames reports, and ops 1, 2 and 4 move the affected
 * account to index 0. Reads and writes run under the instance lock, so the in-memory list and the
 * stored copy change together.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Accounts that signed in on this device, newest first: the name typed at login, the saved login
 * secret (the encoded credentials that buildDefaultRoomRequest sends) and the account type (-2
 * account, -3 user id, -4 phone). One operation stands under several names; op 1 puts a name first
 * (its secret kept), op 2 saves name and secret, op 3 replaces the secret of the current (first)
 * account, op 4 makes the account holding that secret the current one, op 5 reloads the store.
 */
public final class AccountManager {

    private static final String TAG = "AccountManager";
    private static final String PREFS = "kk_accounts";
    private static final String KEY = "accounts";

    /**
     * Shared instance, rebuilt whenever a caller's application context is a different object from
     * the one it holds.
     */
    private static AccountManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final ArrayList<JSONObject> accounts = new ArrayList<JSONObject>();

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    public static synchronized AccountManager getInstance(Context context) {
        // Identity comparison: a different application context builds a new manager, which reloads
        // the list from preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Names come back in stored order, newest first. An entry without a name adds the empty string
     * that optString returns.
     */
    public final synchronized ArrayList getAccountNames() {
        ArrayList names = new ArrayList();
        for (JSONObject account : accounts) {
            names.add(account.optString("name"));
        }
        return names;
    }

    public final synchronized String getToken(String name) {
        JSONObject account = find(name);
        // optString with a null fallback gives null when the entry has no secret, for example a
        // new name that was only ever passed through op 1.
        return account == null ? null : account.optString("secret", null);
    }

    /**
     * The user id that was signed in when the account was saved, 0 when unknown.
     */
    public final synchronized long getUserId(String name) {
        JSONObject account = find(name);
        // optLong gives 0 when the key is missing, which happens when no session user id was above
        // 0 at save time.
        return account == null ? 0 : account.optLong("userId");
    }

    public final void saveAccount(String name, String secret, int type, int op) {
        apply(name, secret, type, op);
    }

    public final void updateAccount(String name, String secret, int type, int op) {
        apply(name, secret, type, op);
    }

    public final void login(String name, String secret, int type, int op) {
        apply(name, secret, type, op);
    }

    public final void sync(String name, String secret, int type, int op) {
        apply(name, secret, type, op);
    }

    public final void updatePassword(String secret) {
        // Op 3 ignores name and type and writes to whatever account sits at index 0.
        apply(null, secret, 0, 3);
    }

    public final void addAccount(String name, String secret, int type) {
        apply(name, secret, type, 2);
    }

    /**
     * A null or unknown name leaves both the list and preferences untouched; only a hit is written
     * back.
     */
    public final synchronized void removeAccount(String name) {
        JSONObject account = find(name);
        if (account != null) {
            accounts.remove(account);
            store();
        }
    }

    private synchronized void apply(String name, String secret, int type, int op) {
        Logger.info(TAG, "op " + op + " on " + name);
        JSONObject account;
        switch (op) {
            case 1:
            case 2:
                // A null or empty name is dropped before any lookup, so ops 1 and 2 never add a
                // nameless entry.
                if (name == null || name.length() == 0) {
                    return;
                }
                // An existing entry is taken out and reused, so a name never appears twice and its
                // secret, type and userId carry over unless overwritten below.
                account = find(name);
                if (account == null) {
                    account = new JSONObject();
                } else {
                    accounts.remove(account);
                }
                try {
                    account.put("name", name);
                    // For a new name, op 1 leaves the entry without any secret.
                    if (op == 2) {
                        account.put("secret", secret);
                    }
                    // Type 0 means no type was given, so an earlier stored type stays.
                    if (type != 0) {
                        account.put("type", type);
                    }
                    // The userId recorded is whoever is signed in at the moment of the call. With
                    // no session (id 0 or below), an older userId is kept.
                    if (UserSession.getInstance().getUserId() > 0) {
                        account.put("userId", UserSession.getInstance().getUserId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index 0 is the newest, so saving B into [A, B, C] gives [B, A, C].
                accounts.add(0, account);
                break;
            case 3:
                // With no saved account, op 3 returns before store(), so nothing is written.
                if (accounts.isEmpty()) {
                    return;
                }
                try {
                    accounts.get(0).put("secret", secret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // The removal inside the for-each is followed at once by break, so the iterator
                // never advances after the change. A null secret or no match leaves the order as
                // it was, but the list is still stored.
                for (JSONObject saved : accounts) {
                    if (secret != null && secret.equals(saved.optString("secret", null))) {
                        accounts.remove(saved);
                        accounts.add(0, saved);
                        break;
                    }
                }
                break;
            case 5:
                // Returns before store(), since the list has just been read from preferences.
                load();
                return;
            default:
                return;
        }
        store();
    }

    private JSONObject find(String name) {
        if (name == null) {
            return null;
        }
        for (JSONObject account : accounts) {
            if (name.equals(account.optString("name"))) {
                return account;
            }
        }
        return null;
    }

    private void load() {
        accounts.clear();
        try {
            // A missing key parses as an empty array. If the string itself is malformed the list
            // stays empty. If a later element is not an object, the entries read before it are
            // kept.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void store() {
        JSONArray array = new JSONArray();
        for (JSONObject account : accounts) {
            array.put(account);
        }
        // commit writes synchronously while the caller holds the instance lock.
        prefs.edit().putString(KEY, array.toString()).commit();
    }
}
