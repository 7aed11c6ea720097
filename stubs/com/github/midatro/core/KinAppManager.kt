// Stand-in for the in-app billing client on Google Play's billing service (no store here: nothing is bought, and every purchase flow ends cancelled unless a test's own call to KinAppManager.setTestPurchase has set a purchase).
package com.github.midatro.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.ProductType
import com.github.midatro.core.models.PurchaseResult

/**
 * Billing client: tells which products the store holds as bought, runs purchase flows and reads
 * their activity results. The store holds no purchase unless a test has set one.
 */
class KinAppManager(@Suppress("UNUSED_PARAMETER") context: Context) {

    interface KinAppListener {
        fun onBillingReady()
        fun onPurchaseFinished(purchaseResult: PurchaseResult, purchase: KinAppPurchase?)
    }

    private lateinit var listener: KinAppListener

    /**
     * There is no billing service to connect to, so billing is ready at once.
     */
    fun bind(listener: KinAppListener) {
        this.listener = listener
        // Here onBillingReady runs inside bind itself, while the library calls it once its billing
        // service connects.
        listener.onBillingReady()
    }

    /**
     * The subscriptions that the store holds for this app; the app asks for no other type.
     */
    fun getPurchases(productType: ProductType): List<KinAppPurchase> = store

    /**
     * Runs the store's purchase flow for productId. With no store to ask, the flow ends at once:
     * already owned when the store holds that product, else cancelled.
     */
    fun purchase(activity: Activity, productId: String, productType: ProductType) {
        val owned = getPurchases(productType).firstOrNull { it.productId == productId }
        listener.onPurchaseFinished(if (owned != null) PurchaseResult.ALREADY_OWNED else PurchaseResult.CANCEL, owned)
    }

    /**
     * Reads an activity result. Returns false when it does not answer a purchase flow. No store
     * answers here, so a purchase flow's result is a cancelled purchase.
     */
    fun verifyPurchase(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != ACTIVITY_REQUEST_CODE) return false
        // Here resultCode and data are ignored, while the library reads the purchase from data, so
        // every matching result is a cancel.
        listener.onPurchaseFinished(PurchaseResult.CANCEL, null)
        return true
    }

    companion object {
        /** Request code of the purchase flow's activity result. */
        const val ACTIVITY_REQUEST_CODE = 3000

        @Volatile
        private var store = emptyList<KinAppPurchase>()

        /**
         * FOR TESTS ONLY (nothing in the app calls it): makes the store hold [purchase] as the one
         * bought product, or none when null. The store is shared by every client in the process,
         * so a test that sets a purchase clears it again with null.
         */
        @JvmStatic
        fun setTestPurchase(purchase: KinAppPurchase?) {
            store = listOfNotNull(purchase)
        }
    }
}
