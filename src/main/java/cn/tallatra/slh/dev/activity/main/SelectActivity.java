/*
 * Shows a list of options that a caller fills through static state and returns the picked one. The
 * caller calls setRequestCode first, then addOption once per row, and then starts this activity.
 * init binds the static list to the adapter. A row tap returns that row's "name" and "value"
 * through finish with the stored request code. The back key and the left nav button both return an
 * empty name and a value of "0" instead.
 */
package cn.tallatra.slh.dev.activity.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.common_select, back = false)
public class SelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Inject(R.id.list)
    private ListView            list;

    private SelectAdapter       adapter;

    /**
     * Shared between the caller and this activity. It stays null until the first addOption after
     * setRequestCode.
     */
    private static List<Map<String, Object>> datas;

    /**
     * Passed to finish on every exit path, both a pick and a cancel.
     */
    private static int          requestCode;

    /**
     * This also clears the options, so it must come before the addOption calls for a new list.
     * Calling it afterwards would discard them.
     */
    public static void setRequestCode(final int requestCode) {
        SelectActivity.datas = null;
        SelectActivity.requestCode = requestCode;
    }

    /**
     * Creates the list lazily. Duplicates are appended as separate rows. Each row is a map under
     * the keys "name" and "value", which onItemClick reads back.
     */
    public static void addOption(final String name, final Object value) {
        if (datas == null) {
            datas = new ArrayList<Map<String, Object>>();
        }
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put("name", name);
        temp.put("value", value);
        datas.add(temp);
    }

    @Override
    protected void init() {
        adapter = new SelectAdapter(this.mContext);
        // The adapter is given a reference to the same static list, not a copy.
        adapter.banks = datas;
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The left nav button goes through end, the same path as the back key.
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                end();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // getAction() < ACTION_UP matches only ACTION_DOWN (0), so end() runs once per back press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < KeyEvent.ACTION_UP) {
            this.end();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Reuses the launching intent as the result, so any extras the caller sent come back along
        // with name and value.
        Intent intent = getIntent();
        // The position indexes datas directly, which relies on the adapter showing the same list
        // in the same order.
        String name = (String) datas.get(position).get("name");
        String value = (String) datas.get(position).get("value");
        intent.putExtra("name", name);
        intent.putExtra("value", value);
        this.finish(requestCode, intent);
    }

    /**
     * Reports a cancel through the same finish call as a pick, with an empty name and a value of
     * "0".
     */
    private void end() {
        Intent intent = getIntent();
        intent.putExtra("name", "");
        intent.putExtra("value", "0");
        this.finish(requestCode, intent);
    }

}
