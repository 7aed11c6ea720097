/*
 * The five outcome values that a purchase attempt can report.
 */
package com.github.midatro.core.models

enum class PurchaseResult {
    SUCCESS,
    CANCEL,
    ALREADY_OWNED,
    INVALID_PURCHASE,
    INVALID_SIGNATURE
}
