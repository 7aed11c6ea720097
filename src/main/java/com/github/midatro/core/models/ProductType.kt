/*
 * Product kinds, each carrying its lowercase string value, "inapp" or "subs".
 */
package com.github.midatro.core.models

enum class ProductType(val value: String) {
    INAPP("inapp"),
    SUBSCRIPTION("subs")
}
