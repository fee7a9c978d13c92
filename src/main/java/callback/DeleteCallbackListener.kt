package callback

import com.renvofen.mmtv.presentation.fragment.HomeFragment2

/**
 * Hands the sign-in helper's delete-account result to the screen that asked for it.
 */
class DeleteCallbackListener(val fragment: HomeFragment2)
