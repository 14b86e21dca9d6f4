/*
 * Checks that a themed widget given a new theme through setTheme reloads the attributes its XML
 * gave as theme references. Other values stay as they were: a background, text size and hint color
 * set in code survive the switch. Widgets are built from a layout's root attributes, as inflation
 * would build them. Each new theme is a fresh one made from the app's resources.
 */
package app.theme.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;

import net.dorlevik.carmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemedWidgetsTest {

    /**
     * Widgets built with this context resolve their first values against AppTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private Resources.Theme theme(int style) {
        Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(style, true);
        return theme;
    }

    /** The root element's attributes of a compiled layout, as inflation hands them to a view. */
    private AttributeSet rootAttrs(int layout) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(layout);
        // Skips the document start and anything before the first element, leaving the parser on
        // the root tag that the attribute set reads from.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        return Xml.asAttributeSet(parser);
    }

    @Test
    public void layoutThemeReferencesFollowANewTheme() throws Exception {
        // background="?attr/colorBgTitle": white in AppTheme, black_bg in AppThemeBlack
        ThemedToggleButton toggle = new ThemedToggleButton(context, rootAttrs(R.layout.layout_title_bar));
        // an ImageButton with src="?android:attr/actionModeCloseDrawable"
        ThemedImageButton image = new ThemedImageButton(context, rootAttrs(context.getResources()
                .getIdentifier("action_mode_close_item_material", "layout", "android")));
        // Kept from before the switch so that identity checks can show which drawable was
        // reloaded.
        Drawable imageBackground = image.getBackground();
        Drawable imageSrc = image.getDrawable();

        toggle.setTheme(theme(R.style.AppThemeBlack));
        image.setTheme(theme(android.R.style.Theme_Holo));

        assertEquals(0xff2b2b2b, ((ColorDrawable) toggle.getBackground()).getColor());
        assertSame(imageBackground, image.getBackground());
        assertNotSame(imageSrc, image.getDrawable());
    }

    @Test
    public void buttonBuiltInCodeKeepsItsLookOnANewTheme() {
        ThemedButton button = new ThemedButton(context);
        ColorDrawable background = new ColorDrawable(0xff123456);
        button.setBackground(background);
        button.setTextSize(40);
        button.setHintTextColor(0xff654321);
        // Read back after setTextSize, which takes sp while getTextSize returns pixels, so the
        // later check compares pixels with pixels.
        float size = button.getTextSize();

        button.setTheme(theme(R.style.AppThemeBlack));

        assertSame(background, button.getBackground());
        assertEquals(size, button.getTextSize(), 0f);
        assertEquals(0xff654321, button.getCurrentHintTextColor());
    }
}
