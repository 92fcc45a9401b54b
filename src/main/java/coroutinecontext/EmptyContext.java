package coroutinecontext;

/** The empty coroutine context. */
public class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }
}
