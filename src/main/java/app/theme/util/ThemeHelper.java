/*
 * Reads theme attribute references out of a view's XML attributes, then applies the active theme's
 * values for them to a Themeable. Widgets call the get*Attr methods once at construction to
 * remember which '?' attribute each property points at. Later they call the apply* methods from
 * setTheme with whatever theme is passed in.
 */
package app.theme.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import app.theme.Themeable;

public class ThemeHelper 
{
	// Returns the theme attribute id referenced as "?<id>" by the given attribute, or -1
	public static int resolveAttrReference(AttributeSet attrs, int attribute)
	{
		int attrCount = attrs.getAttributeCount();
		
		for(int i = 0;i<attrCount;i++)
		{
			// getAttributeNameResource gives the framework id of attribute i, so only the
			// requested attribute is examined; the first one whose value is a reference wins.
			if(attrs.getAttributeNameResource(i) == attribute)
			{
				String value = attrs.getAttributeValue(i);
				
				if(value != null && value.startsWith("?"))
				{
					// A compiled reference appears as '?' followed by the decimal id, so '?123'
					// returns 123; text after '?' that is not a decimal number throws
					// NumberFormatException.
					return Integer.valueOf(value.substring(1,value.length()));
				}
			}
		}
		
		// Returned when the attribute is absent or holds a literal value; callers treat -1 as
		// nothing to theme.
		return -1;
	}
	
	public static int getBackgroundAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.background);
	}
	
	public static int getCheckMarkAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.checkMark);
	}
	
	public static int getSrcAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.src);
	}
	
	public static int getTextAppearanceAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.textAppearance);
	}
	
	public static int getDividerAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.divider);
	}
	
	public static int getTextColorAttr(AttributeSet attrs)
	{
		return resolveAttrReference(attrs, android.R.attr.textColor);
	}

	
    public static void applyBackground(Themeable view, Resources.Theme theme, int attribute) 
    {
    	TypedArray a = theme.obtainStyledAttributes(new int[] { attribute });
        // Null when the theme does not define the attribute, which then clears the background.
        Drawable backgroundDrawable = a.getDrawable(0);
        
        if (view != null) view.getView().setBackgroundDrawable(backgroundDrawable);
        // Recycling returns the TypedArray to its pool, so it must come after every read from it.
        a.recycle();
    }	
    
    public static void applyImageSrc(Themeable view, Resources.Theme theme, int attribute) 
    {
    	TypedArray a = theme.obtainStyledAttributes(new int[] { attribute });
        Drawable imgDrawable = a.getDrawable(0);

        // The test is on the Themeable object itself, so only widgets that are also ImageViews get
        // the image.
        if (view instanceof ImageView && view != null) 
        {
        	ImageView img = (ImageView) view.getView();

        	img.setImageDrawable(imgDrawable);
        }

        a.recycle();
    }	

    public static void applyTextAppearance(Themeable view, Resources.Theme theme, int attribute) 
    {
        TypedArray a = theme.obtainStyledAttributes(new int[] { attribute });
        // 0 when the theme lacks the attribute.
        int appearance = a.getResourceId(0, 0);

        if (view instanceof TextView && view != null) 
        {
            TextView tv = (TextView) view.getView();

            tv.setTextAppearance(tv.getContext(), appearance);
        }
        a.recycle();
    }   
    
    public static void applyTextColor(Themeable view, Resources.Theme theme, int attribute) 
    {
    	TypedArray a = theme.obtainStyledAttributes(new int[] { attribute });
    	// Falls back to 0, fully transparent, when the attribute is missing.
    	int color = a.getColor(0, 0);

        if (view instanceof TextView && view != null) 
        {
            TextView tv = (TextView) view.getView();

            tv.setTextColor(color);
        }
        a.recycle();
    }      
}
