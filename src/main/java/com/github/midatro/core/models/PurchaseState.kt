/*
 * Purchase states, each tied to an integer code from 0 to 2.
 */
package com.github.midatro.core.models

enum class PurchaseState(val value: Int) {
    PURCHASED(0),
    CANCELED(1),
    REFUNDED(2)
}
