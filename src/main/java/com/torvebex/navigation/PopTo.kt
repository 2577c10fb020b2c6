/*
 * Command naming the screen to pop back to; may be null.
 */
package com.torvebex.navigation

data class PopTo(val screen: Screen?) : Command
