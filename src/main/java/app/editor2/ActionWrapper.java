package app.editor2;

/**
 * Runs an optional action and always returns E4.s_2.a. Types 0–2 skip a null action. The default
 * case also catches and prints any Exception. Type 3 calls the action with no null guard.
 */
public final class ActionWrapper implements P4.a_2 {

    public ActionWrapper(P4.a_2 action, int type) {
        this.type = type;
        this.action = action;
    }

    public final int type;
    public final P4.a_2 action;

    @Override
    public final Object a() {
        switch(type) {
            case 0: {
                P4.a_2 action2 = action;
                if (action2 != null) {
                    action2.a();
                }

                return E4.s_2.a;
            }
            case 1: {
                P4.a_2 action2 = action;
                if (action2 != null) {
                    action2.a();
                }

                return E4.s_2.a;
            }
            case 2: {
                P4.a_2 action2 = action;
                if (action2 != null) {
                    action2.a();
                }

                return E4.s_2.a;
            }
            case 3: {
                P4.a_2 action2 = action;
                Q4.f_2.f(action2, "$block");
                action2.a();
                return E4.s_2.a;
            }
            default:
                try {

                    P4.a_2 action2 = this.action;
                    if (action2 != null) {
                        action2.a();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return E4.s_2.a;
        }
    }

}
