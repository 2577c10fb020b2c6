package ru.zalririx.mafia.ui.views

/**
 * Where a view is clipped in its parent; the same enum as ui.commonviews.RectPosition, which
 * TransitionInfo and OfferDetailsFragment name in this package.
 */
typealias RectPosition = ru.zalririx.mafia.ui.commonviews.RectPosition
