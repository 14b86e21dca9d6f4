/*
 * AbsoluteLayout that remembers the theme attribute its XML background points at and re-applies it
 * whenever setTheme is called.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedAbsoluteLayout extends AbsoluteLayout implements Themeable 
{
	/**
	 * Stays -1 when built in code or when the background is a literal value, so setTheme then
	 * leaves the background alone.
	 */
	private int backgroundAttr = -1;
	
	public ThemedAbsoluteLayout(Context context) 
	{
		super(context);
	}
	
	public ThemedAbsoluteLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
	}
	
	public ThemedAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this, theme, backgroundAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
