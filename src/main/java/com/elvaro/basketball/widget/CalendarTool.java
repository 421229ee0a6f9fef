/*
 * Builds month grids for a calendar that starts its weeks on Sunday. getDateEntityList walks a
 * Calendar one day at a time from the Sunday on or before the 1st and emits one DateEntity per
 * cell in rows of seven. It also records the requested year and month, which getNowCalendar then
 * returns; before any call, that value is the current month, 1-based.
 */
package com.elvaro.basketball.widget;

import android.content.Context;
import android.graphics.Point;

import com.cyrano.server.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历工具类：按周（周日开头）生成一个月的日期格子
 */
public class CalendarTool {
	/** 星期行，周日开头 */
	public static String[] weekDayRow = { "日", "一", "二", "三", "四", "五", "六" };
	/** 最近生成的年月（x 年，y 月） */
	private Point mNowCalendarPoint;

	public CalendarTool(Context context) {
		Calendar c = Calendar.getInstance();
		mNowCalendarPoint = new Point(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	/** 今天 yyyy-MM-dd */
	public String getNowDate() {
		return Utils.getDataToString(System.currentTimeMillis());
	}

	public Point getNowCalendar() {
		return mNowCalendarPoint;
	}

	/** 某年某月（1..12）的日期格子，首尾周用上下月的日期补齐 */
	public List<DateEntity> getDateEntityList(int year, int month) {
		mNowCalendarPoint = new Point(year, month);
		List<DateEntity> list = new ArrayList<DateEntity>();
		Calendar today = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// 退到该周的周日
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		do {
			for (int i = 0; i < 7; i++) {
				DateEntity entity = new DateEntity();
				entity.year = c.get(Calendar.YEAR);
				entity.month = c.get(Calendar.MONTH) + 1;
				entity.day = c.get(Calendar.DAY_OF_MONTH);
				entity.weekDay = weekDayRow[i];
				// Padding days from the months on either side get false here.
				entity.isSelfMonthDate = entity.month == month;
				// Comparing year and day-of-year flags only the real today, even when it falls on
				// a padding day.
				entity.isNowDate = entity.year == today.get(Calendar.YEAR)
						&& c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
				list.add(entity);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (c.get(Calendar.MONTH) == month - 1);
		return list;
	}
}
