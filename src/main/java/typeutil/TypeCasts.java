/*
 * Runtime cast checks for function objects and collections that throw ClassCastException with a
 * "from cannot be cast to to" message. castToFunction finds an object's arity from the interface
 * it implements and compares it with the expected count. asMutableCollection rejects a mapped
 * collection that lacks the mutable marker. Both send their failures through throwClassCast, which
 * builds the message and passes the exception to Checks.sanitizeStackTrace with this class's name
 * before throwing.
 */
package typeutil;

import java.util.AbstractCollection;
import java.util.Collection;

import functions.ArgumentsProvider;
import functions.FunctionOne;
import functions.FunctionTwo;
import functions.FunctionThree;
import functions.FunctionFour;
import functions.FunctionFive;
import functions.FunctionSix;
import functions.FunctionSeven;
import functions.FunctionEight;
import functions.FunctionNine;
import functions.FunctionTen;
import functions.FunctionEleven;
import functions.FunctionTwelve;
import functions.FunctionThirteen;
import functions.FunctionFourteen;
import functions.FunctionFifteen;
import functions.FunctionSixteen;
import functions.FunctionSeventeen;
import functions.FunctionEighteen;
import functions.FunctionNineteen;
import functions.FunctionTwenty;
import functions.FunctionTwentyOne;
import functions.FunctionTwentyTwo;

import markers.MappedMarker;
import markers.MutableCollectionMarker;

import runtime.Function;

import support.Strings;

public final class TypeCasts {
    // Throws unless obj is null or a function taking exactly the given number of arguments
    public static void castToFunction(int arity, Object obj) {
        // Null passes any arity check.
        if (obj == null) {
            return;
        }
        // Stays -1 for a Function that implements none of the tested interfaces, so it then fails
        // the comparison for every arity.
        int actualArity = -1;
        if (!(obj instanceof Function)) {
            // Any object that is not a Function throws at once, before its arity is examined.
            throwClassCast("kotlin.jvm.functions.Function" + arity, obj);
        } else if (obj instanceof MainPass) {
            actualArity = ((MainPass) obj).arity();
        } else if (obj instanceof ArgumentsProvider) {
            actualArity = 0;
        } else if (obj instanceof FunctionOne) {
            actualArity = 1;
        } else if (obj instanceof FunctionTwo) {
            actualArity = 2;
        } else if (obj instanceof FunctionThree) {
            actualArity = 3;
        } else if (obj instanceof FunctionFour) {
            actualArity = 4;
        } else if (obj instanceof FunctionFive) {
            actualArity = 5;
        } else if (obj instanceof FunctionSix) {
            actualArity = 6;
        } else if (obj instanceof FunctionSeven) {
            actualArity = 7;
        } else if (obj instanceof FunctionEight) {
            actualArity = 8;
        } else if (obj instanceof FunctionNine) {
            actualArity = 9;
        } else if (obj instanceof FunctionTen) {
            actualArity = 10;
        } else if (obj instanceof FunctionEleven) {
            actualArity = 11;
        } else if (obj instanceof FunctionTwelve) {
            actualArity = 12;
        } else if (obj instanceof FunctionThirteen) {
            actualArity = 13;
        } else if (obj instanceof FunctionFourteen) {
            actualArity = 14;
        } else if (obj instanceof FunctionFifteen) {
            actualArity = 15;
        } else if (obj instanceof FunctionSixteen) {
            actualArity = 16;
        } else if (obj instanceof FunctionSeventeen) {
            actualArity = 17;
        } else if (obj instanceof FunctionEighteen) {
            actualArity = 18;
        } else if (obj instanceof FunctionNineteen) {
            actualArity = 19;
        } else if (obj instanceof FunctionTwenty) {
            actualArity = 20;
        } else if (obj instanceof FunctionTwentyOne) {
            actualArity = 21;
        } else if (obj instanceof FunctionTwentyTwo) {
            actualArity = 22;
        }
        // For example, a FunctionTwo checked against arity 1 gives 2 != 1 and throws "... cannot
        // be cast to kotlin.jvm.functions.Function1". Checked against arity 2, it returns
        // normally.
        if (!(actualArity == arity)) {
            throwClassCast("kotlin.jvm.functions.Function" + arity, obj);
        }
    }

    /**
     * Never returns normally. Every path ends in the throw.
     */
    public static void throwClassCast(String to, Object obj) {
        String from;
        if (obj == null) {
            from = "null";
        } else {
            // Uses the runtime class, for example "java.util.ArrayList cannot be cast to ...".
            from = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(Strings.concat(from, " cannot be cast to ", to));
        Checks.sanitizeStackTrace(TypeCasts.class.getName(), classCastException);
        throw classCastException;
    }

    /**
     * Rejects only a collection that has MappedMarker without MutableCollectionMarker. Every other
     * collection, including null, is returned as the same instance.
     */
    public static Collection asMutableCollection(AbstractCollection abstractCollection) {
        if (abstractCollection instanceof MappedMarker) {
            if (!(abstractCollection instanceof MutableCollectionMarker)) {
                // The message names the Kotlin mutable collection type, matching the function
                // messages that name Kotlin function types.
                String name = "kotlin.collections.MutableCollection";
                throwClassCast(name, abstractCollection);
            }
        }
        return abstractCollection;
    }
}
