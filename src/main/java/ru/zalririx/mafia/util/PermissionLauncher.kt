/*
 * A lifecycle observer that asks for several runtime permissions at once and reports each one as
 * granted, denied or needing an explanation, through a delegate. onCreate registers the request
 * callback with the owner's lifecycle, so the observer must be added before that point, and
 * requestPermission only works after it. The delegate is either given to the constructor or taken
 * from the owner in onStart, and it is cleared in onDestroy. Permissions that need an explanation
 * go to a confirm dialog. Confirming asks for them again, which runs the same callback; cancelling
 * reports them all as DENIED in a separate delegate call.
 */
package ru.zalririx.mafia.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setUpFragmentResultListener
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener
import ru.zalririx.mafia.ui.dialogs.FragmentResult
import ru.zalririx.mafia.ui.dialogs.GeneralDialogV2
import ru.zalririx.mafia.ui.dialogs.PermissionDialog

class PermissionLauncher(
        private val context: Context,
        private val registry: ActivityResultRegistry,
        private var delegate: PermissionResultDelegate?
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate registers it, so a requestPermission call made before then does nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The key includes the owner's toString, so different owners that share one registry get
        // separate entries.
        permissionLauncher = registry.register(
                "Permissions_$owner",
                owner,
                ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val activity = owner as? Activity
            // The result maps each permission name to whether it was granted; refused entries go
            // to rationalePermissions whether or not an explanation will be shown.
            val grantedPermissions = result.filter { it.value }.keys.toList()
            val rationalePermissions = result.filter { !it.value }.keys.toList()

            // Starts with the granted entries only; refused ones are added below according to the
            // API level.
            val permission = mutableMapOf<String, PermissionResult>().apply {
                grantedPermissions.forEach { put(it, PermissionResult.GRANTED) }
            }

            // Below API 23 (M) permissions are granted at install, so every refused one is marked
            // DENIED without a rationale check.
            if (!isPermissionDynamic()) {
                if (rationalePermissions.isNotEmpty()) {
                    val forbiddenPermission = rationalePermissions.map {
                        it to PermissionResult.DENIED
                    }
                    permission.putAll(forbiddenPermission)
                }
                delegate?.onPermissionResult(permission)
                return@register
            }

            // Splits refused permissions by shouldShowRequestPermissionRationale, and an owner
            // that is not an Activity makes every one DENIED. Example: refused
            // [ACCESS_FINE_LOCATION, CALL_PHONE] with a rationale only for CALL_PHONE gives
            // {DENIED: [ACCESS_FINE_LOCATION], SHOW_RATIONALE: [CALL_PHONE]}.
            val deniedApprovalPermission = rationalePermissions.groupBy {
                if (activity == null) {
                    PermissionResult.DENIED
                } else {
                    val isSystemBlocked = ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                    if (isSystemBlocked) {
                        PermissionResult.SHOW_RATIONALE
                    } else {
                        PermissionResult.DENIED
                    }
                }
            }

            if (deniedApprovalPermission.isNotEmpty()) {

                val deniedPermission = deniedApprovalPermission[PermissionResult.DENIED]
                if (deniedPermission != null) {
                    deniedPermission.forEach {
                        permission[it] = PermissionResult.DENIED
                    }
                }
                // These are left out of the map passed to the delegate below; their outcome comes
                // later, from the dialog.
                val showRationalePermission = deniedApprovalPermission[PermissionResult.SHOW_RATIONALE]
                if (showRationalePermission != null) {
                    showExplanationDialog(context, showRationalePermission)
                }
            }
            delegate?.onPermissionResult(permission)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // A delegate given to the constructor is kept; otherwise the owner is used if it
        // implements the interface.
        if (delegate == null) {
              delegate = owner as? PermissionResultDelegate
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onStop(owner)
        // Dropping the delegate stops later results from reaching a destroyed owner.
        delegate = null
    }

    fun requestPermission(permission: Array<String>) {
        // The outcome arrives through the callback registered in onCreate.
        permissionLauncher?.launch(permission)
    }

    private fun isPermissionDynamic(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun showExplanationDialog(context: Context?, permissionsRaw: List<String>) {
        context ?: return

        // Strings that Permission.init does not recognise are left out of the message, but they
        // are still asked for again on confirm, since that uses permissionsRaw.
        val actualPermission = permissionsRaw.mapNotNull { Permission.init(it) }


        val positions1 = mutableListOf<Int>()

        val positions2 = mutableListOf<Int>()

        // A permission is used only when it has both placeholder strings; every enum entry here
        // lists two.
        actualPermission.forEach {
            val p1 = it.explanationPlaceholders.getOrNull(0)
            val p2 = it.explanationPlaceholders.getOrNull(1)
            if (p1 != null && p2 != null) {
                positions1.add(p1)
                positions2.add(p2)
            }
        }

        val finalPos1 = mutableListOf<String>()
        val finalPos2 = mutableListOf<String>()

        positions1.forEach { finalPos1.add(context.getString(it)) }
        positions2.forEach { finalPos2.add(context.getString(it)) }

        // Fine and coarse location share the same strings, so asking for both puts each location
        // string in the message only once.
        val uniquePos1 = finalPos1.distinct()
        val uniquePos2 = finalPos2.distinct()

        // Joined with "|" to form the result key, so each set of permissions has its own dialog
        // result key.
        val permissionType = actualPermission.joinToString("|") { it.permissionName }

        // The two comma-joined lists fill the two arguments of the common template.
        val message = String.format(
                context.getString(R.string.permission_common_placeholder),
                uniquePos1.joinToString(","),
                uniquePos2.joinToString(",")
        )

        // The dialog appears only when the context implements OnFragmentResultListener; otherwise
        // these permissions get no further report.
        if (context is OnFragmentResultListener) {
            PermissionDialog.showDialogForResult(
                    resultKey = "request_permission_$permissionType",
                    layoutResId = R.layout.dialog_app_general,
                    resultListener = context,
                    messageString = message,
                    dialogActions = listOf(
                            GeneralDialogV2.DialogAction(
                                    context.getString(R.string.dialog_cancel),
                                    GeneralDialogV2.DialogAction.ButtonRole.NEGATIVE),
                            GeneralDialogV2.DialogAction(
                                    context.getString(R.string.dialog_confirm),
                                    GeneralDialogV2.DialogAction.ButtonRole.POSITIVE
                            )
                    )
            )

            (context).setUpFragmentResultListener("request_permission_$permissionType") { resultCode, _ ->
                if (resultCode == FragmentResult.Ok) {
                    Logger.d(message = "Request permission one more time")
                    // Asks again with the original strings, so the result goes through the
                    // onCreate callback once more.
                    permissionLauncher?.launch(permissionsRaw.toTypedArray())
                } else if (resultCode == FragmentResult.Cancel) {
                    Logger.d(message = "Request was denied")
                    // Cancelling reports every permission in the dialog as DENIED, apart from the
                    // earlier delegate call.
                    val permission = permissionsRaw.map { it to PermissionResult.DENIED }.toMap()
                    delegate?.onPermissionResult(permission)
                }
            }
        }
    }

    interface PermissionResultDelegate {
        fun onPermissionResult(results: Map<String, PermissionResult>)
    }

    enum class PermissionResult {
        DENIED, SHOW_RATIONALE, GRANTED
    }

    /**
     * Links a manifest permission name to the pair of string resources used in its explanation.
     */
    enum class Permission {
        CALL_PHONE {
            override val permissionName = Manifest.permission.CALL_PHONE
            override val explanationPlaceholders =
                    listOf(R.string.permission_call_placeholder1, R.string.permission_call_placeholder2)
        },
        ACCESS_FINE_LOCATION {
            override val permissionName = Manifest.permission.ACCESS_FINE_LOCATION
            override val explanationPlaceholders =
                    listOf(R.string.permission_gps_placeholder1, R.string.permission_gps_placeholder2)
        },
        ACCESS_COARSE_LOCATION {
            override val permissionName = Manifest.permission.ACCESS_COARSE_LOCATION
            override val explanationPlaceholders =
                    listOf(R.string.permission_gps_placeholder1, R.string.permission_gps_placeholder2)
        },
        READ_EXTERNAL_STORAGE {
            override val permissionName = Manifest.permission.READ_EXTERNAL_STORAGE
            override val explanationPlaceholders =
                    listOf(R.string.permission_storage_placeholder1, R.string.permission_storage_placeholder2)
        },
        WRITE_EXTERNAL_STORAGE {
            override val permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE
            override val explanationPlaceholders =
                    listOf(R.string.permission_storage_placeholder1, R.string.permission_storage_placeholder2)
        };

        abstract val permissionName: String
        abstract val explanationPlaceholders: List<Int>

        companion object {
            // Reverse lookup from a manifest name; any other permission gives null.
            fun init(permissionString: String): Permission? =
                    when (permissionString) {
                        Manifest.permission.ACCESS_COARSE_LOCATION -> ACCESS_COARSE_LOCATION
                        Manifest.permission.ACCESS_FINE_LOCATION -> ACCESS_FINE_LOCATION
                        Manifest.permission.CALL_PHONE -> CALL_PHONE
                        Manifest.permission.READ_EXTERNAL_STORAGE -> READ_EXTERNAL_STORAGE
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> WRITE_EXTERNAL_STORAGE
                        else -> null
                    }
        }

    }

}
