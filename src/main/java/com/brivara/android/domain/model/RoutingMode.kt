/*
 * Tells a one-server route apart from a multi-hop route.
 */
package com.brivara.android.domain.model

enum class RoutingMode {
    SINGLE_HOP,
    MULTI_HOP
}
