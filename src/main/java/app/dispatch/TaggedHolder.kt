/*
 * Packs many unrelated roles into one class: media codec and renderer setup, load-event
 * forwarding, transport-stream and program-stream parsing, font and key-event callbacks, binder
 * requests for messaging and location, flow collection and platform-view routing. Each constructor
 * sets [kind] and fills [primary] and [secondary] with the state one role needs, and that role's
 * methods cast those two fields back to the expected types. Calling a method on an instance built
 * for another role fails at the first cast. Some roles fill [secondary] lazily on first use:
 * getBackendFactory caches its backend map there, and asUnmodifiableMap caches its snapshot there.
 */
package app.dispatch

import analytics.EventTime
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.AssetManager
import android.media.MediaCodec
import android.os.BaseBundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.os.Trace
import android.util.Log
import android.util.LongSparseArray
import android.util.Pair
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import api.ListenerKey
import api.RemoteCall
import app.ContextHolder
import appcontext.ContextBound
import audio.AudioSinkBuilder
import audioproc.AudioProcessor
import audiorender.AudioRenderer
import audiorender.DefaultAudioSink
import backends.CreationContext
import binder.BaseProxy
import blocks.CollectBlock
import blocks.CollectorState
import bytes.EncodedValue
import callbacks.TaggedCallback
import camera.CameraMotionRenderer
import cloudmessaging.CloudMessagingClient
import cloudmessaging.CloudMessagingGmsClient
import cloudmessaging.CloudMessagingServiceProxy
import cloudmessaging.MessageCallback
import cloudmessaging.ProxyCallback
import codec.AsynchronousBufferEnqueuer
import codec.AsynchronousCodecAdapter
import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.HandlerThreadSupplier
import collection.KeyedMap
import collectors.CheckedCollector
import collectors.CollectAbortedException
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.location.LocationRequest
import common.CharacterCombiner
import common.Checks
import common.FlagSet
import common.KeyEventHandledCallback
import common.MimeTypes
import common.Strings
import concurrent.CallbackExecutor
import coroutines.CollectorTransform
import coroutines.OwnedCollector
import coroutines.TransformingCollector
import datasource.DataSource
import datasource.DataSourceFactory
import datasource.DefaultDataSource
import datasource.HttpDataSourceFactory
import features.Feature
import flow.DataCollector
import flow.DataFlow
import fonts.FontFailureTask
import fonts.FontResult
import gmsclient.BaseServiceClient
import holders.TaggedValue
import image.ImageDecoderFactory
import image.ImageRenderer
import inject.ComponentProvider
import input.ExtractorInput
import input.ExtractorOutput
import input.TimestampSearchResult
import input.TimestampSeeker
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.FlutterCallbackInformation
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Objects
import java.util.PriorityQueue
import jobs.Jobs
import keyboard.KeyResponder
import keyboard.MotionEventId
import kotlin.coroutines.coroutineContext
import listeners.ListenerHolder
import location.CallbackHolder
import location.CallbackUpdateRequest
import location.LocationCallbackTransport
import location.LocationClientImpl
import location.LocationRequestInternal
import location.LocationRequestUpdateData
import location.LocationServiceProxy
import location.Parcels
import location.ResultCallback
import location.StatusCallback
import mediasource.LoadEventInfo
import mediasource.MediaLoadData
import mediasource.MediaPeriodId
import mediasource.MediaSourceEventListener
import messages.MessagePayload
import messages.VersionedPayload
import io.flutter.plugin.common.MethodChannel
import messaging.TaggedReply
import metadata.MetadataRenderer
import platformchannel.PlatformViewCreationRequest
import platformchannel.PlatformViewResizeRequest
import platformchannel.PlatformViewTouch
import platformchannel.PlatformViewsHandler
import platformchannel.ResizeCallback
import providers.Errors
import providers.TaggedProvider
import refs.ValueRef
import render.MediaComponent
import runnables.TaggedRunnable
import source.LoadErrorTask
import source.LoadEventTask
import source.MediaSourceHolder
import source.MediaSourceList
import source.Renderer
import source.RendererOutput
import tasks.TaskSource
import telemetry.ConnectionConfig
import telemetry.ConnectionOptions
import text.TextRenderer
import util.Assertions
import util.ParsableBitArray
import util.ParsableByteArray
import util.TimestampAdjuster
import util.Util
import video.VideoRenderer
import wrappers.Wrappers

/**
 * Multi-purpose holder: [kind] selects which of the implemented roles an instance plays,
 * and [primary] / [secondary] hold the state of that role.
 */
class TaggedHolder : TimestampSeeker, SectionPayloadReader, DataSourceFactory, MediaSourceEventListener,
    MediaComponent, RemoteCall, DataFlow, ComponentProvider, KeyResponder,
    io.flutter.plugin.platform.m, PlatformViewsHandler, CodecAdapterFactory {

    /**
     * Set once by a constructor and never changed; the constructor taking a Context and a kind,
     * accept, collect and toString branch on it, while most other methods assume the matching
     * constructor was used.
     */
    @JvmField
    val kind: Int

    /**
     * Role state read by casts in every method; a cast of null to a non-null type throws in
     * Kotlin, so methods that cast it fail after clear() or after the (kind, Char) constructor.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role slot, often a helper built next to [primary]. Several methods treat null here as
     * "not computed yet" and fill it on first use.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Kind 9 pairs the context with a ContextBound, which is the shape createRenderers casts to.
     * Kind 19 leaves secondary null so that getBackendFactory builds its map on first call. Kind
     * 25 keeps only the context. Any other kind stores the application context and an
     * HttpDataSourceFactory for createDataSource.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                primary = context
                secondary = ContextBound(context)
            }
            19 -> {
                secondary = null
                primary = context
            }
            25 -> primary = context
            else -> {
                val factory = HttpDataSourceFactory(0)
                primary = context.applicationContext
                secondary = factory
            }
        }
    }

    /**
     * Drops both references; any later method that casts them throws instead of acting on stale
     * state.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * Needs the FlagSet-based constructor, which puts the FlagSet in primary; the flag is looked
     * up in its SparseBooleanArray.
     */
    fun contains(flag: Int): Boolean {
        return (primary as FlagSet).flags.get(flag)
    }

    /**
     * Every load callback follows the same path: translate the child window and period through
     * getEventParameters, drop the event when that returns null, and otherwise post a task to the
     * MediaSourceList's handler so listeners run on that handler's thread. The last task argument
     * tells the task which event it carries: 0 started, 1 completed, 2 canceled.
     */
    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val pair = getEventParameters(windowIndex, mediaPeriodId)
        if (pair != null) {
            (secondary as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 1))
        }
    }

    override fun createForTextureLayer(request: PlatformViewCreationRequest): Long {
        return (primary as io.flutter.plugin.platform.u).I.createForTextureLayer(request)
    }

    /**
     * Needs the trackType constructor: primary supplies the thread for the adapter and secondary
     * the thread for the buffer enqueuer. Before SDK 34, and on SDK 34 for non-video formats, the
     * enqueuer runs on its own thread with flags 0. Otherwise a TaggedValue wraps the codec and
     * the flags become 4. For example, SDK 34 with an audio MIME type takes the first branch, SDK
     * 34 video takes the second, and SDK 35 always takes the second.
     */
    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): AsynchronousCodecAdapter {
        val codecName = configuration.codecInfo.name
        var adapter: AsynchronousCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val format = configuration.format
            val sdkInt = Util.SDK_INT
            val enqueuer: BufferEnqueuer
            val flags: Int
            // && binds tighter than ||, so this reads sdk < 34 || (sdk < 35 && not video).
            if (sdkInt < 34 || sdkInt < 35 && !MimeTypes.isVideo(format.sampleMimeType)) {
                enqueuer = AsynchronousBufferEnqueuer(codec, (secondary as HandlerThreadSupplier).get() as HandlerThread)
                flags = 0
            } else {
                enqueuer = TaggedValue(23, codec)
                flags = 4
            }
            adapter = AsynchronousCodecAdapter(codec, (primary as HandlerThreadSupplier).get() as HandlerThread, enqueuer)
            Trace.endSection()
            AsynchronousCodecAdapter.initialize(
                adapter,
                configuration.mediaFormat,
                configuration.surface,
                configuration.crypto,
                flags
            )
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Expects the kind-9 layout: the context in primary and a ContextBound in secondary, which
     * both the video and audio renderers receive. Renderers come back in a fixed order: video,
     * audio, text, metadata, camera motion, image. Text and metadata renderers run on the given
     * handler's looper.
     */
    fun createRenderers(
        handler: Handler,
        videoOutput: RendererOutput,
        audioOutput: RendererOutput,
        textOutput: RendererOutput,
        metadataOutput: RendererOutput
    ): Array<Renderer> {
        val list = ArrayList<Renderer>()
        val context = primary as Context
        val codecFactory = secondary as ContextBound
        list.add(VideoRenderer(context, codecFactory, handler, videoOutput))
        val builder = AudioSinkBuilder(context)
        // An AudioSinkBuilder may be built only once; checkState throws if built is already set,
        // and the flag is set before the sink is created.
        Assertions.checkState(!builder.built)
        builder.built = true
        // Fills only the defaults the builder lacks: an empty processor chain and a kind-25 holder
        // that keeps just the context.
        if (builder.audioProcessorChain == null) {
            builder.audioProcessorChain = ProcessorChain(arrayOf<AudioProcessor>())
        }
        if (builder.offloadSupportProvider == null) {
            builder.offloadSupportProvider = TaggedHolder(context, 25)
        }
        val audioSink = DefaultAudioSink(builder)
        list.add(AudioRenderer(primary as Context, codecFactory, handler, audioOutput, audioSink))
        val looper = handler.looper
        list.add(TextRenderer(textOutput, looper))
        val metadataLooper = handler.looper
        list.add(MetadataRenderer(metadataOutput, metadataLooper))
        list.add(CameraMotionRenderer())
        list.add(ImageRenderer(ImageDecoderFactory.DEFAULT))
        return list.toTypedArray()
    }

    /**
     * Builds a map from backend name to factory class name on the first call and caches it in
     * secondary, so the metadata is read at most once per instance. A failed lookup caches an
     * empty map, and later calls return null without retrying.
     */
    fun getBackendFactory(name: String?): CctBackendFactory? {
        if (secondary == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<*, *>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.EMPTY_MAP
            } else {
                val found = HashMap<String, String>()
                // Only String values under keys starting with "backend:" count. The value is split
                // on commas, and each trimmed, non-empty name maps to the key with its 8-character
                // prefix removed. For example, key "backend:FactoryA" with value "alpha, beta"
                // maps both alpha and beta to FactoryA. A name that appears under two keys keeps
                // the last key visited.
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        val parts = value.split(",")
                        for (part in parts) {
                            val backendName = part.trim()
                            if (!backendName.isEmpty()) {
                                found.put(backendName, key.substring(8))
                            }
                        }
                    }
                }
                backends = found
            }
            secondary = backends
        }
        // Returns null for an unknown or null name. Otherwise the class is loaded, checked against
        // CctBackendFactory and built through its no-argument constructor; each listed reflection
        // failure is logged and also ends in null.
        val className = (secondary as Map<*, *>).get(name) as String? ?: return null
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /** Maps a child window index and period id to the parent's, or null when the period is not active. */
    fun getEventParameters(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<*, *>? {
        // Needs the MediaSourceList constructor, which stores the holder in primary.
        val holder = primary as MediaSourceHolder
        var childPeriodId: MediaPeriodId? = null
        // A null period id skips the search and passes through as null. A non-null id is kept only
        // when some active period has the same windowSequenceNumber; its periodUid is then
        // replaced by the pair (holder uid, original periodUid).
        if (mediaPeriodId != null) {
            for (i in 0 until holder.activeMediaPeriodIds.size) {
                if ((holder.activeMediaPeriodIds.get(i) as MediaPeriodId).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                    continue
                }
                childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid))
                break
            }
            if (childPeriodId == null) {
                return null
            }
        }
        // The window index is shifted into the parent's numbering; for example, windowIndex 2 with
        // firstWindowIndexInChild 5 gives 7.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childPeriodId)
    }

    /**
     * Copies primary's HashMap once, under the instance lock, and returns the same unmodifiable
     * copy from then on. Entries added to primary after the first call never appear in it.
     */
    @Synchronized
    fun asUnmodifiableMap(): Map<*, *> {
        if (secondary == null) {
            secondary = Collections.unmodifiableMap(java.util.HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Status 0 hands the typeface to the provider through a TaggedRunnable. Any other status runs
     * FontFailureTask with that status code. Both paths go through the executor held in secondary,
     * never on the caller's thread.
     */
    fun onFontResult(result: FontResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as TaggedProvider
        val status = result.status
        if (status == 0) {
            val typeface = result.typeface
            executor.execute(TaggedRunnable(3, callback, typeface))
            return
        }
        executor.execute(FontFailureTask(callback, status))
    }

    /** Returns the event recorded for [eventId], dropping older pending ids. */
    fun pop(eventId: MotionEventId): MotionEvent? {
        // Needs the kind-22 layout: events keyed by id in primary and their pending ids in a
        // min-queue in secondary.
        val id = eventId.id
        val events = primary as LongSparseArray<MotionEvent>
        val pendingIds = secondary as PriorityQueue<Long>
        // Ids smaller than the requested one are treated as abandoned and removed from both
        // structures. For example, with pending ids 3, 5 and 8, pop(5) drops event 3, polls 5,
        // returns event 5 and leaves 8 queued. An id that was never stored returns null.
        while (!pendingIds.isEmpty() && pendingIds.peek() < id) {
            events.remove(pendingIds.poll())
        }
        if (!pendingIds.isEmpty() && pendingIds.peek() == id) {
            pendingIds.poll()
        }
        val event = events.get(id)
        events.remove(id)
        return event
    }

    /**
     * The platform-view methods share one routing rule: when secondary's o returns a non-null
     * result for the view id, the call goes to secondary (mostly its C); otherwise it goes to
     * primary (mostly its I).
     */
    override fun onTouch(touch: PlatformViewTouch) {
        val controller = secondary as io.flutter.plugin.platform.t_2
        if (controller.o(touch.viewId) != null) {
            controller.C.onTouch(touch)
            return
        }
        (primary as io.flutter.plugin.platform.u).I.onTouch(touch)
    }

    /**
     * first is the connected client and second is the TaskSource to complete. Kinds 12 and 13 send
     * a messaging payload as a one-way binder transaction, with transaction codes 2 and 1. Every
     * other kind registers location updates for the CallbackHolder in primary and the
     * LocationRequest in secondary.
     */
    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            12 -> {
                val client = primary as CloudMessagingClient
                val source = second as TaskSource
                val gmsClient: BaseServiceClient = first as CloudMessagingGmsClient
                val callback = MessageCallback(client, source)
                val service = gmsClient.getService() as CloudMessagingServiceProxy
                val config = ConnectionConfig(-1, -1, 0, true)
                val options = ConnectionOptions(config, false, null)
                options.enabled = false
                val payload = secondary as MessagePayload
                // The written order is interface token, callback binder, then each parcelable
                // preceded by an int 1. The receiving side reads fields in write order, so this
                // sequence must stay as it is.
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
                parcel.writeStrongBinder(callback)
                parcel.writeInt(1)
                payload.writeToParcel(parcel, 0)
                parcel.writeInt(1)
                options.writeToParcel(parcel, 0)
                service.transactOneway(parcel, 2)
            }
            13 -> {
                val client = primary as CloudMessagingClient
                val source = second as TaskSource
                val gmsClient: BaseServiceClient = first as CloudMessagingGmsClient
                val callback = ProxyCallback(client, source)
                val context = client.context
                var versionCode = 0
                try {
                    val wrapper = Wrappers.packageManager(context)
                    val packageName = context.packageName
                    versionCode = wrapper.context.packageManager.getPackageInfo(packageName, 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    // The version code stays 0 when the package cannot be found.
                }
                // The version code is stored on the payload before it is written, so the value
                // read above is what gets sent.
                val payload = secondary as VersionedPayload
                payload.versionCode = versionCode
                val service = gmsClient.getService() as CloudMessagingServiceProxy
                val config = ConnectionConfig(-1, -1, 0, true)
                val options = ConnectionOptions(config, true, null)
                options.enabled = false
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService")
                parcel.writeStrongBinder(callback)
                parcel.writeInt(1)
                payload.writeToParcel(parcel, 0)
                parcel.writeInt(1)
                options.writeToParcel(parcel, 0)
                service.transactOneway(parcel, 1)
            }
            else -> {
                val source = second as TaskSource
                val client = first as LocationClientImpl
                val holder = primary as CallbackHolder
                val request = secondary as LocationRequest
                // The listener key identifies the registration; the same key reuses or replaces
                // the transport stored for it, and requireNonNull fails fast when the holder has
                // none.
                val listenerHolder = holder.getListenerHolder()
                val key = listenerHolder.listenerKey as ListenerKey
                Objects.requireNonNull(key)
                var hasCallbackFeature = false
                // The newer path is used only when the client reports
                // "location_updates_with_callback" at version 1 or higher. A null feature list
                // counts as absent.
                val features = client.getAvailableFeatures()
                if (features != null) {
                    var feature: Feature? = null
                    for (candidate in features) {
                        if ("location_updates_with_callback".equals(candidate.name)) {
                            feature = candidate
                            break
                        }
                    }
                    if (feature != null && feature.getVersion() >= 1L) {
                        hasCallbackFeature = true
                    }
                }
                val transports = client.callbackTransports
                // Holding the transports lock across lookup, update and send means two
                // registrations for the same key cannot both create transports.
                synchronized(transports) {
                    val previous = transports.get(key) as LocationCallbackTransport?
                    var replaced: LocationCallbackTransport? = previous
                    val transport: LocationCallbackTransport
                    // Without the feature, an existing transport is kept and only its listener
                    // holder is swapped; the previous holder's key is cleared so it no longer
                    // matches. replaced becomes null because nothing is being replaced on the
                    // service side.
                    if (previous != null && !hasCallbackFeature) {
                        // Reuses the existing transport and points it at the current listener.
                        val callbackHolder = previous.holder
                        synchronized(callbackHolder) {
                            val current = callbackHolder.listenerHolder as ListenerHolder
                            if (current !== listenerHolder) {
                                current.listenerKey = null
                                callbackHolder.listenerHolder = listenerHolder
                            }
                        }
                        transport = previous
                        replaced = null
                    } else {
                        // Otherwise a new transport replaces any stored one. replaced still holds
                        // the old transport, or null if there was none, and the feature path
                        // passes it along with the new one.
                        transport = LocationCallbackTransport(holder)
                        transports.put(key, transport)
                    }
                    if (hasCallbackFeature) {
                        val service: BaseProxy = client.getService() as LocationServiceProxy
                        val id = key.toIdString()
                        val update = CallbackUpdateRequest(2, replaced, transport, null, id)
                        val callback = ResultCallback(null, source)
                        val parcel = service.obtainParcel()
                        Parcels.writeParcelable(parcel, update)
                        Parcels.writeParcelable(parcel, request)
                        parcel.writeStrongBinder(callback)
                        service.transactOneway(parcel, 88)
                    } else {
                        val service: BaseProxy = client.getService() as LocationServiceProxy
                        // The older path wraps the request with fixed defaults and a status
                        // callback bound to the transport, then sends it as transaction 59.
                        val internal = LocationRequestInternal(request, null, false, false, false, false, Long.MAX_VALUE)
                        val statusCallback = StatusCallback(source, transport)
                        val id = key.toIdString()
                        val data = LocationRequestUpdateData(1, internal, null, transport, null, statusCallback, id)
                        val parcel = service.obtainParcel()
                        Parcels.writeParcelable(parcel, data)
                        service.transactOneway(parcel, 59)
                    }
                }
            }
        }
    }

    // The program association table reader needs no output setup.
    override fun init(timestampAdjuster: TimestampAdjuster?, output: ExtractorOutput?, idGenerator: TrackIdGenerator?) {}

    /**
     * Needs the TsExtractor constructor: a 4-byte bit buffer in primary and the extractor in
     * secondary. A section is ignored unless its table id is 0 and the top bit of the next byte is
     * set. After those two bytes and 6 more are skipped, the rest is read as 4-byte program
     * entries.
     */
    override fun consume(sectionData: ParsableByteArray) {
        val extractor = secondary as TsExtractor
        val readers = extractor.tsPayloadReaders
        val bitArray = primary as ParsableBitArray
        if (sectionData.readUnsignedByte() != 0 || (sectionData.readUnsignedByte() and 0x80) == 0) {
            return
        }
        sectionData.skipBytes(6)
        val programCount = sectionData.bytesLeft() / 4
        // Each entry holds a 16-bit program number, 3 skipped bits and a 13-bit PID. For example,
        // bytes 00 01 E1 00 give program 1 and PID 256. Program 0 is skipped. A new PID gets a
        // section reader wrapping a PmtReader and raises remainingPmts, and a PID that already has
        // a reader is left unchanged.
        for (i in 0 until programCount) {
            sectionData.readBytes(bitArray.data, 0, 4)
            bitArray.setPosition(0)
            val programNumber = bitArray.readBits(16)
            bitArray.skipBits(3)
            if (programNumber == 0) {
                bitArray.skipBits(13)
            } else {
                val pid = bitArray.readBits(13)
                if (readers.get(pid) == null) {
                    readers.put(pid, SectionReader(PmtReader(extractor, pid)))
                    extractor.remainingPmts++
                }
            }
        }
        // After one section is handled, the reader stored under PID 0 is taken out of the
        // extractor's map.
        readers.remove(0)
    }

    /**
     * Writes the flag into D of the object reached through primary's I.n.
     */
    override fun synchronizeToNativeViewHierarchy(yes: Boolean) {
        ((primary as io.flutter.plugin.platform.u).I.n as io.flutter.plugin.platform.u).D = yes
    }

    /**
     * Only actions 0 and 1 (key down and key up) are forwarded; any other action is reported as
     * unhandled at once. The character is combined first so that it reflects the combiner's state.
     * plainCodePoint uses getUnicodeChar(0), the code point with no meta state applied, while
     * codePoint uses the event's own meta state.
     */
    override fun handleEvent(event: KeyEvent, callback: KeyEventHandledCallback) {
        val action = event.action
        if (action != 0 && action != 1) {
            callback.onKeyEventHandled(false)
            return
        }
        val character: Char = (secondary as CharacterCombiner).combine(event.unicodeChar)
        val isKeyUp = action != 0
        val channelHolder = primary as org.maplibre.android.location.u
        val reply = TaggedCallback(20, callback)
        val channel = channelHolder.n as MethodChannel
        val map = HashMap<String, Any>()
        map.put("type", if (isKeyUp) "keyup" else "keydown")
        map.put("keymap", "android")
        map.put("flags", event.flags)
        map.put("plainCodePoint", event.getUnicodeChar(0))
        map.put("codePoint", event.unicodeChar)
        map.put("keyCode", event.keyCode)
        map.put("scanCode", event.scanCode)
        map.put("metaState", event.metaState)
        map.put("character", character.toString())
        map.put("source", event.source)
        map.put("deviceId", event.deviceId)
        map.put("repeatCount", event.repeatCount)
        // The map goes out on the channel held by primary's n. The caller's callback is wrapped
        // twice, in TaggedCallback and then TaggedReply, so the handled result reaches it through
        // the channel's reply.
        channel.send(map, TaggedReply(2, reply))
    }

    /**
     * The same bridge is stored on both sides, in primary's u.a and secondary's t.a.
     */
    override fun f(bridge: io.flutter.view.g_2) {
        (primary as io.flutter.plugin.platform.u).u.a = bridge
        (secondary as io.flutter.plugin.platform.t_2).t.a = bridge
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val pair = getEventParameters(windowIndex, mediaPeriodId)
        if (pair != null) {
            (secondary as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 0))
        }
    }

    /**
     * Builds a CreationContext from the context held in primary and the value from secondary's
     * provider. That value must be a ProcessorChain or the cast throws.
     */
    override fun get(): Any {
        val context = (primary as ContextHolder).context as Context
        val chain = (secondary as TaggedProvider).get()
        return CreationContext(context, chain as ProcessorChain)
    }

    /**
     * When secondary claims the view id, the offset is dropped rather than forwarded.
     */
    override fun offset(viewId: Int, top: Double, left: Double) {
        if ((secondary as io.flutter.plugin.platform.t_2).o(viewId) != null) {
            return
        }
        (primary as io.flutter.plugin.platform.u).I.offset(viewId, top, left)
    }

    override fun setDirection(viewId: Int, direction: Int) {
        val controller = secondary as io.flutter.plugin.platform.t_2
        if (controller.o(viewId) != null) {
            controller.C.setDirection(viewId, direction)
            return
        }
        (primary as io.flutter.plugin.platform.u).I.setDirection(viewId, direction)
    }

    /**
     * Returns false for views claimed by secondary and otherwise asks primary.
     */
    override fun k(viewId: Int): Boolean {
        if ((secondary as io.flutter.plugin.platform.t_2).o(viewId) != null) {
            return false
        }
        return (primary as io.flutter.plugin.platform.u).k(viewId)
    }

    /**
     * Needs the TimestampAdjuster constructor: the adjuster in primary and a scratch buffer in
     * secondary. At most 20000 bytes from the current position are peeked, never read. Each pack
     * start yields an SCR, which the adjuster converts before it is compared with the target. The
     * result type is -1 when the first SCR is already past the target, 0 when a close enough pack
     * is found, and -2 when every SCR found lies before the target.
     */
    override fun searchForTimestamp(input: ExtractorInput, targetTimestamp: Long): TimestampSearchResult {
        val position = input.getPosition()
        val bytesToSearch = Math.min(20000L, input.getLength() - position).toInt()
        val buffer = secondary as ParsableByteArray
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch)
        var endOfLastPack = -1
        var startOfLastPack = -1
        // Holds -9223372036854775807 until a pack yields an SCR, and every later check against
        // that value means "no SCR seen yet".
        var lastScrTimeUs = -9223372036854775807L
        while (buffer.bytesLeft() >= 4) {
            // 442 is the pack start code.
            if (PsBinarySearch.peekIntAtPosition(buffer.data, buffer.position) != 442) {
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scr = PsDurationReader.readScrFromPackHeader(buffer)
            if (scr != -9223372036854775807L) {
                val scrTimeUs = (primary as TimestampAdjuster).adjustTsTimestamp(scr)
                // Overshooting on the first SCR reports that SCR with the search start position.
                // Overshooting later returns the position recorded for the previous pack.
                if (scrTimeUs > targetTimestamp) {
                    if (lastScrTimeUs == -9223372036854775807L) {
                        return TimestampSearchResult(-1, scrTimeUs, position)
                    }
                    return TimestampSearchResult(0, -9223372036854775807L, position + startOfLastPack)
                }
                startOfLastPack = buffer.position
                // A pack within 100000 below the target is close enough. For example, with a
                // target of 5,000,000, SCRs of 4,850,000 and 4,950,000: the first fails the check
                // because 4,950,000 is not past the target; the second gives 5,050,000 and returns
                // type 0 at that pack's position.
                if (scrTimeUs + 100000L > targetTimestamp) {
                    return TimestampSearchResult(0, -9223372036854775807L, position + startOfLastPack)
                }
                lastScrTimeUs = scrTimeUs
            }
            val limit = buffer.limit
            // Skips the rest of the pack: header, optional system header and the PES packets after it.
            run skipPack@{
                // Each length check jumps to the end of the buffer when too few bytes remain, so a
                // truncated pack ends the scan instead of reading past the data.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skipBytes(9)
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < stuffingLength) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                buffer.skipBytes(stuffingLength)
                if (buffer.bytesLeft() < 4) {
                    buffer.setPosition(limit)
                    return@skipPack
                }
                if (PsBinarySearch.peekIntAtPosition(buffer.data, buffer.position) == 443) {
                    buffer.skipBytes(4)
                    val headerLength = buffer.readUnsignedShort()
                    if (buffer.bytesLeft() < headerLength) {
                        buffer.setPosition(limit)
                        return@skipPack
                    }
                    buffer.skipBytes(headerLength)
                }
                // Walks consecutive packets by their 2-byte lengths, clamped to the buffer limit.
                // The walk stops at the next pack start, at code 441, or at any code whose first
                // three bytes are not 00 00 01, because shifting right by 8 must give 1.
                while (buffer.bytesLeft() >= 4) {
                    val nextStartCode = PsBinarySearch.peekIntAtPosition(buffer.data, buffer.position)
                    if (nextStartCode == 442 || nextStartCode == 441 || nextStartCode ushr 8 != 1) {
                        break
                    }
                    buffer.skipBytes(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    val packetLength = buffer.readUnsignedShort()
                    buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                }
            }
            endOfLastPack = buffer.position
        }
        // With no close pack found, the last SCR before the target is reported together with the
        // end of the last pack scanned, so the search can continue from there.
        if (lastScrTimeUs != -9223372036854775807L) {
            return TimestampSearchResult(-2, lastScrTimeUs, position + endOfLastPack)
        }
        return TimestampSearchResult.NO_TIMESTAMP_IN_RANGE
    }

    /**
     * Delegates directly to primary's I.
     */
    override fun createForPlatformViewLayer(request: PlatformViewCreationRequest) {
        (primary as io.flutter.plugin.platform.u).I.createForPlatformViewLayer(request)
    }

    /**
     * Kind 14 chains a source block with the flow in secondary. Kind 15 and the default both wrap
     * the collector and collect the TaggedHolder in primary.
     */
    override suspend fun collect(collector: DataCollector) {
        when (kind) {
            14 -> {
                // Runs the source block through a checked collector, then continues with the next flow.
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    (primary as CollectBlock).run(checked)
                } finally {
                    // The checked collector is released even when the block throws; the secondary
                    // flow is collected only after the block completes normally.
                    checked.release()
                }
                (secondary as DataFlow).collect(collector)
            }
            15 -> {
                // A fresh ValueRef per collection gives each run its own state for the transform
                // held in secondary.
                val ref = ValueRef()
                (primary as TaggedHolder).collect(TransformingCollector(ref, collector, secondary as CollectorTransform))
            }
            else -> {
                // The OwnedCollector shares the CollectorState in secondary and marks aborts it
                // raises as its own.
                val owned = OwnedCollector(secondary as CollectorState, collector)
                try {
                    (primary as TaggedHolder).collect(owned)
                } catch (e: CollectAbortedException) {
                    // Only an abort raised by this collector ends collection quietly.
                    if (e.owner !== owned) {
                        throw e
                    }
                    Jobs.checkActive(coroutineContext)
                }
            }
        }
    }

    /**
     * A view found through secondary is preferred; primary is asked only when secondary has none.
     */
    override fun o(viewId: Int): View? {
        val controller = secondary as io.flutter.plugin.platform.t_2
        if (controller.o(viewId) != null) {
            return controller.o(viewId)
        }
        return (primary as io.flutter.plugin.platform.u).o(viewId)
    }

    /**
     * Format changes use the same translation and posting as load events, with a different task
     * type.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        val pair = getEventParameters(windowIndex, mediaPeriodId)
        if (pair != null) {
            (secondary as MediaSourceList).eventHandler.post(androidx.car.app.utils.a_2(this, pair, mediaLoadData, 8))
        }
    }

    override fun clearFocus(viewId: Int) {
        val controller = secondary as io.flutter.plugin.platform.t_2
        if (controller.o(viewId) != null) {
            controller.C.clearFocus(viewId)
            return
        }
        (primary as io.flutter.plugin.platform.u).I.clearFocus(viewId)
    }

    /**
     * Calls r on both sides, primary first.
     */
    override fun r() {
        (primary as io.flutter.plugin.platform.u).r()
        (secondary as io.flutter.plugin.platform.t_2).r()
    }

    /**
     * Every call builds a new DefaultDataSource on the stored application context, wrapping a new
     * HTTP source from the factory in secondary.
     */
    override fun createDataSource(): DataSource {
        return DefaultDataSource(primary as Context, (secondary as HttpDataSourceFactory).createDataSource())
    }

    /**
     * The factory comes from the map registry.n, keyed by view type. Params, when present, are
     * converted by the factory's a.b before the view is built. The platform view is stored in
     * controller.u under its id only when getView() returns a view, and that view's layout
     * direction is set from the request first. A null view or an unregistered type ends in a
     * failure call instead.
     */
    override fun create(request: PlatformViewCreationRequest) {
        val controller = (secondary as io.flutter.plugin.platform.t_2).C.n as io.flutter.plugin.platform.t_2
        val registry = controller.m
        val viewType = request.viewType
        val viewId = request.viewId
        val factory = (registry.n as HashMap<*, *>).get(viewType) as io.flutter.plugin.platform.i_2?
        if (factory != null) {
            val params: ByteBuffer? = request.params
            val args = if (params != null) factory.a.b(params) else null
            val platformView = factory.a(controller.o, viewId, args)
            val view = platformView.getView()
            if (view != null) {
                view.layoutDirection = request.direction
                controller.u.put(viewId, platformView)
            } else {
                Checks.fail("PlatformView#getView() returned null, but an Android view reference was expected.")
            }
        } else {
            Errors.fail("Trying to create a platform view of unregistered type: ", viewType)
        }
    }

    /**
     * Kind 27 prints the bundle path and the callback's library path and function name. For
     * example: DartCallback( bundle path: p, library path: l, function: f ). Every other kind uses
     * the default representation.
     */
    override fun toString(): String {
        when (kind) {
            27 -> {
                val builder = StringBuilder("DartCallback( bundle path: ").append(primary as String)
                    .append(", library path: ")
                val info = secondary as FlutterCallbackInformation
                return Strings.appendAll(builder.append(info.callbackLibraryPath).append(", function: "), info.callbackName, " )")
            }
            else -> return super.toString()
        }
    }

    override fun dispose(viewId: Int) {
        val controller = secondary as io.flutter.plugin.platform.t_2
        if (controller.o(viewId) != null) {
            controller.C.dispose(viewId)
            return
        }
        (primary as io.flutter.plugin.platform.u).I.dispose(viewId)
    }

    /**
     * Errors use LoadErrorTask, which also carries the IOException and the canceled flag.
     */
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val pair = getEventParameters(windowIndex, mediaPeriodId)
        if (pair != null) {
            (secondary as MediaSourceList).eventHandler.post(
                LoadErrorTask(this, pair, loadEventInfo, mediaLoadData, error, wasCanceled, 0)
            )
        }
    }

    /**
     * Replacing the buffer contents with an empty array means no peeked bytes from before the seek
     * are reused.
     */
    override fun onSeekFinished() {
        val buffer = secondary as ParsableByteArray
        val empty = Util.EMPTY_BYTE_ARRAY
        buffer.setData(empty, empty.size)
    }

    /**
     * Reports false when secondary has no JNI handle in q.
     */
    override fun isSurfaceControlEnabled(): Boolean {
        val jni: FlutterJNI? = (secondary as io.flutter.plugin.platform.t_2).q
        if (jni == null) {
            return false
        }
        return jni.IsSurfaceControlEnabled()
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val pair = getEventParameters(windowIndex, mediaPeriodId)
        if (pair != null) {
            (secondary as MediaSourceList).eventHandler.post(LoadEventTask(this, pair, loadEventInfo, mediaLoadData, 2))
        }
    }

    /**
     * As with offset, a resize for a view claimed by secondary is dropped, and the callback is not
     * invoked here.
     */
    override fun resize(request: PlatformViewResizeRequest, callback: ResizeCallback) {
        if ((secondary as io.flutter.plugin.platform.t_2).o(request.viewId) != null) {
            return
        }
        (primary as io.flutter.plugin.platform.u).I.resize(request, callback)
    }

    /**
     * General form: stores the given kind and both values as passed, with no checks.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The combiner in secondary keeps its own state between handleEvent calls on this instance.
     */
    constructor(channelHolder: org.maplibre.android.location.u) {
        kind = 21
        secondary = CharacterCombiner()
        primary = channelHolder
    }

    /**
     * secondary is the scratch buffer that searchForTimestamp fills and onSeekFinished empties.
     */
    constructor(timestampAdjuster: TimestampAdjuster) {
        kind = 0
        primary = timestampAdjuster
        secondary = ParsableByteArray()
    }

    /**
     * Index 0 supplies the thread used for the codec adapter in createAdapter, and index 1 the
     * thread used for the buffer enqueuer.
     */
    constructor(trackType: Int) {
        kind = 29
        val callbackThreadSupplier = HandlerThreadSupplier(trackType, 0)
        val queueingThreadSupplier = HandlerThreadSupplier(trackType, 1)
        primary = callbackThreadSupplier
        secondary = queueingThreadSupplier
    }

    /**
     * Sets only the kind; both slots stay null.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Kind 7 pairs a 512-byte initial stream with a DataOutputStream that writes into it. Kind 22
     * sets up the structures used by pop. Any other kind gets the HashMap that asUnmodifiableMap
     * copies.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            7 -> {
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            22 -> {
                primary = LongSparseArray<MotionEvent>()
                secondary = PriorityQueue<Long>()
            }
            else -> primary = HashMap<Any?, Any?>()
        }
    }

    /**
     * Copies, in the flag set's order, the EventTime for each flag into a SparseArray sized to the
     * number of flags. Every flag must have an entry in eventTimes, or the cast fails.
     */
    constructor(flags: FlagSet, eventTimes: SparseArray<EventTime>) {
        kind = 17
        primary = flags
        val flagBits: SparseBooleanArray = flags.flags
        val events = SparseArray<EventTime>(flagBits.size())
        for (i in 0 until flagBits.size()) {
            val flag = flags.flagAt(i)
            val eventTime = eventTimes.get(flag) as EventTime
            events.append(flag, eventTime)
        }
        secondary = events
    }

    /**
     * Keeps the crypto info together with a pattern created with both values at 0.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 8
        primary = cryptoInfo
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(assetManager: AssetManager, bundlePath: String, callbackInfo: FlutterCallbackInformation) {
        kind = 27
        primary = bundlePath
        secondary = callbackInfo
    }

    /**
     * Stores the holder used by getEventParameters and the list whose handler receives the posted
     * events.
     */
    constructor(mediaSourceList: MediaSourceList, holder: MediaSourceHolder) {
        kind = 11
        secondary = mediaSourceList
        primary = holder
    }

    /**
     * The 4-byte array matches the size of one program entry read in consume.
     */
    constructor(extractor: TsExtractor) {
        kind = 1
        secondary = extractor
        primary = ParsableBitArray(ByteArray(4), 4)
    }

    companion object {
        @JvmField
        var sharedInstance: TaggedHolder? = null

        /** Flattens each holder's two values into consecutive entries, wrapping values that are not yet encoded. */
        @JvmStatic
        fun toEncodedValues(vararg holders: TaggedHolder): Array<EncodedValue?> {
            // Holder i fills indices 2i and 2i + 1 with primary then secondary, so two holders
            // give four entries in order. Values that are already EncodedValue are used as they
            // are; anything else goes through EncodedValue.of.
            val result = arrayOfNulls<EncodedValue>(holders.size * 2)
            for (i in holders.indices) {
                val holder = holders[i]
                var first = holder.primary
                var second = holder.secondary
                if (first !is EncodedValue) {
                    first = EncodedValue.of(first)
                }
                if (second !is EncodedValue) {
                    second = EncodedValue.of(second)
                }
                val index = i * 2
                result[index] = first as EncodedValue
                result[index + 1] = second as EncodedValue
            }
            return result
        }
    }
}
