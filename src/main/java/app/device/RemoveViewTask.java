/*
 * Detaches the captured layout from its container; CaptureTask posts this to the activity's UI
 * thread, where view hierarchy changes belong.
 */
package app.device;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final public class RemoveViewTask implements Runnable {
  public final ViewGroup containerLayout;
  public final RelativeLayout relativeLayout;

  @Override
  public final void run() {
    containerLayout.removeView(relativeLayout);
  }

  public RemoveViewTask(ViewGroup parentContainer, RelativeLayout layoutToRemove) {
    containerLayout = parentContainer;
    relativeLayout = layoutToRemove;
  }

}
