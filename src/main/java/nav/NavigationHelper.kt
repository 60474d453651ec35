package nav

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object NavigationHelper {

    /**
     * The controller of the activity's NavHostFragment, the fragment container 2131362514 of the
     * activity layout.
     */
    @JvmStatic
    fun getNavController(activity: FragmentActivity): NavController {
        val host = activity.supportFragmentManager.findFragmentById(2131362514) as NavHostFragment
        return host.navController
    }
}
