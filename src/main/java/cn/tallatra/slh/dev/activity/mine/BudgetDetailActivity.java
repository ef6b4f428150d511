/*
 * Lists budget entries under three filter tabs (all, income, expense), with two more buttons that
 * open the recharge and withdrawal screens. Each tab switch restyles the buttons, sets type, and
 * builds a fresh SwipeMenuScrollContainer on the shared listView. It also nulls the other two
 * static containers, so at most one is non-null at a time. The container calls back into
 * scrollGetRequestParam for its request parameters, and type carries the chosen filter into them.
 * onResume reloads whichever container is live.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.BudgetDetailAdapter;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_budget_detail, back = true)
public class BudgetDetailActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {

    @Inject(R.id.listView)
    private SwipeMenuListView listView;

    @Inject(R.id.btn_container)
    private LinearLayout ll_btn_container;

    @Inject(click = true, value = R.id.all)
    private Button btn_all;
    @Inject(click = true, value = R.id.income)
    private Button btn_income;
    @Inject(click = true, value = R.id.expend)
    private Button btn_expend;
    @Inject(click = true, value = R.id.recharge)
    private Button btn_recharge;
    @Inject(click = true, value = R.id.withdrawals)
    private Button btn_withdrawals;

    /**
     * Static, with at most one of the three non-null after any tab change. onResume relies on this
     * to find the active tab.
     */
    public static SwipeMenuScrollContainer allScroll;
    public static SwipeMenuScrollContainer incomeScroll;
    public static SwipeMenuScrollContainer expendScroll;
    private int allCurrentPage;
    private int incomeCurrentPage;
    private int expendCurrentPage;
    private int type;

    @Override
    protected void init() {
        ll_btn_container.setVisibility(View.VISIBLE);
        // Opens on the "all" tab: tab 1 gives type 0.
        changeMunePosition(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The else-if chain reloads the single live container, so returning to this screen
        // refreshes the tab that was showing.
        if (allScroll != null) {
            allScroll.reloadDataNoLoading(allCurrentPage);
        } else if (incomeScroll != null) {
            incomeScroll.reloadDataNoLoading(incomeCurrentPage);
        } else if (expendScroll != null) {
            expendScroll.reloadDataNoLoading(expendCurrentPage);
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.all:
            changeMunePosition(1);
            break;
        case R.id.income:
            changeMunePosition(2);
            break;
        case R.id.expend:
            changeMunePosition(3);
            break;
        case R.id.recharge:
            // Opening recharge or withdrawal leaves the current tab and container untouched.
            jump2Activity(PayActivity.class);
            break;
        case R.id.withdrawals:
            jump2Activity(WithdrawApplyActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * Tabs 1, 2 and 3 map to type 0, 1 and 2. For example, the income tab (2) sends type 1. The
     * chosen button gets the checked drawable and orange text, the others grey. Any other tab
     * value changes nothing.
     */
    private void changeMunePosition(final int tab) {
        if (tab == 1) {
            // type is set before the init call, because that call's reloadData asks
            // scrollGetRequestParam for parameters.
            type= 0;
            btn_all.setBackgroundResource(R.drawable.evaluation_btn_checked);
            btn_all.setTextColor(Color.rgb(253, 123, 36));
            btn_income.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_income.setTextColor(Color.rgb(114, 114, 114));
            btn_expend.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_expend.setTextColor(Color.rgb(114, 114, 114));
            initAll();
        } else if (tab == 2) {
            type = 1;
            btn_all.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_all.setTextColor(Color.rgb(114, 114, 114));
            btn_income.setBackgroundResource(R.drawable.evaluation_btn_checked);
            btn_income.setTextColor(Color.rgb(253, 123, 36));
            btn_expend.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_expend.setTextColor(Color.rgb(114, 114, 114));
            initIncome();
        } else if (tab == 3) {
            type = 2;
            btn_all.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_all.setTextColor(Color.rgb(114, 114, 114));
            btn_income.setBackgroundResource(R.drawable.evaluation_btn_three);
            btn_income.setTextColor(Color.rgb(114, 114, 114));
            btn_expend.setBackgroundResource(R.drawable.evaluation_btn_checked);
            btn_expend.setTextColor(Color.rgb(253, 123, 36));
            initExpend();
        }
    }

    /**
     * The new container takes over the same listView, and nulling the other two keeps onResume
     * pointed at it. Registering this activity as the scroll listener is what lets
     * scrollGetRequestParam supply the request parameters.
     */
    private void initAll() {
        allScroll = new SwipeMenuScrollContainer(this, BudgetDetailAdapter.class, listView);
        incomeScroll = null;
        expendScroll = null;
        allScroll.addScrollListener(this);
        allScroll.reloadData();
    }

    /**
     * Same steps as initAll, with the income container kept live.
     */
    private void initIncome() {
        incomeScroll = new SwipeMenuScrollContainer(this, BudgetDetailAdapter.class, listView);
        allScroll = null;
        expendScroll = null;
        incomeScroll.addScrollListener(this);
        incomeScroll.reloadData();
    }

    /**
     * Same steps as initAll, with the expense container kept live.
     */
    private void initExpend() {
        expendScroll = new SwipeMenuScrollContainer(this, BudgetDetailAdapter.class, listView);
        allScroll = null;
        incomeScroll = null;
        expendScroll.addScrollListener(this);
        expendScroll.reloadData();
    }

    @Override
    public Map<String, Object> scrollGetRequestParam(final SwipeMenuListView listView) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("url", "orderDetailsApp/paymentList");
        return param;
    }

}
