package calbedex.exception.handler;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class d_2 extends MainCoroutineDispatcher implements Delay {
    
    private d_2() {
    }
    
    /**
     * This constructor only forwards to the private no-argument constructor.
     */
    public d_2(DefaultConstructorMarker marker) {
        this();
    }
}
