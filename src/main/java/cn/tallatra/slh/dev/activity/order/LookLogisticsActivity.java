/*
 * Lists logistics records for the values the opener puts in the static fields id,
 * expressCompanyCode, expressCode and isSearch. The adapter and its backing list are built only on
 * the first init. Each init call binds the adapter again and asks LogisticsListRequest for fresh
 * records, which replace the shown rows.
 */
package cn.tallatra.slh.dev.activity.order;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.LookLogisticsAdapter;
import cn.tallatra.slh.dev.bean.LookLogisticsBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.request.LogisticsListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_look_logistics, back = true)
public class LookLogisticsActivity extends BaseActivity {
    private LookLogisticsAdapter adapter;
    private List<Map<String, Object>> datas;
    @Inject(R.id.list_view)
    public static SwipeMenuListView listView;
    public static long id;// 订单ID
    public static String expressCompanyCode;// 快递公司code
    public static String expressCode;// 物流编号
    public static boolean isSearch;
    /**
     * Guards the one-time adapter setup so a repeated init reuses the same adapter and list.
     */
    private boolean isFirst;

    @Override
    protected void init() {
        if (!isFirst) {
            adapter = new LookLogisticsAdapter();
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            adapter.setCtx(this);
            adapter.setApp(WhawkApplication.application);
            datas = new ArrayList<Map<String, Object>>();
            // The adapter shares this list object, so the clear and addAll in the callback change
            // what the adapter shows.
            adapter.datas = datas;
            isFirst = true;
        }
        initData();
    }

    private void initData() {
        listView.setAdapter(adapter);
        LogisticsListRequest lr = new LogisticsListRequest(mContext, new BaseRequest.CallBack<LookLogisticsBean>() {
            @Override
            public void onCallBack(LookLogisticsBean obj) {
                // The list is cleared before the result is checked, and the adapter is told either way,
                // so an empty result shows no rows left from before.
                adapter.datas.clear();
                if (obj.getResult().size() > 0) {
                    adapter.datas.addAll(obj.getResult());
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Order screens pass an order id; ExpressSearchActivity passes id 0 with isSearch true and
        // its company code and number.
        lr.getfindExpressList(id, expressCompanyCode, expressCode, isSearch);
    }
}
