/*
 * ToggleButton whose background and text appearance follow theme switches. Every constructor takes
 * an AttributeSet, so each instance records the '?' references of both properties, and setTheme
 * resolves them against the given theme.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedToggleButton extends ToggleButton implements Themeable
{
	/**
	 * Both ids are -1 until a constructor reads the XML.
	 */
	private int textAppearanceAttr = -1;
	private int backgroundAttr = -1;

	public ThemedToggleButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}
	
	public ThemedToggleButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}
	
	/**
	 * Passes an explicit default style resource through to ToggleButton before the references are
	 * read.
	 */
	public ThemedToggleButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) 
	{
		super(context, attrs, defStyle, defStyleRes);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}

	@Override
	public void setTheme(Resources.Theme theme) 
	{
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this, theme, backgroundAttr);
		// Text appearance is applied after the background; each step is skipped for -1.
		if(textAppearanceAttr != -1) ThemeHelper.applyTextAppearance(this, theme, textAppearanceAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
