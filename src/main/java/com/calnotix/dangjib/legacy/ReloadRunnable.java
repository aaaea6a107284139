/*
 * Runnable that calls reload on the card adapter, so a reload can be posted to a thread or queue.
 */
package com.calnotix.dangjib.legacy;

public final class ReloadRunnable implements Runnable {
    public final CreditCardActivity.CardAdapter owner;

    public ReloadRunnable(CreditCardActivity.CardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.reload();
    }
}
