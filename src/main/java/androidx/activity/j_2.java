/*
 * ValueConsumer whose a picks how accept uses b: 0 treats b as an OnBackPressedDispatcher and
 * calls its c() only when BuildVersions reports back-invoked support, ignoring the value; any
 * other a treats b as e0_2 and the value as ModeChangedInfo, calling n with info.active and false
 * only when M() returns true.
 */
package androidx.activity;

import androidx.fragment.app.e0_2;

import compat.BuildVersions;
import function.ValueConsumer;
import modeinfo.ModeChangedInfo;

public final class j_2 implements ValueConsumer {
    public final int a;
    public final Object b;

    public j_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                {
                    OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.b;
                    if (BuildVersions.isBackInvokedSupported()) {
                        dispatcher.c();
                    }
                    return;
                }
            default:
                {
                    e0_2 fragmentManager = (e0_2) this.b;
                    ModeChangedInfo info = (ModeChangedInfo) obj;
                    if (fragmentManager.M()) {
                        fragmentManager.n(info.active, false);
                    }
                    return;
                }
        }
    }
}
