/*
 * Grid adapter that turns a list of DateEntity objects into calendar day cells. Each getView call
 * inflates a new item_calendar cell, writes the day number, and greys the text of days outside the
 * shown month. It gives a grey background to the day matching the date string held by
 * MyApplication, and a red background with black text to today's date when it falls in the shown
 * month.
 */
package com.elvaro.basketball.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.basketball.application.MyApplication;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Utils;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
 
	private List<DateEntity> mDataList;
	private Context mContext;
	private int temp;
	/** 日历的资源文件 */
	private Resources mRes;
	private MyApplication mapplication;
	/**
	 * -1 means no item is chosen; setSelection stores the position here.
	 */
	private int clickTemp=-1;  //标记选择的Item
	
	public CalendarGridViewAdapter(Activity context, Resources res) {
		mContext = context;
		this.mRes = res;
		mapplication=((MyApplication)context.getApplication());
	}

	public void setDateList(List<DateEntity> dataList) {
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// Until setDateList is called with a list, the grid shows no cells.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get the entity from the cell's tag, set in getView, rather than from getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds a new cell.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.item_calendar, null);
		TextView tv = (TextView) ll.findViewById(R.id.tv_calendar_day);
		mapplication.getDate();
		if (mDataList != null) {
			DateEntity entity = mDataList.get(position);
			tv.setText(entity.day + "");

			if (!TextUtils.equals(CalendarTool.weekDayRow[6], entity.weekDay)) {

			}
			if (!TextUtils.equals(CalendarTool.weekDayRow[6],
					mDataList.get(position).weekDay)) {

			}
			if (!entity.isSelfMonthDate) {
				tv.setTextColor(mRes.getColor(R.color.calendar_gray));
			}

			// The parts are joined with '-', and month and day go through Utils.getFormat, so a
			// match requires mapplication.getDate() to use the same form.
			String nowmonth = entity.year + "-"
					+ Utils.getFormat(entity.month) + "-"
					+ Utils.getFormat(entity.day);
			if (mapplication.getDate().equals(nowmonth)) {
				tv.setBackgroundColor(mRes.getColor(R.color.calendar_gray));

			}
			// Runs after the grey background, so for today in its own month the red background and
			// black text take precedence.
			if (entity.isNowDate && entity.isSelfMonthDate) {
				tv.setBackgroundColor(mRes.getColor(R.color.theme_red));
				tv.setTextColor(mRes.getColor(R.color.black));

			}

			
			
			// The entity is attached to the cell so click handlers can read the date.
			ll.setTag(mDataList.get(position));
		}
		return ll;
	}
	 public   void setSelection(int position) {
	        clickTemp=position;
	    }
}
