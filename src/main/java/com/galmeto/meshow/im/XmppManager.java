/*
 * Process-wide entry point of the IM layer, created once by init and then reached through
 * getInstance, which throws until init has run. The constructor registers the custom IQ and
 * extension parsers that the group features rely on and sets a 10-second reply timeout. Login and
 * logout tasks go through one background task queue, and loginState tracks the connection. logout
 * removes every listener, leaves groups, disconnects and clears the per-user chat store. The
 * connection, managers and group counters are package-visible fields so other classes in this
 * package can set them.
 */
package com.galmeto.meshow.im;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.contact.store.ChatDatabaseHelper;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.group.packet.GroupJoinQueryIQ;
import com.galmeto.meshow.muc.provider.GroupJoinResponseProvider;
import com.galmeto.meshow.muc.provider.GroupJoinResultProvider;
import com.galmeto.meshow.muc.provider.GroupListProvider;
import com.galmeto.meshow.muc.provider.MemberListProvider;
import com.galmeto.meshow.muc.provider.MessageHistoryProvider;
import com.galmeto.meshow.muc.provider.PlaceholderIQProvider;
import com.galmeto.meshow.muc.provider.RecommendGroupsProvider;
import com.galmeto.meshow.muc.provider.RoomInfoProvider;
import com.galmeto.meshow.muc.provider.RoomSectionProvider;
import com.galmeto.meshow.muc.provider.StampedIntProvider;
import com.galmeto.meshow.util.BackgroundTaskThread;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.provider.ProviderManager;

public class XmppManager
{

	final static String TAG = XmppManager.class.getSimpleName();
	private static XmppManager instance = null;
	/**
	 * Smack's Android setup handle, created at most once by init.
	 */
	private static SmackAndroid smackAndroid = null;
	Context context;
	FileLogger logger;
	/**
	 * These three are set outside this class; logout checks each for null, since they may not
	 * exist before a login.
	 */
	MucGroupManager groupManager;
	RosterManager rosterManager;
	PrivateChatManager privateChat;
	private Object lock = new Object();
	XMPPConnection connection;
	/**
	 * Starts CLOSED; disconnect and logoutAsync set it back to CLOSED, and isLogined and
	 * isLogining compare it with LOGINED and LOGINING.
	 */
	ConnectionState loginState = ConnectionState.CLOSED;
	BackgroundTaskThread taskQueue = new BackgroundTaskThread();
	/**
	 * The packet and connection listeners are kept as fields so logout can remove exactly these
	 * instances.
	 */
	PacketListener groupListener = new GroupApplyListener(this);
	PacketListener privateListener = new GroupApplyResultListener(this);
	PacketListener messageListener = new GroupDestroyedListener(this);
	ConnectionListener connectionListener = new ConnectionStateListener(this);
	private long userId;
	/**
	 * Group quotas and counts, set from package code and read through the public getters.
	 */
	int createdGroupCount;
	int joinedGroupCount;
	int canJoinGroupCount;
	/**
	 * Per-user chat database, built lazily by getStore and cleared and dropped by logout.
	 */
	ChatDatabaseHelper store;
	int canCreateGroupCount;
	private long currentChatId;

	private XmppManager(Context context)
	{
		this.context = context;
		ProviderManager providerManager = ProviderManager.getInstance();
		// These registrations go into Smack's global ProviderManager, so they apply to every
		// connection and replace any earlier provider for the same element and namespace,
		// including disco#items replies, which GroupListProvider now parses.
		providerManager.addIQProvider("unique", "http://jabber.org/protocol/muc#unique", new StampedIntProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#groupjoin", new GroupJoinResponseProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", new GroupListProvider());
		providerManager.addExtensionProvider("x", "jabber:x:muc#groupjoin", new GroupJoinResultProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#roominfo", new RoomInfoProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#searchgroup", new RoomSectionProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#roommembers", new MemberListProvider());
		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#refreshmessage",
		new MessageHistoryProvider(context));
		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#receviedmessage",
		new PlaceholderIQProvider());
		providerManager.addIQProvider("query","http://jabber.org/protocol/muc#recommend", new RecommendGroupsProvider());
		// 10000 ms: a request that waits for a reply gives up after 10 seconds.
		SmackConfiguration.setPacketReplyTimeout(10000);
		// Log lines go to a file named muc.log; logout closes this logger.
		logger = new FileLogger(context, "muc.log");
	}

	public static void init(Context context)
	{
		// Smack's Android setup runs only on the first init call.
		if (smackAndroid == null)
		{
			smackAndroid =SmackAndroid.init(context);
		}

		Connection.DEBUG_ENABLED=ChatConfig.DEBUG;
		// Creates the hub here, if it does not exist yet, so its handler binds to the Looper of
		// the thread calling init.
		ImMessageHub.getInstance();
		ContactManager.init(context);
		// Later calls keep the first instance and the context it was built with.
		if (instance == null)
		{
			instance = new XmppManager(context);
		}
		// again on each start: an exit clears the dispatcher, the manager stays
		MessageDispatcher.getInstance().register(new SessionListener(instance));
	}

	// Sends the request and registers a listener for the reply with the same packet id
	static void getUndoGroupJoinRequest(XmppManager manager, long id)
	{
		Logger.verbose(TAG, "getUndoGroupJoinRequest:" + id);
		manager.logger.write("getUndoGroupJoinRequest:" + id);
		GroupJoinQueryIQ request = new GroupJoinQueryIQ(id, manager.connection);
		UndoGroupJoinListener listener = new UndoGroupJoinListener(manager, id);
		PacketIDFilter filter = new PacketIDFilter(request.getPacketID());
		// The listener is added before the request is sent so that a fast reply carrying the same
		// packet id is not missed.
		manager.connection.addPacketListener(listener, filter);
		manager.connection.sendPacket(request);
	}

	public static XmppManager getInstance()
	{
		if (instance == null)
		{
			throw new IllegalStateException("must call init function first");
		}
		return instance;
	}

	public final void logoutAsync()
	{
		// closed at once, so a login retry waiting on the queue's thread is not queued again
		loginState = ConnectionState.CLOSED;
		// The store and contacts are cleared on the queue's thread before the full logout.
		LogoutTask logoutTask = new LogoutTask(this);
		taskQueue.addTask(logoutTask);
	}

	final void setCreatedGroupCount(int level)
	{
		createdGroupCount = level;
	}

	public final void setUserId(long userId)
	{
		this.userId = userId;
	}

	public final void login(String account, String password)
	{
		Logger.verbose(TAG, "login:" + account);
		logger.write("login:" + account);
		// Empty credentials are ignored: nothing is queued and no state changes.
		if ((TextUtils.isEmpty(account)) || (TextUtils.isEmpty(password)))
		{
			return;
		}
		
		// 添加登录请求到队列
		LoginTask loginTask = new LoginTask(this, account, password);
		// If the queue already holds an equal login task, nothing is queued and this call only
		// logs the state and whether the connection is authenticated.
		if (!taskQueue.containsTask(loginTask))
		{
			taskQueue.addTask(loginTask);
			return;
		}
		
		Logger.error(TAG, "login but loginState:" + loginState);
		if (connection != null)
		{
			boolean isAuthenticated = connection.isAuthenticated();
			Logger.verbose(TAG, "isAuthenticated:" + isAuthenticated);
		}else
		{
			Logger.verbose(TAG, "xmppConnection null");
		}
	}

	public final void logout()
	{
		logger.write(">>>logout");
		logger.write(">>>removeListener");
		// Listeners are removed first; disconnect then leaves the groups and closes the
		// connection.
		if (connection != null)
		{
			connection.removeConnectionListener(connectionListener);
			connection.removePacketListener(groupListener);
			connection.removePacketListener(privateListener);
			connection.removePacketListener(messageListener);
		}

		if (privateChat != null)
		{
			privateChat.removeListener();
		}
		
		if (rosterManager != null)
		{
			rosterManager.removeListener();
		}

		if (groupManager != null)
		{
			groupManager.removeListeners();
		}

		disconnect();
		// The store is cleared and dropped so the next getStore builds one for whichever user the
		// session holds then.
		if (store != null)
		{
			store.clearAll();
			store = null;
		}
		logger.close();
	}

	final void setJoinedGroupCount(int count)
	{
		joinedGroupCount = count;
	}

	public final void disconnect()
	{
		Logger.verbose(TAG, ">>>disConnect");
		logger.write(">>>disConnect");
		if (groupManager != null)
		{
			// Groups are left while the connection is still open, before it is closed below.
			groupManager.leaveAllGroups();
		}
		if(connection != null)
		{
			connection.disconnect();
		}
		// Set even when there was no connection, so isLogined is false afterwards.
		loginState = ConnectionState.CLOSED;
	}

	public final long getUserId()
	{
		// Set only through setUserId; getStore reads UserSession's user id instead.
		return userId;
	}

	/**
	 * The group whose chat screen is open, or 0.
	 */
	public final long getCurrentChatId()
	{
		return currentChatId;
	}

	public final void setCurrentChatId(long groupId)
	{
		currentChatId = groupId;
	}

	public final int getCanCreateGroupCount()
	{
		return canCreateGroupCount;
	}

	public final int getCreatedGroupCount()
	{
		return createdGroupCount;
	}

	public final int getCanJoinGroupCount()
	{
		return canJoinGroupCount;
	}

	public final int getJoinedGroupCount()
	{
		return joinedGroupCount;
	}

	public final RosterManager getRosterManager()
	{
		return rosterManager;
	}

	public final MucGroupManager getGroupManager()
	{
		return groupManager;
	}

	public final PrivateChatManager getPrivateChatManager()
	{
		return privateChat;
	}

	public final boolean isLogined()
	{
		return loginState == ConnectionState.LOGINED;
	}

	public final boolean isLogining()
	{
		return loginState == ConnectionState.LOGINING;
	}

	public final Connection getConnection()
	{
		return connection;
	}

	public final ChatDatabaseHelper getStore()
	{
		if (store == null)
		{
			// Built with the user id UserSession holds at the first call, and kept until logout
			// drops it, even if that id changes.
			store = new ChatDatabaseHelper(context, UserSession.getInstance().getUserId());
		}
		return store;
	}
}
