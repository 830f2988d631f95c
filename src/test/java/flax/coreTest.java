/*
 * Checks how the generated flax.core class forwards calls to functions in the flax.core namespace:
 * main prints through Clojure's out, Object methods keep their defaults while no function backs
 * them, and toString and main follow the namespace's vars. Tests that rebind or unbind a var
 * restore it in a finally block so later tests see the original namespace.
 */
package flax;

import static org.junit.Assert.*;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    // Creating one loads the class, and so the namespace, before any test unbinds a function.
    private final core c = new core();

    @Test
    public void mainPrintsItsArgumentsOnOneLine() {
        final var out = new StringWriter();
        // Binding out to the writer on this thread captures what main prints, and popping in
        // finally keeps the binding from leaking.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"hello", "flax"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("hello flax" + System.lineSeparator(), out.toString());
    }

    @Test
    public void objectMethodsFallBackToObjectsDefaults() {
        assertTrue(c.toString().startsWith("flax.core@"));
        assertTrue(c.equals(c));
        // Equality falls back to identity, so a fresh instance is unequal.
        assertFalse(c.equals(new core()));
        assertThrows(CloneNotSupportedException.class, c::clone);
    }

    @Test
    public void toStringDelegatesToTheNamespace() {
        final var toStringVar = Var.internPrivate("flax.core", "-toString");
        // The class passes the instance itself to the rooted function, which the self == c check
        // confirms.
        toStringVar.bindRoot(new AFn() {
            @Override
            public Object invoke(final Object self) {
                return "flax " + (self == c);
            }
        });
        try {
            assertEquals("flax true", c.toString());
        } finally {
            toStringVar.unbindRoot();
        }
    }

    @Test
    public void mainFailsWhenMainIsNotDefined() {
        final var mainVar = Var.internPrivate("flax.core", "-main");
        // Keeps the raw root so -main is bound again for other tests.
        final var main = mainVar.getRawRoot();
        mainVar.unbindRoot();
        try {
            assertThrows(UnsupportedOperationException.class, () -> core.main(new String[0]));
        } finally {
            mainVar.bindRoot(main);
        }
    }
}
