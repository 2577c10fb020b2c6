package ru.zalririx.mafia.util

/**
 * Класс, реализующий паттерн Singleton. Первый аргумент {T} -
 * тип экземпляра объекта, {A} - тип аргументов, которые попадут
 * в конструктор при создании.
 */
open class SingletonHolder<T, A>(creator: (A) -> T) {

    @Volatile
    protected var instance: T? = null

    private var creator: ((A) -> T)? = creator

    /**
     * The fast path reads the volatile field without locking; the second check under the lock
     * stops two threads from both creating an instance.
     */
    fun instance(arg: A): T {
        val existingInstance = instance
        if (existingInstance != null) {
            return existingInstance
        }

        return synchronized(this) {
            val currentInstance = instance
            if (currentInstance != null) {
                currentInstance
            } else {
                val created = creator!!(arg)
                instance = created
                // The creator is dropped after the first call, so later calls ignore their
                // argument.
                creator = null
                created
            }
        }
    }
}
