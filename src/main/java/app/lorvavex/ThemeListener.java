/*
 * Callbacks for a chosen theme and for a finished theme load.
 */
package app.lorvavex;

import com.cyvitix.timewarpscan.models.LorvaVex;

public interface ThemeListener {
    void onThemeSelected(LorvaVex theme);

    void onThemesLoaded();
}
