/*
 * Stand-in for com.github.skydoves:powermenu: every served version is built on androidx and
 * Kotlin, which cannot sit beside support library 28. The app only declares a field of this type.
 */
package com.skydoves.powermenu;

public class CustomPowerMenu {
}
