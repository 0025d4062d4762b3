package app.listeners;

import android.util.Log;

import com.cyvitix.timewarpscan.fragments.LandingFragment;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import data.PreferencesRepository;

import java.util.concurrent.locks.LockSupport;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import prefs.PreferenceStore;

/**
 * Setup body for LandingFragment. It blocks the thread that resumes it until LandingLoadCoroutine
 * finishes.
 */
@DebugMetadata(c = "com.cyvitix.timewarpscan.fragments.LandingFragment$onViewCreated$3", f = "LandingFragment.kt", l = {}, m = "invokeSuspend")
public final class LandingFragmentSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LandingFragment fragment;

    public LandingFragmentSetupCoroutine(LandingFragment fragment, Continuation<? super LandingFragmentSetupCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            LandingFragment fragment = this.fragment;
            DataStore<Preferences> dataStore = PreferenceStore.dataStore;
            // PreferenceStore.dataStore must be set before this runs. Otherwise an
            // UninitializedPropertyAccessException is thrown.
            if (dataStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataStore");
                throw null;
            }
            fragment.userPreferencesRepository = new PreferencesRepository(dataStore);
            LandingLoadCoroutine block = new LandingLoadCoroutine(fragment, null);

            // Runs the block on an event loop of the current thread and blocks until it completes.
            // A failed completion is rethrown here, which skips the rating setup and the
            // UI launch.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);

            // Rating setup errors are only logged and do not stop the UI launch.
            if (!fragment.isRated) {
                try {
                    fragment.setupRatting();
                } catch (Exception e) {
                    Log.d(fragment.getClass().getName(), new StringBuilder("setupRatting: ").append(e.getMessage()).toString());
                }
            }
            // Starts LandingUiCoroutine in a new scope and does not wait for it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LandingUiCoroutine(fragment, null));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged, even though invokeSuspend declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LandingFragmentSetupCoroutine(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        // Each call makes a fresh instance and runs it at once, always returning unit.
        LandingFragmentSetupCoroutine coroutine = (LandingFragmentSetupCoroutine) (Object) create(p1, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
