/*
 * Runs when the load-finished LiveData emits and schedules MainActivity 1.5 s later unless the
 * activity has already navigated; the emitted value is ignored.
 */
package com.cyvitix.timewarpscan.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RoutingTimeoutCallback extends Lambda implements Function1 {
   public final RoutingActivity activity;

   public RoutingTimeoutCallback(RoutingActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      // navigated is set before scheduling, so the pending 8 s timeout in RoutingActivity sees it
      // and does nothing.
      if (!this.activity.navigated) {
         this.activity.navigated = true;
         this.activity.navigateToMain(1500L);
      }
      return Unit.INSTANCE;
   }
}
