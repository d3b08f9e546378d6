// Stand-in for the store (billing) side of the game console (served by no registry): the game asks
// it whether purchases can be made (app.state.EventQueue copies its answer into Angle's purchase
// flags) and to buy coins for money. It takes no money: it answers unpaid, so no purchase can be
// made and nothing is bought, unless a test's own call setPaid(true) makes it answer paid. It keeps
// the purchases it is asked for, in order, and reaches no server.
package billing;

import java.util.ArrayList;
import java.util.List;

public final class Store {
    /** Coins one paid purchase buys. */
    public static final int COINS_PER_PURCHASE = 100;

    /** The purchases asked for, in order. */
    public static final List<String> purchases = new ArrayList<>();

    /** Told when the answer changes (the game reads it again). */
    public static Runnable listener;

    private static boolean paid;

    private Store() {
    }

    /** Whether the store takes payment, so that purchases can be made. */
    public static boolean isPaid() {
        return paid;
    }

    /** Makes the store answer paid or unpaid. Only tests call this. */
    public static void setPaid(boolean answer) {
        paid = answer;
        if (listener != null) {
            listener.run();
        }
    }

    /** Buys product for money; returns the coins bought: none while the store answers unpaid. */
    public static synchronized int buy(String product) {
        purchases.add(product);
        return paid ? COINS_PER_PURCHASE : 0;
    }
}
