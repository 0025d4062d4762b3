package coroutines;

public final class Active implements JobState {
    /**
     * Stateless shared instance whose toString is "Active".
     */
    public static final Active INSTANCE = new Active();

    @Override
    public final String toString() {
        return "Active";
    }
}
