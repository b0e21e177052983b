/*
 * Builds ViewModels from an injected map of classes to Providers. It looks up the exact class
 * first and then any registered subtype.
 */
package util.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(

    private val creators: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel>>

) : ViewModelProvider.Factory {

    /**
     * When several subtypes of the requested class are registered, the map's iteration order
     * decides which one is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Fall back to the first creator registered for a subtype of the requested class
        val creator: Provider<ViewModel>? = creators[modelClass]
            ?: creators.entries
                .firstOrNull { modelClass.isAssignableFrom(it.key) }
                ?.value

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // The cast is unchecked, and any exception thrown by the provider is rethrown wrapped in a
        // RuntimeException.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
