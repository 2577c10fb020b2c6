/*
 * Requests Android runtime permissions through the Activity Result API and reports a status per
 * permission to a delegate. As a lifecycle observer it registers the launcher in onCreate,
 * attaches the delegate in onStart and detaches it in onStop. Grants and plain denials are
 * reported right away from the launcher callback. Denials that still warrant a rationale are
 * gathered into one dialog: its confirm button relaunches the same request, and its cancel button
 * reports them all as DENIED.
 */
package ru.zalririx.mafia.permissions

import android.Manifest
import android.app.Activity
import android.content.Context

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setUpFragmentResultListener
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction.ButtonRole
import ru.zalririx.mafia.util.Logger

/**
 * context serves as the Activity for rationale checks and as the OnFragmentResultListener host for
 * the dialog. If it is not an Activity, every denial counts as DENIED; if it is not a listener, no
 * rationale dialog is shown.
 */
class PermissionLauncher(
    private val context: Context,
    private val registry: ActivityResultRegistry,
    private var delegate: PermissionResultDelegate?,
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate runs, so requestPermission calls made earlier do nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Remembers the constructor delegate so onStart can restore it after onStop has cleared the
     * field.
     */
    private val initialDelegate: PermissionResultDelegate? = delegate

    fun interface PermissionResultDelegate {
        fun onPermissionResult(results: Map<String, PermissionResult>)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Registering in onCreate meets the registry rule that a lifecycle-bound register call
        // happens before the owner is STARTED. The key embeds the owner's string form, so each
        // owner instance gets its own entry.
        permissionLauncher = registry
            .register("Permissions_$owner", owner, ActivityResultContracts.RequestMultiplePermissions()) {

                val activity = context as? Activity

                // The contract yields a map from permission name to granted flag, which is split
                // here into granted and denied name lists.
                val grantedPermissions = it.filter { it.value }.keys.toList()
                val deniedPermissions = it.filter { !it.value }.keys.toList()

                val totalResult = mutableMapOf<String, PermissionResult>()

                grantedPermissions.forEach { totalResult[it] = PermissionResult.GRANTED }

                if (!isPermissionDynamic()) {
                    // By default, if user denied permission with ALWAYS_DENY option (true dynamic permissions)
                    // then it simply will not be shown to request. So there is no need to check it with shouldShowRequestPermissionRationale()
                    // In this case all denied permissions will be in one result list
                    if (deniedPermissions.isNotEmpty()) {
                        totalResult.putAll(deniedPermissions.map { permission -> permission to PermissionResult.DENIED })
                    }

                    delegate?.onPermissionResult(totalResult)
                    return@register
                }

                // Groups denials by whether the system still advises a rationale; without an
                // Activity, every denial counts as DENIED. Example: fine location denied with a
                // rationale advised and call phone denied with none advised give
                // {SHOW_RATIONALE=[fine location], DENIED=[call phone]}.
                val deniedResults = buildMap<PermissionResult, MutableList<String>> {
                    deniedPermissions.forEach { permission ->
                        val result = activity?.let {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(it, permission)) {
                                PermissionResult.SHOW_RATIONALE
                            } else {
                                PermissionResult.DENIED
                            }
                        } ?: PermissionResult.DENIED
                        getOrPut(result) { mutableListOf() }.add(permission)
                    }
                }

                // With that example, the delegate gets call phone as DENIED plus any grants, while
                // fine location waits for the dialog. If every denial needs a rationale and
                // nothing was granted, the delegate receives an empty map.
                if (deniedResults.isNotEmpty()) {

                    deniedResults[PermissionResult.DENIED]?.let {
                        totalResult.putAll(it.map { permission -> permission to PermissionResult.DENIED }.toMap())
                    }

                    deniedResults[PermissionResult.SHOW_RATIONALE]?.let {
                        showExplanationDialog(context, it)
                    }
                }

                // Total result map with GRANTED and DENIED results; permissions that need a rationale
                // are reported after the user acts in the rationale dialog
                delegate?.onPermissionResult(totalResult)
            }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Keeps a delegate that is already set; otherwise restores the one given at construction,
        // or falls back to the owner if it implements the interface.
        delegate = delegate ?: initialDelegate ?: owner as? PermissionResultDelegate
    }

    /**
     * Between onStop and the next onStart the delegate is null, so launcher or dialog results
     * arriving then are not delivered.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        delegate = null
    }

    fun requestPermission(permission: Array<String>) {
        permissionLauncher?.launch(permission)
    }

    private fun showExplanationDialog(context: Context?, permissionsRaw: List<String>) {
        // A null context ends here with no dialog and no result for these permissions.
        context ?: return

        // Only names known to Permission contribute text and the request key, but the relaunch and
        // the cancel report use the full raw list.
        val permissions = permissionsRaw.mapNotNull { Permission.init(it) }

        val listOfTitles = mutableListOf<String>()
        val listOfMessages = mutableListOf<String>()

        permissions.forEach { permission ->

            val titleCode = permission.explanationPlaceholders.getOrNull(0)
            val messageCode = permission.explanationPlaceholders.getOrNull(1)

            // Index 0 is the title resource and index 1 the message resource, and entries lacking
            // either are skipped. Deduplication means fine and coarse location, which share
            // resources, add one title and one message.
            if (titleCode != null && messageCode != null) {
                val title = context.getString(titleCode)
                val message = context.getString(messageCode)

                if (!listOfTitles.contains(title)) listOfTitles.add(title)
                if (!listOfMessages.contains(message)) listOfMessages.add(message)
            }
        }

        // Example: fine plus coarse location give
        // android.permission.ACCESS_FINE_LOCATION|android.permission.ACCESS_COARSE_LOCATION, so
        // each permission set gets its own key.
        val requestId = permissions.joinToString("|") { it.permissionName }
        // The common format string receives the comma-joined titles as its first argument and the
        // comma-joined messages as its second.
        val dialogMessage = String.format(
            context.getString(R.string.permission_common_placeholder),
            listOfTitles.joinToString(","),
            listOfMessages.joinToString(",")
        )

        if (context is OnFragmentResultListener) {

            PermissionDialog.showDialogForResult(
                requestKey = "request_permission_${requestId}",
                resultListener = context,
                body = R.layout.dialog_app_general,
                message = dialogMessage,
                actions = listOf(
                    DialogAction(
                        context.getString(R.string.dialog_cancel),
                        ButtonRole.NEGATIVE
                    ),
                    DialogAction(
                        context.getString(R.string.dialog_confirm),
                        ButtonRole.POSITIVE
                    )
                )
            )

            // The key string matches the requestKey passed to the dialog above.
            context.setUpFragmentResultListener("request_permission_$requestId") { result, bundle ->
                when (result) {
                    // Relaunching sends the same names through the onCreate callback again, which
                    // can show this dialog again if a rationale is still advised.
                    FragmentResult.Ok -> {
                        Logger.d(message = "Request permission one more time")
                        // If result == Result.Ok we can request denied permissions again
                        permissionLauncher?.launch(permissionsRaw.toTypedArray())
                    }

                    FragmentResult.Cancel -> {
                        // In response we return to client the statuses of all denied permissions.
                        // Permission denied by user in rationale dialog = PermissionResult.DENIED
                        Logger.d(message = "Request was denied")
                        delegate?.onPermissionResult(permissionsRaw.associateWith { PermissionResult.DENIED })
                    }

                    else -> return@setUpFragmentResultListener
                }
            }
        }
    }

    /**
     * In the shown code the delegate only ever receives GRANTED or DENIED; SHOW_RATIONALE serves
     * only as a grouping key inside the launcher callback.
     */
    enum class PermissionResult {
        DENIED,
        SHOW_RATIONALE,
        GRANTED
    }

    /**
     * Maps manifest permission names to pairs of string resources for the rationale dialog; the
     * location entries share one pair and the storage entries share another.
     */
    enum class Permission(
        val permissionName: String, // This is permission value, its key for request permission
        val explanationPlaceholders: List<Int>
    ) {
        CALL_PHONE(
            Manifest.permission.CALL_PHONE,
            listOf(R.string.permission_call_placeholder1, R.string.permission_call_placeholder2)
        ),

        ACCESS_FINE_LOCATION(
            Manifest.permission.ACCESS_FINE_LOCATION,
            listOf(R.string.permission_gps_placeholder1, R.string.permission_gps_placeholder2)
        ),

        ACCESS_COARSE_LOCATION(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            listOf(R.string.permission_gps_placeholder1, R.string.permission_gps_placeholder2)
        ),

        READ_EXTERNAL_STORAGE(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            listOf(R.string.permission_storage_placeholder1, R.string.permission_storage_placeholder2)
        ),

        WRITE_EXTERNAL_STORAGE(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            listOf(R.string.permission_storage_placeholder1, R.string.permission_storage_placeholder2)
        );

        companion object {
            /**
             * Returns the entry whose permissionName equals the string, or null for any other
             * permission, which then adds no dialog text.
             */
            fun init(permissionString: String): Permission? {
                return when(permissionString) {
                    ACCESS_FINE_LOCATION.permissionName -> ACCESS_FINE_LOCATION
                    READ_EXTERNAL_STORAGE.permissionName -> READ_EXTERNAL_STORAGE
                    ACCESS_COARSE_LOCATION.permissionName -> ACCESS_COARSE_LOCATION
                    CALL_PHONE.permissionName -> CALL_PHONE
                    WRITE_EXTERNAL_STORAGE.permissionName -> WRITE_EXTERNAL_STORAGE
                    else -> null
                }
            }
        }
    }

    private fun isPermissionDynamic(): Boolean {
        return true
    }
}
