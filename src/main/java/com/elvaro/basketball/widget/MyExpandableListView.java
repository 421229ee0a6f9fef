/*
 * An ExpandableListView with only the XML-inflation constructor, which passes context and
 * attributes to the parent.
 */
package com.elvaro.basketball.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView {

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
