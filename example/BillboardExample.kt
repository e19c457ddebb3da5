// The one short example: wires the module's real classes and plays its host (the SDK core, the
// ad's view and its video player), with the stand-in server in place of the ad server.
import ir.tapsell.internal.TapsellConfig
import ir.tapsell.internal.TapsellStorage
import ir.tapsell.internal.task.TaskScheduler
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.BillboardAd
import ir.tapsell.mediation.billboard.ElementStateNotifier
import ir.tapsell.mediation.billboard.EventBusUtils
import ir.tapsell.mediation.billboard.MoshiAdapters
import ir.tapsell.mediation.billboard.NetworkCourier
import ir.tapsell.mediation.billboard.OnboardAdsHolder
import ir.tapsell.mediation.billboard.StateScheduler
import ir.tapsell.mediation.billboard.VideoPlaybackNotifier
import ir.tapsell.mediation.billboard.ad.callback.CallbackDispatcher
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerScheduler
import ir.tapsell.mediation.billboard.ad.event.ClickEventTask
import ir.tapsell.mediation.billboard.ad.event.ClosureEventTask
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.EventTracker
import ir.tapsell.mediation.billboard.ad.event.ImpressionEventTask
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.time.DeviceTimeProvider
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.utils.common.millis
import localserver.LocalServer
import java.io.File
import java.nio.file.Files

/**
 * Reads an ad response from the file named by the first argument, or from the bundled file. It
 * then plays one ad's life against the real classes: impression, visibility, display, an element
 * appearing, video progress, a click and closure. Finally it prints what reached the server.
 */
fun main(args: Array<String>) {
    // One Moshi instance with the module's factories reads the response file and also serves the
    // tracker's storage.
    val moshi = TapsellMoshi(MoshiAdapters.factories)
    // Decoded before the server starts, so that a bad file ends the run.
    val response = moshi.adapter(AdResponseModel::class.java)
        .fromJson(File(args.firstOrNull() ?: "example/ad-response.json").readText())!!
    // The shipped response file calls back to this port.
    val server = LocalServer(8089)
    val taskScheduler = TaskScheduler()
    val adStateNotifier = AdStateNotifier()
    val elementStateNotifier = ElementStateNotifier()
    val videoPlaybackNotifier = VideoPlaybackNotifier()
    val onboardAdsHolder = OnboardAdsHolder()
    val deviceTimeProvider = DeviceTimeProvider()
    // The same notifier instances go to the trigger scheduler, the dispatcher and the tracker, so
    // the notifications sent below reach everything that subscribed on them.
    val triggerScheduler = TriggerScheduler(adStateNotifier, elementStateNotifier, videoPlaybackNotifier, StateScheduler())
    val dispatcher = CallbackDispatcher(adStateNotifier, onboardAdsHolder, triggerScheduler, taskScheduler)
    // The tracker's storage lives in a new temporary folder, so each run starts without events
    // kept from an earlier one.
    val storage = TapsellStorage(Files.createTempDirectory("billboard").toFile(), moshi)
    // Event batches are posted to the server's /events path; these are the POST requests counted
    // at the end.
    val tracker = EventTracker(taskScheduler, NetworkCourier("${server.url}/events"), TapsellConfig(), adStateNotifier,
        onboardAdsHolder, deviceTimeProvider, moshi, storage)

    // A response without callbacks gives the ad an empty callback list.
    val ad = BillboardAd(response.id, response.callbacks.orEmpty())
    // The ad is registered under its id before it is dispatched, the way a loaded ad would already
    // be held.
    onboardAdsHolder.ads[ad.id] = ad
    // An 8000 ms video, so its quarter points fall at 2000, 4000 and 6000 ms.
    val video = VideoPlaybackNotifier.Video("video", millis(8000))
    videoPlaybackNotifier.elementsByAd[ad.id] = listOf(video)
    dispatcher.dispatchAd(ad)

    // The ad's view and its video player.
    EventBusUtils.notifyListeners(adStateNotifier.impressionListeners, ad.id) { it() }
    // Notifying listeners and running the event task are separate paths. The first reaches
    // whatever subscribed to this ad on the notifier, and the second hands the event to the
    // tracker for sending.
    ImpressionEventTask(tracker, Event.Impression(ad.id, deviceTimeProvider.getDeviceTimeInfo()))()
    // true means the ad became visible; visibility listeners are the only ones that take an
    // argument.
    EventBusUtils.notifyListeners(adStateNotifier.visibilityListeners, ad.id) { it(true) }
    EventBusUtils.notifyListeners(adStateNotifier.displayedListeners, ad.id) { it() }
    // fetchOrCreate makes the ad's relay if none exists yet, then announces that the element
    // tagged banner appeared.
    elementStateNotifier.appearNotifiers.fetchOrCreate(ad.id).accept("banner")
    // Each report goes to every task waiting on this video. With 8000 ms, start fires at 1000,
    // quarter at 2000 and half at 4000. Three quarters and complete both fire at 8000, because no
    // report at 6000 is sent.
    listOf(1000L, 2000L, 4000L, 8000L).forEach { video.positionTasks.onProgress(millis(it)) }
    EventBusUtils.notifyListeners(adStateNotifier.clickListeners, ad.id) { it() }
    ClickEventTask(tracker, Event.Click(ad.id, "banner", deviceTimeProvider.getDeviceTimeInfo()))()
    EventBusUtils.notifyListeners(adStateNotifier.closureListeners, ad.id) { it() }
    // The closure event carries its completion states, here a single true.
    ClosureEventTask(tracker, Event.Closure(ad.id, listOf(true), deviceTimeProvider.getDeviceTimeInfo()))()

    // The work has ended once the server gets nothing new for a while.
    var seen = -1
    // seen starts at -1 so the loop runs at least once. It ends after a 1.5 s pause in which no
    // new request arrived; for example, counts of 0, 3, 5, 5 stop at the last check.
    while (seen != server.requests.size) {
        seen = server.requests.size
        Thread.sleep(1500)
    }
    // NetworkCourier sends event batches as POST. CallbackCallerTask calls callback URLs with the
    // default GET, so those land in the other half.
    val (events, callbacks) = server.requests.partition { it.method == "POST" }
    println("Callback URLs called: ${callbacks.size}")
    callbacks.forEach { println("  ${it.method} ${it.path}") }
    println("Event batches sent: ${events.size}")
    events.forEach { println("  ${it.method} ${it.path} ${it.body}") }
    server.stop()
}
