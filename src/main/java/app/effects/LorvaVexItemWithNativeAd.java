/*
 * Value type pairing an id with an optional ThemeItem and a NativeAd field; equals and hashCode
 * both use all three fields.
 */
package app.effects;

import java.util.Objects;

import com.google.android.gms.ads.nativead.NativeAd;

public final class LorvaVexItemWithNativeAd {

    public final String id;
    /**
     * Final and set to null at declaration, so every instance holds null and it never changes
     * equality or the hash.
     */
    public final NativeAd nativeAd = null;
    public final ThemeItem themeItem;

    public LorvaVexItemWithNativeAd(String id, ThemeItem themeItem) {
        this.id = id;
        this.themeItem = themeItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LorvaVexItemWithNativeAd)) {
            return false;
        }
        LorvaVexItemWithNativeAd lorvaVexItemWithNativeAd = (LorvaVexItemWithNativeAd) obj;
        if (!Objects.equals(this.id, lorvaVexItemWithNativeAd.id)) {
            return false;
        }
        if (!Objects.equals(this.themeItem, lorvaVexItemWithNativeAd.themeItem)) {
            return false;
        }
        if (!Objects.equals(this.nativeAd, lorvaVexItemWithNativeAd.nativeAd)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this requires a non-null id, or it throws NullPointerException.
        int idHash = this.id.hashCode() * 31;
        ThemeItem themeItem = this.themeItem;
        int i = 0;
        // The fold is (idHash*31 + themeHash)*31 + adHash with 0 for a null part; id hash 1 with
        // no theme and no ad gives (31+0)*31+0 = 961.
        int partial = (idHash + (themeItem == null ? 0 : themeItem.hashCode())) * 31;
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            i = nativeAd.hashCode();
        }
        return partial + i;
    }

    @Override
    public String toString() {
        return "LorvaVexItemWithNativeAd(id=" + this.id + ", themeItem=" + this.themeItem + ", nativeAd=" + this.nativeAd + ')';
    }
}
