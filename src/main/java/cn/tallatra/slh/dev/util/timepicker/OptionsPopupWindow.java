/*
 * Shows three NumberPicker columns in a bottom popup, where each column's choices depend on the
 * columns before it: items2 is indexed by the first position, and items3 by the first two.
 * setPicker must run before show, because every fill reads these lists. Changing column one resets
 * columns two and three to their first entry, and changing column two resets column three. Both
 * buttons dismiss the popup, but only submit reports the three positions.
 */
package cn.tallatra.slh.dev.util.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import cn.tallatra.slh.R;

import java.util.List;

/**
 * 底部弹出的三级联动选项选择器，确定时把三列的选中位置回调给监听
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
	private NumberPicker wv1, wv2, wv3;
	private List<String> items1;
	private List<List<String>> items2;
	private List<List<List<String>>> items3;
	private String label1 = "", label2 = "", label3 = "";
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.timepicker_pw_options, null);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wv1 = (NumberPicker) rootView.findViewById(R.id.options1);
		wv2 = (NumberPicker) rootView.findViewById(R.id.options2);
		wv3 = (NumberPicker) rootView.findViewById(R.id.options3);
		wv1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Refills both lower columns. The third uses group 0 under the new first choice
				// because the second column has just been reset to 0.
				fill(wv2, items2.get(newVal), label2, 0);
				fill(wv3, items3.get(newVal).get(0), label3, 0);
			}
		});
		wv2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// wv1.getValue() gives the current first column, so the third column shows
				// items3[first][newVal].
				fill(wv3, items3.get(wv1.getValue()).get(newVal), label3, 0);
			}
		});
	}

	/**
	 * 三级联动：第二列随第一列变化，第三列随前两列变化（linkage 调用方总为 true）
	 */
	public void setPicker(List<String> options1Items, List<List<String>> options2Items,
			List<List<List<String>>> options3Items, boolean linkage) {
		items1 = options1Items;
		items2 = options2Items;
		items3 = options3Items;
		setSelectOptions(0, 0, 0);
	}

	/** 每列选项后显示的单位 */
	public void setLabels(String label1, String label2, String label3) {
		this.label1 = label1;
		this.label2 = label2;
		this.label3 = label3;
		// Rebuilds every column with the new labels while keeping the current positions.
		setSelectOptions(wv1.getValue(), wv2.getValue(), wv3.getValue());
	}

	/** 三列的初始选中位置 */
	public void setSelectOptions(int option1, int option2, int option3) {
		// setValue does not fire the change listeners, so all three columns are filled here rather
		// than cascading.
		fill(wv1, items1, label1, option1);
		fill(wv2, items2.get(option1), label2, option2);
		fill(wv3, items3.get(option1).get(option2), label3, option3);
	}

	private static void fill(NumberPicker picker, List<String> items, String label, int value) {
		String[] values = new String[items.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = items.get(i) + label;
		}
		// Clearing the old labels first lets the range change length without the previous array
		// having to cover it. Each list needs at least one item, because an empty one gives a
		// maximum of -1, which NumberPicker rejects.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(value);
		picker.setWrapSelectorWheel(false);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
			optionsSelectListener.onOptionsSelect(wv1.getValue(), wv2.getValue(), wv3.getValue());
		}
		dismiss();
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
