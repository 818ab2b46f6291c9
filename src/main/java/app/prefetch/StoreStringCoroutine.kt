/*
 * Suspends while the writer stores value under key; kind is never read.
 */
package app.prefetch

class StoreStringCoroutine(
    val store: DataStoreWriter,
    val key: String,
    val value: String,
    val kind: Int
) {
    suspend operator fun invoke() {
        DataStoreWriter.putString(store, key, value)
    }
}
