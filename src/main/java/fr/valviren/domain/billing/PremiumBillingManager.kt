/*
 * Grants premium access through store subscriptions by wrapping a KinAppManager that is bound to
 * this listener when the object is built. signIn asks for the current subscription purchases, and
 * attach and detach launch purchase flows from an activity. handleActivityResult passes the
 * activity's result back to the manager for verification, and the manager's callbacks only log.
 */
package fr.valviren.domain.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.github.midatro.core.KinAppManager
import com.github.midatro.core.models.KinAppPurchase
import com.github.midatro.core.models.ProductType
import com.github.midatro.core.models.PurchaseResult
import fr.valviren.domain.LoginProvider
import timber.log.Timber

/**
 * Premium access through the store's subscriptions: premium while a monthly or yearly
 * subscription is bought. attach starts the monthly purchase flow and detach the yearly one.
 */
class PremiumBillingManager(context: Context) : LoginProvider, KinAppManager.KinAppListener {

    private val billingManager = KinAppManager(context)

    init {
        // Registers this object to receive onBillingReady and onPurchaseFinished.
        billingManager.bind(this)
    }

    /**
     * True when any subscription purchase has either premium product id; an empty purchase list
     * gives false.
     */
    override suspend fun signIn(): Boolean =
        billingManager.getPurchases(ProductType.SUBSCRIPTION)
            .any { it.productId == MONTHLY_SUBSCRIPTION_ID || it.productId == YEARLY_SUBSCRIPTION_ID }

    override fun attach(activity: Activity) {
        billingManager.purchase(activity, MONTHLY_SUBSCRIPTION_ID, ProductType.SUBSCRIPTION)
    }

    /**
     * The hosting activity passes its activity result here so the flow started by attach or detach
     * can be verified; the Boolean is verifyPurchase's answer.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        billingManager.verifyPurchase(requestCode, resultCode, data)

    override fun detach(activity: Activity) {
        billingManager.purchase(activity, YEARLY_SUBSCRIPTION_ID, ProductType.SUBSCRIPTION)
    }

    override fun onBillingReady() {
        Timber.d("Billing ready")
    }

    /**
     * The premium state is read again by the caller (signIn) once the flow is over, so the result
     * is only logged here.
     */
    override fun onPurchaseFinished(purchaseResult: PurchaseResult, purchase: KinAppPurchase?) {
        Timber.d("Purchase finished: %s %s", purchaseResult, purchase?.productId)
    }

    companion object {
        const val MONTHLY_SUBSCRIPTION_ID = "premium_monthly_subscription"
        const val YEARLY_SUBSCRIPTION_ID = "premium_yearly_subscription"
    }
}
