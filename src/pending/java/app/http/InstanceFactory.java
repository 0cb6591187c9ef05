package app.http;

import o7.Function0;
import p7.Lambda;

/**
 * invoke creates a new repository on every call, so only the lazy holder should call it to keep a
 * single instance.
 */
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
