package common;

/** The account accessor's binder stub: the transaction its proxy uses. */
public final class AccessorStub {
    public static int stubCode = 2;
}
