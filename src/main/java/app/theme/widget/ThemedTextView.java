/*
 * TextView that re-applies its background and text color from the theme passed to setTheme. It
 * uses the attribute ids captured from its XML background and textColor.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedTextView extends TextView implements Themeable 
{
	private int backgroundAttr = -1;
	private int textAppearanceAttr = -1;
	private int textColorAttr = -1;
	
	public ThemedTextView(Context context) 
	{
		super(context);
	}
	
	public ThemedTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textColorAttr = ThemeHelper.getTextColorAttr(attrs);
	}
	
	public ThemedTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		backgroundAttr = ThemeHelper.getBackgroundAttr(attrs);
		textColorAttr = ThemeHelper.getTextColorAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		// Writes the view id to the debug log under the tag COLOR on every call.
		Log.d("COLOR","id = "+getId()+"");
		
		if(backgroundAttr != -1) ThemeHelper.applyBackground(this, theme, backgroundAttr);
		// A theme without the attribute gives color 0, which makes the text fully transparent.
		if(textColorAttr != -1) ThemeHelper.applyTextColor(this, theme, textColorAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
