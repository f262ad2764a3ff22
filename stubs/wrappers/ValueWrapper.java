// Stand-in for Google Play services, as app/security and app/parcel reach it.
package wrappers;

public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    public static Object unwrap(ValueWrapper wrapper) {
        return wrapper.value;
    }
}
