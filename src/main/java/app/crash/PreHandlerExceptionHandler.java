/*
 * Coroutine exception handler that, on API levels 26 and 27 only, passes an exception to the
 * handler returned by Thread's static getUncaughtExceptionPreHandler. The getter is looked up by
 * reflection on first use and cached in a volatile field, so later calls skip the lookup. When the
 * lookup fails, or the getter returns nothing usable, the exception is not forwarded anywhere.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds "this" until the pre-handler getter has been looked up, then the Method or null.
    private volatile Object _preHandler = this;

    // On API 26 and 27, forwards the exception to the thread's uncaught-exception pre-handler.
    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public void handleException(CoroutineContext context, Throwable exception) {
        Object result;
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object preHandler = _preHandler;
        Method method = null;
        if (preHandler != this) {
            method = (Method) preHandler;
        } else {
            try {
                final Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // The method must be public and static because it is invoked below with a null
                // receiver.
                method = (Modifier.isPublic(declaredMethod.getModifiers())
                        && Modifier.isStatic(declaredMethod.getModifiers())) ? declaredMethod : null;
            } catch (Throwable lookupError) {
                method = null;
            }
            // Null is cached too, so a failed lookup is never retried.
            _preHandler = method;
        }
        if (method != null) {
            try {
                result = method.invoke(null, new Object[0]);
            } catch (IllegalAccessException | InvocationTargetException invokeError) {
                // Errors thrown by the getter itself escape wrapped in a RuntimeException.
                throw new RuntimeException(invokeError);
            }
        } else {
            result = null;
        }

        // A null or non-handler result is ignored, and the exception is reported against the
        // calling thread.
        final Thread.UncaughtExceptionHandler invoke = (result instanceof Thread.UncaughtExceptionHandler ?
                (Thread.UncaughtExceptionHandler) result : null);
        if (invoke != null) {
            final Thread currentThread = Thread.currentThread();
            invoke.uncaughtException(currentThread, exception);
        }
    }

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }
}
