package ru.zalririx.mafia.ui.checkoutflow
