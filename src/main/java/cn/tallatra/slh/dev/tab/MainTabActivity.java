/*
 * Hosts the app's three bottom tabs inside a TabActivity, each backed by its own Activity intent.
 * onCreate registers the activity with the application, inflates one indicator view per tab, and
 * hands the TabHost and this instance to other screens through their static fields. changeTab
 * repaints every indicator, highlighting the current tab's icon and label. The unread-message
 * badge on the third tab is refreshed on tab change and on resume. Static isPushOrder is read and
 * cleared on pause, and a second back press within two seconds exits the app.
 */
package cn.tallatra.slh.dev.tab;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.RequestCode;
import cn.tallatra.slh.dev.activity.index.MsgDetailActivity;
import cn.tallatra.slh.dev.activity.index.paotui.PaoTuiActivity;
import cn.tallatra.slh.dev.util.MapUtil;
import cn.tallatra.slh.dev.util.OrderPopWindowUtil;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class MainTabActivity extends TabActivity {
    // Read and reset to 0 in onPause: 2 shows the order popup, 1 shows the dialog that leads to
    // tab 1, and any other value shows nothing.
    public static int isPushOrder;
    // Tab tag selected on creation; it is parsed by StringUtil.toInt for setCurrentTab and also
    // passed to changeTab.
    public static String tabId;
    public Context mContext = null;
    public TabHost mTabHost = null;
    private TextView tv_tab_num;
    private LayoutInflater mInflater = null;
    private TabWidget mTabWidget = null;
    private View[] mTabView = null;
    // Each row is {tag, label, normal icon id, selected icon id, content Intent}; changeTab reads
    // indexes 2 and 3 to pick the icon.
    private Object[][] mTabSpecs = null;
    // Time in ms of the last counted back press; starting at 0 makes the first press always show
    // the toast.
    private long exitTime = 0;
    // Tab opened after a successful LOGIN result. It is parsed with Integer.parseInt, so it must
    // hold a digit string.
    private String willGoTabId = "0";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // getAction() < ACTION_UP matches ACTION_DOWN only, so the key-up of a press is not counted
        // again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < KeyEvent.ACTION_UP) {
            // Example: presses at t=10000 and t=11500 differ by 1500, not over 2000, so the second
            // one exits. A press at 13000 after one at 10000 only shows the toast again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                WhawkApplication.application.exit();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets mInflater, which the tab loop in initView needs, before the layout is built.
        initVar(this);
        WhawkApplication.application.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        startCreate();
    }

    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    private void initVar() {
    }

    private void initVar(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void initView() {
        // The null check makes the tabs get built only once per instance.
        if (mTabHost == null) {
            mTabHost = getTabHost();
            mTabWidget = mTabHost.getTabWidget();
            mTabSpecs = new Object[][]{
                    {"0", "首页", R.drawable.tab_home, R.drawable.tab_home_click, new Intent(this, Tab1Activity.class)},
                    {"1", "", R.drawable.tab_order, R.drawable.tab_order_click, new Intent(this, Tab2Activity.class)},
                    {"2", "我", R.drawable.tab_mine, R.drawable.tab_mine_click, new Intent(this, Tab3Activity.class)},
            };
            mTabView = new View[mTabSpecs.length];
            for (int i = 0, c = mTabSpecs.length; i < c; i++) {
                Object[] obj = mTabSpecs[i];
                String tabname = obj[0].toString();
                // Each tab gets its own inflated ad_tab view, kept in mTabView so changeTab can
                // restyle it by index.
                mTabView[i] = mInflater.inflate(R.layout.ad_tab, null);

                ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
                // The icon id is stored boxed in the Object array, so it is turned back into an
                // int through its string form.
                img.setImageResource(CommonUtil.objectToInteger(obj[2].toString()));

                TextView text = (TextView) mTabView[i].findViewById(R.id.tab_label);
                text.setText(StringUtil.toString(obj[1]));

                mTabHost.addTab(mTabHost.newTabSpec(tabname)
                        .setIndicator(mTabView[i])
                        .setContent((Intent) obj[4]));
                // Set inside the loop, so each pass replaces the previous listener; TabHost keeps
                // only the last one, and all of them are identical.
                mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        changeTab(tabId);
                        // tv_tab_num stays null until the end of initView, so the check skips the
                        // badge before then.
                        if (tv_tab_num != null) {
                            if (WhawkApplication.userInfo.unReadMsgCount > 0) {
                                tv_tab_num.setVisibility(View.VISIBLE);
                                tv_tab_num.setText(StringUtil.toString(WhawkApplication.userInfo.unReadMsgCount));
                            } else {
                                tv_tab_num.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            // setCurrentTab fires the listener only when the index changes. The explicit changeTab
            // call styles the indicators even when tabId selects the tab already shown.
            mTabHost.setCurrentTab(StringUtil.toInt(tabId));
            changeTab(MainTabActivity.tabId);
            // These static references let the other screens switch tabs in this host. They point
            // at this instance until reassigned.
            PaoTuiActivity.mTabHost = mTabHost;
            PaoTuiActivity.mainTab = this;
            Tab3Activity.mTabHost = mTabHost;
            Tab3Activity.mainTab = this;
            MsgDetailActivity.mTabHost = mTabHost;
            MsgDetailActivity.mainTab = this;
            Tab2Activity.mTabWidget = mTabWidget;

            // Only the third tab's indicator carries the unread badge.
            tv_tab_num = (TextView) mTabView[2].findViewById(R.id.tab_num);
        }
    }

    // cur is only used as the window title; the highlighted tab comes from getCurrentTab, so this
    // must run after setCurrentTab. Both states use the same background, and only the label color
    // and icon differ.
    public void changeTab(String cur) {
        this.setTitle(cur);
        for (int i = 0, c = mTabWidget.getChildCount(); i < c; i++) {
            TextView text = (TextView) mTabView[i].findViewById(R.id.tab_label);
            ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
            View bg = mTabView[i].findViewById(R.id.tab_bg);
            if (mTabHost.getCurrentTab() == i) {
                bg.setBackgroundColor(Color.parseColor("#3f3f3f"));
                text.setTextColor(Color.parseColor("#fd7b24"));
                img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][3].toString()));
            } else {
                bg.setBackgroundColor(Color.parseColor("#3f3f3f"));
                text.setTextColor(Color.parseColor("#999999"));
                img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][2].toString()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 定位
        MapUtil.getNowLatLng(mContext);
        // Repeats the listener's badge logic, so the count in WhawkApplication.userInfo is shown
        // on every resume, not only on a tab change.
        if (tv_tab_num != null) {
            if (WhawkApplication.userInfo.unReadMsgCount > 0) {
                tv_tab_num.setVisibility(View.VISIBLE);
                tv_tab_num.setText(StringUtil.toString(WhawkApplication.userInfo.unReadMsgCount));
            } else {
                tv_tab_num.setVisibility(View.GONE);
            }
        }
    }

    private void loadData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPushOrder is cleared after the check, so each flag value leads to at most one popup or
        // dialog.
        if (isPushOrder == 2) {
            OrderPopWindowUtil.getInstance().showOrderPopWindow(this);
        } else if (isPushOrder == 1) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("温馨提示").setContentText("需要成为跑腿员才能接单，是否继续")
                    .setCancelText("取消").setConfirmText("继续").showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Confirming sets Tab2Activity.tabType to 1 before switching to tab
                            // index 1, whose label in mTabSpecs is empty.
                            sDialog.dismiss();
                            Tab2Activity.tabType = 1;
                            mTabHost.setCurrentTab(1);
                            changeTab("1");
                        }
                    }).show();
        }
        isPushOrder = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only LOGIN results are handled here; other codes go straight to super. A login result
        // without a true login_success extra, including null data, returns to tab 0.
        switch (requestCode) {
            case RequestCode.LOGIN: {
                if (data != null && data.getBooleanExtra("login_success", false)) {
                    mTabHost.setCurrentTab(Integer.parseInt(willGoTabId));
                    changeTab(willGoTabId);
                } else {
                    mTabHost.setCurrentTab(0);
                    changeTab("0");
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
