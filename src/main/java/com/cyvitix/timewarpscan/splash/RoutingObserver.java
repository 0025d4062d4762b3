/*
 * Adapts a Kotlin Function1 to a LiveData Observer: each value passed to onChanged goes to the
 * wrapped function, and the function's result is discarded. equals compares the wrapped function
 * with the other object's function delegate through k_2.a, and hashCode uses the wrapped
 * function's hash.
 */
package com.cyvitix.timewarpscan.splash;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import typeutil.k_2;

public final class RoutingObserver implements Observer, FunctionAdapter {
   /**
    * Must be non-null, since onChanged and hashCode call it directly.
    */
   public final Function1 function;

   public RoutingObserver(Function1 function) {
      this.function = function;
   }

   @Override
   public final Function getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Anything that is not both an Observer and a FunctionAdapter is never equal.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         result = k_2.a(this.function, ((FunctionAdapter) other).getFunctionDelegate());
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.function.hashCode();
   }
}
