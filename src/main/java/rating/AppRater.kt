package rating

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the review-prompt state (showRater, firstTimeStamp, promptsCounter, lastCheckMills) in its
 * own preferences file, apart from the app settings.
 */
class AppRater(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE)
}
