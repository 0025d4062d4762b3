package coroutines;

import contexts.CoroutineContext;

public interface CoroutineScope {
    /**
     * AbstractCoroutine returns its own context here.
     */
    CoroutineContext getCoroutineContext();
}
