package com.torvebex.navigation

import com.torvebex.navigation.router.RouterHolder

/**
 * A screen that navigates through a router and handles back itself.
 */
interface BaseNavigationFragment : RouterHolder, OnBackPressedCallback
