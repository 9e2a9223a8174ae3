/*
 * Tests the Plan Check dialog against a local web service started from stubs.dir. A typed number
 * is looked up for its operator and circle, and the Plans button opens a tabbed plan list filled
 * from the service. The default ProxySelector is replaced for each test by one that always
 * connects directly and records any URI requested on the main looper's thread, and the old
 * selector is put back afterwards. Results appear only when the background requests finish, so the
 * helpers pump the looper with AppFlow.waitUntil before reading views.
 */
package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlanServer;

@RunWith(RobolectricTestRunner.class)
public class PlanCheckTest {
	private PlanServer service;
	private HomeScreenActivity home;
	private Dialog planCheck;
	/**
	 * The JVM-wide selector that was in place before the test, restored in stopService so the
	 * replacement does not leak into other tests.
	 */
	private ProxySelector system;
	/** The web requests made on the main thread, where no network work may run. */
	private final List<URI> onMainThread = new CopyOnWriteArrayList<URI>();

	@Before
	public void startService() throws Exception {
		service = PlanServer.start(new File(System.getProperty("stubs.dir")));
		system = ProxySelector.getDefault();
		// each HTTP request asks the proxy selector on the thread that makes it
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only records the URI; the request still goes ahead, and the list is checked at
				// the end of a test.
				if (Looper.getMainLooper().isCurrentThread()) {
					onMainThread.add(uri);
				}
				// No proxy, so every request goes straight to the local service.
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	@After
	public void stopService() {
		ProxySelector.setDefault(system);
		service.stop();
	}

	private void openPlanCheck(String number) {
		// SMS mode is enough here; Plan Check does not depend on the communication mode.
		home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Plan Check");
		planCheck = AppFlow.latestDialog();
		((EditText) planCheck.findViewById(R.id.editText1mobno)).setText(number);
	}

	private String operatorText() throws Exception {
		planCheck.findViewById(R.id.BTN_OK1track).performClick();
		TextView result = (TextView) planCheck.findViewById(R.id.textViewopget);
		// The result view stays empty until the lookup finishes, so the wait ends at the first
		// non-empty text or after 10 s.
		AppFlow.waitUntil(() -> result.getText().length() > 0);
		return result.getText().toString();
	}

	/** Presses Plans and returns the plan list that opens, or null when a toast answers instead. */
	private View plans() throws Exception {
		planCheck.findViewById(R.id.BTN_OK1plans).performClick();
		// Either outcome ends the wait: a toast means no plan list will open.
		AppFlow.waitUntil(() -> ShadowToast.getLatestToast() != null
				|| ShadowDialog.getLatestDialog().findViewById(R.id.ListViewplan) != null);
		// The root view of the circle label reaches the whole plan dialog, so the tabs and list
		// can be found from it.
		return ShadowToast.getLatestToast() != null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.textopcir).getRootView();
	}

	private static int background(View tab) {
		// The cast requires each tab's background to be a plain colour.
		return ((ColorDrawable) tab.getBackground()).getColor();
	}

	@Test
	public void knownNumberShowsItsOperatorAndPlans() throws Exception {
		openPlanCheck("9845012345");
		String operator = operatorText();
		// The result reads number, then operator, then circle, as one text.
		assertTrue(operator, operator.startsWith("Mobile No = 9845012345"));
		assertTrue(operator, operator.contains("Operator = AIRTEL"));
		assertTrue(operator, operator.endsWith("Circle = Karnataka"));

		View list = plans();
		assertEquals("Karnataka", AppFlow.text(list, R.id.textopcir));
		// Four tabs are shown and textmpp is hidden for this operator, with the first tab
		// highlighted as the selected one.
		for (int tab : new int[] { R.id.texttop, R.id.texttopup, R.id.text2g, R.id.text3g }) {
			assertEquals(View.VISIBLE, list.findViewById(tab).getVisibility());
		}
		assertEquals(View.GONE, list.findViewById(R.id.textmpp).getVisibility());
		assertEquals(Color.LTGRAY, background(list.findViewById(R.id.texttop)));
		ListView rows = (ListView) list.findViewById(R.id.ListViewplan);
		assertEquals(2, rows.getAdapter().getCount());
		// Builds the second row straight from the adapter, with no layout pass needed.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("50", AppFlow.text(row, R.id.tvalue));
		assertEquals("Talktime of Rs 42", AppFlow.text(row, R.id.tdiscription));

		// Another tab moves the highlight to itself and reloads the list with that tab's single
		// plan.
		list.findViewById(R.id.texttopup).performClick();
		assertEquals(Color.LTGRAY, background(list.findViewById(R.id.texttopup)));
		assertEquals(Color.WHITE, background(list.findViewById(R.id.texttop)));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("100", AppFlow.text(rows.getAdapter().getView(0, null, rows), R.id.tvalue));
		// Checked last, so it covers the operator lookup and both plan loads.
		assertEquals(Collections.emptyList(), onMainThread);
	}

	@Test
	public void aNumberOfOtherThanTenDigitsIsRefused() throws Exception {
		// Nine digits: both buttons answer with a toast, the result stays empty and the dialog
		// stays open.
		openPlanCheck("984501234");
		planCheck.findViewById(R.id.BTN_OK1track).performClick();
		assertEquals("Please enter 10 digit Mobile No.", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppFlow.text(planCheck, R.id.textViewopget));
		ShadowToast.reset();
		planCheck.findViewById(R.id.BTN_OK1plans).performClick();
		assertEquals("Please enter 10 digit Mobile No.", ShadowToast.getTextOfLatestToast());
		assertTrue(planCheck.isShowing());
	}

	@Test
	public void unknownPrefixHasNoOperator() throws Exception {
		// For a prefix the service does not know, the result shows N/A and a toast explains it.
		openPlanCheck("7000012345");
		String operator = operatorText();
		assertTrue(operator, operator.contains("Operator = N/A"));
		assertEquals("Sorry!!!\nOperator not available for this Mobile No.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void operatorWithoutPlansSaysSo() throws Exception {
		openPlanCheck("9434012345");
		assertEquals(null, plans());
		assertEquals("Sorry!!!\nTariff Plans not available for this Operator.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkShowsTheAlert() {
		home = AppFlow.startHome(false);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Plan Check shows an alert instead of its dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppFlow.clickHome(home, "Plan Check");
		assertEquals("Intenet connection is not available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
