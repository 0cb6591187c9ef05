/*
 * Zero-argument function that the lazy holder calls to build the shared ContentRepository, passing
 * a null marker.
 */
package app.http;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda implements Function0 {
            public static final InstanceFactory INSTANCE = new InstanceFactory();

            public InstanceFactory() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new ContentRepository(null);
            }
        }
