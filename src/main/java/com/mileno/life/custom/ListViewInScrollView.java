package com.mileno.life.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * This class is used to present a better view of ListView into the parent scrollview so that 
 * it can be scrolled with the other parent scrollview elements   
 * */
public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrollView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size with 30-bit max under AT_MOST so the list measures every row at full height and the
        // enclosing ScrollView does the scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
