package callback

import com.renvofen.mmtv.presentation.fragment.HomeFragment2

/**
 * The screen that asked the sign-in helper to delete the account; the helper hands it the result.
 */
class DeleteCallbackListener(val fragment: HomeFragment2)
