package flax;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

// Delegates the Object methods and main to functions in the flax.core namespace.
// Each falls back to the default behaviour when its function is not defined.

public class core {
    private final static Var mainVar         = Var.internPrivate("flax.core", "-main");
    private final static Var equalsVar       = Var.internPrivate("flax.core", "-equals");
    private final static Var toStringVar     = Var.internPrivate("flax.core", "-toString");
    private final static Var hashCodeVar     = Var.internPrivate("flax.core", "-hashCode");
    private final static Var cloneVar        = Var.internPrivate("flax.core", "-clone");

    static {
        try {
            // Runs after the Vars are interned, so a function the namespace leaves undefined stays
            // unbound and its method falls back.
            Util.loadWithClass("/flax/core", core.class);
        } catch (final Throwable e) {
            throw rethrow(e);
        }
    }

    // Override Object#equals to use the -equals function, or use the default.
    @Override
    public boolean equals(final Object o) {
        final var fn = (IFn) (equalsVar.isBound() ? equalsVar.get() : null);
        // The function must return a Boolean; nil fails on unboxing.
        return fn != null ? (Boolean) fn.invoke(this, o) : super.equals(o);
    }

    // Override Object#toString to use the -toString function, or use the default.
    @Override
    public String toString() {
        final var fn = (IFn) (toStringVar.isBound() ? toStringVar.get() : null);
        return fn != null ? (String) fn.invoke(this) : super.toString();
    }

    // Override Object#hashCode to use the -hashCode function, or use the default.
    @Override
    public int hashCode() {
        final var fn = (IFn) (hashCodeVar.isBound() ? hashCodeVar.get() : null);
        // Any Number is truncated by intValue, so 4294967297 gives 1.
        return fn != null ? ((Number) fn.invoke(this)).intValue() : super.hashCode();
    }

    // Override Object#clone to use the -clone function, or use the default.
    @Override
    public Object clone() {
        final var fn = (IFn) (cloneVar.isBound() ? cloneVar.get() : null);
        try {
            // super.clone declares checked CloneNotSupportedException.
            return fn != null ? fn.invoke(this) : super.clone();
        } catch (final Throwable e) {
            throw rethrow(e);
        }
    }

    // Delegate to the -main function, failing if it is not defined.
    public static void main(final String[] args) {
        final var fn = (IFn) (mainVar.isBound() ? mainVar.get() : null);
        if (fn != null) {
            // Empty args make RT.seq return nil, so -main gets no arguments.
            fn.applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("flax.core/-main not defined");
        }
    }

    // Rethrow any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // Erasure makes this cast unchecked, so checked exceptions pass through unwrapped; T
        // infers as RuntimeException, letting callers write "throw rethrow(e)" to end the path.
        throw (T) t;
    }
}
