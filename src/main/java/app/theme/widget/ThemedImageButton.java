/*
 * ImageButton whose image, not its background, follows the theme: the src reference is captured at
 * construction and re-resolved by setTheme.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedImageButton extends ImageButton implements Themeable 
{
	/**
	 * Holds the id after '?' in the src attribute, or -1.
	 */
	private int srcAttr = -1;
	
	public ThemedImageButton(Context context) 
	{
		super(context);
	}
	
	public ThemedImageButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		srcAttr = ThemeHelper.getSrcAttr(attrs);
	}
	
	public ThemedImageButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		srcAttr = ThemeHelper.getSrcAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		// applyImageSrc accepts this because the button is also an ImageView.
		if(srcAttr != -1) ThemeHelper.applyImageSrc(this, theme, srcAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
