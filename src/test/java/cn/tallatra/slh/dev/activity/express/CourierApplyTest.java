/*
 * Walks a new non-courier account through the courier application. From the courier tab it opens
 * certification and views the agreement once its text loads. It then fills the personal fields and
 * supplies three photos through the camera dialog. It submits twice: first with the emergency
 * phone equal to its own number to see the rejection, then with another number, and expects
 * approval, a return to Tab2Activity, the success view shown and the training button.
 */
package cn.tallatra.slh.dev.activity.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.mine.CertificationActivity;
import cn.tallatra.slh.dev.activity.mine.setting.AgreementActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class CourierApplyTest {

	@Test
	public void applyWithPhotosAndDetailsIsVerifiedAndTrainingOpens() {
		String phone = Courier.account(false);
		AppDriver app = Courier.courierApp(phone);
		assertEquals("申请跑腿员", app.text("title"));
		assertEquals("立即认证", app.text("certification"));
		app.click("certification");
		assertTrue(app.top() instanceof CertificationActivity);
		app.click("agreement");
		assertTrue(app.top() instanceof AgreementActivity);
		assertTrue(app.waitFor(() -> app.text("content").contains("身份证")));
		app.back();

		app.type("realName", "张三").type("IDCard", "11010119900101123X").type("job", "学生").type("jinjName", "李四");
		for (String slot : new String[] {"upBodyCamera", "takeIDCamera", "IDCardCamera"}) {
			app.click(slot);
			// Each photo slot first opens the image dialog, whose camera choice is then answered
			// with a capture result.
			app.click("custom_image_dialog_camera").camera(MediaStore.ACTION_IMAGE_CAPTURE, 91, null);
		}
		// Reusing the account's own phone as the emergency contact must be rejected before any
		// photo or field error.
		app.type("jinjPho", phone).click("submit");
		assertEquals("紧急联系人电话不能与自己相同", app.toast());
		app.type("jinjPho", "13911112222").click("submit");
		assertEquals("认证已通过", app.toast());
		assertTrue(app.top() instanceof Tab2Activity);
		assertEquals(View.VISIBLE, app.view("certificationSuccess").getVisibility());
		assertEquals("开始", app.text("start"));
	}
}
