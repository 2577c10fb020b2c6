/*
 * Gives dependency consumers access to a shared UserInfoInterface instance.
 */
package ru.zalririx.mafia.di.user

interface DIUserInfoProvider {

    val userInfo: UserInfoInterface
}
