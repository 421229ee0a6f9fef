/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager builds one tab
 * per adapter page and registers the strip as the pager's page listener. The scroll and select
 * callbacks then update currentPosition and currentPositionOffset, scroll the strip and redraw.
 * onDraw reads those two fields to draw an indicator under the current tab, sliding it toward the
 * next tab during a swipe, plus a full-width underline and dividers between tabs. Styling is read
 * once from XML attributes in the constructor.
 */
package com.cyrano.server.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrano.framwork.R;

import java.util.Locale;

/**
 * ViewPager 的标签条: 每页一个标签, 点击切换页面, 指示条跟随当前页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Index of the tab the indicator starts from. onDraw draws nothing when this index is out of
	 * range.
	 */
	private int currentPosition = 0;
	/**
	 * How far, from 0 up to 1, the swipe has moved from currentPosition toward the next tab.
	 */
	private float currentPositionOffset = 0f;
	private Paint rectPaint = new Paint();
	private Paint dividerPaint = new Paint();

	private int indicatorColor, underlineColor, dividerColor;
	private int indicatorHeight, underlineHeight, dividerPadding, tabPadding, scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand, textAllCaps;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets tabs stretch across the full width when they are narrower than
		// the view. setWillNotDraw(false) makes sure onDraw runs for the indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Each size default is given in dp and converted to pixels for this display, so an
		// unstyled strip still gets a 3dp indicator, a 1dp underline and 24dp side padding.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(3));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(1));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(12));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(24));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(52));
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
		a.recycle();

		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 按 pager 的 adapter 的页标题生成标签, 须在 setAdapter 之后调用
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager holds a single listener through this setter, so any listener set on the pager
		// earlier is replaced.
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Tabs are rebuilt from scratch on each call. getAdapter must not return null here, so the
		// adapter has to be set before this call.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null title is passed through as it is, and TextView shows it as empty text.
			tab.setText(textAllCaps && title != null ? title.toString().toUpperCase(Locale.getDefault()) : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tab.setTextColor(0xFF666666);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is a final copy made per tab, so each listener switches to its own
					// page.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// With shouldExpand, each tab gets zero width and weight 1, so all tabs share the
			// width equally. Otherwise each tab is as wide as its text plus padding.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The indicator starts on the pager's current page with no swipe offset.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	/**
	 * Scrolls so that the tab's left edge plus offset sits scrollOffset pixels from the strip's
	 * left edge; the first tab at rest is not shifted, so the scroll stays at 0. Example: a tab at
	 * left 300 with offset 40 and scrollOffset 156 gives scrollTo(184).
	 */
	private void scrollToChild(int position, int offset) {
		if (position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0 || currentPosition >= count) {
			return;
		}
		int height = getHeight();
		// 指示条: 滑动中在当前和下一个标签之间插值
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Example: at offset 0.25, moving from a tab spanning 0..100 toward one spanning 100..300
		// gives left 25 and right 150.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += currentPositionOffset * (next.getLeft() - left);
			right += currentPositionOffset * (next.getRight() - right);
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab container, which can be wider than the visible area.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// Draws a divider after each tab except the last, inset by dividerPadding at top and
		// bottom.
		for (int i = 0; i < count - 1; i++) {
			int x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, dividerPadding, x, height - dividerPadding, dividerPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Pages without a tab are ignored, so the getChildAt call below stays in range.
		if (position >= tabsContainer.getChildCount()) {
			return;
		}
		currentPosition = position;
		currentPositionOffset = positionOffset;
		// The swipe fraction becomes pixels of the current tab's width, so the strip scrolls in
		// step with the pager.
		scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		currentPositionOffset = 0f;
		scrollToChild(position, 0);
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
