/*
 * RadioButton whose background and text appearance are tied to theme attributes named in its XML.
 * Both ids are captured in the attribute constructors and resolved against the theme handed to
 * setTheme.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedRadioButton extends RadioButton implements Themeable 
{
	private int backgroundAttr = -1;
	private int textAppearanceAttr = -1;
	
	/**
	 * No attributes here, so both ids stay -1.
	 */
	public ThemedRadioButton(Context context) 
	{
		super(context);
	}
	
	public ThemedRadioButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}
	
	public ThemedRadioButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textAppearanceAttr = ThemeHelper.getTextAppearanceAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this, theme, backgroundAttr);
		
		// Text color, size or style set in code can be overwritten by the style's values at this
		// step.
		if(textAppearanceAttr != -1) ThemeHelper.applyTextAppearance(this, theme, textAppearanceAttr);		
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
