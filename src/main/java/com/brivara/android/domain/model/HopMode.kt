package com.brivara.android.domain.model

/**
 * Names a hop side, each tied to the routing mode it needs.
 */
enum class HopMode(
    index: Int,
    val routingMode: RoutingMode
) {
    IN(0, RoutingMode.MULTI_HOP),
    OUT(1, RoutingMode.MULTI_HOP),
    IN_OUT(0, RoutingMode.SINGLE_HOP);
}
