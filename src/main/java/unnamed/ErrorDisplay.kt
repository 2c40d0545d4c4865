/*
 * Serves as the base activity for every screen. onCreate inflates the subclass's binding, sets it
 * as the content view, runs enterAnimation and setupToolbar, and calls setupFragment only on a
 * fresh start, because a restored activity gets its fragments back from the saved state. The
 * fragment helpers commit transactions to a container, and only fragments added over existing
 * content go on the back stack. The error helpers show toasts or dialogs. A back press goes first
 * to the fragment handler registered last.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.galvinor.ecommerce.R
import com.galvinor.ecommerce.common.utils.FragmentAnimation

/**
 * The base of every activity: inflates its binding, hosts fragments in its container, shows errors and passes
 * back presses to the handlers its fragments register.
 */
abstract class ErrorDisplay<B : ViewBinding> : AppCompatActivity() {
    /**
     * The subclass supplies how its binding is inflated.
     */
    abstract val bindingInflater: (LayoutInflater) -> B
    /**
     * The container used by the two-argument add and replace helpers and by switchFragment.
     */
    abstract val containerId: Int

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: B
        private set
    var toolbar: Toolbar? = null

    /**
     * Handlers are kept in registration order, and only the last one is asked about a back press.
     */
    private val backPressHandlers = mutableListOf<BackNavigable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = bindingInflater(layoutInflater)
        setContentView(viewBinding.root)
        enterAnimation()
        setupToolbar()
        // Skipped on recreation so that restored fragments are not added a second time.
        if (savedInstanceState == null) setupFragment()
    }

    open fun setupToolbar() {}

    /** Shows the activity's first fragment. */
    open fun setupFragment() {}

    open fun enterAnimation() {}

    open fun exitAnimation() {}

    override fun finish() {
        super.finish()
        // exitAnimation runs after the finish request.
        exitAnimation()
    }

    /**
     * Uses the activity's own container, with no animation.
     */
    fun addFragment(fragment: Fragment, tag: String?) = addFragment(containerId, fragment, null, tag)

    fun replaceFragment(fragment: Fragment, tag: String?) = replaceFragment(containerId, fragment, null, tag)

    fun addFragment(containerId: Int, fragment: Fragment, animation: FragmentAnimation? = null, tag: String? = null) =
        commit(containerId, animation, tag) { add(containerId, fragment, tag) }

    fun replaceFragment(containerId: Int, fragment: Fragment, animation: FragmentAnimation? = null, tag: String? = null) =
        commit(containerId, animation, tag) { replace(containerId, fragment, tag) }

    /** Puts the fragment in the container in place of the one shown, sharing these views with it. */
    fun switchFragment(
        fragment: Fragment,
        tag: String?,
        shouldAddFragmentToBackStack: Boolean,
        transition: FragmentAnimation?,
        sharedElements: Array<Pair<View, String>>
    ) = supportFragmentManager.beginTransaction().apply {
        // Without a transition, the platform's default animation is used.
        transition?.let { setCustomAnimations(it.enter(), it.exit(), it.popEnter(), it.popExit()) }
        sharedElements.forEach { (view, name) -> addSharedElement(view, name) }
        replace(containerId, fragment, tag)
        // Unlike commit, the back stack is used only when the caller asks for it.
        if (shouldAddFragmentToBackStack) addToBackStack(tag)
    }.commit()

    /** The first fragment of a container is its root; the next ones go on the back stack. */
    private fun commit(containerId: Int, animation: FragmentAnimation?, tag: String?, change: FragmentTransaction.() -> Unit) {
        // Checked before the change is applied. For example, in an empty container the first add
        // is the root and goes nowhere, the second add goes on the back stack, and back then
        // returns to the first.
        val hasContent = supportFragmentManager.findFragmentById(containerId) != null
        supportFragmentManager.beginTransaction().apply {
            // FragmentAnimation.NONE is treated like null, and no custom animations are set.
            if (animation != null && animation != FragmentAnimation.NONE) {
                setCustomAnimations(animation.enter(), animation.exit(), animation.popEnter(), animation.popExit())
            }
            change()
            if (hasContent) addToBackStack(tag)
        }.commit()
    }

    fun showError(@StringRes messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show()
    }

    fun showNoNetworkError() = showError(R.string.error_please_check_your_network)

    /** An error the user can act on: its message and a button doing the action. */
    fun showErrorWithAction(@StringRes messageRes: Int, @StringRes actionLabelRes: Int, actionListener: () -> Unit) {
        // Cancel closes the dialog without running the action.
        AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(actionLabelRes) { _, _ -> actionListener() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    fun showMessage(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        AlertDialog.Builder(this).setTitle(titleRes).setMessage(messageRes).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showMessage(@StringRes messageRes: Int) {
        AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(android.R.string.ok, null).show()
    }

    fun registerBackPressHandler(handler: BackNavigable) {
        // The same handler can be registered twice, and each -= removes only one copy.
        backPressHandlers += handler
    }

    fun unregisterBackPressHandler(handler: BackNavigable) {
        backPressHandlers -= handler
    }

    override fun onBackPressed() {
        // Only the last handler is asked. When it returns false, or there is no handler, the
        // default back behaviour runs, and earlier handlers are never asked.
        if (backPressHandlers.lastOrNull()?.handleBack() != true) super.onBackPressed()
    }
}
