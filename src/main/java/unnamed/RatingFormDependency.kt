package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The account's side of its rating form: once the form is sent or closed, the customer is back on the account menu. */
class RatingFormDependency(application: Application) : Application.ActivityLifecycleCallbacks {
    private var resumedActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun onFormSent() {
        resumedActivity?.onBackPressed()
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
