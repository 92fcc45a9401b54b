package coroutines;

import coroutinecontext.EmptyContext;

/** Handling of exceptions that escape coroutine work. */
public class CoroutineErrors {
    public static void handle(EmptyContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
