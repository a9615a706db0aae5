package com.galmeto.meshow.http.account;

import com.galmeto.meshow.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Keeps the token of each account that signed in on this device in a file under the app's
 * storage folder.
 */
public final class AccountStore {

	private static AccountStore instance = null;

	private final File file = new File(AppPaths.rootDir, "accounts.properties");

	private AccountStore() {
	}

	public static synchronized AccountStore getInstance() {
		if (instance == null) {
			instance = new AccountStore();
		}
		return instance;
	}

	/**
	 * Stores the token under the user id; an empty id or token is not stored.
	 */
	public final synchronized void saveAccount(String userId, String token) {
		if (userId == null || userId.length() == 0 || token == null || token.length() == 0) {
			return;
		}
		Properties accounts = load();
		accounts.setProperty(userId, token);
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			accounts.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Properties load() {
		Properties accounts = new Properties();
		if (file.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				accounts.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return accounts;
	}
}
