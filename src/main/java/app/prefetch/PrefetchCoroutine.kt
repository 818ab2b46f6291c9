package app.prefetch

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Reads the first stored boolean value for [name] from the context's DataStore. */
internal fun DataStoreWriter.readBooleanPreference(name: String): suspend CoroutineScope.() -> Boolean? = {
    val key = Preferences.Key<Boolean>(name)
    context.dataStore.data.map { prefs -> prefs[key] }.first()
}

/** Reads the first stored string value for [name] from the context's DataStore. */
internal fun DataStoreWriter.readStringPreference(name: String): suspend CoroutineScope.() -> String? = {
    val key = Preferences.Key<String>(name)
    context.dataStore.data.map { prefs -> prefs[key] }.first()
}

/** Reads the first stored long value for [name] from the context's DataStore. */
internal fun DataStoreWriter.readLongPreference(name: String): suspend CoroutineScope.() -> Long? = {
    val key = Preferences.Key<Long>(name)
    context.dataStore.data.map { prefs -> prefs[key] }.first()
}

/** Reads the first stored int value for [name] from the context's DataStore. */
internal fun DataStoreWriter.readIntPreference(name: String): suspend CoroutineScope.() -> Int? = {
    val key = Preferences.Key<Int>(name)
    context.dataStore.data.map { prefs -> prefs[key] }.first()
}
