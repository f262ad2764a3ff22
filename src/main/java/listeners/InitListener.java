package listeners;

/**
 * The app's callback handed to the ads init; it has nothing to do when the init completes.
 */
public final class InitListener implements Runnable {
    /**
     * Does nothing, so completing the ads init starts no app work.
     */
    @Override
    public final void run() {
    }
}
