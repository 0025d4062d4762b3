package androidx.appcompat.app;

// Stand-in for AppCompat 1.6's AppLocalesStorageHelper (readLocales only): the build has AppCompat
// 1.2.0, which has no such class (1.6 needs core 1.7+, whose resources Debian's aapt 1 can't
// compile). The app's locales are stored as a language-tag list in the "application_locales"
// attribute of a "locales" tag, in a private file.

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;

public final class AppLocalesStorageHelper {
    public static final String APPLICATION_LOCALES_RECORD_FILE =
            "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";
    static final String LOCALE_RECORD_ATTRIBUTE_TAG = "application_locales";
    static final String LOCALE_RECORD_FILE_TAG = "locales";

    private AppLocalesStorageHelper() {
    }

    // Returns the stored language tags, or "" when nothing is stored or the file can't be read.
    public static String readLocales(Context context) {
        String tags = "";
        try (FileInputStream in = context.openFileInput(APPLICATION_LOCALES_RECORD_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && LOCALE_RECORD_FILE_TAG.equals(parser.getName())) {
                    tags = parser.getAttributeValue(null, LOCALE_RECORD_ATTRIBUTE_TAG);
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            return "";
        }
        return tags == null ? "" : tags;
    }
}
