package ru.zalririx.mafia.ui.authflow

// Тип авторизации
enum class AuthType { SELF, PROMO }
