/*
 * Prepares the landing screen. It builds a PreferencesRepository from the shared DataStoreHolder
 * store, then runs LandingLoadCoroutine to the end on the calling thread, parking that thread
 * while it waits. After the load finishes without a failure, it asks for a rating if the fragment
 * is not yet rated and then hands LandingUiCoroutine to cb.e_2.g. l is the entry point: it makes a
 * new instance bound to the same fragment through j and calls n with the unit value.
 */
package app.listeners;

import android.util.Log;

import com.cyvitix.timewarpscan.fragments.LandingFragment;

import data.DataStoreHolder;
import data.PreferencesRepository;

import java.util.concurrent.locks.LockSupport;

import kb.p1_2;
import kb.u0_2;

@wa.e_2(c = "com.cyvitix.timewarpscan.fragments.LandingFragment$onViewCreated$3", f = "LandingFragment.kt", l = {}, m = "invokeSuspend")
public final class LandingFragmentSetupCoroutine extends wa.i_2 implements bb.p_2 {
    public final LandingFragment fragment;

    public LandingFragmentSetupCoroutine(LandingFragment fragment, ua.d_2<? super LandingFragmentSetupCoroutine> completion) {
        super(2, (ua.d_2) completion);
        this.fragment = fragment;
    }

    @Override
    public final Object n(Object obj) {
        try {
            androidx.lifecycle.o0_2.p(obj);
            LandingFragment fragment = this.fragment;
            z0.b_2 dataStore = DataStoreHolder.dataStore;
            // A null store stops setup before any loading: the repository is never built, because
            // of the call and the throw null after it.
            if (dataStore == null) {
                cb.k_2.i("dataStore");
                throw null;
            }
            fragment.preferencesRepository = new PreferencesRepository(dataStore);
            LandingLoadCoroutine block = new LandingLoadCoroutine(fragment, null);

            // Runs the block on an event loop of the current thread and blocks until it completes.
            ua.h_2 emptyContext = ua.h_2.q;
            Thread thread = Thread.currentThread();
            ua.e_2.a_2 interceptorKey = ua.e_2.a_2.q;
            emptyContext.a(interceptorKey);
            kb.o0_2 eventLoop = p1_2.a();
            emptyContext.n(eventLoop);
            ua.f_2 newContext = kb.w_2.a(emptyContext, eventLoop, true);
            qb.c_2 defaultDispatcher = kb.k0_2.a;
            // The combined context gets the default dispatcher added only when it is not already
            // that dispatcher and has no entry under interceptorKey; otherwise it is used as it
            // is.
            ua.f_2 context = newContext != defaultDispatcher && newContext.a(interceptorKey) == null
                    ? newContext.n(defaultDispatcher) : newContext;
            kb.d_2 coroutine = new kb.d_2<>(context, thread, eventLoop);
            coroutine.e0(1, coroutine, block);
            kb.o0_2 loop = coroutine.t;
            if (loop != null) {
                loop.Q(false);
            }
            awaiting: {
                try {
                    // Each pass leaves the loop once the coroutine's state is no longer a u0_2.
                    // Otherwise the thread parks for parkNanos, or for Long.MAX_VALUE when there
                    // is no loop.
                    while (!Thread.interrupted()) {
                        kb.o0_2 current = coroutine.t;
                        long parkNanos = current != null ? current.R() : Long.MAX_VALUE;
                        if (!(coroutine.M() instanceof u0_2)) {
                            break awaiting;
                        }
                        LockSupport.parkNanos(coroutine, parkNanos);
                    }
                    // Reached only if the thread is interrupted while waiting: the same
                    // InterruptedException is passed to k and then thrown.
                    InterruptedException interrupted = new InterruptedException();
                    coroutine.k(interrupted);
                    throw interrupted;
                } finally {
                    kb.o0_2 current = coroutine.t;
                    if (current != null) {
                        current.N(false);
                    }
                }
            }
            // When the final state is a kb.s_2, its field a is thrown, so the rating step and the
            // UI step below are skipped.
            Object state = cb.f_2.u(coroutine.M());
            kb.s_2 failure;
            if (state instanceof kb.s_2) {
                failure = (kb.s_2) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.a;
            }

            // The rating prompt is optional: any Exception from setupRatting is only logged under
            // the fragment's tag, and setup goes on to the UI step.
            if (!fragment.isRated) {
                try {
                    fragment.setupRatting();
                } catch (Exception e) {
                    Log.d(fragment.tag, a3.d_2.d("setupRatting: ").append(e.getMessage()).toString());
                }
            }
            cb.e_2.g(cb.f_2.i(pb.l_2.a), new LandingUiCoroutine(fragment, null));
            return sa.f_2.a;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves n as it is, without wrapping, through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Builds a new instance for the given completion that shares only the fragment; obj is not
    // used.
    @Override
    public final ua.d_2<sa.f_2> j(Object obj, ua.d_2<?> completion) {
        return (ua.d_2<sa.f_2>) (ua.d_2) new LandingFragmentSetupCoroutine(this.fragment, (ua.d_2) completion);
    }

    @Override
    public final Object l(Object p1, Object completion) {
        // p1 must be a kb.b0_2 or the cast throws, although j does not use it. The new instance's
        // n runs with the unit value, and l returns unit.
        LandingFragmentSetupCoroutine coroutine = (LandingFragmentSetupCoroutine) (Object) j((kb.b0_2) p1, (ua.d_2) completion);
        sa.f_2 unit = sa.f_2.a;
        coroutine.n(unit);
        return unit;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
