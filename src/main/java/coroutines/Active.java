/*
 * Singleton NotCompleted marker whose text form is "Active".
 */
package coroutines;

import kotlinx.coroutines.NotCompleted;

public final class Active implements NotCompleted {
    public static final Active INSTANCE = new Active();

    @Override
    public final String toString() {
        return "Active";
    }
}
