/*
 * Lists planes in a swipe-menu list and opens a detail screen for the tapped row. init registers
 * this screen in the shared ApplyActivityContainer.planeAct list, builds a
 * SwipeMenuScrollContainer over listView with PlaneAdapter and loads the data, and the container
 * asks scrollGetRequestParam for the request URL. A tap stores the row's id in the static
 * PlaneDetailActivity.id before jumping, so the detail screen finds its id already set.
 */
package cn.tallatra.slh.dev.activity.index.plane;

import android.view.View;
import android.widget.AdapterView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.PlaneAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@Inject(value = R.layout.a_plane, back = true)
public class PlaneActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
    @Inject(R.id.list_view)
    public static SwipeMenuListView listView;
    /**
     * Static and replaced on every init; the item click listener reads its datas to find the
     * tapped row.
     */
    public static SwipeMenuScrollContainer scroll;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {
        if (ApplyActivityContainer.planeAct == null) {
            ApplyActivityContainer.planeAct = new LinkedList<>();
        }
        ApplyActivityContainer.planeAct.add(this);

        scroll = new SwipeMenuScrollContainer(this, PlaneAdapter.class,listView);
        scroll.addScrollListener(this);
        scroll.reloadData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                double id = StringUtil.toDouble(scroll.datas.get(position - 1).get("id"));
                PlaneDetailActivity.id = (long) id;
                jump2Activity(PlaneDetailActivity.class);
            }
        });
    }

    @Override
    public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
        Map<String,Object> param = new HashMap<>();
        // Only the url key is set; the container uses this map each time it loads the list.
        param.put("url","planeApp/planeList");
        return param;
    }
}
