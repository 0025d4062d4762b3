package androidx.activity.result;

import static org.junit.Assert.*;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** e_2 is what a launch posts when the contract answers at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultDeliveryTest {
    @Test
    public void aSynchronousResultIsDeliveredOnceOrKeptUntilACallbackRegisters() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        ActivityResultRegistry registry = controller.get().getActivityResultRegistry();
        List<Object> results = new ArrayList<>();
        ActivityResultContract<Object, Object> contract = new ActivityResultContract<Object, Object>() {
            @Override
            public Intent createIntent(Context context, Object input) {
                return new Intent();
            }

            @Override
            public Object parseResult(int resultCode, Intent intent) {
                return intent;
            }
        };

        registry.register("direct", contract, results::add);
        int code = registry.mKeyToRc.get("direct");
        registry.mLaunchedKeys.add("direct");
        e_2 delivery = new e_2(registry, code, new ActivityResultContract.SynchronousResult<>("first"));
        delivery.run();
        delivery.run();
        assertEquals(List.of("first"), results);

        // Registered with a lifecycle that hasn't started: no callback yet, so the result waits.
        registry.register("later", controller.get(), contract, results::add);
        registry.mLaunchedKeys.add("later");
        new e_2(registry, registry.mKeyToRc.get("later"), new ActivityResultContract.SynchronousResult<>("second")).run();
        assertEquals("second", registry.mParsedPendingResults.get("later"));
        controller.start();
        assertEquals(List.of("first", "second"), results);
    }
}
