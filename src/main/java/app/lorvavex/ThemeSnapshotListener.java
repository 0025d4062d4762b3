package app.lorvavex;

import android.util.Log;

import com.cyvitix.timewarpscan.models.LorvaVex;

import datasync.DataErrorEvent;
import datasync.DataSnapshotEvent;
import datasync.SnapshotEventListener;

import mapping.JsonMapper;

import nodes.ThemeChild;
import nodes.ThemeParser;

import typeutil.Intrinsics;

public final class ThemeSnapshotListener implements SnapshotEventListener {
    public final LorvaVexManager manager;

    @Override // datasync.SnapshotEventListener
    public final void onDataChange(DataSnapshotEvent snapshot) {
        Intrinsics.e("snapshot", snapshot);
        this.manager.getClass();
        Log.d("LorvaVexManager", "onDataChange: paisi");
        // An empty snapshot changes nothing: the old themes stay, nothing is published and the
        // listener is not told.
        if (!snapshot.data.node.isEmpty()) {
            // The shared list is refilled in place, so the same list object reaches themesLiveData
            // on every change.
            this.manager.themes.clear();
            this.manager.getClass();
            Log.d("LorvaVexManager", "onDataChange: snapshot exists");
            for (ThemeChild themeChild : snapshot.data) {
                snapshot.reference.child(themeChild.key.name);
                ThemeParser parsed = ThemeParser.from(themeChild.node);
                // A child that fails to map is skipped silently, and the remaining children still
                // load.
                try {
                    LorvaVex lorvaVex = JsonMapper.convert(parsed.node.getValue(), LorvaVex.class);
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
            this.manager.themesLiveData.i(this.manager.themes);
            if (this.manager.listenerRef != null) {
                ThemeListener themeListener = (ThemeListener) this.manager.listenerRef.get();
                if (themeListener != null) {
                    themeListener.onThemesLoaded();
                }
            }
        }
    }

    @Override // datasync.SnapshotEventListener
    public final void onCancelled(DataErrorEvent error) {
        Intrinsics.e("error", error);
        this.manager.getClass();
        Log.d("LorvaVexManager", "onDataChange: ".concat(String.valueOf(this.manager.themes.size())));
    }

    public ThemeSnapshotListener(LorvaVexManager manager) {
        this.manager = manager;
    }
}
