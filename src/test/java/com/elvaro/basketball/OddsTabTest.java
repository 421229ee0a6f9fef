/*
 * Covers Home's third tab: a league list that opens OodsMatchActivity, and that screen's calendar
 * popup, which picks the day whose matches are listed. calendar taps the action bar button and
 * returns the popup content. pick scans the month grid's cells by their DateEntity tag and pages
 * forward a month when the day is absent. teams reduces each row to its date or its two team
 * names, so the assertions ignore times and scores. CalendarTool is also tested on its own for
 * month padding and the today flag.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvaro.basketball.application.MyApplication;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.OodsMatchActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.widget.CalendarTool;
import com.elvaro.basketball.widget.DateEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class OddsTabTest extends AppTestBase {

	private static ListView matches(OodsMatchActivity a) {
		ListView list = (ListView) a.findViewById(R.id.pinnedListView);
		// Returns null until the list both exists and has an adapter, so it can serve directly as
		// a waitFor condition.
		return list != null && list.getAdapter() != null ? list : null;
	}

	/** Each row as its date, or "home-away" for a match. */
	private static String teams(ListView list) {
		List<String> teams = new ArrayList<String>();
		for (String row : rows(list)) {
			// Rows split on " | "; a one-field row is a date header and is kept whole, otherwise
			// the first and last fields are the teams, e.g. "勇士 | 08:00 | 56 - 50 | 直播中 | 湖人"
			// becomes "勇士-湖人".
			String[] t = row.split(" \\| ");
			teams.add(t.length == 1 ? row : t[0] + "-" + t[t.length - 1]);
		}
		return teams.toString();
	}

	/** Taps the calendar button in the action bar and returns the month view it shows. */
	private static View calendar(OodsMatchActivity a) {
		a.getActionBar().getCustomView().findViewById(R.id.ib_right).performClick();
		// The popup is read back from the application shadow, which keeps the most recently shown
		// one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Taps the grid's cell of that day (next month first when the grid lacks it). */
	private static void pick(View calendar, LocalDate day) {
		GridView grid = (GridView) calendar.findViewById(R.id.calendar_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built with a null convertView so its DateEntity tag can be read; its
			// month is 1-based, as LocalDate.of expects.
			View cell = grid.getAdapter().getView(i, null, grid);
			DateEntity e = (DateEntity) cell.getTag();
			if (LocalDate.of(e.year, e.month, e.day).equals(day)) {
				grid.performItemClick(cell, i, 0);
				return;
			}
		}
		// When no cell matches, the next-month button is pressed and the search repeats; it only
		// moves forward, so day must not lie before the shown grid.
		calendar.findViewById(R.id.ib_right_calendar).performClick();
		pick(calendar, day);
	}

	@Test
	public void thirdTabLeagueOpensItsMatchesAndThePickedDay() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		final HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// rb_3 is the third bottom tab, whose page holds the league list.
		home.findViewById(R.id.rb_3).performClick();
		waitFor(() -> home.findViewById(R.id.lv_oods) != null
				&& ((ListView) home.findViewById(R.id.lv_oods)).getAdapter() != null);
		ListView leagues = (ListView) home.findViewById(R.id.lv_oods);
		// 无中文名时用 leaguename
		assertEquals("[美国职业篮球联赛, 中国男子篮球职业联赛, 欧洲篮球联赛, NBL]", rows(leagues).toString());
		leagues.performItemClick(leagues.getAdapter().getView(0, null, leagues), 0, 0);

		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("美国职业篮球联赛", intent.getStringExtra("LeagueName"));
		final OodsMatchActivity a = Robolectric.buildActivity(OodsMatchActivity.class, intent).setup().get();
		TextView title = (TextView) a.getActionBar().getCustomView().findViewById(R.id.tv_title);
		LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
		// Before any pick the title shows today's date.
		assertEquals(today.toString(), title.getText().toString());
		waitFor(() -> matches(a) != null);
		assertEquals("[" + today + ", 凯尔特人-热火, 勇士-湖人, 热火-公牛, 火箭-掘金]", teams(matches(a)));

		View calendar = calendar(a);
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", texts(calendar.findViewById(R.id.tv_date)));
		pick(calendar, tomorrow);
		assertEquals(tomorrow.toString(), title.getText().toString());
		// The picked day is stored on MyApplication, which is why the second OodsMatchActivity
		// below opens on tomorrow too.
		assertEquals(tomorrow.toString(), ((MyApplication) a.getApplication()).getDate());
		waitFor(() -> teams(matches(a)).equals("[" + tomorrow + ", 尼克斯-勇士]"));
		// 再次打开: 列表仍是选中的那天
		final OodsMatchActivity again = Robolectric.buildActivity(OodsMatchActivity.class, intent).setup().get();
		waitFor(() -> matches(again) != null);
		assertEquals("[" + tomorrow + ", 尼克斯-勇士]", teams(matches(again)));
	}

	@Test
	public void calendarGridFillsFirstAndLastWeekFromNeighbouringMonths() {
		CalendarTool tool = new CalendarTool(RuntimeEnvironment.getApplication());
		// 2016-01-01 星期五, 01-31 星期日: 6 周, 前补 12-27..31, 后补 02-01..06
		List<DateEntity> jan = tool.getDateEntityList(2016, 1);
		// getNowCalendar reports the year and month of the last built list as a Point(year,
		// month).
		assertEquals(new Point(2016, 1), tool.getNowCalendar());
		// 42 cells are 6 weeks of 7: indexes 0 to 4 are Dec 27 to 31, index 5 is Jan 1, index 35
		// is Jan 31 and indexes 36 to 41 are Feb 1 to 6.
		assertEquals(42, jan.size());
		assertEquals("2015-12-27 false 日", day(jan.get(0)));
		assertEquals("2016-1-1 true 五", day(jan.get(5)));
		assertEquals("2016-1-31 true 日", day(jan.get(35)));
		assertEquals("2016-2-6 false 六", day(jan.get(41)));
		// 2015-02-01 星期日, 28 天: 正好 4 周, 不补
		List<DateEntity> feb = tool.getDateEntityList(2015, 2);
		assertEquals("2015-2-1 true 日", day(feb.get(0)));
		assertEquals("2015-2-28 true 六", day(feb.get(feb.size() - 1)));
		// 28 cells with no padding, because this February starts on the first weekday column and
		// ends on the last.
		assertEquals(28, feb.size());
		// 只有今天标记为今天
		LocalDate today = LocalDate.now();
		List<String> now = new ArrayList<String>();
		for (DateEntity e : tool.getDateEntityList(today.getYear(), today.getMonthValue())) {
			if (e.isNowDate) {
				now.add(e.year + "-" + e.month + "-" + e.day);
			}
		}
		// Exactly one entry of the current month carries isNowDate.
		assertEquals("[" + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "]", now.toString());
	}

	private static String day(DateEntity e) {
		// Formats an entry as e.g. "2016-1-1 true 五", with month and day not zero-padded.
		return e.year + "-" + e.month + "-" + e.day + " " + e.isSelfMonthDate + " " + e.weekDay;
	}

	@Test
	public void calendarButtonsCrossYearEndsGreyOtherMonthsAndAnEmptyDayShowsNoData() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OodsMatchActivity.class)
				.putExtra("LeagueName", "NBA").putExtra("LeagueId", 132);
		final OodsMatchActivity a = Robolectric.buildActivity(OodsMatchActivity.class, intent).setup().get();
		waitFor(() -> matches(a) != null);
		View calendar = calendar(a);
		TextView month = (TextView) calendar.findViewById(R.id.tv_date);
		GridView grid = (GridView) calendar.findViewById(R.id.calendar_gridview);
		LocalDate today = LocalDate.now();
		int gray = a.getResources().getColor(R.color.calendar_gray), red = a.getResources().getColor(R.color.theme_red);
		int marked = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView tv = (TextView) cell.findViewById(R.id.tv_calendar_day);
			DateEntity e = (DateEntity) cell.getTag();
			// Each cell's text is grey exactly when the cell lies outside the shown month.
			assertEquals(!e.isSelfMonthDate, tv.getCurrentTextColor() == gray);
			// A red ColorDrawable background marks today; the count below requires exactly one
			// such cell.
			if (tv.getBackground() instanceof ColorDrawable && ((ColorDrawable) tv.getBackground()).getColor() == red) {
				assertEquals(today, LocalDate.of(e.year, e.month, e.day));
				marked++;
			}
		}
		assertEquals(1, marked);
		// From month m this clicks 13 - m times, e.g. from October 3 clicks reach January of the
		// next year.
		for (int m = today.getMonthValue(); m <= 12; m++) {
			calendar.findViewById(R.id.ib_right_calendar).performClick();
		}
		assertEquals((today.getYear() + 1) + "年1月", month.getText().toString());
		// One left click crosses back over the year end to December.
		calendar.findViewById(R.id.ib_left_calendar).performClick();
		assertEquals(today.getYear() + "年12月", month.getText().toString());

		// January 20 never appears in December's grid, whose trailing padding ends in early
		// January, so pick pages forward to January; that day has no matches.
		LocalDate empty = LocalDate.of(today.getYear() + 1, 1, 20);
		pick(calendar, empty);
		assertEquals(empty.toString(), ((TextView) a.getActionBar().getCustomView().findViewById(R.id.tv_title)).getText().toString());
		waitFor(() -> texts(a.findViewById(R.id.error_layout)).equals("暂无数据"));
	}
}
