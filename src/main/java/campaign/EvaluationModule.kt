package campaign

/** The SDK module whose campaigns the trigger evaluator evaluates; stored by its name. */
enum class EvaluationModule {
    /**
     * Stored by name, so renaming a constant breaks reading stored paths.
     */
    IN_APP,
}
