package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.tallatra.slh.R;
import cn.tallatra.slh.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，选中的时间以 yyyy-MM-dd HH:mm 写入文本框
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * @param initDateTime 初始时间（yyyy-MM-dd HH:mm），为空时取文本框中的时间或当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		View view = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		final Calendar calendar = Calendar.getInstance();
		String init = StringUtil.isNotEmpty(initDateTime) ? initDateTime : inputDate.getText().toString();
		try {
			calendar.setTime(sdf.parse(init));
		} catch (ParseException e) {
			// 无初始时间：当前时间
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute());
						inputDate.setText(sdf.format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
