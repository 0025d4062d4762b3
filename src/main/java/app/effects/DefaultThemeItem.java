/*
 * ThemeItem subclass that adds nothing, passing all seven fields straight to the ThemeItem
 * constructor.
 */
package app.effects;

public final class DefaultThemeItem extends ThemeItem {
    public DefaultThemeItem(String id, String name, String thumbPath, String gifPath, boolean isFree, boolean isAnimated, boolean isDefault) {
        super(id, name, thumbPath, gifPath, isFree, isAnimated, isDefault);
    }
}
