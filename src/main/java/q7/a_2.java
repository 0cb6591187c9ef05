package q7;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {}

    /**
     * Each call returns a new, empty holder, so holders are never shared between properties.
     */
    public final <T> d_2<Object, T> a() {
        return new b_2<>();
    }
}
