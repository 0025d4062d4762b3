package com.cyvitix.timewarpscan.splash;

import androidx.lifecycle.Observer;

import bb.l_2;

import typeutil.g_2;
import typeutil.k_2;

/**
 * Adapts a function to a LiveData Observer. Equality and hash come only from the wrapped function,
 * so two wrappers around the same function count as the same observer.
 */
public final class RoutingObserver implements Observer, g_2 {
   public final l_2 function;

   public RoutingObserver(l_2 function) {
      this.function = function;
   }

   @Override
   public final l_2 a() {
      return this.function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.h(value);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Anything that is not both an Observer and a g_2 is never equal.
      if (other instanceof Observer && other instanceof g_2) {
         result = k_2.a(this.function, ((g_2) other).a());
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
