package app.bottomsheet;

/**
 * Hilt base of {@link LinearBottomSheetFragment}; the sheet injects nothing, so it shares the
 * plumbing of {@link BaseBottomSheetFragment}.
 */
public abstract class BaseSheetDialogFragment extends BaseBottomSheetFragment {
}
