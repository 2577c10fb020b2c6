/*
 * Reads and writes the user record through UserDAO, converting between the network User model and
 * the stored UserStored row. The list, lookup-by-id and delete calls return Rx types, while the
 * single-user reads are suspend functions or a coroutine Flow.
 */
package ru.zalririx.mafia.db.repo

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.zalririx.mafia.db.MafiaDatabase
import ru.zalririx.mafia.db.dao.UserDAO
import ru.zalririx.mafia.db.tables.UserStored
import ru.zalririx.mafia.network.model.User

class UserRepo(context: Context) {
    private val db = MafiaDatabase.instance(context)
    private val userDao: UserDAO = db.userDao()
    fun getAll(): Flowable<List<UserStored>> = userDao.getList()
    fun deleteAll(): Completable = userDao.delete()
    fun get(id:Long): Flowable<UserStored> = userDao.getById(id)
    fun addUser(user:User): Completable = userDao.insert(UserStored.convertFromUser(user))
    /**
     * This read, getUserPhone and fetchUser all pass the same constant 1 to the DAO.
     */
    suspend fun getUser(): User? = userDao.getUser(1)?.convertToUser()
    suspend fun getUserPhone(): String? = userDao.getUserPhone(1)

    fun fetchUser(): Flow<User?> {
        return userDao.fetchUser(1).map { it?.convertToUser() }
    }
}
