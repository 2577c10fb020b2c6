/*
 * Marker type with no members, implemented by both the success and the error request result.
 */
package ru.zalririx.mafia.network.base

interface NetRequestResult
