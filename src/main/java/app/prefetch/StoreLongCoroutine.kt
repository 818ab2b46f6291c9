/*
 * Writes a Long under a key built from state into the data store found for the writer's context,
 * via UploadOperation.
 */
package app.prefetch

import app.keys.CacheKey
import app.preferences.PreferenceEdits

class StoreLongCoroutine(
    val state: String,
    val store: DataStoreWriter,
    val value: Long
) {
    suspend operator fun invoke(): Any? {
        val key = CacheKey(state)
        val dataStore = ContextLookup.dataStoreOf(store.context)
        return PreferenceEdits.edit(dataStore, UploadOperation(key, value, null))
    }
}
