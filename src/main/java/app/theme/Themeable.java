/*
 * Lets a view re-read its look from a new theme.
 */
package app.theme;

import android.content.res.Resources;
import android.view.View;

public interface Themeable 
{
	public View getView();
	public void setTheme(Resources.Theme theme);
}
