/*
 * Empty abstract base that joins a coroutine main dispatcher with Delay support.
 */
package app.crash;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class AbstractExceptionHandler extends MainCoroutineDispatcher implements Delay {
}
