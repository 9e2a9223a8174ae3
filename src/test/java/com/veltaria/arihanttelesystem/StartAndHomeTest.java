package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

	@Test
	public void smsModeOpensHomeInSmsMode() {
		AppFlow.startHome(false);
		assertEquals(1, AppUtils.COMM_MODE);
	}

	@Test
	public void onlineModeOpensHomeInOnlineMode() {
		AppFlow.startHome(true);
		assertEquals(3, AppUtils.COMM_MODE);
	}

	@Test
	public void nextWithNothingCheckedStartsNothing() {
		MobileRechargeActivity start = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
		start.findViewById(R.id.btn_next).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsTheAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MobileRechargeActivity.class).setup();
		assertEquals("Intenet connection is not available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backResetsTheModeToSms() {
		AppUtils.COMM_MODE = 3;
		MobileRechargeActivity start = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
		start.onBackPressed();
		assertEquals(1, AppUtils.COMM_MODE);
	}

	@Test
	public void homeGridListsTheSmsItemsWithIcons() {
		GridView grid = (GridView) AppFlow.startHome(false).findViewById(R.id.gridView1);
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("Mobile Recharge", grid.getAdapter().getItem(0));
		assertEquals("ServerNo Settings", grid.getAdapter().getItem(18));
		View row = grid.getAdapter().getView(14, null, grid);
		assertEquals("Plan Check", ((TextView) row.findViewById(R.id.textViewgrid)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.imageViewrecharge);
		assertEquals(R.drawable.plan, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void homeGridListsTheOnlineItems() {
		GridView grid = (GridView) AppFlow.startHome(true).findViewById(R.id.gridView1);
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("Last Transaction", grid.getAdapter().getItem(8));
		assertEquals("Online Setting", grid.getAdapter().getItem(18));
		View row = grid.getAdapter().getView(18, null, grid);
		ImageView icon = (ImageView) row.findViewById(R.id.imageViewrecharge);
		assertEquals(R.drawable.webstng, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
