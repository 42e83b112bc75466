package unnamed

/** The provider detail list's pull-to-refresh views (the plain header and footer). */
class ProviderLoadingLayoutCreator : LoadingLayoutCreator()
