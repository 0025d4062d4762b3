package app.listeners;

import com.cyvitix.timewarpscan.fragments.LandingFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * LandingFragmentSetupCoroutine's load step: reads isFirstLaunch into the fragment (checkFirstTime).
 */
public final class LandingLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LandingFragment fragment;
    private int label;

    public LandingLoadCoroutine(LandingFragment fragment, Continuation<? super LandingLoadCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                label = 1;
                Object result = RatingPromptCoroutineKt.checkFirstTime(fragment, this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LandingLoadCoroutine(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object completion) {
        return ((LandingLoadCoroutine) (Object) create(p1, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
