/*
 * Keeps the last accepted session state code in one static field and maps it to a display mode.
 * applyState writes the field and getMode reads it.
 */
package com.norsatra.base.quote;

public class SessionState {

    public static int state = 0;

    /**
     * Codes 1–6, 9 and 11 are stored and return 1. Code 0 returns 0 and any other code returns
     * itself, both leaving state unchanged.
     */
    public static int applyState(int raw) {
        switch (raw) {
            case 4:
            case 3:
            case 2:
            case 1:
            case 5:
            case 6:
            case 11:
            case 9: {
                state = raw;
                return 1;
            }
            case 0:
                return 0;
            default:
                return raw;
        }
    }

    /**
     * States 5 and 6 give 0, 9 gives 1, 2–4 give 2, and 1 and 11 give 3. Anything else, including
     * the starting 0, gives 0, so the initial 1 is always overwritten.
     */
    public static int getMode() {
        int result = 1; //默认
        if (state == 5 || state == 6) {
            result = 0;
        } else if (state == 9) {
            result = 1;
        } else {
            if (state == 2 || state == 3 || state == 4)
                result = 2;
            else if (state == 1 || state == 11)
                result = 3;
            else
                result = 0;
        }
        return result;
    }
}
