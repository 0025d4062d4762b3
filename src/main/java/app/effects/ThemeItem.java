/*
 * Immutable theme description: id, name, thumbnail and gif paths, and free, animated and default
 * flags. equals counts two items equal when id, name and both paths match through
 * StringCompare.textEquals and otherwise falls back to identity; the flags never take part.
 */
package app.effects;

import text.StringCompare;

public class ThemeItem {

    public final String id;
    public final boolean isAnimated;
    public final boolean isDefault;
    public final boolean isFree;
    public final String gifPath;
    public final String name;
    public final String thumbPath;

    public ThemeItem(String id, String name, String thumbPath, String gifPath, boolean isFree, boolean isAnimated, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.thumbPath = thumbPath;
        this.gifPath = gifPath;
        this.isFree = isFree;
        this.isAnimated = isAnimated;
        this.isDefault = isDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ThemeItem) {
            ThemeItem other = (ThemeItem) obj;
            // Paths are compared ignoring case, id and name are not
            if (StringCompare.textEquals(this.id, other.id, false) && StringCompare.textEquals(this.name, other.name, false)
                    && StringCompare.textEquals(this.thumbPath, other.thumbPath, true)
                    && StringCompare.textEquals(this.gifPath, other.gifPath, true)) {
                return true;
            }
        }
        // When the fields differ, Object identity decides, so only the same instance still counts
        // as equal.
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        // Only id is hashed, and it must be non-null.
        return this.id.hashCode();
    }
}
