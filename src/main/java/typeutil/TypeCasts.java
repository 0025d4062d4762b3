package typeutil;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableCollection;

import kotlin.Function;
import kotlin.jvm.internal.FunctionBase;

import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Runtime cast checks that throw ClassCastException with a "<class> cannot be cast to <type>"
 * message.
 */
public final class TypeCasts {
    // Throws unless obj is null or a function taking exactly the given number of arguments
    public static void castToFunction(int arity, Object obj) {
        if (obj == null) {
            return;
        }
        // -1 stays when obj is a Function that matches none of the branches below, so it fails any
        // non-negative arity.
        int actualArity = -1;
        if (!(obj instanceof Function)) {
            // throwClassCast always throws, so the arity comparison below is never reached for a
            // non-function.
            throwClassCast("kotlin.jvm.functions.Function" + arity, obj);
        } else if (obj instanceof FunctionBase) {
            actualArity = ((FunctionBase) obj).getArity();
        } else if (obj instanceof Function0) {
            actualArity = 0;
        } else if (obj instanceof Function1) {
            actualArity = 1;
        } else if (obj instanceof Function2) {
            actualArity = 2;
        } else if (obj instanceof Function3) {
            actualArity = 3;
        } else if (obj instanceof Function4) {
            actualArity = 4;
        } else if (obj instanceof Function5) {
            actualArity = 5;
        } else if (obj instanceof Function6) {
            actualArity = 6;
        } else if (obj instanceof Function7) {
            actualArity = 7;
        } else if (obj instanceof Function8) {
            actualArity = 8;
        } else if (obj instanceof Function9) {
            actualArity = 9;
        } else if (obj instanceof Function10) {
            actualArity = 10;
        } else if (obj instanceof Function11) {
            actualArity = 11;
        } else if (obj instanceof Function12) {
            actualArity = 12;
        } else if (obj instanceof Function13) {
            actualArity = 13;
        } else if (obj instanceof Function14) {
            actualArity = 14;
        } else if (obj instanceof Function15) {
            actualArity = 15;
        } else if (obj instanceof Function16) {
            actualArity = 16;
        } else if (obj instanceof Function17) {
            actualArity = 17;
        } else if (obj instanceof Function18) {
            actualArity = 18;
        } else if (obj instanceof Function19) {
            actualArity = 19;
        } else if (obj instanceof Function20) {
            actualArity = 20;
        } else if (obj instanceof Function21) {
            actualArity = 21;
        } else if (obj instanceof Function22) {
            actualArity = 22;
        }
        if (!(actualArity == arity)) {
            throwClassCast("kotlin.jvm.functions.Function" + arity, obj);
        }
    }

    /**
     * Always throws. For example, a String and "kotlin.jvm.functions.Function2" give
     * "java.lang.String cannot be cast to kotlin.jvm.functions.Function2", and a null obj gives
     * "null cannot be cast to ...".
     */
    public static void throwClassCast(String to, Object obj) {
        String from;
        if (obj == null) {
            from = "null";
        } else {
            from = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(from + " cannot be cast to " + to);
        TypeIntrinsics.throwCce(classCastException);
        throw classCastException;
    }

    /**
     * Rejects only a collection that has KMappedMarker without KMutableCollection. Every other
     * collection, including null, is returned as the same instance.
     */
    public static Collection asMutableCollection(AbstractCollection abstractCollection) {
        if (abstractCollection instanceof KMappedMarker) {
            if (!(abstractCollection instanceof KMutableCollection)) {
                String name = "kotlin.collections.MutableCollection";
                throwClassCast(name, abstractCollection);
            }
        }
        return abstractCollection;
    }
}
