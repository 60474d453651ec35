/*
 * Turns an optional Kotlin no-argument function into a Function0<Unit> whose invoke runs it
 * according to a type code fixed at construction, always returning Unit. Codes 0 to 2 skip a null
 * action, and code 3 requires a non-null one. Any other code skips a null action and also catches
 * and prints exceptions the action throws. AppUtils builds these for dialog callbacks.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionWrapper implements Function0<Unit> {

    public ActionWrapper(Function0 action, int type) {
        this.type = type;
        this.action = action;
    }

    public final int type;
    public final Function0 action;

    @Override
    public final Unit invoke() {
        // Cases 0, 1 and 2 behave the same; the code only changes behaviour for case 3 and the
        // default.
        switch(type) {
            case 0: {
                Function0 action2 = action;
                if (action2 != null) {
                    action2.invoke();
                }

                return Unit.INSTANCE;
            }
            case 1: {
                Function0 action2 = action;
                if (action2 != null) {
                    action2.invoke();
                }

                return Unit.INSTANCE;
            }
            case 2: {
                Function0 action2 = action;
                if (action2 != null) {
                    action2.invoke();
                }

                return Unit.INSTANCE;
            }
            case 3: {
                Function0 action2 = action;
                // A null action fails here with Kotlin's null-parameter exception instead of being
                // skipped.
                Intrinsics.checkNotNullParameter(action2, "$block");
                action2.invoke();
                return Unit.INSTANCE;
            }
            default:
                try {

                    Function0 action2 = this.action;
                    if (action2 != null) {
                        action2.invoke();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return Unit.INSTANCE;
        }
    }

}
