/*
 * Holds one store purchase record and lets it be passed between components through Android's
 * Parcel. writeToParcel and the nested creator must handle the eight fields in exactly the same
 * order, or reading a parcel yields shifted values.
 */
package com.github.midatro.core.models

import android.os.Parcel
import android.os.Parcelable

data class KinAppPurchase(private val orderId: String, val productId: String, private val purchaseTime: Long, private val purchaseToken: String, private val purchaseState: PurchaseState, private val packageName: String, private val developerPayload: String, private val autoRenewing: Boolean) : Parcelable {

    class PurchaseCreator : Parcelable.Creator<KinAppPurchase> {
        override fun createFromParcel(parcel: Parcel): KinAppPurchase {
            // Reads fields in the order writeToParcel writes them. The state comes back through
            // valueOf on its stored name, which throws if the name matches no constant.
            return KinAppPurchase(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    PurchaseState.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<KinAppPurchase?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(productId)
        parcel.writeLong(purchaseTime)
        parcel.writeString(purchaseToken)
        parcel.writeString(purchaseState.name)
        parcel.writeString(packageName)
        parcel.writeString(developerPayload)
        // The boolean is stored as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (autoRenewing) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = PurchaseCreator()
    }
}
