package calbedex.exception.handler;

import p7.DefaultConstructorMarker;

import x7.d2_2;
import x7.s0_2;

public abstract class d_2 extends d2_2 implements s0_2 {
    
    private d_2() {
    }
    
    /**
     * This constructor only forwards to the private no-argument constructor.
     */
    public d_2(DefaultConstructorMarker marker) {
        this();
    }
}
