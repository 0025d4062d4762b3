package app.listeners;

import com.cyvitix.timewarpscan.fragments.LandingFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * LandingFragmentSetupCoroutine's last step, on the main thread that the Play review API is started
 * from: requests the in-app review.
 */
public final class LandingUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LandingFragment fragment;

    public LandingUiCoroutine(LandingFragment fragment, Continuation<? super LandingUiCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        fragment.requestInAppReview();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LandingUiCoroutine(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        return ((LandingUiCoroutine) (Object) create(p1, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
