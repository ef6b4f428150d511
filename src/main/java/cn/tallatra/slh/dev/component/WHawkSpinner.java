/*
 * A TextView that acts as a drop-down: a click builds a ListView over datas and shows it in a
 * PopupWindow below the view, and a second click closes it. Rows are maps with a name and a value,
 * supplied by an init method or addOption before the first click. Picking a row stores its value,
 * sets the text unless type is pop, closes the popup and reports the choice to the listener. Popup
 * height is estimated from the row count and capped at a third of screenHeight.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.util.NumberUtil;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WHawkSpinner extends TextView implements View.OnClickListener {

	private ListView lv;
	private List<Map<String, Object>> datas;
	/**
	 * The pop type gets a different popup background and 30 more pixels of height, and its text is
	 * not changed on selection.
	 */
	public WHawkSpinnerType type;
	
	public int maxSize = 100; // 选中项文字最多容纳的长度，超过此长度就截取前3个字符并以“..”结束
	
	public int TEXT_SIZE = 14;
	
	private PopupWindow pop;
	
	private boolean enable = true;
	
	private boolean scrollBar = false;
	
	/**
	 * Before any init sets it, the cap is 200, so the popup is at most 66 pixels tall after
	 * integer division.
	 */
	private int screenHeight = 200; // 用此控制最大高度
	
	/**
	 * Holds the value entry of the last chosen row, or the index or int given to init or setValue.
	 */
	private int value = 0;

	private OnSpinnerItemClickListener mListener = null;
	
	private Context mContext;

	public int id;

    private String errorInfo;

	public enum WHawkSpinnerType {
		normal,pop
	}
	
	public interface OnSpinnerItemClickListener {
		/**
		 * onSpinnerItemClick
		 *
		 * @param spinner spinner
		 * @param position position
		 * @param value value
		 * @param result result
         * @param id spinner id
         */
		void onSpinnerClickListener(WHawkSpinner spinner , int position, int value, String result , int id);
	}

    public WHawkSpinner(Context context) {
		super(context);
		mContext = context;
		setOnClickListener(this);
		id = this.getId();
	}

	@SuppressWarnings("ResourceType")
	public WHawkSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOnClickListener(this);
        // The errorInfo attribute is the message toasted when there is no data; it falls back
        // to a default prompt.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.whawkpoplist);
        errorInfo =  mTypedArray.getString(R.styleable.whawkpoplist_errorInfo);
        mTypedArray.recycle();
        if (errorInfo == null || "".equals(errorInfo))
            errorInfo = "请先选择上级元素";
        id = this.getId();
	}
	public void setValue(String value , int id) {
		// The int is what getValue returns; the string only sets the text.
		this.value = id;
		setText(value);
	}
	@Override
	public void onClick(View v) {
		if (enable) {
			// Returns 0 when there is no data, after toasting errorInfo, and in that case no popup
			// is opened or closed.
			int needHeight = initListView();
			if (needHeight != 0) {
				if (pop != null) {
					pop.dismiss();
					pop = null;
				} else {
					pop = new PopupWindow(mContext);
					pop.setWidth(getWidth());
					if (type == WHawkSpinnerType.pop) {
						pop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_back_2));
					} else {
						pop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.listview_background));
					}
					pop.setHeight(needHeight);
					pop.setContentView(lv);
					pop.setOutsideTouchable(true);
					// The popup matches the spinner's width and sits just below it, raised by one
					// pixel.
					pop.showAsDropDown(this, 0, -1);
				}
			}
		}
	}
	private int initListView() {
		int dataHeight = 0;
		if(datas!=null && datas.size()!=0){
			lv = new ListView(mContext);
			lv.setVerticalScrollBarEnabled(scrollBar);
			lv.setDivider(getResources().getDrawable(R.drawable.gray_line));
			lv.setAdapter(new ListAdapter());
			// 按条目数估算列表高度，最多为屏幕高度的三分之一
			int dataSize = datas.size();
			// Each row counts 36dp plus the text size in sp, minus one pixel; if those come to 72
			// and 28 pixels, 5 rows need 495, and with a screenHeight of 1280 the cap of 426
			// applies.
			dataHeight = NumberUtil.dip2px(mContext, 36)*dataSize + NumberUtil.sp2px(mContext, TEXT_SIZE)*dataSize - dataSize;
			if (type == WHawkSpinnerType.pop) {
				dataHeight = dataHeight+30;
			}
			if(dataHeight>screenHeight/3){
				dataHeight = screenHeight/3;
			}
		}else{
			Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
		}
		return dataHeight;
	}

	public int getValue() {
		return value;
	}

	public Map<String, Object> getValueObject(int position) {
		return datas.get(position);
	}

	public void disable() {
		setText("不需要选择");
		enable = false;
	}

	public void enable() {
		setText("");
		enable = true;
	}

	@Deprecated
	public void init(int height, List<Map<String, Object>> datas , boolean scrollBar) {
		enable();
		this.scrollBar = scrollBar;
		if(type != WHawkSpinnerType.pop){
			setHint("请选择");
		}
		screenHeight = height;
		// The list is kept by reference, so addOption and any later changes by the caller alter
		// the same rows.
		this.datas = datas;
	}
	
	public void init(List<Map<String, Object>> datas , boolean scrollBar) {
		enable();
		this.scrollBar = scrollBar;
		if(type != WHawkSpinnerType.pop){
			setHint("请选择");
		}
		WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		screenHeight = display.getHeight();
		this.datas = datas;
	}
	
	public void addOption(String name,Object value){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("value", value);
		// datas must already be set by an init call, and the value must be an Integer because
		// selecting the row casts it.
		datas.add(map);
	}

	public void init(int height, List<Map<String, Object>> datas, int index,
                     String id, boolean scrollBar) {
		enable();
		this.scrollBar = scrollBar;
		// index becomes the value and the id string becomes the text; no hint is set.
		value = index;
		screenHeight = height;
		this.datas = datas;
		setText(id);
	}
	
	public void init(int height,int[] list, int index,String id, boolean scrollBar) {
		enable();
		this.scrollBar = scrollBar;
		value = index;
		screenHeight = height;
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		// Example: {3, 5} gives rows named "3" and "5" with the values 3 and 5.
		for(int i : list){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", String.valueOf(i));
			map.put("value", i);
			datas.add(map);
		}
		this.datas = datas;
		setText(id);
	}
	
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			View item;
			if (convertView == null) {
				item = View.inflate(mContext, R.layout.ad_select_nomargin, null);
			} else {
				item = convertView;
			}
			TextView tv = (TextView) item.findViewById(R.id.select_name);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE);
			tv.setText(String.valueOf(datas.get(position).get("name")));
			// A new listener is bound on every getView call, so recycled rows act on their current
			// position.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map<String, Object> currentMap = datas.get(position);
					String currText = String.valueOf(currentMap.get("name"));
					// With the default maxSize of 100, a name of 101 characters becomes its first
					// three characters plus two dots, and the text drops to 12sp.
					if (currText.length() > maxSize) {
						currText = StringUtil.append(currText.substring(0, 3), "..");
						setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					}else{
						setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE);
					}
					if(type != WHawkSpinnerType.pop){
						setText(currText);
					}
					value = (Integer) currentMap.get("value");  
					// pop is cleared so that the next click creates a fresh popup rather than
					// dismissing one.
					pop.dismiss();
					pop = null;
					if (mListener != null)
						mListener.onSpinnerClickListener(WHawkSpinner.this,position,value,currText , id);
				}
			});
			return item;
		}
	}

	public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
		mListener = listener;
	}
}
