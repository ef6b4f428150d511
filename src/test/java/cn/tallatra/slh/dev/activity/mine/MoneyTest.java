/*
 * Tests the balance screens of a user funded through Steps.user(amount, false): the ledger with
 * its all, income and expense filters, recharge answers from each payment channel, and the checks
 * on a withdrawal form. Movements are created with server calls as the user and then read through
 * the app. The server balance is checked at the end to show which flows change it.
 */
package cn.tallatra.slh.dev.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.tallatra.slh.AppDriver;
import cn.tallatra.slh.AppRunner;
import cn.tallatra.slh.dev.activity.index.Steps;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MoneyTest {

	/**
	 * Text of a view in one row of the "listView" list.
	 */
	private static String cell(AppDriver app, int row, String id) {
		return ((TextView) app.inRow("listView", row, id)).getText().toString();
	}

	@Test
	public void ledgerListsTheRealMovementsAllIncomeAndExpense() throws Exception {
		// The user starts with 100. The order costs 8 paid from the balance (payType 1) and is
		// refunded on cancel, and 20 is withdrawn: 100 - 8 + 8 - 20 = 80.
		String phone = Steps.user(100, false);
		BackendServer b = BackendServer.current;
		String order = b.call(phone, "orderDetailsApp/createHelp", "note", "买早餐", "pickupPoint", "116.3975:39.9087", "pickupAddress", "天安门广场",
				"baseCost", "8", "payType", "1", "password", Steps.PW);
		// The order id is the first "id" number in the creation response.
		b.call(phone, "orderDetailsApp/cancelOrder", "id", order.replaceAll(".*?\"id\":(\\d+).*", "$1"), "reason", "不需要了");
		b.call(phone, "orderDetailsApp/withdraw", "type", "1", "aliPay", "a@b.cn", "money", "20", "password", Steps.PW);
		AppDriver app = new AppDriver();
		Steps.login(app, phone);
		app.tab(2).click("balance_container");
		// Four rows, newest first: the pending withdrawal leads with balance 80. Income and
		// expense each hold two of the rows, and the -8 order payment comes after the withdrawal
		// in expense.
		assertEquals(4, app.rows("listView"));
		assertEquals("提现", cell(app, 0, "budget_type"));
		assertEquals("-20.00", cell(app, 0, "change"));
		assertEquals("待审核", cell(app, 0, "state_type"));
		assertEquals("80.00", cell(app, 0, "balance"));
		app.click("income");
		assertEquals(2, app.rows("listView"));
		assertEquals("+8.00", cell(app, 0, "change"));
		app.click("expend");
		assertEquals(2, app.rows("listView"));
		assertEquals("-8.00", cell(app, 1, "change"));
	}

	@Test
	public void rechargeAnswersUnpaidAndLeavesTheBalance() {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(10, false));
		app.tab(2).click("balance_container");
		app.click("recharge");
		assertTrue(app.top() instanceof PayActivity);
		// An empty amount and "0" are refused alike. The default channel then fails, yinlian
		// reports a cancel, and weixin reaches PaySuccessActivity.
		app.click("confirm");
		assertEquals("请输入充值金额", app.toast());
		app.type("money", "0").click("confirm");
		assertEquals("请输入充值金额", app.toast());
		app.type("money", "50").click("confirm");
		assertEquals("支付失败", app.toast());
		assertTrue(app.top() instanceof BudgetDetailActivity);
		app.click("recharge");
		app.click("yinlian");
		app.type("money", "50").click("confirm");
		assertEquals("用户取消了支付", app.toast());
		app.click("weixin");
		app.click("confirm");
		assertTrue(app.top() instanceof PaySuccessActivity);
		assertEquals("￥50.00", app.text("money"));
		app.click("confirm");
		assertTrue(app.top() instanceof BudgetDetailActivity);
		// The server balance is still the starting 10 after the success screen.
		assertEquals(10, BackendServer.current.balance(phone), 0.001);
	}

	@Test
	public void withdrawChecksTheFormPasswordAndBalance() {
		AppDriver app = new AppDriver();
		String phone = Steps.login(app, Steps.user(100, false));
		app.tab(2).click("balance_container");
		app.click("withdrawals");
		assertTrue(app.top() instanceof WithdrawApplyActivity);
		assertTrue(app.text("note").startsWith("提现申请提交后"));
		app.click("submit");
		// Alipay is the default method, so its account is required first; switching to the bank
		// method requires the bank account instead.
		assertEquals("请输入支付宝账号", app.toast());
		app.click("yinhang");
		app.click("submit");
		assertEquals("请输入银行账号", app.toast());
		app.type("bankzhangh", "6222000011112222").type("zhanghname", "张三").type("kaihubank", "工商银行").type("kaihuplc", "北京");
		// 500 exceeds the balance of 100 and is refused. A wrong pay password is refused next, and
		// 30 then succeeds, leaving 70.
		app.type("money", "500").type("payPwd", Steps.PW).click("submit");
		assertEquals("提现金额不能大于余额", app.toast());
		app.type("money", "30").type("payPwd", "wrong1").click("submit");
		assertEquals("支付密码错误", app.toast());
		app.type("payPwd", Steps.PW).click("submit");
		assertEquals("提现申请已提交，请等待审核", app.toast());
		assertTrue(app.top() instanceof BudgetDetailActivity);
		assertEquals(70, BackendServer.current.balance(phone), 0.001);
	}
}
