package app.runnables;

import java.util.concurrent.CompletableFuture;

/** The future a trigger registration completes. */
public class ResultFuture<V> extends CompletableFuture<V> {
}
