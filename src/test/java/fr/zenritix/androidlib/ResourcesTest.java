/*
 * Robolectric tests that check the library's generated resource ids, declared permission, layouts
 * and XML resources against each other. Each test reads them through the application context and
 * its Resources, with no device needed.
 */
package fr.zenritix.androidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * JUnit creates a new instance for every test method, so both fields are fetched again for
     * each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfRNamesItsResource() throws Exception {
        // Walks every public nested class of R, such as R.drawable or R.id, and reads each static
        // int field with a null receiver.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // An id must resolve to its own entry: the field buttonOk in R.id must name
                // "<package>:id/buttonOk", otherwise the id points at some other resource.
                assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(id));
                if (type == R.drawable.class) {
                    // Drawables are also loaded, so one that exists but cannot be built fails
                    // here.
                    assertNotNull(field.getName(), context.getDrawable(id));
                }
            }
        }
    }

    @Test
    public void permissionIsDeclared() throws Exception {
        // Throws NameNotFoundException when the permission is not declared, which fails the test.
        PermissionInfo info = context.getPackageManager().getPermissionInfo(Manifest.permission.TED_INTERNAL, 0);
        assertEquals(R.string.permission_internal, info.labelRes);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    }

    @Test
    public void layoutsHoldTheirViews() {
        // In each row the first id is the layout and the rest are views that its inflated tree
        // must contain.
        int[][] views = {
            {R.layout.about_generic, R.id.buttonMail, R.id.buttonMarket},
            {R.layout.layout_about, R.id.buttonMail, R.id.buttonMarket},
            {R.layout.buttons_ok_cancel, R.id.buttonOk, R.id.buttonCancel},
            {R.layout.layout_save_as, R.id.editFileName, R.id.buttonOk, R.id.buttonCancel},
            {R.layout.dialog_save, R.id.buttonYes, R.id.buttonNo, R.id.buttonCancel},
            {R.layout.item_file, R.id.textFileName},
            {R.layout.layout_editor, R.id.editor, R.id.searchLayout, R.id.buttonSearchClose, R.id.textSearch, R.id.buttonSearchPrev, R.id.buttonSearchNext},
            {R.layout.layout_open, android.R.id.list},
            {R.layout.layout_prefs, R.id.sampleEditor},
            {R.layout.layout_widget_config, R.id.readOnly},
            {R.layout.widget, R.id.widgetLayout, R.id.icon},
        };
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int[] layout : views) {
            // A null parent is enough here because only the view tree is searched, not the root's
            // layout params.
            View root = inflater.inflate(layout[0], null);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(res.getResourceName(layout[0]) + " " + res.getResourceName(layout[i]), root.findViewById(layout[i]));
            }
        }
    }

    @Test
    public void preferencesAndWidgetParseWithPairedArrays() throws Exception {
        int preferences = 0;
        XmlResourceParser prefs = res.getXml(R.xml.ted_prefs);
        for (int event = prefs.next(); event != XmlPullParser.END_DOCUMENT; event = prefs.next()) {
            // Matches any tag ending in Preference, such as ListPreference or CheckBoxPreference.
            if (event == XmlPullParser.START_TAG && prefs.getName().endsWith("Preference")) {
                preferences++;
                // A missing title yields 0, and getString(0) throws, so every preference needs a
                // title string.
                assertNotNull(res.getString(prefs.getAttributeResourceValue(ANDROID, "title", 0)));
                int entries = prefs.getAttributeResourceValue(ANDROID, "entries", 0);
                // Only preferences with an entries array must pair it with an entryValues array of
                // equal length.
                if (entries != 0) {
                    int values = prefs.getAttributeResourceValue(ANDROID, "entryValues", 0);
                    assertEquals(res.getStringArray(entries).length, res.getStringArray(values).length);
                }
            }
        }
        // There must be exactly one preference for each string named with the config_title_
        // prefix.
        assertEquals(Arrays.stream(R.string.class.getFields()).filter(f -> f.getName().startsWith("config_title_")).count(), preferences);

        XmlResourceParser widget = res.getXml(R.xml.ted_widget);
        // Skips to the root element.
        while (widget.next() != XmlPullParser.START_TAG) { }
        assertEquals("appwidget-provider", widget.getName());
        assertEquals(R.layout.widget, widget.getAttributeResourceValue(ANDROID, "initialLayout", 0));
        // minWidth must reference the dimen resource rather than a literal size.
        assertEquals(R.dimen.widget_size, widget.getAttributeResourceValue(ANDROID, "minWidth", 0));
    }

    /**
     * Namespace of the framework attributes looked up above.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
}
