/*
 * Holds one catalogue entry mapped from Firebase Realtime Database: an id, a name, thumbnail and
 * GIF URLs, a verticalScan flag, and purchasable and downloadable flags. The no-argument
 * constructor, which the database mapper needs, supplies empty strings with verticalScan true and
 * both other flags false. @Keep stops the class from being stripped, and @IgnoreExtraProperties
 * lets records carry fields that are not declared here.
 */
package com.cyvitix.timewarpscan.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@Keep
@IgnoreExtraProperties
public final class LorvaVex {
   private final String id;
   private final String name;
   private final String thumbUrl;
   private final String gifUrl;
   private final boolean verticalScan;
   private final boolean purchasable;
   /**
    * The only mutable field; setDownloadable changes it after construction.
    */
   private boolean downloadable;

   public LorvaVex() {
      this("", "", "", "", true, false, false);
   }

   public LorvaVex(String id, String name, String thumbUrl, String gifUrl, boolean verticalScan, boolean purchasable, boolean downloadable) {
      super();
      this.id = id;
      this.name = name;
      this.thumbUrl = thumbUrl;
      this.gifUrl = gifUrl;
      this.verticalScan = verticalScan;
      this.purchasable = purchasable;
      this.downloadable = downloadable;
   }

   public final String getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getThumbUrl() {
      return this.thumbUrl;
   }

   public final String getGifUrl() {
      return this.gifUrl;
   }

   public final boolean getVerticalScan() {
      return this.verticalScan;
   }

   public final boolean getPurchasable() {
      return this.purchasable;
   }

   public final boolean getDownloadable() {
      return this.downloadable;
   }

   public final void setDownloadable(boolean downloadable) {
      this.downloadable = downloadable;
   }
}
