package environment

/**
 * The engagement SDK's environment, which `MoEngageEnvironmentConfig` carries. No file of the tree
 * names one of its values, so none is declared here.
 */
enum class MoEngageEnvironment
