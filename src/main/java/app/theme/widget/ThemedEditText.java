/*
 * EditText that keeps the theme attribute ids behind its background and text appearance and
 * applies them from setTheme. A later setTheme call with another theme swaps both without
 * re-inflating.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedEditText extends EditText implements Themeable
{
	private int backgroundAttr = -1;
	private int textAppearanceAttr = -1;
	
	/**
	 * Code-only construction has no attributes, so nothing is themed.
	 */
	public ThemedEditText(Context context) 
	{
		super(context);		
	}
	
	public ThemedEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		
		// The reference is only applied later by setTheme; inflation itself already used the theme
		// current at that moment.
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}
	
	public ThemedEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}	

	@Override
	public void setTheme(Resources.Theme theme) 
	{
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this, theme, backgroundAttr);
		if(textAppearanceAttr != -1) ThemeHelper.applyTextAppearance(this, theme, textAppearanceAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
	
}
