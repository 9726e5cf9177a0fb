// A small stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (members the app calls only).
// Kotlin, so that Kotlin entities can override it with `override val itemType: Int`;
// Java sees `int getItemType()`.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    /** The view type a BaseMultiItemQuickAdapter inflates this item with (see addItemType). */
    val itemType: Int
}
