package callbacks;

/**
 * Hands a dialog the object that receives its result.
 */
public final class CallbackHolder {
    /**
     * The receiver is held as Object; no type is checked here.
     */
    public final Object target;

    public CallbackHolder(Object target) {
        this.target = target;
    }
}
