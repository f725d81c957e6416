/*
 * Overrides only the height measure; width passes through unchanged.
 */
package com.prironia.business.view.framework.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在滚动页面中的列表：测量时展开全部行，不再自身滚动
 */
public class NoSlideListView extends ListView {

	public NoSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to
		// fit; AT_MOST with this huge bound lets ListView sum every row's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
