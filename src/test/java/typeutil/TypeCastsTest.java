package typeutil;

import static org.junit.Assert.*;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;

public class TypeCastsTest {
    @Test
    public void castToFunctionChecksTheArityAndNamesBothTypes() {
        Function2<Object, Object, Object> two = (a, b) -> a;
        TypeCasts.castToFunction(2, two);
        TypeCasts.castToFunction(3, new Lambda<Object>(3) { });
        TypeCasts.castToFunction(1, null);
        ClassCastException wrongArity = assertThrows(ClassCastException.class, () -> TypeCasts.castToFunction(1, two));
        assertEquals(two.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function1", wrongArity.getMessage());
        ClassCastException notAFunction = assertThrows(ClassCastException.class, () -> TypeCasts.castToFunction(0, "text"));
        assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function0", notAFunction.getMessage());
    }
}
