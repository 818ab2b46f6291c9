/*
 * Writes a Double under a key built from state into the data store found for the writer's context,
 * returning the edit's result.
 */
package app.prefetch

import app.keys.CacheKey
import app.preferences.PreferenceEdits

class StoreDoubleCoroutine(
    val state: String,
    val store: DataStoreWriter,
    val value: Double
) {
    suspend operator fun invoke(): Any? {
        val key = CacheKey(state)
        val dataStore = ContextLookup.dataStoreOf(store.context)
        return PreferenceEdits.edit(dataStore, StoreDoubleOperation(key, value, null))
    }
}
