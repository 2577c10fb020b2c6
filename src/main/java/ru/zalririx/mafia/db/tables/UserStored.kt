/*
 * Maps rows of a Room table of user profile data to and from the network User model. convertToUser
 * builds a User from the stored fields, and the companion's convertFromUser goes the other way.
 * The two list helpers apply these to each element and keep the order. A round trip loses fbId and
 * twId, because they are not passed to User and convertFromUser writes null for both.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.User

/**
 * Rows live in table "users", and the phone property is kept under the column name "phoneNumber".
 */
@Entity(tableName = "users")
data class UserStored(
    @PrimaryKey
    var id: Long,
    var name: String?,
    @ColumnInfo(name = "phoneNumber")
    var phone: String?,
    var email: String?,
    var birthDay: String?,
    var sex: String?,
    var smsSubscription: Boolean = true,
    var emailSubscription: Boolean = true,
    var emailConfirmed: String?,
    var phoneConfirmed: String?,
    var vkId: String?,
    var fbId: String?,
    var okId: String?,
    var twId: String?,
    var hasFranchise: Boolean,
    var phoneSubscription: Boolean = true,
    var uber: Boolean,
    var orderCount: Int
) {


    fun convertToUser(): User =
        User(
            id = id,
            name = name,
            phone = phone,
            email = email,
            birthDay = birthDay,
            sex = sex,
            smsSubscription = smsSubscription,
            emailSubscription = emailSubscription,
            emailConfirmed = emailConfirmed,
            phoneConfirmed = phoneConfirmed,
            vkId = vkId,
            okId = okId,
            hasFranchise = hasFranchise,
            phoneSubscription = phoneSubscription,
            uber = uber,
            orderCount = orderCount
        )

    companion object {
        // Primary key given to every row built by convertFromUser.
        const val SINGLE_USER_ID = 1L

        // Returns a new list of the same size and order, and an empty input gives an empty list.
        fun convertListToUsers(usersStored: List<UserStored>): List<User> {
            val users = mutableListOf<User>()
            for (user in usersStored) {
                users.add(user.convertToUser())
            }
            return users
        }

        fun convertListToStored(users: List<User>): List<UserStored> {
            val usersStored = mutableListOf<UserStored>()
            for (user in users) {
                usersStored.add(convertFromUser(user))
            }
            return usersStored
        }

        // The id is always SINGLE_USER_ID whatever user.id holds, so converting a list of two
        // users yields two rows that are both keyed 1.
        fun convertFromUser(user: User): UserStored =
            UserStored(
                id = SINGLE_USER_ID,
                name = user.name,
                phone = user.phone,
                email = user.email,
                birthDay = user.birthDay,
                sex = user.sex,
                smsSubscription = user.smsSubscription,
                emailSubscription = user.emailSubscription,
                emailConfirmed = user.emailConfirmed,
                phoneConfirmed = user.phoneConfirmed,
                vkId = user.vkId,
                fbId = null,
                okId = user.okId,
                twId = null,
                hasFranchise = user.hasFranchise,
                phoneSubscription = user.phoneSubscription,
                uber = user.uber,
                orderCount = user.orderCount
            )
    }
}
