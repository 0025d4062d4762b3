/*
 * Holds the theme state shared through one static instance: the fetched themes and their LiveData,
 * items built from them, wrappers in adapter order, the adapter, a context, a lifecycle owner and
 * a weakly held listener.
 */
package app.lorvavex;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.cyvitix.timewarpscan.models.LorvaVex;

import app.effects.LorvaVexItemWithNativeAd;
import app.effects.ThemeItem;
import app.effects.ThemesAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class LorvaVexManager {
    public static final LorvaVexManager instance = new LorvaVexManager();
    public ThemesAdapter adapter;
    public Context context;
    public LifecycleOwner lifecycleOwner;
    /**
     * Readers must check both this reference and what get returns for null.
     */
    public WeakReference<ThemeListener> listenerRef;
    public ArrayList<ThemeItem> items = new ArrayList<>();
    public ArrayList<LorvaVexItemWithNativeAd> wrappers = new ArrayList<>();
    public final MutableLiveData<ArrayList<LorvaVex>> themesLiveData = new MutableLiveData<>();
    public final ArrayList<LorvaVex> themes = new ArrayList<>();
}
