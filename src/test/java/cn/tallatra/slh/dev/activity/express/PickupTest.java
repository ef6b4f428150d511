/*
 * Walks a courier through picking up three taken orders of kinds 1, 2 and 3 with the sender's
 * pickup code. The kind-1 order adds a photo. The kind-2 order needs a waybill number and a
 * company chosen from a keyword search. The kind-3 help order finishes at once. Pickup codes come
 * from the sender's view of each order, read through `Courier.senderView` before the courier app
 * starts. After each pickup the order's state is checked on the server.
 */
package cn.tallatra.slh.dev.activity.express;

import android.provider.MediaStore;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import backend.BackendServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PickupTest {

	/**
	 * This assumes the app sits on the courier tab. It switches to the taken-order list and opens
	 * the order's row.
	 */
	private static void openToPickUp(AppDriver app, long id) {
		app.click("waitOrder");
		app.tapRow("listView", Courier.row(app, id));
	}

	/**
	 * `String.valueOf` lets codes read from the sender's map be passed whatever their stored type.
	 */
	private static void enterCode(AppDriver app, Object code) {
		app.type("code", String.valueOf(code)).click("confirm");
	}

	@Test
	public void courierPicksUpWithPhotosWaybillAndTheSendersCode() {
		String courier = Courier.account(true), sender = Courier.account(false);
		long[] ids = Courier.taken(courier, sender, 1, 2, 3);
		Map<String, Object> city = Courier.senderView(sender, ids[0]), country = Courier.senderView(sender, ids[1]);
		AppDriver app = Courier.courierApp(courier);

		openToPickUp(app, ids[0]);
		assertTrue(app.top() instanceof WaitOrderReceivingDetailActivity);
		app.click("articleTypePic1");
		// The camera dialog's capture is answered with a picture for the first article slot.
		app.click("custom_image_dialog_camera").camera(MediaStore.ACTION_IMAGE_CAPTURE, 91, null);
		app.click("getSeeMap").back(); // the screen resumes: the picture taken stays
		app.click("alreadyGet");
		enterCode(app, "000000");
		// A wrong code raises the error toast and leaves the order untouched, so `alreadyGet` must
		// be tapped again.
		assertEquals("取件码错误", app.toast());
		app.click("alreadyGet");
		enterCode(app, city.get("pickupCode"));
		assertTrue(app.top() instanceof WaitSendDetailActivity);
		assertEquals(4, BackendServer.current.orderStat(ids[0]));
		// The photo was uploaded and stored on the order as `pickupPic1`.
		assertNotNull(Courier.senderView(sender, ids[0]).get("pickupPic1"));
		app.back();

		openToPickUp(app, ids[1]);
		app.click("alreadyGet");
		// The checks run in order: waybill number first, then company.
		assertEquals("请输入快递编号", app.toast());
		app.type("num", "SF1234567890").click("alreadyGet");
		assertEquals("请选择快递公司", app.toast());
		app.click("ll_expressCompany");
		assertTrue(app.top() instanceof ExpressCodeActivity);
		app.type("keyWord", "京东").settle();
		ListView companies = (ListView) app.view("listView");
		// A list whose count equals only its header and footer views shows no company matches the
		// keyword.
		assertEquals(companies.getHeaderViewsCount() + companies.getFooterViewsCount(), companies.getCount()); // no company shows
		app.type("keyWord", "顺丰").settle();
		app.tapRow("listView", 0);
		assertEquals("顺丰速运", app.text("expressCompany"));
		app.click("alreadyGet");
		enterCode(app, country.get("pickupCode"));
		// For the kind-2 order the code leads straight to the bill. The sender's view then shows
		// stat 4.0 (a double, as the map holds it) and the entered waybill number.
		assertTrue(app.top() instanceof TotalMoneyActivity);
		Map<String, Object> sent = Courier.senderView(sender, ids[1]);
		assertEquals(4.0, sent.get("stat"));
		assertEquals("SF1234567890", sent.get("expressCode"));
		app.back();

		assertTrue(app.top() instanceof Tab2Activity);
		openToPickUp(app, ids[2]);
		assertTrue(app.top() instanceof WaitOrderHelpDetailActivity);
		// The help order's pickup ends at status 5 in one step, with no separate delivery.
		app.click("orderReceiving");
		enterCode(app, Courier.senderView(sender, ids[2]).get("pickupCode"));
		assertTrue(app.top() instanceof TotalMoneyActivity);
		assertEquals(5, BackendServer.current.orderStat(ids[2]));
	}
}
