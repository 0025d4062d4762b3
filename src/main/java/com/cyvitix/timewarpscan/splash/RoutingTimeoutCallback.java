package com.cyvitix.timewarpscan.splash;

import typeutil.l_2;

import sa.f_2;

/**
 * Runs when loading finishes. It opens MainActivity 1.5 s later unless the timeout already did.
 */
public final class RoutingTimeoutCallback extends l_2 implements bb.l_2 {
   public final RoutingActivity activity;

   public RoutingTimeoutCallback(RoutingActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object h(Object value) {
      if (!this.activity.navigated) {
         // Set before posting, so repeat emissions or a later timeout do not navigate again.
         this.activity.navigated = true;
         this.activity.navigateToMain(1500L);
      }
      return f_2.a;
   }
}
