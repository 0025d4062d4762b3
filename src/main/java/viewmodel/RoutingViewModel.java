package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.lorvavex.RemoteConfigHelper;

/**
 * The splash's state: whether the device is online, and the load step (Remote Config's fetch),
 * whose result loadFinished carries once it completes.
 */
public final class RoutingViewModel extends AndroidViewModel implements RemoteConfigHelper.RemoteConfigCallback {
    public final Context context;
    public final MutableLiveData<Boolean> connectionState = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadFinished;

    public RoutingViewModel(@NonNull Application application) {
        super(application);
        this.context = application;
    }

    /** Starts the load on the first call. */
    public LiveData<Boolean> getLoadFinished() {
        if (loadFinished == null) {
            loadFinished = new MutableLiveData<>();
            RemoteConfigHelper.fetchAndActivate(this);
        }
        return loadFinished;
    }

    @Override
    public void onResult(boolean result) {
        loadFinished.postValue(result);
    }
}
