/*
 * Serializable holder for one calendar cell: the day, month and year numbers, flags for today and
 * for belonging to the shown month, and a weekday label.
 */
package com.elvaro.basketball.widget;

import java.io.Serializable;

/**
 * 日历对应的日历实体
 */
public class DateEntity implements Serializable {

	private static final long serialVersionUID = -6053739977785155088L;// Serial
																	// id
	/** 日历的实际日期 */
	public int day;
	/** 对应日曆的月份 */
	public int month;
	/** 对應日曆的年份 */
	public int year;
	/** 是否是現在日期 */
	public boolean isNowDate;
	/** 是否是自己月份日期 */
	public boolean isSelfMonthDate;
	
	/**
	 * The adapter compares this with entries of CalendarTool.weekDayRow.
	 */
	public String weekDay;
}
