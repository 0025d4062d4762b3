/*
 * Exposes a CoroutineContext; AbstractCoroutine implements it with its own context.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
