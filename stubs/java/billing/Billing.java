package billing;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app store's billing service, which can't be had here. Every purchase is
 * answered unpaid; only a test's own call to setPaidForTest changes that.
 */
public final class Billing {
    private static boolean paid = false;

    private Billing() {
    }

    /** Asks the store for the item and answers whether it is paid for. */
    public static boolean purchase(Context context, String item) {
        Log.i("Billing", "purchase " + item + ": " + (paid ? "paid" : "unpaid"));
        return paid;
    }

    /** For tests only: what the store answers from now on. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
