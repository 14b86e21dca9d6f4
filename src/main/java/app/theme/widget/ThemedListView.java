/*
 * ListView that re-applies a themed background and a themed divider drawable when setTheme is
 * called, while keeping the divider height it had before.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedListView extends ListView implements Themeable 
{
	private int backgroundAttr = -1;
	private int dividerAttr = -1;
	private int dividerHeight = 0;
	
	public ThemedListView(Context context) 
	{
		super(context);
	}
	
	public ThemedListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		dividerAttr = ThemeHelper.getDividerAttr(attrs);
	}
	
	public ThemedListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		dividerAttr = ThemeHelper.getDividerAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		// Saved first because ListView.setDivider resets the divider height to the new drawable's
		// intrinsic height.
		dividerHeight = getDividerHeight();
		
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this,theme,backgroundAttr);
		
		// dividerAttr is -1 when unset, so this positive test skips it the same way.
		if(dividerAttr>0)
		{
			TypedArray a = theme.obtainStyledAttributes(new int[] { dividerAttr });
			Drawable div = a.getDrawable(0);
			
			((ListView)getView()).setDivider(div);
			a.recycle();
		}
		
		// Restores the saved height, so a 2 px divider stays 2 px even when the new drawable is 1
		// px tall.
		setDividerHeight(dividerHeight);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
