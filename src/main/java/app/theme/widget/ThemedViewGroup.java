/*
 * Abstract ViewGroup base for custom containers whose background follows the theme; subclasses
 * still supply onLayout, as ViewGroup requires.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public abstract class ThemedViewGroup extends ViewGroup implements Themeable 
{
	/**
	 * Private, so subclasses reach background theming only through setTheme.
	 */
	private int backgroundAttr = -1;
	
	public ThemedViewGroup(Context context) 
	{
		super(context);
	}
	
	public ThemedViewGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
	}
	
	public ThemedViewGroup(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		// A subclass override that skips super loses this background update.
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this,theme, backgroundAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
