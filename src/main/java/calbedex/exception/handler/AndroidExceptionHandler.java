package calbedex.exception.handler;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that forwards exceptions to the platform uncaught-exception
 * pre-handler, only on API 26 and 27.
 */
public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Cached lookup result; "this" means the lookup has not run yet
    private volatile Object _preHandler = this;
    
    public AndroidExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }
    
    /**
     * Looks up the public static Thread.getUncaughtExceptionPreHandler method
     * reflectively once and caches the result, which may be null.
     */
    private final Method findPreHandler() {
        Object cached = _preHandler;
        // A cached null is returned as well, so a failed lookup is never retried.
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable e) {
        }
        _preHandler = method;
        return method;
    }
    
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        int sdk = Build.VERSION.SDK_INT;
        // On every other API level, this handler does nothing.
        if (26 <= sdk && sdk < 28) {
            Method method = findPreHandler();
            Object result;
            try {
                // The receiver is null because the method is static.
                result = method != null ? method.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            Thread.UncaughtExceptionHandler handler = null;
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
