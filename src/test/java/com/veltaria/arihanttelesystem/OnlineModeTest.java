/*
 * Drives Online mode end to end against a local chat server started from the stubs.dir directory.
 * A second Smack connection, logged in as the agent account, plays the recharge side: every chat
 * message the app sends lands in a queue, and the agent can send replies back. Tests save the
 * retailer account through the Online Setting dialog, then check toasts, stored preferences, sent
 * message bodies and the dialog that shows a reply. A connection-creation listener records any
 * chat connection opened on the main looper's thread, so tests can assert that the app's network
 * work runs elsewhere.
 */
package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineModeTest {
	/**
	 * The server accepts these ids with the passwords used below, and it refuses the retailer id
	 * with "wrong".
	 */
	private static final String RETAILER = "retailer@gmail.com";
	private static final String AGENT = "rechargeagent@gmail.com";

	private ChatServer server;
	/** The recharge server's side: a chat client logged in as the recipient's account. */
	private XMPPConnection agent;
	/**
	 * Filled by the packet listener on Smack's own thread, so a blocking queue lets a test wait
	 * for a message with a timeout.
	 */
	private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
	/** The app's chat connections that were opened on the main thread, where no network work may run. */
	private final List<Connection> connectedOnMainThread = new CopyOnWriteArrayList<Connection>();
	/**
	 * Registered only after the agent has connected, so it sees just the connections that the app
	 * opens later.
	 */
	private final ConnectionCreationListener mainThreadWatch = c -> {
		if (Looper.getMainLooper().isCurrentThread()) {
			connectedOnMainThread.add(c);
		}
	};

	@Before
	public void start() throws Exception {
		// The server has to be running before the agent connects in the next lines.
		server = ChatServer.start(new File(System.getProperty("stubs.dir")));
		agent = new XMPPConnection(new ConnectionConfiguration("talk.google.com", 5222, "gmail.com"));
		agent.connect();
		agent.login(AGENT, "agent123");
		// Only chat-type messages are queued, and the cast holds because the filter passes only
		// Message packets.
		agent.addPacketListener(packet -> received.add((Message) packet), new MessageTypeFilter(Message.Type.chat));
		Connection.addConnectionCreationListener(mainThreadWatch);
	}

	@After
	public void stop() throws Exception {
		// The listener is removed first so it stays out of later tests, then the agent disconnects
		// before the server stops under it.
		Connection.removeConnectionCreationListener(mainThreadWatch);
		agent.disconnect();
		server.stop();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Online Setting: types the account, keeps the recipient radio and presses Save. */
	private static void saveAccount(HomeScreenActivity home, String user, String password) throws InterruptedException {
		AppFlow.clickHome(home, "Online Setting");
		Dialog account = AppFlow.latestDialog();
		((EditText) account.findViewById(R.id.gtalkuserid)).setText(user);
		((EditText) account.findViewById(R.id.gtalkpassword)).setText(password);
		// Without this reset, a toast left from an earlier log-in would end the wait below at
		// once.
		ShadowToast.reset();
		account.findViewById(R.id.btngtalksave).performClick();
		// The log-in runs off the main thread and posts its result toast back, so the looper is
		// pumped until a toast appears, for 10 s at most.
		AppFlow.waitUntil(() -> ShadowToast.getLatestToast() != null);
	}

	private static HomeScreenActivity loggedInHome() throws Exception {
		HomeScreenActivity home = AppFlow.startHome(true);
		// Lets the log-in check started by onResume finish before the saved account starts a new
		// one.
		AppFlow.settleOnlineLogin();
		saveAccount(home, RETAILER, "retail123");
		return home;
	}

	private String nextBody() throws InterruptedException {
		// poll gives null after 10 seconds with nothing received, and the assertion turns that
		// into a failure.
		Message message = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing reached the recipient", message);
		return message.getBody();
	}

	@Test
	public void savedAccountIsStoredAndLoggedIn() throws Exception {
		loggedInHome();
		// The toast shows the full address, with the "/Smack" resource after the id.
		assertEquals("Logged in as " + RETAILER + "/Smack", ShadowToast.getTextOfLatestToast());
		assertEquals(RETAILER, prefs().getString(AppUtils.GTALK_USERID_PREFERENCE, null));
		assertEquals("retail123", prefs().getString(AppUtils.GTALK_PASSWORD_PREFERENCE, null));
		assertEquals(AGENT, prefs().getString(AppUtils.GTALK_RECIPIENT_PREFERENCE, null));
		assertTrue(connectedOnMainThread.isEmpty());
	}

	@Test
	public void unreachableServerFailsTheLogInOnSaveAndOnReturn() throws Exception {
		// With the server down, the log-in fails when the account is saved and again when a new
		// home screen's onResume logs in with the stored id.
		server.stop();
		HomeScreenActivity home = AppFlow.startHome(true);
		AppFlow.settleOnlineLogin();
		saveAccount(home, RETAILER, "retail123");
		assertEquals("Failed to log in as " + RETAILER, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		AppFlow.startHome(true);
		AppFlow.settleOnlineLogin();
		assertEquals("Failed to log in as " + RETAILER, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndInvalidIdAreRefused() throws Exception {
		HomeScreenActivity home = AppFlow.startHome(true);
		AppFlow.settleOnlineLogin();
		saveAccount(home, RETAILER, "wrong");
		assertEquals("Failed to log in as " + RETAILER, ShadowToast.getTextOfLatestToast());

		// Clearing the preferences first means the null check below shows the refused id was never
		// written.
		prefs().edit().clear().commit();
		saveAccount(home, "retailer@example.com", "retail123");
		assertEquals("Please enter valid UserId.", ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString(AppUtils.GTALK_USERID_PREFERENCE, null));
	}

	@Test
	public void requestGoesAsChatAndTheReplyIsShownAndSaved() throws Exception {
		HomeScreenActivity home = loggedInHome();
		AppFlow.clickHome(home, "Balance Check");
		// BTN_OK1 sends "BAL", and the agent sees it coming from the retailer's full address.
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		Message request = received.poll(10, TimeUnit.SECONDS);
		assertEquals("BAL", request.getBody());
		assertEquals(RETAILER + "/Smack", request.getFrom());

		// Replying to the sender's full address sends the message back to the app's session.
		Message reply = new Message(request.getFrom(), Message.Type.chat);
		reply.setBody("Balance Rs 1500");
		agent.sendPacket(reply);
		// The reply dialog is recognised by its title view id, which the request dialogs do not
		// have.
		AppFlow.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewtitle1g) != null);
		Dialog shown = AppFlow.latestDialog();
		assertEquals(AGENT, AppFlow.text(shown, R.id.textViewtitle1g));
		assertEquals("Balance Rs 1500", AppFlow.text(shown, R.id.textViewmsg1g));
		((CheckBox) shown.findViewById(R.id.checkBox1g)).setChecked(true);
		AppFlow.click(shown, R.id.BTN_OK1g);
		ShadowContentResolver.InsertStatement saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/inbox", saved.getUri().toString());
		assertEquals(AGENT, saved.getContentValues().getAsString("address"));
		assertEquals("Balance Rs 1500", saved.getContentValues().getAsString("body"));
	}

	@Test
	public void returningHomeLogsInAgainAndSendsLastTransactionAndDownlineBalance() throws Exception {
		HomeScreenActivity first = loggedInHome();
		AppFlow.clickHome(first, "Balance Check Code");
		checkcodeActivity codes = AppFlow.openNext(first, checkcodeActivity.class);
		// Going back from the codes screen starts a new HomeScreenActivity, whose onResume must
		// log in again, off the main thread.
		codes.onBackPressed();
		ShadowToast.reset();
		HomeScreenActivity home = AppFlow.openNext(codes, HomeScreenActivity.class);
		AppFlow.settleOnlineLogin();
		assertEquals("Logged in as " + RETAILER + "/Smack", ShadowToast.getTextOfLatestToast());
		assertTrue(connectedOnMainThread.isEmpty());

		AppFlow.clickHome(home, "Last Transaction");
		// BTN_OK in the request dialog opens the confirmation, and its BTN_OK1 sends the command.
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK);
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		// The command carries today's date in ddMMyy form, two digits each for day, month and
		// year.
		assertEquals("LAST." + new SimpleDateFormat("ddMMyy").format(new Date()), nextBody());

		AppFlow.clickHome(home, "Only For Distributor");
		AppFlow.clickItem((GridView) AppFlow.latestDialog().findViewById(R.id.gridView1submenu), "Downline Balance");
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals("DL", nextBody());
	}

	@Test
	public void resumingAgainKeepsOneSessionSoAReplyShowsOnce() throws Exception {
		HomeScreenActivity home = loggedInHome();
		// Pausing and resuming the same activity repeats the log-in; the session must not gain a
		// second listener, or the one reply below would open two dialogs.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		AppFlow.settleOnlineLogin();
		Message reply = new Message(RETAILER, Message.Type.chat);
		reply.setBody("Balance Rs 1500");
		agent.sendPacket(reply);
		AppFlow.waitUntil(() -> replyDialogs() > 0);
		// Gives any second copy of the reply time to arrive before the count is taken.
		Thread.sleep(500);
		AppFlow.idle();
		assertEquals(1, replyDialogs());
	}

	/**
	 * Counts the reply dialogs that are still showing.
	 */
	private static long replyDialogs() {
		return ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.isShowing() && d.findViewById(R.id.textViewtitle1g) != null).count();
	}

	@Test
	public void requestWithoutLogInFails() throws Exception {
		// With no account saved, the request fails with a toast, and nothing reaches the agent
		// within 500 ms.
		HomeScreenActivity home = AppFlow.startHome(true);
		AppFlow.settleOnlineLogin();
		AppFlow.clickHome(home, "Balance Check");
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals("Error in sending request.", ShadowToast.getTextOfLatestToast());
		assertNull(received.poll(500, TimeUnit.MILLISECONDS));
	}
}
