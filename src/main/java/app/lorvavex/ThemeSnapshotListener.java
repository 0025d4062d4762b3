/*
 * Fills the manager's themes from a Firebase Realtime Database snapshot, publishes them through
 * the LiveData and tells the listener that loading finished; a cancelled read only logs.
 */
package app.lorvavex;

import android.util.Log;

import com.cyvitix.timewarpscan.models.LorvaVex;

import com.google.firebase.database.DataSnapshot;

import com.google.firebase.database.DatabaseError;

import com.google.firebase.database.ValueEventListener;

import typeutil.Intrinsics;

public final class ThemeSnapshotListener implements ValueEventListener {
    public final LorvaVexManager manager;

    @Override // com.google.firebase.database.ValueEventListener
    public final void onDataChange(DataSnapshot snapshot) {
        Intrinsics.e("snapshot", snapshot);
        this.manager.getClass();
        Log.d("LorvaVexManager", "onDataChange: paisi");
        // A snapshot that does not exist leaves the themes, LiveData and listener untouched.
        if (snapshot.exists()) {
            // Cleared first so the list holds only this snapshot's children.
            this.manager.themes.clear();
            this.manager.getClass();
            Log.d("LorvaVexManager", "onDataChange: snapshot exists");
            for (DataSnapshot child : snapshot.getChildren()) {
                try {
                    // Children that fail to convert, or convert to null, are skipped, so one bad
                    // child does not stop the rest.
                    LorvaVex lorvaVex = child.getValue(LorvaVex.class);
                    if (lorvaVex != null) {
                        LorvaVexManager lorvaVexManager = this.manager;
                        lorvaVexManager.getClass();
                        Log.d("LorvaVexManager", "onDataChange: " + lorvaVex.getId());
                        lorvaVexManager.themes.add(lorvaVex);
                    }
                } catch (Exception ignored) {
                }
            }
            Log.d("AlexItemCheck", "fetched Data: ".concat(String.valueOf(this.manager.themes.size())));
            // The manager's own list is published, not a copy, and active observers such as the
            // diff wrapper receive it before the listener is told.
            this.manager.themesLiveData.setValue(this.manager.themes);
            if (this.manager.listenerRef != null) {
                ThemeListener themeListener = (ThemeListener) this.manager.listenerRef.get();
                if (themeListener != null) {
                    themeListener.onThemesLoaded();
                }
            }
        }
    }

    @Override // com.google.firebase.database.ValueEventListener
    public final void onCancelled(DatabaseError error) {
        Intrinsics.e("error", error);
        this.manager.getClass();
        // The themes list is left as it was.
        Log.d("LorvaVexManager", "onDataChange: ".concat(String.valueOf(this.manager.themes.size())));
    }

    public ThemeSnapshotListener(LorvaVexManager manager) {
        this.manager = manager;
    }
}
