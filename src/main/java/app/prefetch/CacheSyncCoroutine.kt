/*
 * Runs one of several suspend operations chosen by kind: writing or reading data store
 * preferences, bridging a channel source into a flow collector, streaming a store's states,
 * queuing an update on a store's actor, or forwarding activity listener events into a producer.
 * The constructors fix kind and which slots are filled, and each branch casts those slots to the
 * types it needs, so a mismatched slot fails at the cast. Only kinds 3, 4, 5 and the default
 * branch read arg.
 */
package app.prefetch

import android.app.Activity
import app.buffered.ChannelSource
import app.callbacks.ForwardingConsumer
import app.channels.Channels
import app.channels.ClosedResult
import app.channels.FailedResult
import app.channels.MessageChannel
import app.channels.Producer
import app.context.ContextKeys
import app.coroutine.Completion
import app.coroutine.Coroutines
import app.coroutine.Dispatch
import app.coroutine.Scope
import app.coroutine.StartMode
import app.dispatch.ListenerRemoval
import app.dispatch.TaggedHolder
import app.executors.TaskExecutor
import app.flowops.FlowStep
import app.flows.CompletionFlow
import app.flows.FailingCollector
import app.flows.Flows
import app.flows.StateStream
import app.flows.TileData
import app.keys.CacheKey
import app.keys.PreferenceMap
import app.listeners.ActivityListenerSource
import app.preferences.PreferenceEdits
import app.settings.CoroutineBlock
import app.settings.DataHolder
import app.store.DataState
import app.store.FailedState
import app.store.FinalState
import app.store.PendingState
import app.store.StaleState
import app.store.StateCheck
import app.store.StoreCleanup
import app.store.StoreImpl
import app.store.StoreState
import app.store.StoreTask
import app.store.UpdateMessage
import app.support.ChannelClosedException
import app.support.Failures
import java.util.concurrent.atomic.AtomicInteger

/**
 * Suspend block shared by several store, flow and listener operations;
 * [kind] selects which one runs and what [receiver], [argument] and [extra] hold.
 */
class CacheSyncCoroutine(
    @JvmField var receiver: Any?,
    @JvmField var argument: Any?,
    @JvmField val extra: Any?,
    val kind: Int
) {
    /**
     * Receiver starts null, so it has to be assigned before kinds 0 to 2 run; first goes to
     * argument and second to extra.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(null, first, second, kind)

    /**
     * Kind 5: argument holds the store and extra holds the update transform sent to the actor.
     */
    constructor(store: StoreImpl, transform: suspend (Any?) -> Any?) : this(null, store, transform, 5)

    /**
     * Kind 4: only extra is used, holding the store whose states are streamed.
     */
    constructor(store: StoreImpl) : this(null, null, store, 4)

    suspend operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val writer = receiver as DataStoreWriter
                // The stored string is the fixed prefix followed by the list encoder's output;
                // extra holds the preference key.
                val encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" +
                    writer.listEncoder.encode(argument as List<String>)
                DataStoreWriter.putString(writer, extra as String, encoded)
                return Unit
            }

            1 -> {
                // Only the first snapshot of the data flow is read; when it is null or lacks the
                // key, extra is returned as the default.
                val preferences = Flows.first((receiver as DataHolder).dataStore.data) as PreferenceMap?
                return preferences?.get(argument as CacheKey) ?: extra
            }

            // Writes the Long in extra under the key in argument and returns whatever the edit
            // returns.
            2 -> return PreferenceEdits.edit(
                (receiver as DataHolder).dataStore,
                CacheSyncRequest(argument as CacheKey, extra as Long, null, 1)
            )

            3 -> {
                val scope = arg as Scope
                val sink = argument as TileData
                val source = extra as ChannelSource
                val sourceContext = source.context
                // A source capacity of -3 is passed to the channel as -2; any other value, for
                // example 64, passes through unchanged.
                val capacity = if (source.capacity == -3) -2 else source.capacity
                val overflow = source.overflow
                val block = CoroutineBlock(source, null, 1)
                val channel = Channels.create(capacity, overflow, 4)
                // The collector's scope context is merged with the source's own context, so the
                // producer inherits both.
                val combined = Coroutines.newContext(scope.context(), sourceContext, true)
                val dispatcher = Dispatch.defaultDispatcher
                // Add the default dispatcher when the context brings none of its own
                val producerContext =
                    if (combined !== dispatcher && combined.get(ContextKeys.dispatcherKey) == null) {
                        combined.plus(dispatcher)
                    } else {
                        combined
                    }
                val producer = Producer(producerContext, channel)
                producer.begin(StartMode.ATOMIC, producer, block)
                // Forwards the producer's elements into the sink; this branch returns only after
                // that call completes.
                Flows.emitAllFrom(sink, producer, true)
                return Unit
            }

            4 -> {
                val collector = arg as TileData
                val store = extra as StoreImpl
                // The first state is computed in the store's own scope before any subscription,
                // and decides whether streaming continues.
                val restored = Coroutines.runWith(store.storeScope.context(), StoreTask(store, null, 2)) as StoreState
                // A data state is emitted at once and the branch goes on to subscribe; a failed
                // state rethrows its error, a final state ends with nothing more, and pending or
                // stale states are reported as failures and return null.
                when (restored) {
                    is DataState -> collector.emit(restored.value)
                    is PendingState -> {
                        Failures.fail(
                            "This is a bug in DataStore. Please file a bug at: " +
                                "https://issuetracker.google.com/issues/new?component=907884" +
                                "&template=1466542"
                        )
                        return null
                    }
                    is FailedState -> throw restored.error
                    is FinalState -> return Unit
                    is StaleState -> {
                        Failures.fail(
                            "This is a bug in DataStore. Please file a bug at: " +
                                "https://issuetracker.google.com/issues/new?component=907884" +
                                "&template=1466542"
                        )
                        return null
                    }
                    else -> throw androidx.car.app.u(0)
                }
                // Later states come from the holder's flow passed through three steps, the last
                // one built with the restored state.
                val states = store.stateHolder.flow as StateStream
                val started = FlowStep(14, StoreTask(store, null, 0), states)
                val checked = FlowStep(16, started, StateCheck(2, null))
                val filtered = FlowStep(15, checked, StateFilter(restored, null, 3))
                val mapped = org.maplibre.android.location.u(4, filtered)
                // Wrapping with StoreCleanup ties the store's cleanup to this flow finishing.
                val flow = CompletionFlow(mapped, StoreCleanup(store, null))
                // A failing collector has its stored error thrown before anything is collected.
                if (collector is FailingCollector) {
                    throw collector.error
                }
                flow.collectInto(collector)
                return Unit
            }

            5 -> {
                val scope = arg as Scope
                val store = argument as StoreImpl
                val ack = Completion(true)
                ack.attach(null)
                val current = store.stateHolder.current()
                // A current data state is replaced by a stale state with the same stamp; any other
                // state is passed on as it is.
                val lastState: StoreState = if (current is DataState) StaleState(current.stamp) else current
                val message = UpdateMessage(extra as suspend (Any?) -> Any?, ack, lastState, scope.context())
                val queue = store.actor
                // A closed result rethrows its cause, or a closed-channel exception when it closed
                // normally; a failed result falls through to the check failure below.
                val result = (queue.messages as MessageChannel).tryOffer(message)
                if (result is ClosedResult) {
                    throw result.cause ?: ChannelClosedException("Channel was closed normally")
                }
                if (result !is FailedResult) {
                    // Only the offer that finds the counter at zero spawns the queue's worker
                    // block; offers made while it is above zero just increment it, so three quick
                    // offers start one block.
                    if (((queue.counter as org.maplibre.android.location.q_2).n as AtomicInteger).getAndIncrement() == 0) {
                        Coroutines.spawn(queue.scope as Scope, CoroutineBlock(queue, null, 9))
                    }
                    // Suspends until ack receives a value, which becomes this call's result.
                    return ack.awaitValue()
                }
                Failures.fail("Check failed.")
                return null
            }

            else -> {
                val producer = arg as Producer
                val holder = argument as TaggedHolder
                // Listener events are forwarded into the producer; the consumer is registered with
                // TaskExecutor(0) for the given activity.
                val consumer = ForwardingConsumer(1, producer)
                (holder.backend as ActivityListenerSource).register(extra as Activity, TaskExecutor(0), consumer)
                // Keeps the listener registered until the producer's channel closes, then hands
                // ListenerRemoval the holder and consumer.
                Channels.awaitClosed(producer, ListenerRemoval(holder, consumer))
                return Unit
            }
        }
    }
}
