/*
 * Marks a Future of V without adding any methods of its own.
 */
package app.future;

import java.util.concurrent.Future;

public interface ValueFuture<V> extends Future<V> {}
