/*
 * Runtime-retained annotation that attaches a serialized field name to its target.
 */
package ru.zalririx.mafia.util

@Retention(AnnotationRetention.RUNTIME)
annotation class CodingKey(
    val serializableField:String)
