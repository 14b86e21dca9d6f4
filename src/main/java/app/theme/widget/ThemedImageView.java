/*
 * ImageView that swaps its image when setTheme passes a theme defining the attribute its src
 * referenced.
 */
package app.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import app.theme.Themeable;
import app.theme.util.ThemeHelper;

public class ThemedImageView extends ImageView implements Themeable 
{
	/**
	 * -1 for code-built views or for a src given as a direct drawable.
	 */
	private int srcAttr = -1;
	
	public ThemedImageView(Context context) 
	{
		super(context);
	}
	public ThemedImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		srcAttr = ThemeHelper.getSrcAttr(attrs);
	}
	
	public ThemedImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		srcAttr = ThemeHelper.getSrcAttr(attrs);
	}
	
	@Override
	public void setTheme(Resources.Theme theme) 
	{
		// A missing theme value yields a null drawable, which clears the image.
		if(srcAttr != -1) ThemeHelper.applyImageSrc(this, theme, srcAttr);
	}
	
	@Override
	public View getView() 
	{
		return this;
	}
}
